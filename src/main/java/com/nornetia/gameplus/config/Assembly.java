/*
 * Process-wide SDK switches and settings held as public static fields that any code can read or
 * reassign. None is final, so even the ones documented as fixed values can change at runtime. The
 * dialogs read isPortrait when they are built to choose a portrait or landscape layout, and the
 * crash handler reads sendReportWhenCrash before sending a report. Some switches are strings or
 * ints rather than booleans, such as allowGuest "1" and orientation "-1".
 */
package com.nornetia.gameplus.config;

public class Assembly {

	/**
	 * 固定值。是否开启banner广告
	 */
	public static boolean adBannerEnable = false;

	/**
	 * 是否竖屏显示
	 */
	public static boolean isPortrait = false;

	/**
	 * 固定值。是否启动SnsApi登陆
	 */
	public static boolean supportSndaLogin = false;

	/**
	 * 固定值。启动是否是全屏
	 */
	public static boolean appFullScreen = false;

	/**
	 * 是否开启异常日志注册异常捕捉
	 */
	public static boolean sendReportWhenCrash = true;

	/**
	 * 是否支持Unity3D
	 */
	public static boolean supportUnity3D = true;

	/**
	 * 是否全屏
	 */
	public static boolean isFullscreen = false;

	/**
	 * 是否准许游客登录
	 */
	public static String allowGuest = "1";

	/**
	 * 登录成功后是否关闭登录界面
	 */
	public static boolean closeLoadingWindowAfterLogin = true;

	/**
	 * 是否显示debug日志
	 */
	public static boolean showDebugLog = true;

	/**
	 * 屏幕方向 值为1，强制为竖屏，值为2，强制为横屏，其它为自动感应
	 */
	public static String orientation = "-1";

	/**
	 * 摩尔:是否透明0,1为不透明，2为透明
	 */
	public static String transparent = "1";

	/**
	 * 固定值 是否开启短信登陆
	 */
	public static int smsLogin_enable;
	// 账号APP解开登陆 0,关闭 1，打开 默认关闭
	public static int accountAppLogin_enable;
	/**
	 * 账号app download url
	 */
	public static String accountAppDownloadUrl = "http://www.vendor.example";
	public static int showGAPPEnable = 0;

	/**
	 * 协议内容版本
	 */
	public static String agreementVersion = "1.0.0";

	/**
	 * 访客登录桥接
	 */
	public static boolean guestSubLoginEnable = false;
	public static boolean forceGAPPDIABLE = true;

	/**
	 * 支付宝快捷支付开关
	 */
	public static boolean aliFastPay = false;

	/**
	 * 账号app包名
	 */
	public static String accountAppPackageName = "com.nornetia.account";
}
