/*
 * Maps integer codes to Chinese display labels. getEntryInfo turns an entry-method code into its
 * label, and getIDTypeByCode turns an ID document type code into its name. Both methods are
 * static, keep no state and give an empty string for codes outside their switch.
 */
package com.obdafen.commonlib.utils.helper;

/**
 * 数据转换
 */

public class DataTransferUtils {

    /**
     * @param code 0-ic卡, 1-二维码, 2-远程开门
     * @return 出入方式
     */
    public static String getEntryInfo(int code) {
        String entryInfo;
        // Only codes 0 to 2 match. For example, 1 yields the QR code label, while -1 or 3 falls to
        // default and yields an empty string.
        switch (code) {
            case 0:
                entryInfo = "IC卡";
                break;
            case 1:
                entryInfo = "二维码";
                break;
            case 2:
                entryInfo = "远程开门";
                break;
            default:
                entryInfo = "";
                break;
        }

        return entryInfo;
    }


    /**
     * @param idType 证件类型编码
     * @return 证件类型名称，未知编码返回空串
     */
    public static String getIDTypeByCode(int idType) {
        String IDTypeString = "";
        // There is no default branch, so the initial value is what comes back for unmatched codes.
        // Matching starts at 1, so 0 is unmatched here, unlike in getEntryInfo.
        switch (idType) {
            case 1:
                IDTypeString = "身份证";
                break;
            case 2:
                IDTypeString = "居住证";
                break;
            case 3:
                IDTypeString = "驾驶证";
                break;
            case 4:
                IDTypeString = "一代身份证";
                break;
            case 5:
                IDTypeString = "临时身份证";
                break;
            case 6:
                IDTypeString = "户口本";
                break;
            case 7:
                IDTypeString = "护照";
                break;
            case 8:
                IDTypeString = "新港澳通行证";
                break;
            case 9:
                IDTypeString = "旧港澳通行证";
                break;
            case 10:
                IDTypeString = "其他";
                break;
        }
        return IDTypeString;
    }
}
