package com.zenlerio.reliancesmartfire.common.utils;

import android.content.Context;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the login strings kept in preferences, with a random key made at the first use and kept in the app's own
 * files, outside its backups. A value always gives the same text, since the user table is searched by the encrypted
 * user name and password.
 */
public class AESUtils {

    private static Cipher cipher(int mode, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key(context), "AES"));
        return cipher;
    }

    /**
     * Read from its file once; every request reads the stored token through decrypt.
     */
    private static byte[] cachedKey;

    private static synchronized byte[] key(Context context) throws Exception {
        if (cachedKey != null) {
            return cachedKey;
        }
        File file = new File(ContextCompat.getNoBackupFilesDir(context), "aes_key");
        byte[] key = new byte[16];
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(key);
            }
        } else {
            new SecureRandom().nextBytes(key);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(key);
            }
        }
        cachedKey = key;
        return key;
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
