package com.nornetia.gameplus.chat.service.remoteservice.network;

import android.content.Context;
import android.util.Log;

import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.util.SecurityHelper;

import java.security.SecureRandom;

/**
 * Keys of the session connection. The handshake sends a fresh temporary AES key encrypted with
 * the server's RSA public key (stored after the server hands it out with CODE_RSA_ERROR); the
 * server answers with the session key encrypted with that temporary key. Every other frame body is
 * AES/CBC/PKCS5 with the session key and a zero IV ("0000000000000000").
 */
public class SessionServerSecurityInfo {

	private static String TAG = "GCHAT";
	/**
	 * These are the UTF-8 bytes of sixteen '0' characters: 16 bytes, the AES block size.
	 */
	public static final String IV = "0000000000000000";
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static byte[] tempAes;
	private static String serverKey;

	public static String getRsaKey(Context context) {
		return AppInfoUtil.getString(context, "rsaPublicKey", "");
	}

	public static String getRsaVer(Context context) {
		return AppInfoUtil.getString(context, "rsaVersion", "");
	}

	public static void saveRsaKey(Context context, String publicKey, String version) {
		AppInfoUtil.setString(context, "rsaPublicKey", publicKey);
		AppInfoUtil.setString(context, "rsaVersion", version);
	}

	/**
	 * A new 16-character key for this handshake; the old session key is dropped.
	 */
	public static byte[] initTempAes(Context context) {
		// With no session key, decode returns null until the server's answer is decrypted.
		serverKey = null;
		// 16 ASCII characters give 16 bytes, an AES-128 key.
		tempAes = randomKey().getBytes();
		return tempAes;
	}

	public static String randomKey() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder(16);
		// Each character is drawn from 62 letters and digits.
		for (int i = 0; i < 16; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	public static String getServerKey() {
		return serverKey;
	}

	public static void decryptAndSaveServerKey(Context context, byte[] encrypted) {
		try {
			// This uses the key from the latest initTempAes, so the answer must belong to that
			// handshake.
			byte[] key = SecurityHelper.decrypt("AES", "AES/CBC/PKCS5Padding", tempAes, IV.getBytes("utf-8"), encrypted);
			serverKey = key == null ? null : new String(key, "utf-8");
		} catch (Exception e) {
			Log.e(TAG, "decrypt server key error", e);
			// After any failure there is no session key, and decode returns null.
			serverKey = null;
		}
	}

	/**
	 * Decrypts a frame body with the session key; null without a key or on a bad body.
	 */
	public static byte[] decode(byte[] body) {
		if (serverKey == null) {
			return null;
		}
		try {
			// The key is the session key's UTF-8 bytes. Any failure, including a key length AES
			// rejects, gives null.
			return SecurityHelper.decrypt("AES", "AES/CBC/PKCS5Padding", serverKey.getBytes("utf-8"), IV.getBytes("utf-8"), body);
		} catch (Exception e) {
			return null;
		}
	}
}
