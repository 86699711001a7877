/*
 * Wraps the EgameFee SDK for two charging routes, a general payment and an SMS payment, each
 * passing the amount and order id with a listener that only logs and toasts outcomes. Both methods
 * use the Activity given at construction for the SDK call and every toast, and any exception
 * thrown while starting a payment becomes an error toast.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import cn.egame.terminal.egameforonlinegame.EgameFee;
import cn.egame.terminal.egameforonlinegame.EgameFeeResultListener;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ToastUtil;

/**
 * 爱游戏计费类型
 */
public class AiyouxiPay {

	private Activity context;

	public AiyouxiPay(Activity context) {
		this.context = context;
	}

	/**
	 * 通用充值
	 *
	 * @param money
	 *            充值金额
	 * @param orderid
	 *            购买的商品id
	 */
	public void normalPay(String money, String orderid) {
		try {
			// The amount is parsed from text, so "6" becomes 6, while "6.5" or null throws
			// NumberFormatException into the catch before the SDK is reached.
			EgameFee.pay(context, Integer.parseInt(money),
					orderid, new EgameFeeResultListener() {
						// 支付请求已经发送
						@Override
						public void egameFeeSucceed(String orderId,
								int egameId, String cpParams) {
							LogDebugger.println("Aiyouxi -> egameFeeSucceed");
							ToastUtil.showMessage(context, "支付请求已提交。");
						}

						// 道具支付失败
						@Override
						public void egameFeeFailed(int errorCode) {
							LogDebugger.println("Aiyouxi -> egameFeeFailed code="
									+ errorCode);
						}

						// 道具支付被取消
						@Override
						public void egameFeeCancel() {
							LogDebugger.println("Aiyouxi -> egameFeeCancel");
							ToastUtil.showMessage(context, "取消支付。");
						}
					});

		} catch (Exception e) {
			ToastUtil.showMessage(context, "支付过程发生错误，请返回游戏。");
			e.printStackTrace();
		}
	}

	/**
	 * 电信短代
	 *
	 * @param money
	 *            充值金额
	 * @param orderid
	 *            购买的商品id
	 * @param iscomplex
	 *            "0":若计费失败或受限制，不允许使用其他计费方式进行计费而是直接返回计费失败
	 */
	public void smsPay(String money, String orderid, String iscomplex) {
		try {
			EgameFee.payBySms(context, Integer.parseInt(money),
					orderid, !"0".equals(iscomplex) , new EgameFeeResultListener() {
						// 支付请求已经发送
						@Override
						public void egameFeeSucceed(String orderId,
								int egameId, String cpParams) {
							LogDebugger.println("Aiyouxi -> egameFeeSucceed");
							ToastUtil.showMessage(context, "支付请求已提交。");
						}

						// 道具支付失败
						@Override
						public void egameFeeFailed(int errorCode) {
							LogDebugger.println("Aiyouxi -> egameFeeFailed code="
									+ errorCode);
							// Only these two codes get a user toast; every other failure code is
							// just logged.
							if (errorCode == -104) {
								//您不是电信用户，无法使用此类支付方式。
								ToastUtil.showMessage(context, "您不是电信用户，无法使用此类支付方式。");
							} else if (errorCode == -207) {
								ToastUtil.showMessage(context, "计费短信发送失败。");
							}
						}

						// 道具支付被取消
						@Override
						public void egameFeeCancel() {
							LogDebugger.println("Aiyouxi -> egameFeeCancel");
							ToastUtil.showMessage(context, "取消支付。");
						}
					});

		} catch (Exception e) {
			ToastUtil.showMessage(context, "支付过程发生错误，请返回游戏。");
			e.printStackTrace();
		}
	}

}
