/*
 * Turns tracking and error events into flat key-value records and appends them to rotating files
 * under an external storage directory. Every save method builds a list with createCommonRecord,
 * adds its own fields, serializes the list through ToString.of and hands it to addRecord.
 * addRecord writes to the current file. It then either persists the file's record count and first
 * timestamp to SharedPreferences or, once a size or age limit is hit, adds the file name to a
 * comma-separated finished list and switches to a new random file name. Because that state is
 * persisted, the current file carries over across process restarts.
 */
package com.quararex.mcommon.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.nornetia.greport.Kv;
import com.nornetia.greport.model.AppInfo;
import com.nornetia.greport.model.DeviceInfo;
import com.nornetia.greport.util.GLog;
import com.nornetia.greport.util.SPUtils;
import com.quararex.mcommon.agent.util.ToString;
import com.quararex.mcommon.security.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GRecorder {
	/**
	 * SharedPreferences keys for the current file's name, first timestamp and count, and for the
	 * comma-separated list of finished files.
	 */
	private static final String CUR_RECORD_FILE_NAME = "CUR_RECORD_FILE_NAME";
	private static final String CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP = "CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP";
	private static final String CUR_RECORD_FILE_RECORD_COUNT = "CUR_RECORD_FILE_RECORD_COUNT";
	private static final String CAN_REPORT_FILES = "CAN_REPORT_FILES";
	private static final String TAG = "GRecorder";
	public static boolean debug;

	private Context context;
	private AppInfo appInfo;
	private DeviceInfo deviceInfo;

	/**
	 * the timestamp of first record which has added to current record file. specially, -1 means not set
	 */
	private long curRecordFileFirstRecordTimeStamp = -1;

	/**
	 * the record count added to current record file
	 */
	private int curRecordFileRecordCount = 0;
	private String curRecordFileName;

	private static GRecorder instance;

	private static final Object lock = new Object();

	/**
	 * When a file name was saved earlier, the count and first timestamp are restored so records
	 * continue in that file; otherwise a fresh random name is stored with count 0 and timestamp
	 * -1.
	 */
	private GRecorder(Context context) {
		this.context = context;
		this.appInfo = new AppInfo(context);
		this.deviceInfo = new DeviceInfo(context);

		SharedPreferences preferences = SPUtils.getGAgentSP(context);
		if (preferences.contains(CUR_RECORD_FILE_NAME)) {
			curRecordFileFirstRecordTimeStamp = preferences.getLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
			curRecordFileName = preferences.getString(CUR_RECORD_FILE_NAME, "");
			curRecordFileRecordCount = preferences.getInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			curRecordFileName = UUID.randomUUID().toString();
			editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
			editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
			editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
			editor.apply();
		}
	}

	private File getGAgentDir() {
		// All record and error directories sit under a gagent folder at the external storage root.
		File dir = new File(Environment.getExternalStorageDirectory(), "gagent");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private File getCrashLogDir() {
		File dir = new File(getGAgentDir(), "error");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	private File getRecordDir() {
		File dir = new File(getGAgentDir(), "record");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	/**
	 * 追加一条记录到指定文件
	 */
	private void appendToFile(String content, File path, String fileName) {
		GLog.v(TAG, "addRecord: " + content);
		content = content.replace("'", "\\x27");
		File file = new File(path, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file, true));
			if (curRecordFileRecordCount != 0) {
				writer.write(',');
			}
			writer.write(content);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException ex) {
			}
		}

		if (curRecordFileRecordCount++ == 0) {
			this.curRecordFileFirstRecordTimeStamp = new Date().getTime();
		}

		if (curRecordFileCanReport()) {
			finishCurRecordFileAndCreatNewOne();
		} else {
			saveCurState();
		}
	}

	private void addRecord(String record) {
		GLog.v(TAG, "addRecord: " + record);

		// Each single quote becomes the literal text \x27 before writing.
		record = record.replace("'", "\\x27");
		File file = new File(getRecordDir(), curRecordFileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file, true));
			// Every record after the first in a file gets a leading comma, so a file reads as
			// comma-separated records, one per line.
			if (curRecordFileRecordCount != 0) {
				writer.write(',');
			}
			writer.write(record);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException ex) {
			}
		}

		// Post-increment: only the first record in a file, with count 0 before the write, sets the
		// file's start time.
		if (curRecordFileRecordCount++ == 0) {
			this.curRecordFileFirstRecordTimeStamp = new Date().getTime();
		}

		// Example with MAX_REPORT_SIZE 10: the tenth record brings the count to 10, so the file is
		// finished right after it is written.
		if (curRecordFileCanReport()) {
			finishCurRecordFileAndCreatNewOne();
		} else {
			saveCurState();
		}
	}

	/**
	 * Persists only the count and first timestamp; the file name is stored only when it changes.
	 */
	private void saveCurState() {
		SharedPreferences.Editor editor = SPUtils.getEditor(context);
		editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, curRecordFileFirstRecordTimeStamp);
		editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, curRecordFileRecordCount);
		editor.apply();
	}

	/**
	 * Appends the current name to the finished list, so "a" becomes "a,b", then resets count,
	 * timestamp and name both in memory and in one preference edit.
	 */
	private void finishCurRecordFileAndCreatNewOne() {
		SharedPreferences preferences = SPUtils.getGAgentSP(context);
		String canReportFiles = preferences.getString(CAN_REPORT_FILES, "");
		String curRecordFiles = canReportFiles;
		if (TextUtils.isEmpty(canReportFiles)) {
			curRecordFiles = curRecordFiles + curRecordFileName;
		} else {
			curRecordFiles = curRecordFiles + "," + curRecordFileName;
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CAN_REPORT_FILES, curRecordFiles);

		curRecordFileRecordCount = 0;
		curRecordFileFirstRecordTimeStamp = -1l;
		this.curRecordFileName = UUID.randomUUID().toString();
		editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1l);
		editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
		editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);

		editor.apply();
	}

	/**
	 * A file is ready when its count reaches MAX_REPORT_SIZE or, once a first record exists, its
	 * age reaches MAX_REPORT_INTERVAL milliseconds (300000, five minutes); the age is checked only
	 * when a record is added.
	 */
	private boolean curRecordFileCanReport() {
		return (curRecordFileRecordCount >= GAgentConfig.MAX_REPORT_SIZE)
				|| (curRecordFileFirstRecordTimeStamp > 0 && new Date().getTime() - curRecordFileFirstRecordTimeStamp >= GAgentConfig.MAX_REPORT_INTERVAL);
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance.
	 */
	public static GRecorder getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new GRecorder(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Prints the throwable's trace and then each cause's trace in turn into one string; returns
	 * null if building the string throws.
	 */
	private String errorToString(Throwable throwable) {
		String error = null;
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			Throwable cause = throwable.getCause();

			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}

			error = stringWriter.toString();
			printWriter.close();
			stringWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * 保存错误信息
	 * 
	 * 
	 */
	public void saveError(Throwable throwable, long timeStamp) {
		saveError(errorToString(throwable), timeStamp);
	}

	public void saveError(String error, long timeStamp) {
		List<Kv> kvList = createCommonRecord("Error", timeStamp);
		// The digest of the full trace text is stored as crashmd5 next to the text itself.
		String md5 = MD5.digest(error);
		appendActivityAndPageInfo(kvList);
		kvList.add(new Kv("crashmd5", md5));
		kvList.add(new Kv("crashinfo", error));

		addRecord(ToString.of(kvList));
	}

	private List<Kv> createCommonRecord(String eventName, long timeStamp) {
		// Seven common fields in fixed order; level is 1 when debug is on, and each record gets a
		// fresh random rguid.
		List<Kv> kvList = new ArrayList<Kv>(10);
		kvList.add(new Kv("eventName", eventName));
		kvList.add(new Kv("timestamp", timeStamp));
		kvList.add(new Kv("level", debug ? 1 : 0));
		kvList.add(new Kv("deviceId", deviceInfo.device_id));
		kvList.add(new Kv("rguid", UUID.randomUUID().toString()));
		kvList.add(new Kv("appId", GAgentConfig.APP_ID));
		kvList.add(new Kv("appInfoId", appInfo.getMD5()));

		return kvList;
	}

	private List<Kv> createCommonRecord(String type, String eventName, long timeStamp) {
		List<Kv> kvList = createCommonRecord(eventName, timeStamp);
		// Puts eventType first, so eventName moves to index 1 and the common fields follow it.
		kvList.add(0, new Kv("eventType", type));

		return kvList;
	}

	public void saveDeviceInfo(long timeStamp) {
		List<Kv> kvList = createCommonRecord("DeviceInfo", timeStamp);
		List<Kv> deviceInfoKvList = deviceInfo.toKvList();
		// Drops the first element of the device list before appending the rest.
		deviceInfoKvList.remove(0);
		kvList.addAll(deviceInfoKvList);

		addRecord(ToString.of(kvList));
	}

	public void saveAppInfo(long timeStamp) {
		List<Kv> kvList = createCommonRecord("AppInfo", timeStamp);
		kvList.addAll(appInfo.toKvList());

		addRecord(ToString.of(kvList));
	}

	private void appendActivityAndPageInfo(List<Kv> kvList) {
		GDuration gDuration = GDuration.getInstance();
		// Both values are null when no activity or page is currently open.
		kvList.add(new Kv("activity", gDuration.getCurrentActivity()));
		kvList.add(new Kv("page", gDuration.getCurrentPage()));
	}

	public void save(String type, Context context, long timestamp) {
		// Here the type becomes eventName, and desc, holding the context's class name, is inserted
		// at index 1 right after it.
		List<Kv> kvList = createCommonRecord(type, timestamp);
		kvList.add(1, new Kv("desc", context.getClass().getName()));
		appendActivityAndPageInfo(kvList);

		addRecord(ToString.of(kvList));
	}

	public void save(String type, Context context, long duration, long timestamp) {
		List<Kv> kvList = createCommonRecord(type, timestamp);
		kvList.add(1, new Kv("desc", context.getClass().getName()));
		kvList.add(new Kv("duration", duration));
		appendActivityAndPageInfo(kvList);

		addRecord(ToString.of(kvList));
	}

	public void save(String type, String desc, long time) {
		// The type goes in as eventType and desc as eventName.
		List<Kv> kvList = createCommonRecord(type, desc, time);
		appendActivityAndPageInfo(kvList);

		addRecord(ToString.of(kvList));
	}

	/**
	 * endAll uses this variant for pages, for example type onPageEnd with the page name as
	 * eventName, plus the measured duration.
	 */
	public void save(String type, String desc, long duration, long time) {
		List<Kv> kvList = createCommonRecord(type, desc, time);
		kvList.add(new Kv("duration", duration));
		appendActivityAndPageInfo(kvList);

		addRecord(ToString.of(kvList));
	}

	public void save(String type, String desc, Map<String, String> tag, long time) {
		List<Kv> kvList = createCommonRecord(type, desc, time);
		appendActivityAndPageInfo(kvList);
		// Tag entries are appended last, after the activity and page fields.
		for (Iterator<Map.Entry<String, String>> ite = tag.entrySet().iterator(); ite.hasNext();) {
			Map.Entry<String, String> e = ite.next();
			kvList.add(new Kv(e.getKey(), e.getValue()));
		}
		
		addRecord(ToString.of(kvList));
	}

	public void save(String type, String desc, Map<String, String> tag, long duration, long time) {
		List<Kv> kvList = createCommonRecord(type, desc, time);
		// The duration goes before the activity and page fields, and the tag entries follow them.
		kvList.add(new Kv("duration", duration));
		appendActivityAndPageInfo(kvList);
		for (Iterator<Map.Entry<String, String>> ite = tag.entrySet().iterator(); ite.hasNext();) {
			Map.Entry<String, String> e = ite.next();
			kvList.add(new Kv(e.getKey(), e.getValue()));
		}

		addRecord(ToString.of(kvList));
	}
}
