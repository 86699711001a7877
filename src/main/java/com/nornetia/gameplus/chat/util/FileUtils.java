package com.nornetia.gameplus.chat.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 媒体文件读入工具
 */
public class FileUtils {

	/** A TLV value carries its length in an unsigned short, 4 bytes of which are the header. */
	public static final int BUFFER_SIZE = 65000;
	/** Tags message0 to message9. */
	public static final int MAX_BUFFERS = 10;

	/**
	 * Splits the file into at most ten chunks; returns null when it is missing, unreadable or
	 * larger than ten chunks.
	 */
	public static byte[][] loadFileToMultiBuffers(String filename) {
		File file = new File(filename);
		if (!file.isFile() || file.length() > (long) BUFFER_SIZE * MAX_BUFFERS) {
			return null;
		}
		int count = (int) ((file.length() + BUFFER_SIZE - 1) / BUFFER_SIZE);
		byte[][] buffers = new byte[count][];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			long left = file.length();
			for (int i = 0; i < count; i++) {
				int size = (int) Math.min(BUFFER_SIZE, left);
				byte[] b = new byte[size];
				int read = 0;
				while (read < size) {
					int r = in.read(b, read, size - read);
					if (r < 0) {
						return null;
					}
					read += r;
				}
				buffers[i] = b;
				left -= size;
			}
			return buffers;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
