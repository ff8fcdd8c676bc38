/*
 * Encrypts a UTF-8 string with AES and returns Base64 text without line breaks, or null if any
 * exception is thrown.
 */
package com.ralnolio.yjkapp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密 (ECB, PKCS5 填充), 结果为 Base64; 不足 16 字节的密钥补 0 到 16 字节
 */
public class AESUtil {

    public static String encrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // A key longer than 16 bytes keeps its full length, so only byte lengths the cipher
            // accepts (16, 24 or 32) get past init. Any other length throws there, and the method
            // returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), Math.max(16, key.getBytes(StandardCharsets.UTF_8).length)), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
