/*
 * Hashes bytes or strings with a named MessageDigest algorithm and renders the digest as lowercase
 * hex. md5 and sha call signString with a String, which encodes it (UTF-8 unless a charset is
 * given), then signString with bytes, which calls sign and hands its result to toHexString. A null
 * string, or a charset the platform does not support, makes the String variants return null.
 */
package com.obvaria.gbao.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class SignHelper {
	public static final String ALGORITHM__MD5 = "MD5";
	public static final String ALGORITHM__SHA = "SHA";
	
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * 签名
	 * @param alg : {@link #ALGORITHM__MD5}、{@link #ALGORITHM__SHA}
	 * @param src 源内容
	 * @return 签名结果
	 */
	public static byte[] sign(String alg,byte src[]){
		// Stays null when src is null or when MessageDigest.getInstance rejects the algorithm
		// name.
		byte[] pwd = null;
		if(src != null){
			try {
				MessageDigest md = MessageDigest.getInstance(alg);
				pwd = md.digest(src);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pwd;
	}
	
	public static String signString(String alg,byte src[]){
		byte[] res = sign(alg, src);
		return toHexString(res);
	}
	
	/**
	 * 字符串签名
	 * @param alg : {@link #ALGORITHM__MD5}、{@link #ALGORITHM__SHA}
	 * @param src 源
	 */
	public static String signString(String alg,String src){
		return signString(alg,src,DEFAULT_CHARSET);
	}
	
	public static String signString(String alg,String src,String charset){
		if(src != null){
			try {
				return signString(alg, src.getBytes(charset));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * MD5签名
	 * @param src ： 字符串原文
	 */
	public static String md5(String src){
		return signString(ALGORITHM__MD5, src);
	}
	
	/**
	 * SHA签名
	 * @param src ： 字符串原文
	 */
	public static String sha(String src){
		return signString(ALGORITHM__SHA, src);
	}
	
	
	/**
	 * 字节数组转换为十六进制字符串
	 * @param data 字节数组
	 */
	public static final String toHexString(byte[] data) {
		int maxLen = data.length;
		StringBuilder sb = new StringBuilder(maxLen * 2);
		for (int i = 0; i < maxLen; i++) {
			// Masking with 0xFF keeps a negative byte from being sign-extended, so byte -1 becomes
			// 255 and prints "ff" rather than "ffffffff".
			String strHex = Integer.toHexString(0xFF & data[i]);
			// A value below 16 gives one hex digit, e.g. 0x0A gives "a", which is padded to "0a"
			// so each byte yields exactly two characters.
			if (strHex.length() < 2) {
				sb.append('0');
			}
			sb.append(strHex);
		}
		return sb.toString();
	}
}
