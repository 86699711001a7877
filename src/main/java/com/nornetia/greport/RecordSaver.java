/*
 * Serialises records into flat key/value strings and appends them to files on a background
 * executor, then decides when a file is finished. General events share one rolling file whose
 * name, record count and first-record time are kept in SharedPreferences, so they survive a
 * restart. Each error or ANR record gets its own file. Finished file names are appended to
 * comma-separated lists in SharedPreferences. UploadManager's upload checks are then called after
 * each counted record and again when a 300-second timer fires. Every save method builds common
 * header fields in createSystemKv and then goes through addRecordAsync.
 */
package com.nornetia.greport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nornetia.greport.model.AnrInfo;
import com.nornetia.greport.model.AppInfo;
import com.nornetia.greport.model.DeviceInfo;
import com.nornetia.greport.model.MiscInfo;
import com.nornetia.greport.util.ExecutorUtil;
import com.nornetia.greport.util.GLog;
import com.nornetia.greport.util.MD5;
import com.nornetia.greport.util.SPUtils;
import com.nornetia.greport.util.ToString;
import com.nornetia.greport.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

class RecordSaver {
	private static RecordSaver instance = null;
	private static final Object lock = new Object();
	private Context context;
	private AppInfo appInfo;
	private DeviceInfo deviceInfo;
	private MiscInfo miscInfo;
	private AnrInfo anrInfo;
	/**
	 * -1 means no record has been counted in the current file yet; curRecordFileCanReport only
	 * applies the time limit while this is positive.
	 */
	private long curRecordFileFirstRecordTimeStamp = -1;
	private int curRecordFileRecordCount = 0;
	/**
	 * Set by the timer thread while it sleeps and cleared after it posts the upload task;
	 * startThreadToReport starts a thread only while this is false.
	 */
	private boolean hasSchedule = false;
	private static final String CUR_RECORD_FILE_NAME = "CUR_RECORD_FILE_NAME";
	private static final String CUR_RECORD_FILE_RECORD_COUNT = "CUR_RECORD_FILE_RECORD_COUNT";
	private static final String CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP = "CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP";
	/**
	 * Holds a bare name resolved under FileHelper.getRecordDir; it is replaced by a new UUID each
	 * time the file is finished.
	 */
	private String curRecordFileName;
	
	/**
	 * The info models are built once here from the passed context.
	 */
	private RecordSaver(Context context){
		this.context = context;
		appInfo = new AppInfo(context);
		deviceInfo = new DeviceInfo(context);
		miscInfo = new MiscInfo(context);
		
		SharedPreferences sp = SPUtils.getGAgentSP(context);
		
		// Restores the rolling-file state saved by an earlier process. Otherwise it starts a fresh
		// UUID file and persists count 0 and timestamp -1, so the next start takes this branch.
		if (sp.contains(CUR_RECORD_FILE_NAME)){
			curRecordFileFirstRecordTimeStamp = sp.getLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
			curRecordFileName = sp.getString(CUR_RECORD_FILE_NAME, "");
			curRecordFileRecordCount = sp.getInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
		}else{
			SharedPreferences.Editor editor = sp.edit();
			curRecordFileName = genNewFileName();
			editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
			editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
			editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
			editor.commit();
		}
	}
	
