/*
 * Checks an identity number by its length. An 18-character number must pass the format, birth-date
 * and check-character tests. A 15-character number must be all digits, and its six-digit yyMMdd,
 * with "19" put in front, must be a valid date. Input is trimmed and upper-cased first, so a
 * lower-case x check character passes.
 */
package com.obdafen.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks mainland resident identity card numbers: 18 characters (17 digits and a check digit or
 * X, checked with ISO 7064 MOD 11-2) or the old 15-digit form, each with a real birth date.
 */
public class IdCardUtils {

    /**
     * One weight for each of the first 17 digits, in order.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdCardUtils() {
    }

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim().toUpperCase(Locale.US);
        if (card.length() == 18) {
            return validate18(card);
        }
        if (card.length() == 15) {
            // For example, the substring "800101" becomes "19800101".
            return card.matches("\\d{15}") && isDate("19" + card.substring(6, 12));
        }
        return false;
    }

    private static boolean validate18(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
        // 'X'.
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a date such as 0230 instead of rolling it into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Dates in the future and years before 1900 fail.
            return date != null && !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
