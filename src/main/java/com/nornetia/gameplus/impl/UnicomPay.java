/*
 * Drives the Utils payment SDK in two steps: init stores the uid and two charging switches and
 * initialises the SDK with the merchant details, then each pay call applies those switches with
 * the plan url and starts a single-mode charge. pay reads the uid and flags that init sets, so
 * calling pay first passes a null uid with both switches still true.
 */
package com.nornetia.gameplus.impl;

import android.app.Activity;

import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.util.ToastUtil;
import com.unicom.dcLoader.Utils;

/**
 * unicompay
 */
public class UnicomPay {

	private Activity context;
	private String uid;
	// ture调用短信计费
    private boolean isSMSPay = true;
    // ture调用自有计费
    private boolean isCustomPay = true;


	public UnicomPay(Activity context) {
		this.context = context;
	}

	public void init(String appid, String cpCode, String cpid, String company,
			 String phone, String game, String uid, String smspay, String custompay) {
		this.uid = uid;
		try {
			// Only the exact string "0" turns a switch off; null or any other value leaves it
			// true.
			if ("0".equals(smspay)) {
				isSMSPay = false;
			}
			if ("0".equals(custompay)) {
				isCustomPay = false;
			}
			Utils.getInstances().init(context,
					appid, cpCode, cpid, company, phone, game,
					new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String paycode, int flag, int flag2,
								String error) {
							LogDebugger.println("Unipay market -> pay finished. code=" + paycode  + "; err=" + error);
						}
					});
		} catch (Exception e) {
			ToastUtil.showMessage(context, "初始化错误，请返回游戏。");
			e.printStackTrace();
		}
	}

	/**
	 * 联通支付
	 *  @param url
	 *            缴费方案url
	 * @param vacCode
	 *            计费代码
	 * @param customCode
	 *            自有计费代码
	 * @param props
	 *            道具名称
	 * @param money
	 *            缴费金额
	 * @param orderid
	 *            订单号
	 */
	public void pay(String url,  String vacCode, String customCode,
			String props, String money, String orderid) {
		try {
			// Base info is set on every pay, so the url may differ per call while the switches
			// stay as init left them.
			Utils.getInstances().setBaseInfo(context, isSMSPay, isCustomPay, url);
			Utils.getInstances().pay(context, vacCode,
					customCode, props, money, orderid, uid, Utils.VacMode.single,
					new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String paycode, int flag, int flag2,
								String error) {
							LogDebugger.println("Unipay market -> pay finished. code=" + paycode  + "; err=" + error);
							// Only flags 1 and 3 raise a toast; any other value is just logged
							// above.
							switch(flag){
							case 1:
								ToastUtil.showMessage(context, "支付请求已提交。");
								break;
							case 3:
								ToastUtil.showMessage(context, "取消支付。");
								break;
							default:
								break;
							}
						}
					});
		} catch (Exception e) {
			ToastUtil.showMessage(context, "支付过程发生错误，请返回游戏。");
			e.printStackTrace();
		}
	}

}
