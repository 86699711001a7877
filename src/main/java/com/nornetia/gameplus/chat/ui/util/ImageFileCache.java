package com.nornetia.gameplus.chat.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nornetia.gameplus.chat.util.SignHelper;

import java.io.File;

/**
 * 图片文件缓存：存储卡 /snda/chatroom/cache/ 下，以键的md5为文件名
 */
public class ImageFileCache {

	private File dir() {
		String base = FileOperate.getDefaultDir();
		if (base.length() == 0) {
			return null;
		}
		File d = new File(base + "cache");
		d.mkdirs();
		return d;
	}

	private File file(String key) {
		File d = dir();
		return d == null || key == null ? null : new File(d, SignHelper.md5(key));
	}

	public Bitmap getImage(String key) {
		File f = file(key);
		return f != null && f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String key) {
		File f = file(key);
		if (f != null) {
			BitMapUtil.saveMyBitmapJpg(bitmap, f.getAbsolutePath());
		}
	}

	/** Deletes the cached files; returns how many. */
	public int clearCache() {
		File d = dir();
		int count = 0;
		File[] files = d == null ? null : d.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.delete()) {
					count++;
				}
			}
		}
		return count;
	}
}
