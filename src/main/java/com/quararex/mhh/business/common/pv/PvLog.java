/*
 * Builds page-view and activity analytics events and sends them through GReport.onEvent. Each
 * event is a string map made of the caller's properties plus fixed app, platform, device and user
 * fields. The static fPage holds the name of the last page passed to report or reportPage, so each
 * of those calls records the previous page as its source before replacing it; reportActive neither
 * reads nor updates it. reportDeviceInfo gathers telephony and build details and sends them as the
 * properties of a plain report call.
 */
package com.quararex.mhh.business.common.pv;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nornetia.greport.GReport;
import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mcommon.util.SystemInfo;
import com.quararex.mcommon.util.VersionUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;

import java.util.HashMap;
import java.util.Map;

public class PvLog {

	/**
	 * Null until the first report or reportPage call, so the first such event carries a null
	 * source value.
	 */
	private static String fPage;
	
	private PvLog() {
	}

	public static void report(String page) {
		report(page, null);
	}

	public static void report(String page, Map<String,String> props) {
		// Copies props so the caller's map is left untouched; the fixed keys put below overwrite
		// any same-named entries the caller supplied.
		Map<String, String> map = new HashMap<String, String>(props == null ? new HashMap<String,String>() : props);

		map.put("app_version", PackageHelper.getPackageVersion(App.getInstance()));
		map.put("src_code", "10");//10 安卓
		map.put("page", page);
		// Must be read before fPage is overwritten below, or the event would name itself as its
		// own source.
		map.put("fPage", fPage);
		map.put("DID", new SystemInfo(App.getInstance()).getDeviceId());
		fPage = page;
		// User fields are sent only when a session user is present.
		if (Session.UserInfo != null) {
			map.put("b_uid", Session.UserInfo.b_uid);
			map.put("phone", Session.UserInfo.phone);
		}

		GReport.onEvent(App.getInstance(), page, map);
	}

	//页面属性
	public static void reportPage(String page) {
		reportPage(page, null);
	}

	public static void reportPage(String page, Map<String,String> props) {
		Map<String, String> map = new HashMap<String, String>(props == null ? new HashMap<String,String>() : props);

		map.put("app_version", PackageHelper.getPackageVersion(App.getInstance()));
		map.put("src_code", "10");//10 安卓
		map.put("pv_type", "page");
		// Page events put the page name under active_name and the previous page under active_from,
		// rather than under page and fPage.
		map.put("active_name", page);
		map.put("active_from", fPage);
		map.put("DID", new SystemInfo(App.getInstance()).getDeviceId());
		fPage = page;
		if (Session.UserInfo != null) {
			map.put("b_uid", Session.UserInfo.b_uid);
			map.put("phone", Session.UserInfo.phone);
		}

		GReport.onEvent(App.getInstance(), page, map);
	}

	//活动属性
	public static void reportActive(String active) {
		reportActive(active, null);
	}

	public static void reportActive(String active, Map<String,String> props) {
		Map<String, String> map = new HashMap<String, String>(props == null ? new HashMap<String,String>() : props);

		map.put("app_version", PackageHelper.getPackageVersion(App.getInstance()));
		map.put("src_code", "10");//10 安卓
		// Activity events carry no source field and leave fPage as the last page, so a later page
		// event still points back to that page.
		map.put("pv_type", "activity");
		map.put("active_name", active);
		map.put("DID", new SystemInfo(App.getInstance()).getDeviceId());
		if (Session.UserInfo != null) {
			map.put("b_uid", Session.UserInfo.b_uid);
			map.put("phone", Session.UserInfo.phone);
		}

		GReport.onEvent(App.getInstance(), active, map);
	}

	//设备属性
	public static void reportDeviceInfo(String page) {
		report(page, getDeviceInfo(App.getInstance()));
	}

	private static Map<String, String> getDeviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		Map<String,String> map = new HashMap<String,String>();
		// Every value becomes a string: the integer telephony codes go through String.valueOf, and
		// OS joins model, SDK level and release with commas, e.g. "Pixel,30,11".
		map.put("OS", Build.MODEL + ","+Build.VERSION.SDK_INT + "," +Build.VERSION.RELEASE);
		map.put("DID", new SystemInfo(context).getDeviceId());

		map.put("Country", tm.getNetworkCountryIso());
		map.put("NetOp", tm.getNetworkOperator());
		map.put("NetOpName", tm.getNetworkOperatorName());
		map.put("NetType", String.valueOf(tm.getNetworkType()));
		map.put("PhoneType", String.valueOf(tm.getPhoneType()));
		map.put("SimCountryIso", tm.getSimCountryIso());
		map.put("SimOp", tm.getSimOperator());
		map.put("SimOpName", tm.getSimOperatorName());
		map.put("SimState", String.valueOf(tm.getSimState()));
		int curver = VersionUtil.getVersionCode(context);
		map.put("Ymm", "" + curver);

		return map;
	}
}
