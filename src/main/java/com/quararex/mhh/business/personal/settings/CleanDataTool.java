/*
 * Measures and deletes the app's external cache directory and its external files directory.
 * getTotalCacheSize adds up both trees with the recursive getFolderSize and turns the byte count
 * into a text with getFormatSize; clearAllCache removes both trees with the recursive deleteDir.
 * Both act only when external storage is mounted or is not removable; otherwise the size is 0 and
 * the clear reports false.
 */
package com.quararex.mhh.business.personal.settings;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's external cache and files directories.
 */
public class CleanDataTool
{

	/** * 获取缓存大小 * @param context * @return */
	public static String getTotalCacheSize(Context context) {
		long cacheSize = 0;
		// When storage is removable and not mounted, nothing is measured and the result is the
		// zero case of getFormatSize, "0.0Byte".
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
			cacheSize += getFolderSize(context.getExternalFilesDir(null));
		}
		return getFormatSize(cacheSize);
	}

	/** * 清除缓存 * @param context * @return */
	public static boolean clearAllCache(Context context) {
		boolean ret_ext = false;
		boolean ret_ext_file = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {
			ret_ext = deleteDir(context.getExternalCacheDir());
			ret_ext_file = deleteDir(context.getExternalFilesDir(null));
		}
		// True only if both directories were deleted; false when the storage check fails or either
		// delete fails.
		return ret_ext && ret_ext_file;
	}

	private static boolean deleteDir(File dir) {
		// Depth first: every child is deleted before its parent, and the first failing child ends
		// the walk, leaving later entries in place.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		System.gc();
		// The directory itself is removed as well, not just emptied; a null directory yields
		// false.
		return dir != null && dir.delete();
	}

	// 获取文件
	// Context.getExternalFilesDir() --> SDCard/Android/data/你的应用的包名/files/目录，一般放一些长时间保存的数据
	// Context.getExternalCacheDir() -->
	// SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
	private static long getFolderSize(File file) {
		long size = 0;
		try {
			// Any exception while listing or recursing is caught and the total so far returned, so
			// a null file gives 0 instead of ending the caller.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/** * 格式化单位 * @param size * @return */
	private static String getFormatSize(double size) {
		// Each unit step divides by 1024; 512 bytes stays below 1 KB and prints as the double
		// "512.0Byte", while 1536 bytes gives 1.5 KB and prints "1.50KB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Building from Double.toString gives BigDecimal the printed decimal digits, and
			// setScale then rounds half up to two places, for example 2.345 to 2.35.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		// Sizes of 1024 GB or more fall through to the TB branch.
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
}
