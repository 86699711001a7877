/*
 * Keeps one process-wide table of codes, each with a display type and texts, and turns a code into
 * a message or type. setErrorCodeList must run first: it fills the shared errorCodeList from a
 * cached file, or from built-in entries when no cache is read. On some paths it also requests the
 * current table from the server. The server reply is merged into whatever list is current, matched
 * by code, and the merged list is written back to the cache file. getMessageByErrorCode and
 * getTypeByErrorCode scan that list by code and fall back to the caller's text or to type 2 when
 * nothing matches.
 */
package com.nornetia.gameplus.util;

import android.content.Context;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.ErrorCodeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCodeUtil {

	public static final String ERROR_CODE_LOGIN_CANCEL = "-100"; // 登录取消
	public static final String ERROR_CODE_SUCCESS = "0"; // 操作成功
	public static final String ERROR_NETWORK_TIMEOUT = "-10869601"; // 网络超时
	public static final String ERROR_SERVER_RETURN = "-10869602"; // 服务端错误
	public static final String ERROR_CHANNEL_RETURN = "-10869603"; // 渠道方错误
	public static final String ERROR_PAY_FAILED = "-10869604"; // 交易失败
	public static final String ERROR_PAY_RESULT_NOT_GET = "-10869605"; // 支付结果通知暂未成功
	public static final String ERROR_PAY_SUCCESS_NOT_SEND_GOODS = "-10869606"; // 支付成功，未发货
	public static final String ERROR_USER_NOT_LOGIN = "-10869607"; // 用户未登录
	public static final String ERROR_LOGIN_FAILED = "-10869608"; // 用户登录失败
	public static final String ERROR_PAY_CANCEL = "-10869609"; // 取消支付
	public static final String ERROR_INIT_FAILED = "-10869610"; // 初始化失败
	public static final String ERROR_INIT_NOT_FINISHED = "-10869611"; // 初始化未完成
	public static final String ERROR_PARAMS_ERROR = "-10869612"; // 参数错误
	public static final String ERROR_OPERATION_NOT_SUPPORTED = "-10869613"; // 操作不支持
	public static final String ERROR_REPEAT_PURCHASE_NOT_PERMITTED = "-10869614"; // 商品不可重复购买
	public static final String ERROR_REGISTER_FAILED = "-10869615"; // 用户注册失败
	public static final String ERROR_TOKEN_OVERDUE = "-10869616"; // token已过期
	public static final String ERROR_OPEN_GUEST_FIRST = "-10869617"; // 请先打开游客功能
	public static final String ERROR_LOGOUT_FIRST = "-10869618"; // 请先注销
	public static final String ERROR_AGREE_PORTROL = "-10869619"; // 请先同意协议
	public static final String ERROR_GETTICKET_FAILED = "-10869620"; // 获取ticket失败
	public static final String ERROR_ONEKEY_LOGIN_SENDMSG_FAILED = "-10869621"; // 验证码发送失败 -10869621
	public static final String ERROR_LOGOUT_FAILED = "-10869622"; // 注销失败 -10869622
	public static final String ERROR_HANDSHAKE_FAILED = "-10869623"; // 握手失败 -10869623
	// 游客
	public static final String ERROR_GUEST_GLOBAL_RETURN = "-10869624"; // 游客升级账号登陆成功
																		// -10869624
	public static final String ERROR_GUEST_CANNOT_PAY = "-10869625"; // 游客账号请绑定后支付
																		// -10869625
	public static final String ERROR_GUEST_UPDATE_FAIL = "-10869626"; // 游客账号升级失败
																		// -10869626
	public static final String ERROR_MESSAGE_HASSEND = "-10869627"; // 短信验证码已发送
																	// -10869627

	public static final String ERROR_CHECK_NETWORK = "-10869628";
	public static final String ERROR_USER_CANCEL = "-10869629";
	public static final String ERROR_SMSLOGIN_FAILED = "-10869630"; // 一键登录失败 -10869630

	// 游客账号提示

	public static final String ERROR_BIND_GUEST_MSG = "10298311"; // 游客账号提示
	public static final String ERROR_BIND_GUEST_BTN_TXT = "10298321"; // 游客按钮文案
	public static final String ERROR_APP_LOGIN_BTN_TXT = "10298300"; // APP登陆按钮文案
	public static final String ERROR_APP_NOT_INSTALLED_TITLE = "10298312"; // APP未安装提示标题
	public static final String ERROR_APP_NOT_INSTALLED_MSG = "10298313"; // APP未安装提示信息
	public static final String ERROR_APP_NOT_INSTALLED_BTN_TXT = "10298322"; // 下载

	/**
	 * Display types stored on each entry: server entries take theirs from the "type" field, while
	 * built-in entries use 2 for result codes and 3 for the button and prompt label entries.
	 */
	public static final int ERROR_TYPE_ALERT = 1;
	public static final int ERROR_TYPE_THOST = 2;
	public static final int ERROR_TYPE_MSG = 3;

	/**
	 * Stays null until setErrorCodeList runs, so any lookup made before then misses. Each call
	 * replaces it with a new list, and the web callback merges into whichever list the field holds
	 * when the reply arrives.
	 */
	public static List<ErrorCodeModel> errorCodeList;

	/**
	 * When isDefaultList is true, the list comes from the cache file or else the built-in entries,
	 * and a server fetch always follows. When it is false, only the cache file is used, and the
	 * server is asked only if that read throws. The four string parameters are used only to build
	 * the request URL.
	 */
	public static void setErrorCodeList(final Context context,String GAME_ID,String APP_VERSION,String CHANNEL,String PLATFORM,boolean isDefaultList) {
		LogDebugger.println("setErrorCodeList");
		errorCodeList = new ArrayList<ErrorCodeModel>();
		if (isDefaultList) {

			List<ErrorCodeModel> mList = (List<ErrorCodeModel>) Util.readObject(
					context, Config.errorCode_filename);

			if (mList == null) {
				addlocalDataToList(errorCodeList);
			} else {
				// A cached list replaces the empty list made above, so the built-in entries are
				// not added on this path.
				errorCodeList = mList;
			}
			// Runs whether the list came from the cache or from the built-in entries. Server codes
			// are then merged on top of either.
			getErrorcodeFromWeb(context,GAME_ID,APP_VERSION,CHANNEL,PLATFORM);

		} else {
			LogDebugger.println("geterrorcode from localdata!!!!!!!!!!!");
			try {
				errorCodeList = (List<ErrorCodeModel>) Util.readObject(context,
						Config.errorCode_filename);
				// If the read yields null, size() throws and control reaches the catch below, so a
				// missing cache also leads to the server fetch.
				System.out.println(errorCodeList.size());
			} catch (Exception e) {
				LogDebugger.println("geterrorcodeException!");
				// no cached list: give the web result a list to fill
				if (errorCodeList == null) {
					errorCodeList = new ArrayList<ErrorCodeModel>();
				}
				getErrorcodeFromWeb(context,GAME_ID,APP_VERSION,CHANNEL,PLATFORM);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Each built-in entry repeats one string for all three text fields; the server path fills
	 * those fields from "title", "text" and "btntext". For example,
	 * getMessageByErrorCode("-10869601", x) returns 网络超时，请稍候再试。 from here.
	 */
	private static void addlocalDataToList(List<ErrorCodeModel> errorCodeList) {
		errorCodeList.add(new ErrorCodeModel("0", 2, "操作成功。", "操作成功。",
				"操作成功。"));
		errorCodeList.add(new ErrorCodeModel("-100", 2, "登录已取消。", "登录已取消。",
				"登录已取消。"));
		errorCodeList.add(new ErrorCodeModel("-10869601", 2,
				"网络超时，请稍候再试。", "网络超时，请稍候再试。", "网络超时，请稍候再试。"));
		errorCodeList.add(new ErrorCodeModel("-10869602", 2, "服务端错误。",
				"服务端错误。", "服务端错误。"));
		errorCodeList.add(new ErrorCodeModel("-10869603", 2, "渠道方错误。",
				"渠道方错误。", "渠道方错误。"));
		errorCodeList.add(new ErrorCodeModel("-10869604", 2, "支付失败，请稍候再试。",
				"支付失败，请稍候再试。", "支付失败，请稍候再试。"));
		errorCodeList.add(new ErrorCodeModel("-10869605", 2, "支付暂未成功。",
				"支付暂未成功。", "支付暂未成功。"));
		errorCodeList.add(new ErrorCodeModel("-10869606", 2,
				"支付暂未成功，如有问题请联系客服！", "支付暂未成功，如有问题请联系客服！",
				"支付暂未成功，如有问题请联系客服！"));
		errorCodeList.add(new ErrorCodeModel("-10869607", 2, "请先登录！",
				"请先登录！", "请先登录！"));
		errorCodeList.add(new ErrorCodeModel("-10869608", 2, "登录失败，请稍候再试！",
				"登录失败，请稍候再试！", "登录失败，请稍候再试！"));
		errorCodeList.add(new ErrorCodeModel("-10869609", 2, "取消支付！",
				"取消支付！", "取消支付！"));
		errorCodeList.add(new ErrorCodeModel("-10869610", 2, "初始化失败！",
				"初始化失败！", "初始化失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869611", 2, "初始化未完成！",
				"初始化未完成！", "初始化未完成！"));
		errorCodeList.add(new ErrorCodeModel("-10869612", 2, "参数错误！",
				"参数错误！", "参数错误！"));
		errorCodeList.add(new ErrorCodeModel("-10869613", 2, "操作不支持！",
				"操作不支持！", "操作不支持！"));
		errorCodeList.add(new ErrorCodeModel("-10869614", 2, "该商品不可重复购买！",
				"该商品不可重复购买！", "该商品不可重复购买！"));
		errorCodeList.add(new ErrorCodeModel("-10869615", 2, "注册失败！",
				"注册失败！", "注册失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869616", 2, "token已过期！",
				"token已过期！", "token已过期！"));
		errorCodeList.add(new ErrorCodeModel("-10869617", 2, "请先打开游客功能！",
				"请先打开游客功能！", "请先打开游客功能！"));
		errorCodeList.add(new ErrorCodeModel("-10869618", 2, "请先注销！", "请先注销！",
				"请先注销！"));
		errorCodeList.add(new ErrorCodeModel("-10869619", 2, "请先同意协议！",
				"请先同意协议！", "请先同意协议！"));
		errorCodeList.add(new ErrorCodeModel("-10869620", 2, "获取ticket失败！",
				"获取ticket失败！", "获取ticket失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869621", 2, "发送短信失败！",
				"发送短信失败！", "发送短信失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869622", 2, "注销失败！",
				"注销失败！", "注销失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869623", 2, "握手失败！",
				"握手失败！", "握手失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869624", 2, "游客升级账号登陆成功！",
				"游客升级账号登陆成功！", "游客升级账号登陆成功！"));
		// No built-in entry exists for -10869625, so until the server supplies it, lookups for
		// that code return the caller's text and type 2.
		errorCodeList.add(new ErrorCodeModel("-10869626", 2, "游客账号升级失败！",
				"游客账号升级失败！", "游客账号升级失败！"));
		errorCodeList.add(new ErrorCodeModel("-10869627", 2, "短信验证码已发送！",
				"短信验证码已发送！", "短信验证码已发送！"));
		// The 1029xxxx entries are button and prompt labels of type 3 and match the 102983xx
		// constants above; 10298321 and 10298322 carry the same text.
		errorCodeList.add(new ErrorCodeModel("10298300", 3, "快捷登录",
				"快捷登录", "快捷登录"));
		errorCodeList.add(new ErrorCodeModel("10298311", 3,
				"您也可以使用App更便捷地管理、登录子账号进行游戏。", "您也可以使用App更便捷地管理、登录子账号进行游戏。",
				"您也可以使用App更便捷地管理、登录子账号进行游戏。"));
		errorCodeList.add(new ErrorCodeModel("10298321", 3, "下载", "下载",
				"下载"));
		errorCodeList.add(new ErrorCodeModel("10298312", 3, "还没有安装App？",
				"还没有安装App？", "还没有安装App？"));
		errorCodeList.add(new ErrorCodeModel("10298313", 3,
				"您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！",
				"您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！",
				"您可以使用App更便捷地管理、登录子账号进行游戏。 \n 赶快来试试吧！"));
		errorCodeList.add(new ErrorCodeModel("10298322", 3, "下载", "下载",
				"下载"));
		errorCodeList.add(new ErrorCodeModel("-10869628", 2, "网络链接失败。",
				"网络链接失败。", "网络链接失败。"));
		errorCodeList.add(new ErrorCodeModel("-10869629", 2, "用户操作取消",
				"用户操作取消", "用户操作取消"));
		errorCodeList.add(new ErrorCodeModel("-10869630", 2, "一键登录失败！",
				"一键登录失败！", "一键登录失败！"));
	}

	private static List<ErrorCodeModel> getErrorcodeFromWeb(final Context context,String GAME_ID,String APP_VERSION,String CHANNEL,String PLATFORM) {

		List<ErrorCodeModel> weberoErrorCodeList = new ArrayList<ErrorCodeModel>();
		GLPostRequest request = new GLPostRequest(getErrorCodeUrl(GAME_ID,APP_VERSION,CHANNEL,PLATFORM),
				"", "") {
			@Override
			protected void onSuccess(Map<?, ?> object) {
				try {
					// The reply's "data" value is itself a JSON string. codeVersion is stored
					// before codeArray is parsed, so a later parse failure still leaves the new
					// version recorded.
					String data = (String) object.get("data");
					String codeVersion = JsonUtils.getValue(data, "codeVersion");
					GamePlus.setErrorCodeVersion(context, codeVersion);
					JSONObject myjson = new JSONObject(data);
					System.out.println("geterrorcode data= " + data);
					JSONArray codeArray = myjson.getJSONArray("codeArray");
					JSONObject errorcodeJsonobject;
					for (int i = 0; i < codeArray.length(); i++) {
						ErrorCodeModel errorCodeModel;
						errorcodeJsonobject = codeArray.getJSONObject(i);
						errorCodeModel = new ErrorCodeModel(
								errorcodeJsonobject.getString("code"),
								errorcodeJsonobject.getInt("type"),
								errorcodeJsonobject.getString("title"),
								errorcodeJsonobject.getString("text"),
								errorcodeJsonobject.getString("btntext"));
						// a code from the server replaces the local entry with the same code
						ErrorCodeModel errorCodeInList = errorCodeHasExists(errorCodeModel.getCode());
						if (errorCodeInList != null) {
							
							// Removing before adding keeps one entry per code, and a server entry
							// wins over a built-in or cached one. The replaced entry moves to the
							// end, which does not change lookups.
							errorCodeList.remove(errorCodeInList);
							
						} 
							errorCodeList.add(errorCodeModel);
						
					}
					// Saved only when every array element parsed. If an element throws partway,
					// the earlier merges stay in memory but nothing is written.
					Util.saveObject(context, errorCodeList, Config.errorCode_filename);
					LogDebugger.println("errorCodeList.size == "+errorCodeList.size());
				} catch (Exception e) {
					LogDebugger.println("geterrorcode exception!!!!!!!!!!!");
					e.printStackTrace();

				}
			}

			@Override
			protected void onFailure(Map<?, ?> f) {
				// The current list is left as it was and no cache is written.
				LogDebugger.println("geterrorcode failure!!!!!!!!!!!");

			}
		};

		// The method returns the empty local list right after this call; server results reach
		// callers only through errorCodeList once onSuccess runs.
		GLRequestExecutor.doAsync(request);
		return weberoErrorCodeList;
	}

	/**
	 * Linear scan that returns the first entry whose code equals the argument. It returns null
	 * when the list is null or no entry matches, and also for a null argument, since equals(null)
	 * is false.
	 */
	private static ErrorCodeModel errorCodeHasExists(String errorcode) {

		if (errorCodeList != null) {

			for (int i = 0; i < errorCodeList.size(); i++) {

				if (errorCodeList.get(i).getCode().equals(errorcode)) {

					return errorCodeList.get(i);

				}
			}
			return null;
		}
		return null;

	}

	/**
	 * result is the fallback text, returned unchanged when the code is unknown or the list has not
	 * been set up yet.
	 */
	public static String getMessageByErrorCode(String errorCode, String result) {
		
		
		ErrorCodeModel errorCodeInList = errorCodeHasExists(errorCode);
		if (errorCodeInList != null) {
			
			return errorCodeInList.getText();
		
		}else {
			return result;
		}

	}

	/**
	 * Unknown codes get ERROR_TYPE_THOST (2), the same type most built-in entries carry.
	 */
	public static int getTypeByErrorCode(String errorCode) {
		ErrorCodeModel errorCodeInList = errorCodeHasExists(errorCode);
		if (errorCodeInList != null) {
			return errorCodeInList.getType();
		
		}else {
		return ERROR_TYPE_THOST;
		}
	}

	/**
	 * Values are appended exactly as given. For example, game "g1", version "1.0", channel "c" and
	 * platform "android" give DOMAIN +
	 * /v1/basic/getcode?X-APP-ID=g1&X-APP-VERSION=1.0&X-CHANNEL=c&X-PLATFORM=android.
	 */
	private static final String getErrorCodeUrl(String GAME_ID,String APP_VERSION,String CHANNEL,String PLATFORM) {
		return Config.DOMAIN + "/v1/basic/getcode" + "?X-APP-ID=" + GAME_ID + "&X-APP-VERSION="
				+ APP_VERSION + "&X-CHANNEL=" + CHANNEL + "&X-PLATFORM=" + PLATFORM;
	}
}
