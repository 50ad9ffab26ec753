/*
 * Encrypts a string under an RSA public key given as Base64 X.509 text and returns the ciphertext
 * as Base64 on a single line. Any failure in key decoding, parsing or encryption surfaces as
 * IllegalStateException.
 */
package com.cyroza.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding 公钥加密；公钥为 Base64 的 X.509 编码，结果 Base64
 */
public class RSAUtil {

    public static String encryptDataByPublicKey(String data, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits input to the key length in bytes minus 11, e.g. 117 UTF-8
            // bytes for a 1024-bit key; longer data fails in doFinal.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
