/*
 * Central SDK constants and globals: SharedPreferences key names, server domains, file names,
 * login type codes and broadcast names. It also holds mutable runtime strings such as APP_ID,
 * TOKEN and PROMOTERID, which start empty and can be assigned by any caller. The final fields are
 * fixed when the class loads, while the non-final ones act as state shared across the SDK.
 */
package com.nornetia.gameplus.config;

import android.os.Environment;

import java.io.File;

/***
 * Sdk config
 */
public class Config {

	/**
	 * Resolved once, when the class is initialised, so a later change of external storage is not
	 * picked up.
	 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	/**
	 * GAME_PLUS_ID is declared further down, but as a static final String with a literal value it
	 * is a compile-time constant. The qualified forward reference therefore yields "GamePlus"
	 * rather than null, and this is the GamePlus folder on external storage.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD,
			Config.GAME_PLUS_ID);

	// SDK版本
	public static String SDK_VERSION = "";
	/**
	 * These start empty and are non-final, so they hold whatever a caller assigns at runtime.
	 */
	public static String APP_ID = "";
	public static String CHANNEL_SDK_VERSION = "";
	public static String APP_VERSION = "";

	public static final String GAME_PLUS_ID = "GamePlus";

	/**
	 * Engine name defaulting to "android"; it is non-final, so callers can replace it.
	 */
	public static String GAME_ENGINE = "android";

	/**
	 * 推广ID
	 */
	public static String PROMOTERID = "";
	/**
	 * 随机数
	 */
	public static String RANDOM_KEY = "";
	/**
	 * token
	 */
	public static String TOKEN = "";

	/**
	 * sharepreference文件-[phone] 存在手机号
	 */
	public static final String KEY_LOGIN_PHONE = "gl_phone";
	/**
	 * sharepreference文件-[userId] 存在userId
	 */
	public static final String KEY_LOGIN_USERID = "gl_userid";
	/**
	 * sharepreference文件-[ticket] 存在登录秘钥
	 */
	public static final String KEY_LOGIN_TICKET = "gl_ticket";
	/**
	 * sharepreference文件-[autoKey]存在自动登录秘钥
	 */
	public static final String KEY_LOGIN_AUTOKEY = "gl_autokey";
	/**
	 * sharepreference文件-[initdata]存在初始化数据
	 */
	public static final String KEY_INIT_DATA = "gl_initdata";
	/**
	 * sharepreference文件-[guestid]存在游客id
	 */
	public static final String KEY_LOGIN_GUESTID = "gl_guestid";
	/**
	 * sharepreference文件-[subname]存在运营商名字
	 */
	public static final String KEY_LOGIN_SUB_NAME = "gl_subname";
	/**
	 * sharepreference文件-[agreement_version]协议版本
	 */
	public static final String KEY_AGREEMENT_VERSION = "agreement_version";
	/**
	 * sharepreference文件-[errorcode_version]html版本
	 */
	public static final String KEY_ERRORCODE_VERSION = "errorcode_version";
	/**
	 * 激活码相关key
	 * KEY_ACTIVATOR_FLAG 激活码标志位 true:激活码发送验证过 false:激活码没有验证过
	 * KEY_ACTIVATOR_DEVICE_INFO 激活码绑定设备信息
	 */
	public static final String KEY_ACTIVATOR_FLAG = "KEY_ACTIVATOR_FLAG";
	public static final String KEY_ACTIVATOR_DEVICE_INFO = "KEY_ACTIVATOR_DEVICE_INFO";

	//上一次登录的小号
	public static final String KEY_LAST_LOGIN_SMALL_ACCOUNT = "gl_lastlogin_mallaccount";


	/**
	 * 模拟提交<code>DOMAIN</code>
	 */
	public static String DOMAIN = "http://auth.example";

	/**
	 * 模拟提交<code>WEB_DOMAIN</code>
	 */
	public static String WEB_DOMAIN = "http://auth.example";

	/**
	 * 模拟提交<code>REFERER</code>
	 */
	public static String REFERER = "https://webauth.example";
	/**
	 * 协议地址
	 */
	public static String AGREEMENT_URL = "http://terms.example/doc.html";
	/*
	 * 存放协议文件名字
	 */
	public static String agreement_filename = "SNDA_Agreement.html";

	/*
	 * 存放错误码文件名字
	 */
	public static String errorCode_filename = "SNDA_ErrorCode";

	/**
	 * 广告渠道<code>String</code>
	 */
	public static final String AD_INFO_GROUP_NAME = "storm";

	/**
	 *登陆注销广播接受值
	 */
	public static final String THIRD_LOGIN_ACTION = "com.nornetia.gameplus.impl.ThirdTicketLoginActivity.ACTION";

	/**
	 * Fully qualified activity class name; THIRD_LOGIN_ACTION is this same name with ".ACTION"
	 * appended.
	 */
	public static final String THIRD_LOGIN_ACTIVITY = "com.nornetia.gameplus.impl.ThirdTicketLoginActivity";

	/**
	 * 帐号桌面app
	 */
	public static String ThirdLoginType_AccAPP = "2";

	/**
	 * GAPP登录类型
	 */
	public static String ThirdLoginType_GAPP = "woa";
}
