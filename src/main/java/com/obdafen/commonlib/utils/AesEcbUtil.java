package com.obdafen.commonlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode with PKCS5 padding, as the server expects passwords: the key is the UTF-8 bytes
 * of a 16-character text and the result is Base64 without line breaks.
 */
public class AesEcbUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesEcbUtil() {
    }

    /**
     * Encrypts content; null when content or key is null or the key is not a valid AES key.
     */
    public static String encrypt(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtils.e("AesEcbUtil", "encrypt failed: " + e.getMessage());
            return null;
        }
    }
}
