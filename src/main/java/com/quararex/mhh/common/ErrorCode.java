package com.quararex.mhh.common;

/**
 * Messages of the error codes that the client itself gives to a failed request.
 */
public class ErrorCode {

    /**
     * Consecutive negative values from -10869701; a new code takes the next value and needs its
     * own case in getErrorMsg.
     */
    public static final int REQUEST_TIMEOUT = -10869701;
    public static final int SERVER_EXCEPTION = -10869702;
    public static final int DEFAULT_EXCEPTION = -10869703;
    public static final int NO_NETWORK = -10869704;
    public static final int NETWORK_EXCEPTION = -10869705;
    public static final int LOGIN_CANCELED = -10869706;

    /**
     * Null for a code that the client does not give.
     */
    public static String getErrorMsg(int errorCode) {
        switch (errorCode) {
            case REQUEST_TIMEOUT:
                return "请求超时，请稍后重试";
            case SERVER_EXCEPTION:
                return "服务器异常，请稍后重试";
            case DEFAULT_EXCEPTION:
                return "数据异常，请稍后重试";
            case NO_NETWORK:
                return "网络未连接，请检查网络设置";
            case NETWORK_EXCEPTION:
                return "网络异常，请稍后重试";
            case LOGIN_CANCELED:
                return "登录已取消";
            default:
                // Callers get null for server codes and must fall back to the server's own
                // message.
                return null;
        }
    }
}
