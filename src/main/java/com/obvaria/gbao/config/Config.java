/*
 * Holds mutable static settings shared across the SDK. RequestConstant reads env and the two
 * domains to build URLs, and LogDebugger reads showDebugLog to gate its debug output.
 */
package com.obvaria.gbao.config;

/**
 * 用于替换设置文件以及变量
 *
 * env : 0-正式环境，1-测试环境；2：mock mode
 * showDebugLog : 是否打开log控制
 * orientation ：页面方向 ；true，横向；false，竖向
 * SIGNKEY : 用于md5的加密
 * MERCHANTNAME : 商户名字
 */
public class Config {

	public static final String RECEIVER_ACTION = "com.obvaria.ali.close";

	public static String TEST_DOMAIN = "https://pay.example/c2c/";
	public static String FORMAL_DOMAIN = "https://pay.example/c2c/";

	/**
	 * Only debug, print and println in LogDebugger check this flag.
	 */
	public static boolean showDebugLog = false;
	public static boolean orientation = true;

	public static int env = 0;
	public static String app_version = "";
	public static boolean hasAlipayClient = false;
	public static String SIGNKEY = "YOUR_SIGN_KEY";
	public static String MERCHANTNAME = "c2c_sdk";
}
