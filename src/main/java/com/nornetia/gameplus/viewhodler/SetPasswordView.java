/*
 * Screen inside the login dialog where a user confirms a new password after a code step.
 * initDataAndSetLiscener binds the close and confirm buttons and the password field from the
 * dialog, and onClick sends confirm presses to resetpassword and close presses to gobackView.
 * resetpassword checks the input, marks the dialog busy, sends message 0 and calls
 * GamePlus.my_resetPassword. The request uses a phone number and SMS id held in static fields of
 * LoginInputPasswordView and GuestGetCodeView. Its callback decrypts and parses the reply, then
 * switches to the activation or success view or shows an error toast.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_resetPasswordCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordView extends ViewHodler implements View.OnClickListener {
	private Button mCloseButton;
	private Button mComfirmPw;
	private TextView mSimCodeSendMessage;
	private EditText mPassword;
	private String mGuestPassword;
	/**
	 * Static, so every instance shares it, and each call to getlayoutId overwrites it.
	 */
	private static int layoutId;

	public SetPasswordView(Activity act, GLoginDialog mydialog,
			LoginCallback logincallback) {
		// The layout id is resolved by a static call because nothing can run before the delegated
		// constructor.
		this(act, getlayoutId(act), logincallback, mydialog);
		this.mydialog = mydialog;
	}

	private SetPasswordView(Activity act, int rootViewId,
			LoginCallback logincallback, GLoginDialog mydialog) {
		super(act, rootViewId, logincallback, mydialog);
	}

	public static int getlayoutId(Activity act) {
		// Picks the portrait layout name when Assembly.isPortrait is set.
		layoutId = ResourceUtil
				.getLayoutId(act, Assembly.isPortrait?"gl_account_spw_portrait":"gl_account_spw");
		return layoutId;
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		// Views are found through the dialog, and the fields stay null until this runs, so it must
		// come before any click is handled.
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_set_password_close"));
		mCloseButton.setOnClickListener(this);
		mSimCodeSendMessage = (TextView) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_text_sendcode_message"));
		mComfirmPw = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_account_spw"));
		mComfirmPw.setOnClickListener(this);
		mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_edit_login_pw"));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by resource name on each click, and a click on any other view is
		// ignored.
		if (id == ResourceUtil.getId(myact, "gl_btn_account_spw")) {
			resetpassword();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_set_password_close")) {
			gobackView();
		}
	}

	private void resetpassword() {
		mGuestPassword = mPassword.getText().toString().trim();
		if (StringUtils.isNull(mGuestPassword)) {
			ToastUtil.showMessage(myact, "请输入密码！");
		} else {
			// The length is counted after trimming, so "  ab12c  " becomes "ab12c", length 5, and
			// is rejected.
			if (mGuestPassword.length() < 6 || mGuestPassword.length() > 15) {
				ToastUtil.showMessage(myact, "请输入正确密码(6-15位)");
			} else {
				// While processingFlag is set, a press sends no second request.
				if (!mydialog.processingFlag) {
					mydialog.processingFlag = true;
					my_resetPasswordCallback resetPassword = new my_resetPasswordCallback() {
						@Override
						public void callback(Map<?, ?> map) {
							// A null reply or a missing code is reported as a network timeout.
							if (map != null && map.get("code") != null) {
								if ("0".equals(map.get("code"))) {
									String data = (String) map.get("data");
									try {
										data = DESUtil.des3decrypt(data,
												Config.RANDOM_KEY);
									} catch (Exception e) {
										ThrowableExtension.printStackTrace(e);
										// If decryption fails, an empty string is passed on to
										// parsing.
										data = "";
									}
									LoginInfoModel mloginInfo = JsonUtils
											.bindData(data,
													LoginInfoModel.class);
									if (mloginInfo == null) {
										doToastAndCallback(
												-1,
												"请求数据错误",
												new HashMap<String, String>());
									} else if ("0".equals(mloginInfo
											.getResult())) {
										// The decrypted model gets its phone number from the
										// number entered earlier.
										mloginInfo
												.setPhone(LoginInputPasswordView.phoneNum);
										// When the decrypted JSON has activation "1", the model is
										// handed to ActivateView through its static field.
										if ("1".equals(JsonUtils.getValue(data,
												"activation"))) {
											// 有激活链接
											ActivateView.mloginInfo = mloginInfo;
											switchViews("VIEW_TAG_ACTIVE");
										} else {
											// Otherwise the login is stored and a preference flag
											// marks the guest login as successful.
											GamePlus.setLoginInfo(myact,
													mloginInfo);
											// 设置游客登录成功的flag
											SharedPreferencesUtil
													.setSharedPreferences(
															myact,
															"mGuestAccountLoginSuccess",
															true);
											switchViews("VIEW_TAG_ACCOUNT_UPDATE_SUCCESS");
										}
									} else {
										doToastAndCallback(
												-1,
												""
														+ mloginInfo
																.getMessage(),
												new HashMap<String, String>());
									}
								} else {
									// Code "18" also resets the secure key, and then the server
									// message is shown as for any other error code.
									if("18".equals(map.get("code"))){
										GamePlus.resetSecureKey();
									} 
										doToastAndCallback(-1, map.get("message")+"", new HashMap<String, String>());
								}
							} else {
								doToastAndCallback(
										-1,
										"网络超时，请稍候再试。",
										new HashMap<String, String>());
							}
							// Runs after every branch, pairing with message 0 sent before the
							// request.
							mydialog.sendMessage(1);
						}
					};
					mydialog.sendMessage(0);
					GamePlus.my_resetPassword(myact, resetPassword,
							LoginInputPasswordView.phoneNum, mGuestPassword,
							GuestGetCodeView.mSmsGuid);
				}
			}
		}
	}

}
