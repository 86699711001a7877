package com.nornetia.gameplus.chat.ui.util;

import android.os.Environment;

import java.io.File;

/**
 * 存储卡上的聊天文件目录：/snda/chatroom/（语音、大图），/snda/chatroom/thumb/（缩略图）；目录串以分隔符结尾，无存储卡时为空串
 */
public class FileOperate {

	private static String dir(String sub) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File f = new File(Environment.getExternalStorageDirectory(), "snda/chatroom/" + sub);
		if (!f.exists() && !f.mkdirs()) {
			return "";
		}
		return f.getAbsolutePath() + "/";
	}

	public static String getDefaultDir() {
		return dir("");
	}

	public static String getThumbDir() {
		return dir("thumb");
	}

	/** Where the camera writes the photo being taken; "" without storage. */
	public static String getDefaultCamaraPhotoFile() {
		String d = getDefaultDir();
		return d.length() == 0 ? "" : d + "camera_photo.jpg";
	}

	public static boolean FileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Deletes the file, or the directory with everything in it. */
	public static void deleteDir(String path) {
		if (path != null) {
			deleteDir(new File(path));
		}
	}

	public static void deleteDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteDir(c);
			}
		}
		file.delete();
	}
}
