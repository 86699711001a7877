package com.nornetia.gameplus.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密，密文为Base64；密钥取其UTF-8字节，不足24字节补0，超出截断。
 * 失败时返回空串。
 */
public class DESUtil {

    private static SecretKeySpec key(String key) throws Exception {
        byte[] k = new byte[24];
        byte[] src = key == null ? new byte[0] : key.getBytes("UTF-8");
        System.arraycopy(src, 0, k, 0, Math.min(src.length, k.length));
        return new SecretKeySpec(k, "DESede");
    }

    public static String des3encrypt(String data, String key) {
        if (data == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(key));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String des3decrypt(String data, String key) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
