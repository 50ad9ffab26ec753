/*
 * Turns a string into AES ciphertext encoded as Base64 without line breaks, building a new Cipher
 * on every call.
 */
package com.cyroza.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节，结果 Base64
 */
public class AESUtil {

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a key whose byte length AES rejects or a null argument,
            // surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }
}
