package com.nornetia.gameplus.chat.util;

/**
 * 网络字节序（大端）与数值之间的转换
 */
public class ByteConvert {

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n };
	}

	public static byte[] shortToBytes(short n) {
		return new byte[] { (byte) (n >>> 8), (byte) n };
	}

	/**
	 * Reads the first four bytes, big-endian.
	 */
	public static int bytesToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}
}
