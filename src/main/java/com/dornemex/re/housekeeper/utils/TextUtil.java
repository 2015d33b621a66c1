package com.dornemex.re.housekeeper.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text checks and number formats; as a TextWatcher it keeps an input to at most its length.
 */
public class TextUtil implements TextWatcher {
    private final int mMaxLength;
    private final EditText mEditText;

    public TextUtil(int maxLength, EditText editText) {
        mMaxLength = maxLength;
        mEditText = editText;
    }

    /**
     * True for null, empty or blank text and for the text "null".
     */
    public static boolean isNull(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * The number with one decimal place, e.g. "2.25" gives "2.3"; empty or non-numeric text gives
     * "0.0".
     */
    public static String Decimal(String value) {
        return scale(value, 1);
    }

    /**
     * The number with two decimal places, e.g. "3.5" gives "3.50".
     */
    public static String Percentile(String value) {
        return scale(value, 2);
    }

    private static String scale(String value, int places) {
        BigDecimal number;
        try {
            number = isNull(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            number = BigDecimal.ZERO;
        }
        return number.setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
        }
    }
}
