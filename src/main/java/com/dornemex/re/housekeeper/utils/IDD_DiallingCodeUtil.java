package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.housekeeper.ui.IDD_Dialling_CodeActivity;

/**
 * The international dialling code shown before a phone number ("+86" by default): tapping it
 * opens the code list (request 24), and the picked code comes back as "shortNumber".
 */
public class IDD_DiallingCodeUtil {
    public static final int REQUEST_CODE = 24;
    private static final String DEFAULT_CODE = "86";

    public static void initIDD_DiallingCodeTv(final Activity activity, TextView codeTv) {
        codeTv.setText("+" + DEFAULT_CODE);
        codeTv.setOnClickListener(v -> activity.startActivityForResult(
                new Intent(activity, IDD_Dialling_CodeActivity.class), REQUEST_CODE));
    }

    public static void dealIDD_DiallingCode(Intent data, TextView codeTv) {
        String code = data == null ? null : data.getStringExtra("shortNumber");
        if (!TextUtil.isNull(code)) {
            codeTv.setText("+" + code);
        }
    }

    /**
     * The prefix to put before the number: none for China (+86), else the code with "00".
     */
    public static String getIDD_DiallingCode(Activity activity, TextView codeTv) {
        String code = codeTv.getText().toString().replace("+", "").trim();
        if (TextUtil.isNull(code) || DEFAULT_CODE.equals(code)) {
            return "";
        }
        return "00" + code;
    }
}
