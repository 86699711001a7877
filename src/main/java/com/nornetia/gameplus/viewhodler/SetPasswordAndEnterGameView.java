/*
 * Lets the user type a new password and sends it by SMS rather than by a network request. A
 * handshake must return code "0" first; only then is the message built from
 * GamePlus.MSG_RESETPASS, the password, "#" and ResetPasswordView.upcode. The send result arrives
 * later through onstepLoginResult, which a broadcast receiver has to call. On a good send it polls
 * my_oneStepLogin, counting answers in the shared GamePlus.timeCount. The outcome logs the user
 * in, opens the activation view, or returns to ResetPasswordView under static flags set on that
 * class.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.callback.my_oneStepLoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.PhoneSendMessageUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *自定义密码,短信通道
 */
public class SetPasswordAndEnterGameView extends ViewHodler implements
		View.OnClickListener {
	private Button mCloseButton;
	private Button mComfirmPw;
	private CheckBox mCheckBox;
	private EditText mPassword;
	private TextView mSimCodeSendMessage;
	private TextView textview;
	private TextView goneTextview;
	private String mPasswordStr;
	/**
	 * Static and rewritten by every getlayoutId call, so it holds whichever layout was resolved
	 * last.
	 */
	private static int layoutId;

	public SetPasswordAndEnterGameView(Activity act, GLoginDialog mydialog,
			LoginCallback logincallback) {
		// The layout id has to be resolved inside the this(...) call because nothing may run
		// before it; Assembly.isPortrait picks the portrait or landscape layout.
		this(act, getlayoutId(act), logincallback, mydialog);
		this.mydialog = mydialog;
	}

	private SetPasswordAndEnterGameView(Activity act, int rootViewId,
			LoginCallback logincallback, GLoginDialog mydialog) {
		super(act, rootViewId, logincallback, mydialog);
	}

	public static int getlayoutId(Activity act) {
		layoutId = ResourceUtil.getLayoutId(act, Assembly.isPortrait ? "gl_account_spw_andentergame_portrait"
				: "gl_account_spw_andentergame");
		return layoutId;
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_btn_set_password_close"));
		mCloseButton.setOnClickListener(this);
		mSimCodeSendMessage = (TextView) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_text_sendcode_message"));
		// This screen does not use the layout's SMS-code notice, agreement checkbox or agreement
		// text, so each is hidden; the button label and the SMS cost warning are set in code
		// instead.
		mSimCodeSendMessage.setVisibility(View.GONE);
		mComfirmPw = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_account_spw"));
		mComfirmPw.setText("设置密码并进入游戏");
		mComfirmPw.setOnClickListener(this);
		mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_edit_login_pw"));
		mCheckBox = (CheckBox) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_check_agreement"));
		mCheckBox.setVisibility(View.GONE);
		textview = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"textView"));
		String str = "如遇安全软件拦截提示，请选择允许发送\n移动运营商将收取相应的短信费用\n请及时删除短信发送记录以防泄密";
		textview.setText(str);
		goneTextview = (TextView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_text_agreement"));
		goneTextview.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// View ids are looked up by name at click time, so a click is matched against the id
		// ResourceUtil resolves now.
		if (id == ResourceUtil.getId(myact, "gl_btn_account_spw")) {
			resetpassword();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_set_password_close")) {
			gobackView();
		}
	}

	private void resetpassword() {
		mPasswordStr = mPassword.getText().toString().trim();
		if (StringUtils.isNull(mPasswordStr)) {
			ToastUtil.showMessage(myact, "请输入密码！");
		} else {
			// The length is checked after trim, so inner spaces count: "abc12" (5) is rejected,
			// while 6 to 15 characters pass.
			if (mPasswordStr.length() < 6 || mPasswordStr.length() > 15) {
				ToastUtil.showMessage(myact, "请输入正确密码(6-15位)");
			} else {
				sendMsg(mPasswordStr);// 重置密码
			}
		}
	}

	private void sendMsg(final String pass) {
		// The request starts only while the dialog is not processing; this method reads the flag
		// but does not set it.
		if (!mydialog.processingFlag) {
			mydialog.sendMessage(0);
			// Any handshake answer other than code "0", including a null map, ends the wait with
			// sendMessage(1) and reports -10869623.
			GamePlus.my_handshake(myact, new my_handshakeCallback() {
				@Override
				public void callback(Map<?, ?> map) {
					if (map != null && map.get("code") != null
							&& "0".equals(map.get("code"))) {
						// For password "abc123" the body is MSG_RESETPASS + "abc123#" + upcode;
						// upcode is a static on ResetPasswordView, so that view must have filled
						// it earlier.
						String appkey = GamePlus.MSG_RESETPASS + pass + "#"
								+ ResetPasswordView.upcode;
						// When GamePlus.getSmsCenter() returns null, the message goes to the fixed
						// fallback number instead.
						String content = GamePlus.getSmsCenter() == null ?

								"10600000" : GamePlus.getSmsCenter();
						PhoneSendMessageUtil.sendSimMessage(myact,
								content, appkey);
					} else {
						mydialog.sendMessage(1);
						doToastAndCallback(
								-10869623,
								ErrorCodeUtil.getMessageByErrorCode("-10869623",
										""), new HashMap<String, String>());
						System.out.println("重置密码，握手失败！");

					}
				}
			});
		}
	}
	/**
	 * Only intents with action SENT_SMS_ACTION are handled; any other intent leaves the view
	 * unchanged.
	 */
	public void onstepLoginResult(Context context, Intent intent,
			BroadcastReceiver receiver) {
		if (intent.getAction().equals("SENT_SMS_ACTION")) {
			// The receiver's result code reports the outcome of the SMS send: RESULT_OK starts
			// polling, and any other code goes back.
			switch (receiver.getResultCode()) {
			case Activity.RESULT_OK:
				System.out.println("set passwd and enter game, 重置密码短信发送成功！");
				// 轮询
				GamePlus.my_oneStepLogin(context, new my_oneStepLoginCallback() {
					public void callback(Map<?, ?> map) {
						// Every poll answer raises the shared counter, including null and error
						// answers.
						GamePlus.timeCount++;
						if (map != null && map.get("code") != null) {
							if ("0".equals(map.get("code"))) {
								mydialog.sendMessage(1);
								String data = (String) map.get("data");

								// A failed 3DES decryption leaves data empty, and the null-model
								// branch below then reports -10869602.
								try {
									data = DESUtil.des3decrypt(data,
											Config.RANDOM_KEY);
								} catch (Exception e) {
									ThrowableExtension.printStackTrace(e);
									data = "";
								}

								LoginInfoModel mloginInfo = JsonUtils
										.bindData(data, LoginInfoModel.class);

								if (mloginInfo == null) {
									doToastAndCallback(
											-10869602,
											ErrorCodeUtil.getMessageByErrorCode(
													"-10869602", "请求数据错误"),
											new HashMap<String, String>());
								} else if ("1".equals(mloginInfo.getResult())) {
									// 失败
									doToastAndCallback(
											-10869615,
											ErrorCodeUtil.getMessageByErrorCode(
													"-10869615", "注册失败"),
											new HashMap<String, String>());
								} else {// 成功
									// When the decrypted JSON has activation "1", the model is
									// handed to ActivateView through a static field before
									// switching views; otherwise the dialog completes the login.
									if ("1".equals(JsonUtils.getValue(data,
											"activation"))) {
										// 有激活链接
										ActivateView.mloginInfo = mloginInfo;
										switchViews("VIEW_TAG_ACTIVE");
									} else {
										mydialog.successLogin(mloginInfo);
									}
								}
							} else if ("70".equals(map.get("code"))) {
								// Code "70" repeats the poll by posting GamePlus.needLoopsmsup 2
								// seconds later until timeCount passes LOOP_TIME_SEND_MSG_SELF;
								// with a limit of 3, the fourth "70" answer stops, resets the
								// counter and shows the two-button box.
								if (GamePlus.timeCount > GamePlus.LOOP_TIME_SEND_MSG_SELF) {
									mydialog.sendMessage(1);
									GamePlus.timeCount = 0;
									ShowBox.showUI(myact, "设置密码失败", "对不起，尚未收到有效的设置密码短信,"
											+ "请确认设置密码的账号与该手机号一致，新密码为6-15位数字或字母", "返回",
											"重新发送", new LoginCallback() {
												@Override
												public void callback(int code,
														String message,
														Map<String, String> data) {
													// Code -100 returns with the SIM-type check off; any
													// other code returns with ifperformClick cleared
													// only while gobackView runs, then sets it back to
													// true.
													if (code == -100) {
														ResetPasswordView.ifneedChcekSimType=false;
														gobackView();
													} else {
														ResetPasswordView.ifperformClick=false;
														gobackView();
														ResetPasswordView.ifperformClick=true;
													}
												}
											},
											ShowBox.ShowTwoBut);
								} else {
									Message message = new Message();
									message.what = GamePlus.needLoopsmsup;
									GamePlus.mHandler.sendMessageDelayed(
											message, 2000);
								}
							} else {
								// Any other code from the server ends the wait and is reported as
								// -10869602.
								mydialog.sendMessage(1);
								doToastAndCallback(
										-10869602,
										ErrorCodeUtil.getMessageByErrorCode(
												"-10869602", "请求数据错误"),
										new HashMap<String, String>());
							}
						} else {
							// A null map or a missing code is treated as a timeout and reported as
							// -10869601.
							mydialog.sendMessage(1);
							doToastAndCallback(-10869601,
									ErrorCodeUtil.getMessageByErrorCode("-10869601",
											"网络超时"),
									new HashMap<String, String>());
						}

					}
				}, "2");

				// 轮询结束

				break;
			default:
				// When the send fails, the wait ends and the view returns with ResetPasswordView's
				// SIM-type check turned off.
				mydialog.sendMessage(1);
				ResetPasswordView.ifneedChcekSimType=false;
				gobackView();
				System.out.println("重置密码短信发送失败！");
				break;
			}
		}

	}
}
