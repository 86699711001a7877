package com.nornetia.greport.util;

import java.security.MessageDigest;

/**
 * MD5摘要，32位小写十六进制
 */
public class MD5 {

    /**
     * Null input, or any failure while digesting, gives "" rather than a hash.
     */
    public static String digest(String source) {
        if (source == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                // Masking with 0xFF stops negative bytes from sign-extending; %02x pads each byte,
                // e.g. 0x0a gives "0a".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
