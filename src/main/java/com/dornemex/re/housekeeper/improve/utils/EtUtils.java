package com.dornemex.re.housekeeper.improve.utils;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Helpers for input boxes.
 */
public class EtUtils {

    /**
     * Shows a hidden password or hides a shown one, keeping the cursor at the end. The icon becomes
     * icons[0] while the text shows and icons[1] while it is hidden.
     */
    public static void switchEtContent(EditText editText, ImageView icon, int[] icons) {
        boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        if (hidden) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            icon.setImageResource(icons[0]);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            icon.setImageResource(icons[1]);
        }
        editText.setSelection(editText.getText().length());
    }
}
