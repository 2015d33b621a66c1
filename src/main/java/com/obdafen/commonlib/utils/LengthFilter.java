/*
 * Caps edit text at mMax chars as an InputFilter. For each edit it works out how much room is left
 * once the replaced span is gone, and keeps only that much of the incoming text.
 */
package com.obdafen.commonlib.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the text at max characters; input beyond the cap is cut off.
 */
public class LengthFilter implements InputFilter {

    private final int mMax;

    public LengthFilter(int max) {
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the replaced span is removed; with mMax 10, 8 chars in dest and 2 of
        // them replaced, keep is 10 - 6 = 4.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            // Null tells the framework to accept the source unchanged.
            return null;
        }
        keep += start;
        // Drops a trailing high surrogate so a surrogate pair is never split in half.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
