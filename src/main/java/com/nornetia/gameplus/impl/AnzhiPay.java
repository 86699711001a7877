/*
 * Runs a payment through AnzhiPayments: pay fetches the instance for the given key pair, registers
 * a callback, then starts the charge, and destroy later unregisters that callback. The instance is
 * kept in a field so that destroy can reach it, which means destroy relies on pay having stored it
 * first.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.anzhi.pay.utils.AnzhiPayments;
import com.anzhi.pay.utils.PaymentsInterface;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ToastUtil;

public class AnzhiPay {
	private Activity context;
	private AnzhiPayments anzhiPayments;

	public AnzhiPay(Activity context) {
		this.context = context;
	}

	/**
	 * 调用安智支付
	 *
	 * @param appKey
	 *            支付密钥
	 * @param appSecret
	 *            appKey 对应的SECRET
	 * @param orderid
	 *            订单号
	 * @param desc
	 *            支付描述
	 * @param which
	 *            支付渠道
	 * @param price
	 *            支付金额
	 */
	public void pay(String appKey, String appSecret, final String orderid,
			final String desc, final String which, final String price) {
		try {
			anzhiPayments = AnzhiPayments.getInstance(context, appKey,
					appSecret);
			// Only success shows a paid toast and waiting shows a submitted toast, while fail and
			// end are only logged.
			anzhiPayments.registerPaymentsCallBack(new PaymentsInterface() {
				@Override
				public void onPaymentsSuccess(int statusCode, String message,
						float price) {
					ToastUtil.showMessage(context, "支付成功。");
					LogDebugger.debug("AnzhiPay", "onPaymentsSuccess");

				}

				@Override
				public void onPaymentsFail(int statusCode, String message,
						float price, String errorCode) {
					LogDebugger.debug("AnzhiPay", "onPaymentsFail");
				}

				@Override
				public void onPaymentsBegin() {

				}

				@Override
				public void onPaymentsEnd() {
					LogDebugger.debug("AnzhiPay", "onPaymentsEnd");
				}

				@Override
				public void onPaymentsWaiting(int statusCode, String message,
						float price, String errorCode) {
					ToastUtil.showMessage(context, "支付请求已提交。");
					LogDebugger.debug("AnzhiPay", "onPaymentsWaiting");
				}
			});
			// which is parsed as an integer channel and price as a float, so "1" and "0.01" give
			// channel 1 at 0.01; non-numeric text throws into the catch before the charge starts.
			anzhiPayments.pay(Integer.parseInt(which),
					Float.parseFloat(price), desc, orderid);
		} catch (Exception e) {
			ToastUtil.showMessage(context, "支付过程发生错误，请返回游戏。");
			e.printStackTrace();
		}
	}
	
	public void destroy(){
		anzhiPayments.unregisterPaymentsCallBack();
	}

}
