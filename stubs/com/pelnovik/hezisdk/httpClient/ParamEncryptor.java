// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): its request cipher, which is not known here; there is no
// ad server to read it, so the text stays as it is. The digest is MD5, in hex.
package com.pelnovik.hezisdk.httpClient;

import java.security.MessageDigest;

public class ParamEncryptor {

    private static final ParamEncryptor instance = new ParamEncryptor();

    public static ParamEncryptor getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        return text;
    }

    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
