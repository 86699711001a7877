package com.quararex.mcommon.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) of texts with a shared key; the first 8 bytes of the key are both key
 * and IV. Cipher texts travel as Base64.
 */
public class DES {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A fresh Cipher per call, since a Cipher holds state between init and doFinal and can't be
     * shared across threads.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = new byte[8];
        byte[] raw = key.getBytes(UTF8);
        // Only the first 8 bytes of the UTF-8 key count, and a shorter key is padded with zero
        // bytes, so keys sharing those 8 bytes encrypt alike.
        System.arraycopy(raw, 0, k, 0, Math.min(8, raw.length));
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(k));
        return c;
    }

    /** The Base64 cipher text of the text; null when it can't be made (no text or no key). */
    public static String encryptDES(String text, String key) {
        if (text == null || key == null) return null;
        try {
            // NO_WRAP gives one line with no line breaks; the DEFAULT decode in decryptDES reads
            // it too.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text of a Base64 cipher text; null when it can't be read with the key. */
    public static String decryptDES(String cipherText, String key) {
        if (cipherText == null || key == null) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
