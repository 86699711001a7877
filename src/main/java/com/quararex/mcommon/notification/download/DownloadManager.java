/*
 * Keeps download tasks as records in a DownloadDB database and their files under a "download"
 * disk-cache directory. getTask looks up a record by URL and task name, picks a save path when the
 * record is new, refreshes the downloaded size from the file on disk, and returns a DownloadBean.
 * udpateTask writes a bean back, and cancelTask deletes its record by URL. trim goes through the
 * records in access-time order and deletes files and records until the summed download sizes fall
 * below maxSize. The database opened by the constructor stays open until release is called.
 */
package com.quararex.mcommon.notification.download;

import android.content.Context;
import android.text.TextUtils;

import com.quararex.mcommon.file.FileUtil;
import com.quararex.mcommon.notification.download.DownloadDB.DownloadInfo;
import com.quararex.mcommon.security.MD5;
import com.quararex.mcommon.util.CacheUtil;
import com.quararex.mcommon.util.L;

import java.io.File;
import java.util.List;

/**
 * 用于管理下载任务及其缓存
 */
public class DownloadManager {
	private Context context;
	private DownloadDB db;
	private static final String TAG = "DownloadManager";
	private static final String DOWNLOAD_DIR = "download";

	/**
	 * Cache limit in bytes: 1024 * 1024 * 1024 = 1,073,741,824. Only trim checks it.
	 */
	private long maxSize = 1024 * 1024 * 1024;

	public DownloadManager(Context context) {
		this.context = context;
		// Opens the "download_manager" database at version 1; release must close it.
		db = new DownloadDB(context, "download_manager", null, 1);
	}

	/**
	 * 回收资源
	 */
	public void release() {
		db.close();
	}

	/**
	 * 获取或创建一个下载任务
	 * 
	 * @param url
	 *            下载地址
	 * @param fileName
	 *            保存的文件名；为空时使用默认规则：url的MD5 加. 加url中文件的扩展名
	 * @param taskName
	 *            任务名称
	 * @return 返回DownloadBean表示一个下载的任务
	 */
	public DownloadBean getTask(String url, String fileName, String taskName) {
		DownloadInfo info = db.getDownload(url, taskName);
		// A save path is chosen here only for a new record; an existing record keeps its stored
		// path.
		if (info.isNew()) {

			String savePath = getDownloadPath(context);
			String path;

			if (TextUtils.isEmpty(fileName)) {
				// 使用MD5进行处理
				String newName = FileUtil.getFileName(url);
				// Example: for a URL ending in "app.apk", the name becomes the URL's MD5 digest
				// followed by ".apk", so the same URL always maps to the same file name.
				newName = MD5.digest(url) + "." + FileUtil.getExtensionName(newName);
				path = savePath + newName;
			} else {
				path = savePath + fileName; // 文件路径
			}
			info.setFilePath(path);// 更新路径
		}
		L.d("DownloadManager createDownloadBean savePath = ", info.getFilePath());
		// The size is read from disk on every call, so a missing file counts as 0.
		info.setDownloadSize(getFileSize(info.getFilePath()));
		return fromDownloadInfo(info);
	}

	/**
	 * 删除下载任务记录
	 * 
	 * @param bean
	 */
	public void cancelTask(DownloadBean bean) {
		// Only the URL is passed, so the bean's task name plays no part in choosing the record to
		// delete.
		db.deleteDownload(bean.url);
	}

	/**
	 * 更新下载任务
	 * 
	 * @param bean
	 */
	public void udpateTask(DownloadBean bean) {
		DownloadInfo info = fromDownloadBean(bean);
		db.updateDownload(info);
	}

	public long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * 清除下载缓存
	 */
	public void clearCache() {
		FileUtil.deleteFile(new File(getDownloadPath(context)));
		db.clear();
	}

	/**
	 * 修剪下载缓存大小
	 * 
	 */
	public void trim() {

		List<DownloadInfo> infos = db.getDownloadListOrderByAccessTime();
		long curSize = getCacheSize(infos);
		long targetSize = getMaxSize();
		// If the total equals the limit exactly, needDeleteSize is 0 and the early return is
		// skipped, so at least one eligible entry is still removed. Deletion stops only once the
		// remainder falls strictly below zero.
		long needDeleteSize = curSize - targetSize;
		if (needDeleteSize < 0) {
			return;
		}
		// 按访问时间依次删除文件
		for (DownloadInfo info : infos) {
			// An entry is skipped when its thread in DownloadService.taskMap has status 1 or 2. An
			// entry with no thread in the map can be deleted.
			DownloadThread thread = DownloadService.taskMap.get(info.getSourceUrl());
			// 跳过状态为1或2的下载线程
			if (thread != null && (thread.status == 2 || thread.status == 1)) {
				continue;
			}
			L.d(TAG, "trim cache. delete file url: " + info.getSourceUrl() + " local path: " + info.getFilePath());

			FileUtil.deleteFile(new File(info.getFilePath()));
			db.deleteDownload(info.getSourceUrl());
			// Subtracts the recorded download size, the same value getCacheSize summed, not a
			// fresh file length.
			needDeleteSize -= info.getDownloadSize();
			if (needDeleteSize < 0) {
				return;
			}
		}
	}

	/**
	 * 计算缓存占用
	 * 
	 * @param infos
	 */
	private long getCacheSize(List<DownloadInfo> infos) {
		long size = 0;
		for (DownloadInfo info : infos) {
			size += info.getDownloadSize();
		}
		return size;
	}

	/**
	 * 获得文件存放路径
	 * 
	 * @param fileName
	 */
	public static String getFilePath(String fileName, Context context) {
		return getDownloadPath(context) + fileName;
	}

	public static String getDownloadPath(Context context) {
		// The trailing separator lets callers append a file name directly, as getTask and
		// getFilePath do.
		return CacheUtil.getDiskCacheDir(context, DOWNLOAD_DIR).getAbsolutePath() + File.separator;
	}

	private DownloadBean fromDownloadInfo(DownloadInfo info) {
		DownloadBean bean = new DownloadBean(info.getTaskName(), info.getSourceUrl(), info.getFilePath());
		bean.size = info.getFileSize();
		bean.loadedSize = info.getDownloadSize();
		// Every bean built from a record is marked enabled.
		bean.enable = true;
		return bean;
	}

	private DownloadInfo fromDownloadBean(DownloadBean bean) {
		DownloadInfo info = new DownloadInfo();
		info.setTaskName(bean.name);
		info.setFilePath(bean.savePath);
		info.setFileSize(bean.size);
		info.setDownloadSize(bean.loadedSize);
		info.setSourceUrl(bean.url);
		return info;
	}

	private long getFileSize(String file) {
		File f = new File(file);
		return f.exists() ? f.length() : 0;
	}

	private String getConfigFileName(String fileName) {
		return fileName + ".task";
	}
}
