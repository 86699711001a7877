/*
 * Collects channel event codes, error codes and a lookup from each code to a Chinese user message.
 * The static block fills the SparseArray once when the class initializes, and getErrorMsg returns
 * the stored text, or "未知错误。" for a code with no entry. Event codes 1 and 2 share the map with the
 * error codes without clashing, since every error code is 0 or negative.
 */
package com.quararex.ghome.sdk.common;

import android.util.SparseArray;

public class Constants {
    public static final int EVENT_ACCOUNT_LOGOUT = 1;                       //渠道方账号注销
    public static final int EVENT_GAME_FORCE_CLOSE = 2;                     //渠道方游戏退出
    public static final int EVENT_ACCOUNT_CHANGED = 3;                      //渠道方账号切换

    public static final int ERROR_CODE_SUCCESS = 0;                                 //操作成功
    public static final int ERROR_CHANNEL_RETURN = -10869603;               //渠道方返回
    public static final int ERROR_SERVER_RETURN = -10869602;                //服务器返回
    public static final int ERROR_NETWORK_TIMEOUT = -10869601;              //网络超时
    public static final int ERROR_PAY_FAILED = -10869604;                   //支付失败
    public static final int ERROR_PAY_RESULT_NOT_GET = -10869605;           //获取不到支付结果
    public static final int ERROR_PAY_SUCCESS_NOT_SEND_GOODS = -10869606;   //支付成功，物品还未发送
    public static final int ERROR_USER_NOT_LOGIN = -10869607;               //用户未登录
    public static final int ERROR_LOGIN_FAILED = -10869608;                 //登录失败
    /**
     * Outside the -108696xx range used by the other failures; GHome.login treats this value as a
     * cancel.
     */
    public static final int ERROR_CODE_LOGIN_CANCEL = -100;                 //用户取消登录
    public static final int ERROR_PAY_CANCEL = -10869609;                   //用户取消支付
    public static final int ERROR_INIT_FAILED = -10869610;                  //初始化失败
    public static final int ERROR_INIT_NOT_FINISHED = -10869611;            //初始化未完成
    public static final int ERROR_PARAMS_ERROR = -10869612;                 //参数错误
    public static final int ERROR_OPERATION_NOT_SUPPORTED = -10869613;
    public static final int ERROR_REPEAT_PURCHASE_NOT_PERMITTED = -10869614;

    /**
     * Starts with capacity 0 and grows as the static block adds its entries.
     */
    public static final SparseArray<String> MAP_ERROR_CODE = new SparseArray<String>(0);
    /**
     * For example, getErrorMsg(-100) returns "登录已取消。", while getErrorMsg(3) returns the default
     * because EVENT_ACCOUNT_CHANGED is never put.
     */
    public static String getErrorMsg(final int errorCode) {
        return MAP_ERROR_CODE.get(errorCode, "未知错误。");
    }
    static {
        MAP_ERROR_CODE.put(ERROR_CODE_SUCCESS, "操作成功。");
        MAP_ERROR_CODE.put(ERROR_CODE_LOGIN_CANCEL, "登录已取消。");
        MAP_ERROR_CODE.put(ERROR_NETWORK_TIMEOUT, "网络超时，请稍候再试。");
        MAP_ERROR_CODE.put(ERROR_SERVER_RETURN, "服务端错误。");
        MAP_ERROR_CODE.put(ERROR_CHANNEL_RETURN, "渠道方错误。");
        MAP_ERROR_CODE.put(ERROR_PAY_FAILED, "支付失败，请稍候再试。");
        MAP_ERROR_CODE.put(ERROR_PAY_RESULT_NOT_GET, "支付暂未成功。");
        MAP_ERROR_CODE.put(ERROR_PAY_SUCCESS_NOT_SEND_GOODS, "支付暂未成功，如有问题请联系客服！");
        MAP_ERROR_CODE.put(ERROR_USER_NOT_LOGIN, "请先登陆！");
        MAP_ERROR_CODE.put(ERROR_LOGIN_FAILED, "登陆失败，请稍候再试！");
        MAP_ERROR_CODE.put(ERROR_PAY_CANCEL, "取消支付！");
        MAP_ERROR_CODE.put(ERROR_INIT_FAILED, "初始化失败！");
        MAP_ERROR_CODE.put(ERROR_INIT_NOT_FINISHED, "初始化未完成！");
        MAP_ERROR_CODE.put(ERROR_PARAMS_ERROR, "参数错误！");
        MAP_ERROR_CODE.put(ERROR_OPERATION_NOT_SUPPORTED, "操作不支持！");
        MAP_ERROR_CODE.put(ERROR_REPEAT_PURCHASE_NOT_PERMITTED, "该商品不可重复购买！");
        MAP_ERROR_CODE.put(EVENT_ACCOUNT_LOGOUT, "渠道用户中心注销！");
        MAP_ERROR_CODE.put(EVENT_GAME_FORCE_CLOSE, "游戏退出！");
    }

}
