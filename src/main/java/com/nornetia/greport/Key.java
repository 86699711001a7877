/*
 * Groups the names and codes used in report records: table names, field names, numeric event
 * types, and the upload type selectors that FileHelper uses to pick a folder and a preference key.
 */
package com.nornetia.greport;

public final class Key {
	// col sets
	public final static class table {
		// 全局引用
		public static final String onCreate = "onCreate";
		public static final String onDestroy = "onDestroy";
		public static final String onResume = "onResume";
		public static final String onPause = "onPause";

		// DeviceInfo
		public static final String device_info = "DeviceInfo";

		// AppInfo
		public static final String app_info = "AppInfo";

		// MiscInfo
		public static final String misc_info = "MiscInfo";

		// Error
		public static final String error = "Error";

		// AnrInfo
		public static final String anr_info = "AnrInfo";

	}

	// row sets
	public final static class field {
		public static final String rapp_id = "rappId";
		public static final String controller = "controller";
		public static final String duration = "duration";
		public static final String timestamp = "timestamp";
		public static final String rguid = "rguid";
		public static final String appinfo_id = "appInfoId";
		public static final String miscinfo_id = "miscInfoId";
		public static final String level = "level";
		public static final String crashmd5 = "crashmd5";
		public static final String crashinfo = "crashinfo";
		public static final String event_name = "eventName";
		public static final String event_type = "eventType";
		public static final String page = "page";
		/**
		 * The tag field is written under the name "desc", not "tag".
		 */
		public static final String tag = "desc";
		public static final String device_id = "deviceId";
		public static final String gapp_id = "gappId";
	}

	// row sets types
	public final static class eventType {
		/**
		 * Numeric event codes. DurationManager.endAll saves the onPause, onPageEnd and onEventEnd
		 * codes for timers still running.
		 */
		public static final int deviceInfo = 1;
		public static final int appInfo = 2;
		public static final int miscInfo = 3;
		public static final int error = 4;
		public static final int onResume = 5;
		public static final int onPause = 6;

		public static final int onPageStart = 7;
		public static final int onPageEnd = 8;
		public static final int onEventStart = 9;
		public static final int onEventEnd = 10;
		public static final int onEvent = 11;

		public static final int onDestroy = 12;
		public static final int onCreate = 13;

		public static final int anrInfo = 14;
	}

	/**
	 * Upload types 0 to 2. For any other value, FileHelper falls back to the record folder or to
	 * the error preference list.
	 */
	public static final int UPLOAD_RECORD = 0;
	public static final int UPLOAD_ERROR_RECORD = 1;
	public static final int UPLOAD_ANR_RECORD = 2;
}
