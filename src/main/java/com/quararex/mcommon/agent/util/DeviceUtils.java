/*
 * Gathers device facts for reporting: build fields from android.os.Build, the first line of
 * /proc/cpuinfo, the screen size in pixels, and identifiers built from the telephony device ID,
 * the Android ID and a Wi-Fi MAC address. A static initializer reads the MAC from the wlan0 sysfs
 * file once per class load and caches it as the fallback for getMacAddr. Methods that need a
 * permission test it first through checkPermission and degrade to an empty or cached value.
 */
package com.quararex.mcommon.agent.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nornetia.greport.util.GLog;
import com.quararex.mcommon.security.MD5;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;

public class DeviceUtils {

	private static final String TAG = "Utils";
	/**
	 * Set at most once, by the static block below, to the trimmed first line that cat prints; it
	 * stays null if the command fails or prints nothing.
	 */
	private static String MAC_ADDR_FROM_CMD = null;

	static {
		// Any IOException from exec or readLine is swallowed, leaving MAC_ADDR_FROM_CMD null.
		try {
			@SuppressWarnings("unused")
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader in = new LineNumberReader(ir);
			String line = "";
			// readLine returns null at end of output, which ends the loop; the first real line
			// breaks out early.
			while (line != null) {
				line = in.readLine();
				if (null != line) {
					MAC_ADDR_FROM_CMD = line.trim();
					break;
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 获取CPU 信息
	 */
	public static String getCpuInfo() {
		// Only the first line of /proc/cpuinfo is read. If the file cannot be opened or read,
		// cpuInfoStr stays null and the method returns "".
		String cpuInfoStr = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			if (fileReader != null) {
				try {
					bufferedReader = new BufferedReader(fileReader, 1024);
					cpuInfoStr = bufferedReader.readLine();
					bufferedReader.close();
					fileReader.close();
				} catch (IOException e) {
					GLog.e(TAG, "Could not read from file /proc/cpuinfo", e);
				}
			}
		} catch (FileNotFoundException e) {
			GLog.e(TAG, "Could not open file /proc/cpuinfo", e);
		} finally {
			// Closes both readers again, ignoring errors, so they are released on every path.
			try {
				if (fileReader != null)
					fileReader.close();
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (IOException e) {
			}
		}
		String cpuinfo = "";
		if (cpuInfoStr != null) {
			// Takes the text after the first colon, e.g. "Processor : ARMv7 rev 1" gives "ARMv7
			// rev 1"; with no colon indexOf gives -1, start is 0 and the whole trimmed line is
			// returned.
			int start = cpuInfoStr.indexOf(':') + 1;
			cpuinfo = cpuInfoStr.substring(start).trim();
		}
		return cpuinfo;
	}

	/**
	 * Builds "<telephony id>-<android id>"; without READ_PHONE_STATE the telephony part stays
	 * empty, giving e.g. "-9774d56d682e549c".
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			deviceId = tm.getDeviceId();
		}
		deviceId += "-" + getAndroidId(context);
		return deviceId;
	}

	/**
	 * A well-formed address from WifiInfo is returned; otherwise MAC_ADDR_FROM_CMD, which may be
	 * null.
	 */
	public static String getMacAddr(Context context) {
		// Any exception here, such as a failed service lookup, falls through to the cached sysfs
		// value.
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
				WifiInfo info = wifi.getConnectionInfo();
				String mac_addr = info.getMacAddress();
				// 17 characters fits the colon form "aa:bb:cc:dd:ee:ff", six two-digit hex pairs
				// plus five colons; anything else uses the cached value.
				if (null == mac_addr || mac_addr.length() != 17) {
					return MAC_ADDR_FROM_CMD;
				}
				return mac_addr;
			}
			GLog.w(TAG, "Could not get mac address." + "[no permission android.permission.ACCESS_WIFI_STATE");
		} catch (Exception e) {
		}
		return MAC_ADDR_FROM_CMD;
	}

	/**
	 * Asks PackageManager whether this app's own package holds permName.
	 */
	public static boolean checkPermission(Context context, String permName) {
		PackageManager pm = context.getPackageManager();
		return pm.checkPermission(permName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getDeviceIdMd5(Context context) {
		// Hashes the full combined string, so the result changes if either the telephony ID or the
		// Android ID changes.
		String deviceIdMd5 = MD5.digest(DeviceUtils.getDeviceId(context));
		return deviceIdMd5;
	}

	/**
	 * 手机型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 操作系统
	 */
	public static String getOS() {
		return "Android";
	}

	/**
	 * 操作系统版本号
	 */
	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns {short side, long side} in pixels, or null if any step throws.
	 */
	public static int[] getResolution(Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			int widthPixels = -1;
			int heightPixels = -1;
			// Without FLAG_SUPPORTS_SCREEN_DENSITIES the app runs in compatibility mode and the
			// public metrics may be scaled, so the private noncompat fields are tried first.
			if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) == 0) {
				widthPixels = getValueFromMetricByReflect(dm, "noncompatWidthPixels");
				heightPixels = getValueFromMetricByReflect(dm, "noncompatHeightPixels");
			}
			// Either reflective read returning -1, or the flag being set, selects the public
			// widthPixels and heightPixels.
			if (widthPixels == -1 || heightPixels == -1) {
				widthPixels = dm.widthPixels;
				heightPixels = dm.heightPixels;
			}
			// fit portrait image
			int[] res = new int[2];
			// A landscape 1920x1080 reading is swapped to {1080, 1920}, so the result is always
			// portrait order.
			if (widthPixels > heightPixels) {
				res[0] = heightPixels;
				res[1] = widthPixels;
			} else {
				res[0] = widthPixels;
				res[1] = heightPixels;
			}
			return res;
		} catch (Exception e) {
			GLog.e(TAG, "read resolution fail", e);
			return null;
		}
	}

	/**
	 * Reads a private int field of DisplayMetrics by name; -1 signals that the field is absent or
	 * unreadable.
	 */
	private static int getValueFromMetricByReflect(DisplayMetrics dm, String prop) {
		int ret = -1;
		try {
			Field filed = DisplayMetrics.class.getDeclaredField(prop);
			filed.setAccessible(true);
			ret = filed.getInt(dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 产品板
	 */
	public static String getDeviceBoard() {
		return android.os.Build.BOARD;
	}

	/**
	 * 品牌
	 */
	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}

	/**
	 * 系统构建时间
	 */
	public static long getDeviceManuTime() {
		return android.os.Build.TIME;
	}

	/**
	 * 生产商
	 */
	public static String getDeviceManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	/**
	 * 系统构建 ID
	 */
	public static String getDeviceManuId() {
		return android.os.Build.ID;
	}

	/**
	 * 设备名
	 */
	public static String getDeviceName() {
		return android.os.Build.DEVICE;
	}

	/**
	 * 供应商制造系统版本
	 */
	public static String getDeviceFingerprint() {
		return android.os.Build.FINGERPRINT;
	}

	/**
	 * Also supplies the second half of the string built by getDeviceId.
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
