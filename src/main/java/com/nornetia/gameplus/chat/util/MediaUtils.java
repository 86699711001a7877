package com.nornetia.gameplus.chat.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音和图片在存储卡上的保存位置：/snda/chatroom/ 下，语音为 mediaId.3gp，图片为 mediaId.jpg，缩略图在 thumb/ 下
 */
public class MediaUtils {

	public static String getMediaDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/snda/chatroom/";
	}

	public static String getThumbDir() {
		return getMediaDir() + "thumb/";
	}

	private static File mediaFile(String mediaId, int messageType) {
		return new File(getMediaDir() + mediaId + (messageType == 2 ? ".3gp" : ".jpg"));
	}

	public static boolean checkMediaExist(String mediaId, int messageType) {
		return mediaFile(mediaId, messageType).exists();
	}

	public static boolean checkThumbNailExist(String mediaId) {
		return new File(getThumbDir() + mediaId + ".jpg").exists();
	}

	public static File saveMediaFile(byte[][] buff, String mediaId, int messageType) throws IOException {
		return write(buff, mediaFile(mediaId, messageType));
	}

	public static File saveThumbNailFile(byte[][] buff, String mediaId) throws IOException {
		return write(buff, new File(getThumbDir() + mediaId + ".jpg"));
	}

	/**
	 * Moves a recorded voice file to the name the server gave it.
	 */
	public static boolean moveAudioFile(String tempName, String mediaId) {
		return move(tempName, mediaFile(mediaId, 2));
	}

	public static boolean moveImageFile(String tempName, String mediaId) {
		return move(tempName, mediaFile(mediaId, 3));
	}

	private static boolean move(String tempName, File target) {
		if (tempName == null) {
			return false;
		}
		File src = new File(tempName);
		if (!src.exists()) {
			return false;
		}
		if (src.equals(target)) {
			return true;
		}
		target.getParentFile().mkdirs();
		return src.renameTo(target);
	}

	/**
	 * Writes the non-null chunks in order; returns null when there is none.
	 */
	private static File write(byte[][] buff, File target) throws IOException {
		boolean any = false;
		for (byte[] b : buff) {
			any |= b != null && b.length > 0;
		}
		if (!any) {
			return null;
		}
		target.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(target);
		try {
			for (byte[] b : buff) {
				if (b != null) {
					out.write(b);
				}
			}
		} finally {
			out.close();
		}
		return target;
	}
}
