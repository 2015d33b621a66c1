/*
 * Maps a numeric identity-document type code to its Chinese display label.
 */
package com.obdafen.commonlib.utils;

public class CodeTransformUtils {
    /**
     * 转换证件类型
     */
    public static String getSocialString(int code) {
        String str;
        // Codes 1 through 10 each have a fixed label, such as 1 for the resident identity card and
        // 7 for the passport; any other value, zero and negatives included, gets the label meaning
        // other, so null is never returned.
        switch (code) {
            case 1:
                str = "身份证";
                break;
            case 2:
                str = "居住证";
                break;
            case 3:
                str = "驾驶证";
                break;
            case 4:
                str = "一代身份证";
                break;
            case 5:
                str = "临时身份证";
                break;
            case 6:
                str = "户口本";
                break;
            case 7:
                str = "护照";
                break;
            case 8:
                str = "新港澳通行证";
                break;
            case 9:
                str = "旧港澳通行证";
                break;
            case 10:
                str = "学生证";
                break;
            default:
                str = "其他";
                break;
        }
        return str;
    }
}
