package com.nornetia.gameplus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for file deletion and for reading a whole text file.
 */
public class FileUtil{
	
	/**
	 * delete the file, then its parent directory if that is left empty
	 * 
	 * @param file
	 */
	public static  void deleteFile(File file) {
		if(!file.exists()){
			return;
		}
			file.delete();
		
		// A bare file name has no parent directory, and then there is none to delete.
		File fileDir = file.getParentFile();
		if(fileDir != null && isDirectoryEmpty(fileDir)){
			fileDir.delete();
		}
	}
	
	/**
	 * @param fileDir
	 * @return true if the fileDir exists and is Empty
	 */
	public static boolean isDirectoryEmpty(File fileDir){
		// list() is called twice and returns null if the path is not a directory or cannot be
		// read.
		return (fileDir.exists() && fileDir.list() !=null && fileDir.list().length == 0);
	}
	
	/**
	 * 将文件(文本)读成字符串返回
	 * @param fileName
	 * @param encoding
	 * @return
	 * @throws IOException
	 */
	public static String readFileAsString(String fileName, String encoding)
			throws IOException {
		InputStream is = new FileInputStream(fileName);
		try {
			// available() is only a size hint. The loop below keeps reading until read reports end
			// of stream, so a larger file is still read completely.
			int size = is.available();
			byte[] buf = new byte[size < 4096 ? 4096 : size];
			int len = 0;
			while (true) {
				// keep at least 4096 bytes free for the next read
				if (buf.length - len < 4096) {
					// Doubling the buffer keeps regrowth rare. For example, a buffer of 4096 with
					// 1000 bytes read has 3096 free, so it grows to 8192.
					byte[] temp = new byte[buf.length << 1];
					System.arraycopy(buf, 0, temp, 0, len);
					buf = temp;
				}
				int len1 = is.read(buf, len, buf.length - len);
				if (len1 <= 0) {
					// A null encoding decodes with the platform default charset.
					return encoding != null ? new String(buf, 0, len, encoding)
							: new String(buf, 0, len);
				}
				len += len1;
			}
		} finally {
			is.close();
		}
	}
}
