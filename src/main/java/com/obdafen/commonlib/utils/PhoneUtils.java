package com.obdafen.commonlib.utils;

import java.util.regex.Pattern;

public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * True when password matches the whole of regex.
     */
    public static boolean isCorrectPassword(String regex, String password) {
        return password != null && Pattern.matches(regex, password);
    }
}
