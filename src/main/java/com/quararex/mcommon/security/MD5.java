/*
 * Hashes text with MD5 and spells the 16-byte result as lowercase hex, two digits per byte.
 */
package com.quararex.mcommon.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 of the UTF-8 text as 32 lowercase hex digits; "" for null. */
    public static String digest(String text) {
        if (text == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            // Masking with 0xff keeps the byte unsigned; e.g. byte -1 becomes 255 and prints ff,
            // never a sign-extended value.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
