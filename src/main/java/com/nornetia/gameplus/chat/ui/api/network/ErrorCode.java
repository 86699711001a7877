/*
 * Maps chat result codes to Chinese messages for the user. -1003 and -1004 share the network
 * message, and any other code reads as, for example, "操作失败(-42)".
 */
package com.nornetia.gameplus.chat.ui.api.network;

/**
 * 错误码对应的提示文字
 */
public class ErrorCode {

	public static String getErrorMsg(int code) {
		switch (code) {
		case 0:
			return "成功";
		case -1001:
			return "未初始化";
		case -1002:
			return "未登录";
		case -1003:
		case -1004:
			return "网络不给力，请检查网络或刷新重试";
		case -1005:
			return "发送超时";
		case -1006:
			return "网络连接断开";
		case -1007:
			return "参数错误";
		case -1008:
			return "回调处理失败";
		case -10869702:
			return "下载文件失败";
		default:
			return "操作失败(" + code + ")";
		}
	}
}
