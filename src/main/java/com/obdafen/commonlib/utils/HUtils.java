/*
 * Turns role codes and picker range text into display strings: role codes map to localized labels,
 * and a range string is split on a resource separator and rewritten as zero-padded year-month-day
 * text.
 */
package com.obdafen.commonlib.utils;

import com.obdafen.commonlib.R;

public class HUtils {

    public static String getTypeString(String role) {
        // Codes outside the four cases get the common_other label; a null role throws
        // NullPointerException, as any switch on a null String does.
        switch (role) {
            case "family":
                return UIUtils.getString(R.string.common_family);
            case "owner":
                return UIUtils.getString(R.string.common_owner);
            case "tenant":
                return UIUtils.getString(R.string.common_tenant);
            case "nanny":
                return UIUtils.getString(R.string.common_nanny);
            default:
                return UIUtils.getString(R.string.common_other);
        }

    }

    public static String parseStartDateFromText(String text) {
        // split treats the separator resource as a regular expression; parseEndDateFromText reads
        // index 1, so it needs the separator present in text.
        String[] textArr = text.split(UIUtils.getString(R.string.common_zhi));
        // Each of the year, month and day markers becomes a dash, leaving a trailing dash after
        // the day; split drops that trailing empty piece, so indexes 0 to 2 hold year, month and
        // day.
        String startString = textArr[0].replace(UIUtils.getString(R.string.pickerview_year), "-")
                .replace(UIUtils.getString(R.string.pickerview_month), "-").replace(UIUtils.getString(R.string.pickerview_day), "-");
        String year = startString.split("-")[0];//选择器上设置的开始时间年
        String month = startString.split("-")[1];//选择器上设置的开始时间月
        String day = startString.split("-")[2];//选择器上设置的开始时间日
        StringBuilder startSB = new StringBuilder();
        startSB.append(year).append("-");
        // Month and day get a leading zero when they are one digit, so 5 and 7 become 05 and 07;
        // the year is copied unchanged.
        if (month.length() == 1) {
            startSB.append("0");
        }
        startSB.append(month).append("-");
        if (day.length() == 1) {
            startSB.append("0");
        }
        startSB.append(day);
        return startSB.toString();
    }

    public static String parseEndDateFromText(String text) {
        String[] textArr = text.split(UIUtils.getString(R.string.common_zhi));
        String endString = textArr[1].replace(UIUtils.getString(R.string.pickerview_year), "-")
                .replace(UIUtils.getString(R.string.pickerview_month), "-").replace(UIUtils.getString(R.string.pickerview_day), "-");
        String year = endString.split("-")[0];//选择器上设置的结束时间年
        String month = endString.split("-")[1];//选择器上设置的结束时间月
        String day = endString.split("-")[2];//选择器上设置的结束时间日
        StringBuilder endSB = new StringBuilder();
        endSB.append(year).append("-");
        if (month.length() == 1) {
            endSB.append("0");
        }
        endSB.append(month).append("-");
        if (day.length() == 1) {
            endSB.append("0");
        }
        endSB.append(day);
        return endSB.toString();
    }

}