	/**
	 * Double-checked creation under lock; only the first caller's context is kept, and later
	 * contexts are ignored.
	 */
	static RecordSaver getInstance(Context context){
		if (instance == null){
			synchronized (lock) {
				if (instance == null){
					instance = new RecordSaver(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * async add record
	 * @param eventType
	 * @param record
	 */
	private void addRecordAsync(final int eventType, final String record){
		// Runs addRecord on ExecutorUtil's executor, so file writes and SharedPreferences commits
		// happen off the caller's thread.
		ExecutorUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				addRecord(eventType, record);
			}
		});
	}
	
	/**
	 * sync add record
	 * @param eventType
	 * @param record
	 */
	private void addRecord(final int eventType, final String record){
		GLog.v("GReport", "addRecord: " + record);
		
		int fileDirType = 0;
		// Type 4 (error) maps to the error directory and 14 (ANR) to the ANR directory; every
		// other type goes to the rolling file.
		switch (eventType) {
		case 4:
			fileDirType = 1;
			break;
		case 14:
			fileDirType = 2;
			break;
		default:
			fileDirType = 0;
			break;
		}
		
		// replace "'"
		String record2 = record.replaceAll("'", "\\\\x27");
		
		// The rolling file is the default target; the switch below replaces it with a fresh UUID
		// file in the error or ANR directory.
		File recordFile = new File(FileHelper.getRecordDir(context),curRecordFileName);  
		String rguid = null;
		switch (fileDirType) {
		case 0:
			break;
		case 1:
			rguid = genNewFileName();
			recordFile = new File(FileHelper.getErrorRecordDir(context), rguid); 
			break;
		case 2:
			//ANR file
			rguid = genNewFileName();
			recordFile = new File(FileHelper.getAnrRecordDir(context), rguid);
			break;
		}
		
		FileHelper.saveRecord(record2, recordFile);
		
		// Error and ANR files hold one record each, so they are listed as finished at once and
		// skip both counting and the upload calls.
		if (fileDirType == 1){
			finishErrorRecordFile(rguid);
			return;
		}
		if (fileDirType == 2){
			finishAnrRecordFile(rguid);
			return;
		}
		
		// 这些事件只写入文件,不计数也不触发上传
		if (eventType == 2
				|| eventType == 3
				|| eventType == 5){
			return;
		}else if (eventType == 6){
			return;
		}
		
		// 条数和第一条的时间存入sp;满10条或距第一条超过300秒时结束当前文件
		if ((curRecordFileRecordCount++) == 0){
			// The post-increment compares the old value: the first counted record sees 0, stamps
			// the time, and leaves the count at 1.
			curRecordFileFirstRecordTimeStamp = (new Date()).getTime();
		}
		
		// For example, the tenth counted record raises the count to 10 and finishes the file at
		// once; earlier records persist state and make sure a timer thread is running.
		if (curRecordFileCanReport()){
			
			finishCurRecordFileAndCreatNewOne();
		}else{
			saveCurState();
			startThreadToReport();
		}
		// Upload checks run after every counted record, whether or not the file was just finished.
		UploadManager uploadInstance = UploadManager.getInstance(context);
		uploadInstance.uploadRecordsIfNeeded();
		uploadInstance.uploadErrorRecordsIfNeeded();
		uploadInstance.uploadAnrRecordsIfNeeded();
	}
	
	/**
	 * The thread sleeps 300 000 ms, then posts a task that finishes the current rolling file
	 * whatever its count and runs the three upload checks.
	 */
	private void startThreadToReport() {
		if (!hasSchedule) {
			new Thread() {
				@Override
				public void run() {
					super.run();

					try {
						hasSchedule = true;
						Thread.sleep(1000 * 300);
						ExecutorUtil.execute(new Runnable() {
							@Override
							public void run() {
								Log.e("timer", "DO UPLOAD!!!!!!!!!!!!!!!!!!!!!!!!!!!");
								finishCurRecordFileAndCreatNewOne();
								
								UploadManager uploadInstance = UploadManager.getInstance(context);
								uploadInstance.uploadRecordsIfNeeded();
								uploadInstance.uploadErrorRecordsIfNeeded();
								uploadInstance.uploadAnrRecordsIfNeeded();
							}
						});
						hasSchedule = false;
					} catch (Exception e) {
						Log.e("pv exception", e.toString());
					}
				}
			}.start();
		}
	}
	
	
	/**
	 * Random UUIDs serve as rolling, error and ANR file names and as each record's rguid.
	 */
	private String genNewFileName(){
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Persists the count and first timestamp after each counted record that does not finish the
	 * file, so a restart resumes with the same totals.
	 */
	private void saveCurState(){
		SharedPreferences.Editor editor = SPUtils.getEditor(context);
		editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, curRecordFileFirstRecordTimeStamp);
		editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, curRecordFileRecordCount);
		editor.commit();
	}
	
	/**
	 * Appends the name to CAN_REPORT_ERROR_FILES: an empty list becomes just the name, otherwise a
	 * comma and the name are added; empty names are ignored.
	 */
	private void finishErrorRecordFile(String fileName){
		if (TextUtils.isEmpty(fileName)){
			return;
		}
		
		SharedPreferences sp = SPUtils.getGAgentSP(context);
		String e = sp.getString("CAN_REPORT_ERROR_FILES", "");
		String e2 = TextUtils.isEmpty(e) ? (e + fileName) : (e + "," + fileName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CAN_REPORT_ERROR_FILES", e2);
		editor.commit();
	}
	
	/**
	 * Same list append as for error files, under CAN_REPORT_ANR_FILES.
	 */
	private void finishAnrRecordFile(String fileName){
		if (TextUtils.isEmpty(fileName)){
			return;
		}
		
		SharedPreferences sp = SPUtils.getGAgentSP(context);
		String e = sp.getString("CAN_REPORT_ANR_FILES", "");
		String e2 = TextUtils.isEmpty(e) ? (e + fileName) : (e + "," + fileName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CAN_REPORT_ANR_FILES", e2);
		editor.commit();
	}
	
	
	
	/**
	 * Queues the current file in CAN_REPORT_FILES and resets count, timestamp and name in the same
	 * editor, so one commit saves both the list and the new state. For example, list "a" with
	 * current file "b" becomes "a,b".
	 */
	private void finishCurRecordFileAndCreatNewOne(){
		SharedPreferences sp = SPUtils.getGAgentSP(context);
		String e = sp.getString("CAN_REPORT_FILES", "");
		String e2 = TextUtils.isEmpty(e) ? (e + curRecordFileName) : (e + "," + curRecordFileName);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("CAN_REPORT_FILES", e2);
		
		curRecordFileRecordCount = 0;
		curRecordFileFirstRecordTimeStamp = -1;
		curRecordFileName = genNewFileName();
		editor.putLong(CUR_RECORD_FILE_FIRST_RECORD_TIMESTAMP, -1);
		editor.putInt(CUR_RECORD_FILE_RECORD_COUNT, 0);
		editor.putString(CUR_RECORD_FILE_NAME, curRecordFileName);
		editor.commit();
	}
	
	
	/**
	 * Ready once 10 records are counted or, when a first timestamp exists, once 300 000 ms have
	 * passed since it; with timestamp -1 only the count applies.
	 */
	private boolean curRecordFileCanReport(){
		
		return  (curRecordFileRecordCount >= 10)
				|| (curRecordFileFirstRecordTimeStamp > 0
				  && ((new Date()).getTime() - curRecordFileFirstRecordTimeStamp >= (300 * 1000)));
		
	}
	
	
	/**
	 * save error
	 */
	void saveError(Throwable crash, long timestamp){
		// Converts the throwable to text and follows the string path.
		String crashString = ToString.of(crash);
		saveError(crashString, timestamp);
	}
	
	/**
	 * save error
	 * @param crashString
	 */
	void saveError(String crashString, long timestamp){
		// The MD5 of the crash text is stored as crashmd5 beside the full text; the info list
		// passed to ToString.of is null.
		List<Kv> sysKvList = createSystemKv(4, "Error", timestamp);
		sysKvList.add(new Kv("crashinfo", crashString));
		String md5 = MD5.digest(crashString);
		sysKvList.add(new Kv("crashmd5", md5));
		String record = ToString.of(sysKvList, null);
		
		addRecordAsync(4, record);
	}

	/**
	 * save device info
	 */
	void saveDeviceInfo(long timestamp){
		// Device info is type 1, so unlike app info and misc info it counts toward the rolling
		// file's 10-record limit.
		List<Kv> sysKvList = createSystemKv(1, "DeviceInfo", timestamp);
		List<Kv> infoKvList = deviceInfo.toKvList();
		String record = ToString.of(sysKvList, infoKvList);
		
		addRecordAsync(1, record);
	}
	
	/**
	 * save app info
	 */
	void saveAppInfo(long timestamp){
		List<Kv> sysKvList = createSystemKv(2, "AppInfo", timestamp);
		List<Kv> infoKvList = appInfo.toKvList();
		String record = ToString.of(sysKvList, infoKvList);
		
		addRecordAsync(2, record);
	}
	
	
	/**
	 * save misc info
	 */
	void saveMiscInfo(long timestamp){
		List<Kv> sysKvList = createSystemKv(3, "MiscInfo", timestamp);
		List<Kv> infoKvList = miscInfo.toKvList();
		String record = ToString.of(sysKvList, infoKvList);

		addRecordAsync(3, record);
	}
	

	/**
	 * save AnrInfo info 
	 */
	void saveAnrInfo(long timestamp){
		List<Kv> sysKvList = createSystemKv(14, "AnrInfo", timestamp);
		// The ANR text is read at save time, so each save carries the block current then. Empty ANR
		// data writes nothing.
		anrInfo = new AnrInfo(context);
		List<Kv> infoKvList = anrInfo.toKvList();
		if (infoKvList.size() > 0){
			String record = ToString.of(sysKvList, infoKvList);
			addRecordAsync(14, record);
		}
	}

	/**
	 * save event
	 * @param eventType
	 * @param eventId
	 * @param eventValue
	 */
	void save(int eventType, String eventId, long timestamp,String eventValue){
		// The shorter overloads pass duration -1 and null values, which are treated as absent
		// further down.
		save(eventType, eventId, timestamp, eventValue, -1, null);
	}
	
	void save(int eventType, String eventId, long timestamp,String eventValue, long duration){
		save(eventType, eventId, timestamp, eventValue, duration, null);
	}
	
	/**
	 * save event
	 * @param eventType
	 * @param eventId
	 * @param eventValue
	 * @param values
	 */
	void save(int eventType, String eventId, long timestamp,String eventValue, Map<String, String> values){
		save(eventType, eventId, timestamp, eventValue, -1, values);
	}
	
	void save(int eventType, String eventId, long timestamp,String eventValue, long duration, Map<String, String> values){
		// The caller's values go into a separate info list after the system fields; a null map
		// yields an empty list.
		List<Kv> sysKvList = createSystemKv(eventType, eventId, timestamp, eventValue, duration);
		List<Kv> infoKvList = new ArrayList<Kv>();
		if (values != null){
			for (Entry<String, String> en : values.entrySet()) {
				infoKvList.add(new Kv(en.getKey(), en.getValue()));
			}
		}
		
		String record = ToString.of(sysKvList, infoKvList);
		addRecordAsync(eventType, record);
	}
	
	
	private List<Kv> createSystemKv(int eventType, String eventId, long timestamp){
		return createSystemKv(eventType, eventId, timestamp, null,-1);
	}
	
	private List<Kv> createSystemKv(int eventType, String eventId, long timestamp,String eventValue, long duration){
		// Order: eventType first, then name, time, level, ids, controller and page; duration and
		// desc come last and are added only when set.
		List<Kv> sysKvList = new ArrayList<Kv>(10);
		int level = 0;
		// level is 1 when GReport.isDebug() is true, otherwise 0.
		if (GReport.isDebug()){
			level = 1;
		}
		
		
		sysKvList.add(0, new Kv("eventType", eventType));
	
		
		sysKvList.add(new Kv("eventName", eventId));
		sysKvList.add(new Kv("timestamp", timestamp));
		sysKvList.add(new Kv("level", level));
		sysKvList.add(new Kv("deviceId", deviceInfo.device_id));
		// A fresh UUID for each record, separate from any file name.
		sysKvList.add(new Kv("rguid", genNewFileName()));
		sysKvList.add(new Kv("rappId", Utils.getAppIdFromMetaData(context)));
		String gappid = Utils.getGAppIdFromMetaData(context);
		// gappId is left out when the metadata value is empty.
		if (!TextUtils.isEmpty(gappid)){
			sysKvList.add(new Kv("gappId", gappid));
		}
		sysKvList.add(new Kv("appInfoId", appInfo.getMD5()));
		sysKvList.add(new Kv("miscInfoId", miscInfo.getMD5()));
		
		DurationManager dm = DurationManager.getInstance();

		// The header is built on the caller's thread before the async write, so controller and
		// page match the moment of the call.
		String controller = dm.getCurrentController();
		sysKvList.add(new Kv("controller", controller));

		String page = dm.getCurrentPage();
		sysKvList.add(new Kv("page", page));
		
		// A duration of 0 is kept, while the -1 from the overloads drops the field.
		if (duration >= 0){
			sysKvList.add(new Kv("duration", duration));
		}
		
		if (!TextUtils.isEmpty(eventValue)){
			sysKvList.add(new Kv("desc", eventValue));
		}
		
		return sysKvList;
	}
	
	
	
}
