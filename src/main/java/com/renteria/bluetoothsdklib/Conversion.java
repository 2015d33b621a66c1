package com.renteria.bluetoothsdklib;

import java.util.Locale;

/**
 * Hex text to bytes and back, as the door devices' keys, random values and open data travel.
 */
public class Conversion {

    /**
     * "0A1bFF" gives {0x0A, 0x1B, 0xFF}; separators (":" "-" " ") are skipped, an odd count leaves
     * the last digit out, null gives an empty array.
     */
    public static byte[] HexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String digits = hex.replaceAll("[:\\- ]", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** {0x0A, 0xFF} gives "0AFF". */
    public static String Bytes2HexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b));
        }
        return builder.toString();
    }
}
