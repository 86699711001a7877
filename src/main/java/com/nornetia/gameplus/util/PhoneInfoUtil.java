/*
 * Collects a snapshot of device and network facts into a String map keyed by the public constants.
 * getInfoJson then copies that map into a JSON object under its own field names, with "" for
 * anything missing. Most probes in getInfo sit in their own try block, so a failing probe leaves
 * only its own keys absent while the rest are still collected. intToIp, mapNetworkTypeToName and
 * getTotalMemory are helpers that feed getInfo.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneInfoUtil {

    /**
     * Map keys written by getInfo and read back by getInfoJson. The JSON output uses different
     * names, e.g. OPERATOR_NAME becomes "merchant" and SD_MAX_MEMORY becomes "storage".
     */
    public static final String DEVICE_ID = "deviceid";

    /**
     * The entry under this key holds only the prefix-derived code from getInfo, not the full
     * subscriber id.
     */
    public static final String IMSI_NAME = "imsi";

    public static final String PHONE_NUMBER = "phonemum";

    public static final String MODEL = "model";

    public static final String VERSION = "version";

    public static final String OPERATOR_NAME = "operator";

    public static final String CPU = "cpu";

    public static final String SD_MAX_MEMORY = "sdmaxmemory";

    public static final String RAM = "ram";

    public static final String METRICS = "metrics";

    public static final String MAC = "mac";

    public static final String IP = "ip";

    /**
     * Label for unknown or unlisted network types; because it is empty, the operator text then
     * ends with a trailing space.
     */
    private static final String NETWORK_UNKOWN = "";

    private static final String NETWORK_2G = "2G";

    private static final String NETWORK_3G = "3G";

    public static Map<String, String> getInfo(Context context) {
        Map<String, String> phoneMessage = new HashMap<String, String>();
        // Get the Model Type
        phoneMessage.put(MODEL, android.os.Build.MODEL);
        // Get the Version code
        phoneMessage.put(VERSION, android.os.Build.VERSION.RELEASE);
        // Get the CPU type
        phoneMessage.put(CPU, android.os.Build.CPU_ABI);
        // Get device id and phone number
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Either value may be null; HashMap stores null values, and getInfoJson turns them
            // into "".
            phoneMessage.put(DEVICE_ID, tm.getDeviceId());
            phoneMessage.put(PHONE_NUMBER, tm.getLine1Number());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Get MAC address
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();

            phoneMessage.put(MAC, info.getMacAddress());
            // The Wi-Fi address arrives as an int and is turned into dotted text by intToIp.
            phoneMessage.put(IP, intToIp(info.getIpAddress()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Get the disk size of sdcard.

        try {
            String state = Environment.getExternalStorageState();
            // The SD size is recorded only when external storage is mounted; otherwise the key is
            // absent.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                // Total bytes equal block size times block count, then divided down to MB as text.
                // Example: 4096 × 2,621,440 blocks = 10,737,418,240 bytes → "10240".
                phoneMessage.put(SD_MAX_MEMORY, blockSize * blockCount / 1024 / 1024 + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Get Ram size of device
        long totalram = getTotalMemory(context);
        // getTotalMemory returns 0 on any failure, so 0 means unknown and no RAM entry is written.
        if (totalram != 0) {
            phoneMessage.put(RAM, totalram + "");
        }

        // Get Phone width and height
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Stored as "width*height" in pixels, e.g. "1080*1920".
        phoneMessage.put(METRICS, dm.widthPixels + "*" + dm.heightPixels);

        // 网络状态
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = tm.getNetworkType();
            String networkName = mapNetworkTypeToName(networkType);
            // A null subscriber id becomes "", which matches none of the prefixes below.
            String imsi = (tm.getSubscriberId() != null) ? tm.getSubscriberId() : "";

            // Defaults apply when the id lacks the "460" prefix. Ids that have it but match none
            // of the four listed prefixes get the code "default" and keep the default label.
            String operator = "未知";
            String operator_int = "unknown";

            if (imsi.startsWith("460")) {
                if (imsi.startsWith("46000")) {
                    operator = "移动";
                    operator_int = "46000";
                } else if (imsi.startsWith("46001")) {
                    operator = "联通";
                    operator_int = "46001";
                } else if (imsi.startsWith("46002")) {
                    operator = "移动";
                    operator_int = "46002";
                } else if (imsi.startsWith("46003")) {
                    operator = "电信";
                    operator_int = "46003";
                } else {
                    operator_int = "default";
                }
            }

            // Joins the label and the network class with a space, e.g. label + " 3G", or label + "
            // " for unknown types.
            operator += " " + networkName;
            phoneMessage.put(OPERATOR_NAME, operator);
            // This key only ever receives a matched prefix, "unknown" or "default", never the full
            // subscriber id.
            phoneMessage.put(IMSI_NAME, operator_int);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneMessage;
    }

    /**
     * Returns "" for a null context or if building the JSON throws. Otherwise all eleven fields
     * are present, each missing value written as "".
     */
    public static String getInfoJson(Context context) {
        String userInfo = "";
        if (context != null) {
            Map<String, String> info = getInfo(context);
            JSONObject json = new JSONObject();
            try {
                String model = info.get(MODEL);
                json.put("model", "" + ((model == null) ? "" : model));
                String systemVersion = info.get(VERSION);
                json.put("systemVersion", "" + ((systemVersion == null) ? "" : systemVersion));
                String merchant = info.get(OPERATOR_NAME);
                json.put("merchant", "" + ((merchant == null) ? "" : merchant));
                String cpu = info.get(CPU);
                json.put("cpu", "" + ((cpu == null) ? "" : cpu));
                String deviceId = info.get(DEVICE_ID);
                json.put("deviceId", "" + ((deviceId == null) ? "" : deviceId));
                String storage = info.get(SD_MAX_MEMORY);
                json.put("storage", "" + ((storage == null) ? "" : storage));
                String ram = info.get(RAM);
                json.put("ram", "" + ((ram == null) ? "" : ram));
                String metrics = info.get(METRICS);
                json.put("metrics", "" + ((metrics == null) ? "" : metrics));
                String phoneNumber = info.get(PHONE_NUMBER);
                json.put("phoneNumber", "" + ((phoneNumber == null) ? "" : phoneNumber));
                String mac = info.get(MAC);
                json.put("mac", "" + ((mac == null) ? "" : mac));
                String ipAddress = info.get(IP);
                json.put("ipAddress", "" + ((ipAddress == null) ? "" : ipAddress));
                userInfo = json.toString();
            } catch (Exception e) {
                userInfo = "";
            }
        }
        return userInfo;
    }

    private static String intToIp(int ipInt) {

        String ip = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append( ( ipInt & 0xFF) ).append("."); 
            sb.append( ( (ipInt >> 8 ) & 0xFF) ).append("."); 
            sb.append( ( (ipInt >> 16 ) & 0xFF) ).append("."); 
            sb.append( ( (ipInt >> 24 ) & 0xFF)); 
            ip = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ip;
    }

    /**
     * This function to change (int)network type to (String)network Name
     */
    private static String mapNetworkTypeToName(int networkType) {
        // Only the listed 2G and 3G types are named; any other value, LTE for example, falls
        // through to the empty label.
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            return NETWORK_UNKOWN;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return NETWORK_3G;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return NETWORK_3G;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return NETWORK_3G;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            return NETWORK_3G;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return NETWORK_3G;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            return NETWORK_3G;
        default:
            return NETWORK_UNKOWN;
        }
    }

    /**
     * To get Totalmemory
     */
    private static long getTotalMemory(Context context) {
        // Only the first line of /proc/meminfo is parsed: its second whitespace-separated field,
        // read as kB, is divided by 1024 to give MB. Example: "MemTotal: 3956000 kB" → 3863. Any
        // exception leaves 0.
        long memSize = 0;
        try {
            String path = "/proc/meminfo";
            FileReader reader = new FileReader(path);
            BufferedReader in = new BufferedReader(reader, 8192);
            String line = in.readLine();
            String[] array = line.split("\\s+");
            memSize = Integer.valueOf(array[1]).intValue() / 1024;

            in.close();
        } catch (Exception ex) {
        }
        return memSize;
    }
}
