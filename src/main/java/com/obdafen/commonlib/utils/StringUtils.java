package com.obdafen.commonlib.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /**
     * True for null, "" and text that is only whitespace, and for the text "null" that a
     * concatenated null gives.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Parses a decimal integer; null, empty or malformed text gives 0.
     */
    public static int toInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13-19.
     */
    public static boolean validatePhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Formats a time given in seconds since the epoch as yyyy-MM-dd HH:mm:ss.
     */
    public static String parseDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * The first of several image urls joined by commas; "" when there is none.
     */
    public static String getFirstImage(String urls) {
        if (isEmpty(urls)) {
            return "";
        }
        for (String url : urls.split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                return url.trim();
            }
        }
        return "";
    }
}
