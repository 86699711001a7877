/*
 * Collects hardware, OS and identifier values from Build, system services, secure settings,
 * /proc/cpuinfo and a wlan0 sysfs file into public fields, and turns them into key-value pairs for
 * a report. The constructor fills each field by calling the matching static getter. The exception
 * is cpu, which its field initializer fills before the constructor body runs. The getters also
 * work on their own; those taking a Context use it for system services, permission checks or
 * settings. Several return an empty string, null or a value cached at class load instead of
 * throwing.
 */
package com.nornetia.greport.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nornetia.greport.Kv;
import com.nornetia.greport.Kvable;
import com.nornetia.greport.util.GLog;
import com.nornetia.greport.util.MD5;
import com.nornetia.greport.util.ToString;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Kvable {

    private static final String TAG = "DeviceInfo";

    public static final class Key {
        public static final String device_id = "device_id";
        public static final String cpu = "cpu";
        public static final String idmd5 = "idmd5";
        public static final String mac_address = "mac_address";
        public static final String model = "model";
        public static final String os = "os";
        public static final String os_version = "os_version";
        public static final String resolution = "resolution";
        public static final String android_id = "android_id";
        public static final String device_board = "device_board";
        public static final String device_brand = "device_brand";
        public static final String device_manutime = "device_manutime";
        public static final String device_manufacturer = "device_manufacturer";
        public static final String device_manuid = "device_manuid";
        public static final String device_name = "device_name";
        public static final String device_fingerprint = "device_fingerprint";
    }

    public String device_id;
    public String cpu = getCpuInfo();
    public String idmd5;
    public String mac_address;
    public String model;
    public String os;
    public String os_version;
    /**
     * Holds the smaller side first, as getResolution produces it. toKvList reads both entries.
     */
    public int[] resolution;
    public String android_id;
    public String device_board;
    public String device_brand;
    public long device_manutime;
    public String device_manufacturer;
    public String device_manuid;
    public String device_name;
    public String device_fingerprint;

    public DeviceInfo(Context context) {
        this.device_id = getDeviceId(context);
        this.idmd5 = getDeviceIdMd5(context);
        this.mac_address = getMacAddr(context);
        this.model = getModel();
        this.os = getOS();
        this.os_version = getOSVersion();
        this.resolution = getResolution(context);
        this.android_id = getAndroidId(context);
        this.device_board = getDeviceBoard();
        this.device_brand = getDeviceBrand();
        this.device_manutime = getDeviceManuTime();
        this.device_manufacturer = getDeviceManufacturer();
        this.device_manuid = getDeviceManuId();
        this.device_name = getDeviceName();
        this.device_fingerprint = getDeviceFingerprint();
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> kvList = new ArrayList<Kv>();
        kvList.add(new Kv(Key.device_id, device_id));
        kvList.add(new Kv(Key.cpu, cpu));
        kvList.add(new Kv(Key.idmd5, idmd5));
        kvList.add(new Kv(Key.mac_address, mac_address));
        kvList.add(new Kv(Key.model, model));
        kvList.add(new Kv(Key.os, os));
        kvList.add(new Kv(Key.os_version, os_version));
        // For a 1920 by 1080 display this gives 1080x1920, because the smaller side always comes
        // first.
        kvList.add(new Kv(Key.resolution, "" + resolution[0] + "x" + resolution[1]));
        kvList.add(new Kv(Key.android_id, android_id));
        kvList.add(new Kv(Key.device_board, device_board));
        kvList.add(new Kv(Key.device_brand, device_brand));
        // The build time is passed as a long, while most other entries are strings.
        kvList.add(new Kv(Key.device_manutime, device_manutime));
        kvList.add(new Kv(Key.device_manufacturer, device_manufacturer));
        kvList.add(new Kv(Key.device_manuid, device_manuid));
        kvList.add(new Kv(Key.device_name, device_name));
        kvList.add(new Kv(Key.device_fingerprint, device_fingerprint));
        return kvList;
    }

    @Override
    public String toString() {
        return ToString.of(this);
    }

    /**
     * Reads only the first line of /proc/cpuinfo and returns the text after its first colon,
     * trimmed; for Processor : ARMv7 it returns ARMv7. A line without a colon makes indexOf return
     * -1, so the whole line is returned trimmed. An unreadable file gives an empty string.
     */
    public static String getCpuInfo() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            try {
                bufferedReader = new BufferedReader(fileReader, 1024);
                line = bufferedReader.readLine();
                bufferedReader.close();
                fileReader.close();
            } catch (IOException e) {
                GLog.e(TAG, "Could not read from file /proc/cpuinfo", e);
            }
        } catch (FileNotFoundException e) {
            GLog.e(TAG, "Could not open file /proc/cpuinfo", e);
        } finally {
            // Closing here covers the paths where opening or reading failed before the inner close
            // calls ran. Errors from these closes are ignored.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }
        // value after the first ':' of the first line
        if (line != null) {
            return line.substring(line.indexOf(':') + 1).trim();
        }
        return "";
    }

    /**
     * Joins the telephony device id and the Android ID with a hyphen. The device id is read only
     * with READ_PHONE_STATE; without it the result starts with the hyphen. A null device id
     * appears as the text null through string concatenation.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = tm.getDeviceId();
        }

        return deviceId + "-" + getAndroidId(context);
    }

    /**
     * Set once at class load from the first line printed by reading the wlan0 address file. It
     * stays null if the command prints nothing or fails to start.
     */
    private static String MAC_ADDR_FROM_CMD;
    static {
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    MAC_ADDR_FROM_CMD = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ;
        }
    }

    /**
     * Returns the Wi-Fi MAC address only with ACCESS_WIFI_STATE and only when it has 17
     * characters, the length of six hex pairs joined by colons. Otherwise, or if anything throws,
     * it returns the class-load value, which may be null.
     */
    public static String getMacAddr(Context context) {
        WifiManager wifi;
        String addr;
        try {
            wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                addr = wifi.getConnectionInfo().getMacAddress();
                if (addr == null || addr.length() != 17) {
                    return MAC_ADDR_FROM_CMD;
                }
                return addr;
            }
            GLog.w(TAG, "Could not get mac address.[no permission " + Manifest.permission.ACCESS_WIFI_STATE);
        } catch (Exception ex) {}

        return MAC_ADDR_FROM_CMD;
    }

    /**
     * Checks whether this app's own package holds the given permission.
     */
    public static boolean checkPermission(Context context, String permission){
        PackageManager pm = context.getPackageManager();
        boolean result = PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, context.getPackageName());
        return result;
    }

    /**
     * Hashes the combined id from getDeviceId, so the digest changes if the phone-state permission
     * is granted or revoked.
     */
    public static String getDeviceIdMd5(Context context) {
        return MD5.digest(getDeviceId(context));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        return "Android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * When the 0x00002000 bit of the application flags is clear, the noncompat width and height
     * are read by reflection. If either comes back -1, the public widthPixels and heightPixels are
     * used instead. The pair is ordered smaller side first whatever the rotation. Any exception
     * yields null.
     */
    public static int[] getResolution(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getMetrics(metrics);
            int widthPixels = -1;
            int heightPixels = -1;
            if ((context.getApplicationInfo().flags & 0x00002000) == 0) {
                widthPixels = getValueFromMetricByReflect(metrics, "noncompatWidthPixels");
                heightPixels = getValueFromMetricByReflect(metrics, "noncompatHeightPixels");
            }
            if (widthPixels == -1 || heightPixels == -1) {
                widthPixels = metrics.widthPixels;
                heightPixels = metrics.heightPixels;
            }

            int[] resolution = new int[2];
            if (widthPixels > heightPixels) {
                resolution[0] = heightPixels;
                resolution[1] = widthPixels;
            } else {
                resolution[0] = widthPixels;
                resolution[1] = heightPixels;
            }
            return resolution;
        } catch (Exception e) {
            GLog.e(TAG, "read resolution fail", e);
        }
        return null;
    }

    /**
     * Returns the int value of the named DisplayMetrics field, or -1 when the field is missing or
     * unreadable. getResolution treats -1 as its signal to fall back.
     */
    private static int getValueFromMetricByReflect(DisplayMetrics metrics, String fieldName) {
        int ret = -1;
        try {
            Field field = DisplayMetrics.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.getInt(metrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Build.TIME is the build timestamp in milliseconds since the epoch.
     */
    public static long getDeviceManuTime() {
        return Build.TIME;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceManuId() {
        return Build.ID;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    /**
     * Reads the ANDROID_ID secure setting through the content resolver. getDeviceId, and through
     * it getDeviceIdMd5, build on this value.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
