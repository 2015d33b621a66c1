package com.obdafen.commonlib.utils;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Spans for parts of a text: a click action or a colour. The TextView that shows a clickable
 * span needs LinkMovementMethod.
 */
public class TextViewUtils {

    public interface OnSpanClickListener {
        void onClick();
    }

    private TextViewUtils() {
    }

    /**
     * Makes start..end clickable (no underline, colour left to setColor).
     */
    public static void setClick(Spannable text, int start, int end, OnSpanClickListener listener) {
        if (!inRange(text, start, end)) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Colours start..end with the colour resource colorRes; a later span over the same characters
     * wins.
     */
    public static void setColor(Spannable text, int start, int end, int colorRes) {
        if (!inRange(text, start, end)) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(UIUtils.getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static boolean inRange(Spannable text, int start, int end) {
        return text != null && start >= 0 && end <= text.length() && start < end;
    }
}
