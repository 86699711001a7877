package com.quararex.mcommon.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (X.509, Base64, PEM armour allowed); PKCS#1 padding.
 */
public class RSAUtils {

    public static PublicKey generatePublicKey(String base64Key) throws Exception {
        // Strips "-----BEGIN ... -----" style armour lines and all whitespace so only the Base64
        // body is decoded.
        String body = base64Key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
    }

    /** The Base64 cipher text of the UTF-8 text. */
    public static String encryptByPublicKey(String text, PublicKey key) throws Exception {
        // PKCS#1 v1.5 padding caps the plain text at the key size in bytes minus 11: a 2048-bit
        // key takes at most 245 bytes, and longer text throws.
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(c.doFinal(text.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }
}
