/*
 * Reads device identifiers from Android system services: the telephony device id, the secure
 * Android ID, the SIM serial and the Wi-Fi MAC. The device id and Android ID are kept in static
 * fields, so later calls skip the lookup. Failures are caught, logged and returned as "". initImei
 * fills the device-id cache so that the no-argument getImei can answer without a Context.
 * creatPushId and getDeviceIdAndroidId build combined strings from the two cached identifiers.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;

/*
 * 功能：获取IMEI</ br>
 */
public class IMEIUtil {
	/**
	 * Stays null until getImei(Context) stores a result; if the telephony service returns null,
	 * null is stored and the lookup repeats on the next call.
	 */
	private static String imei = null;			//creat a global cache
	private static String android_id = null;
	/**
	 * Returns the cached value when present; otherwise it queries the telephony service, caches
	 * the answer and returns it. On an exception it returns "" without caching.
	 */
	public static String getImei(Context context) {
		if(imei!=null)
			return imei;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei =  tm.getDeviceId();
			return imei;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
	/**
	 * Call once with a Context so that getImei() can later return the cached value without one.
	 */
	public static void initImei(Context context){
		getImei(context);
	}
	
	/**
	 * Returns "" instead of null while the cache is still empty.
	 */
	public static String getImei() {
		if (imei == null) {
			return "";
		}
		return imei;
	}
	
	
	/**
	 * 获取设备Android Id
	 */
	public static String getAndroidId(Context context) {
		if(android_id!=null)
			return android_id;
		try {
			// Appending "" turns a null from Settings into the text "null", so after a successful
			// lookup the cache is never null.
			android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID)
					+ "";
			
			return android_id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String creatPushId(Context context)
	{
		// The MD5 of device id plus Android ID, followed by a random number from 0 to 999999
		// seeded with the current time, so two calls in the same millisecond get the same suffix.
		return MD5Util.md5(getImei(context) + getAndroidId(context)) + new Random(System.currentTimeMillis()).nextInt(1000000);
	}
	
	/**
	 * 获取手机SIM的序列号
	 */
	public static String getSimId(Context context) {
		try {
			String phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
							.getSimSerialNumber();
			if (phone != null) {
				return phone;
			}
			// A null serial number is reported as "".
			phone = "";

			return phone;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}
	
	/**
	 * IMEI码+ANDROID ID
	 */
	public static String getDeviceIdAndroidId(Context context) {
		StringBuilder sb = new StringBuilder();
		// The result has the shape "<imei>-<androidId>"; a null device id is appended as "null".
		sb.append(getImei(context));
		sb.append("-");
		sb.append(getAndroidId(context));
		return sb.toString();
	}

	
	public static String getMac(Context context)
	{
		try
		{
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();
			return mac;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
