package com.quararex.mcommon.template;

import java.security.SecureRandom;

/**
 * The key that secret template values are DES-encrypted with; a new one is made at each login
 * and sent to the server encrypted with its RSA key.
 */
public class TemplateConfig {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    public static final int KEY_LENGTH = 8;

    /**
     * Made when the class loads and replaced by each resetRandomKey; one shared value for the
     * whole process.
     */
    public static String RANDOM_KEY = newKey();

    /** Makes and keeps a new random key, and returns it. */
    public static String resetRandomKey() {
        RANDOM_KEY = newKey();
        return RANDOM_KEY;
    }

    /**
     * 8 characters drawn with SecureRandom from 62 letters and digits: 62^8, about 2.2e14 keys.
     */
    private static String newKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(KEY_LENGTH);
        for (int i = 0; i < KEY_LENGTH; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }
}
