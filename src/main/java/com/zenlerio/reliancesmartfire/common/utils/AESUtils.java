package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login strings kept in preferences, with a key made from the package name.
 */
public class AESUtils {

    private static Cipher cipher(int mode, Context context) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }

    public static String encrypt(String value, Context context) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, context).doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return value;
        }
    }

    public static String decrypt(String value, Context context) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, context).doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }
}
