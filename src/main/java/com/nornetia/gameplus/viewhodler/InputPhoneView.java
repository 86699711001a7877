/*
 * Phone-number entry step of the login dialog: it prefills and validates a country code and phone
 * number, then either shows a guest-binding confirmation or asks the server whether the number is
 * registered and switches views from the answer. It shares static state with other views:
 * LoginInputPasswordView.phoneNum and phoneNumPart, CountryCodeView.countryCode and
 * tempCountryCode, and ResetPasswordView.isregistered. Flags on GLoginDialog pick the title and
 * the branch taken. initDataAndSetLiscener must run once the layout is in the dialog so
 * findViewById finds the widgets, and onClick dispatches by resource id.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_isRegisterCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class InputPhoneView extends ViewHodler implements View.OnClickListener {
	/**
	 * Static, so each call to getlayoutId overwrites the value shared by all instances.
	 */
	private static int layoutId;
	private Button mCloseButton;
	private EditText mPhone;
	private TextView mCountryCode;
	private Button mLoginNext;
	private LinearLayout mSelectCountryCode;
	private TextView title;

	public InputPhoneView(Activity act, GLoginDialog dialog, LoginCallback cb) {
		// The layout id is resolved before delegating, because the private constructor passes it
		// straight to super.
		this(act, getlayoutId(act), cb, dialog);
		mydialog = dialog;
	}

	private InputPhoneView(Activity act, int layoutId, LoginCallback callback,
			GLoginDialog dialog) {
		super(act, layoutId, callback, dialog);

	}

	public static int getlayoutId(Activity act) {
		// Picks the layout by name from Assembly.isPortrait, so portrait and landscape layouts
		// must declare the same widget ids.
		layoutId = ResourceUtil.getLayoutId(act,
				Assembly.isPortrait ? "gl_login_input_phone_portrait"
						: "gl_login_input_phone");
		return layoutId;
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact,"gl_btn_close"));
		mSelectCountryCode = (LinearLayout) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_edit_login_phone_countrycode"));
		mCountryCode = (TextView) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_login_phone_countrycode"));
		mPhone = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,"gl_edit_login_phone"));
		title = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,"gl_txt_title"));
		mLoginNext = (Button) mydialog.findViewById(ResourceUtil.getId(myact,"gl_btn_login_next"));

		mCloseButton.setOnClickListener(this);
		mCountryCode.setOnClickListener(this);
		mSelectCountryCode.setOnClickListener(this);
		mLoginNext.setOnClickListener(this);

		// Prefers the code chosen in CountryCodeView and falls back to its temporary code.
		if (mCountryCode != null) {
			mCountryCode
					.setText(CountryCodeView.countryCode != null ? CountryCodeView.countryCode
							: CountryCodeView.tempCountryCode);
		}
		if (mPhone != null) {
			// With a dash, the part after it is shown only for "+86" with 11 characters:
			// "+86-13800000000" shows "13800000000", while "+1-5551234" shows an empty field.
			// Without a dash, the whole value is shown only when the selected code is "+86" and it
			// is 11 characters long.
			mPhone.setText(LoginInputPasswordView.phoneNum.indexOf("-") > 0 ? (LoginInputPasswordView.phoneNum != null
					&& LoginInputPasswordView.phoneNum.substring(0,
							LoginInputPasswordView.phoneNum.indexOf("-"))
							.equals("+86") && LoginInputPasswordView.phoneNum
					.substring(
							LoginInputPasswordView.phoneNum.indexOf("-") + 1,
							LoginInputPasswordView.phoneNum.length()).length() == 11 ? LoginInputPasswordView.phoneNum
					.substring(
							LoginInputPasswordView.phoneNum.indexOf("-") + 1,
							LoginInputPasswordView.phoneNum.length()) : "")
					: (CountryCodeView.countryCode != null
							&& CountryCodeView.countryCode.equals("+86") && LoginInputPasswordView.phoneNum
								.length() == 11 ? LoginInputPasswordView.phoneNum
							.substring(LoginInputPasswordView.phoneNum.length() - 11,
									LoginInputPasswordView.phoneNum.length())
							: ""));
		}
		// The checks run in order, so update overrides reset-password, which overrides register.
		if (mydialog.register && title != null) {
			title.setText(ResourceUtil.getStringId(myact,
					"gl_title_first_register"));
		}
		if (mydialog.restpw && title != null) {
			title.setText(ResourceUtil.getStringId(myact,
					"gl_title_first_repwd"));
		}
		if (GLoginDialog.update && title != null) {
			title.setText(ResourceUtil.getStringId(myact,
					"gl_title_update_account"));
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click and compared with the clicked view's id.
		int id = v.getId();
		if (id == ResourceUtil.getId(myact, "gl_btn_close")) {
			gobackView();
		} else if (id == ResourceUtil.getId(myact,
				"gl_edit_login_phone_countrycode")
				|| id == ResourceUtil.getId(myact,
						"gl_login_phone_countrycode")) {
			selectCountryCodeView();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_login_next")) {
			checkUserPhone();
		}
	}

	private void selectCountryCodeView() {
		switchViews("VIEW_TAG_SELECT_COUNTRY_CODE");
	}

	private void checkUserPhone() {
		String phone = mPhone.getText().toString().trim();
		String countryCode = mCountryCode.getText().toString().trim();
		// An empty country code is treated as "+86".
		if (StringUtils.isNull(countryCode)) {
			countryCode = "+86"; // 手机号区号，默认为+86
		}
		// For "+86" the length must be exactly 11; for example, a 10-character entry is rejected
		// here.
		if (countryCode.equals("+86")
				&& (StringUtils.isNull(phone) || phone.length() != 11)) {
			ToastUtil.showMessage(myact, "请输入正确手机号码");
		}

		else if (StringUtils.isNull(phone) || phone.length() < 6
				|| phone.length() > 15 || StringUtils.isNull(countryCode)
				|| !StringUtils.isNumber(phone)) {
			// Other codes accept 6 to 15 characters, and any code rejects a non-numeric value,
			// including an 11-character "+86" entry with letters.
			ToastUtil.showMessage(myact, "请输入正确手机号码");
		}

		else if (!mydialog.processingFlag) {
			// Stored as "code-phone", for example "+86-13800000000", the form that
			// initDataAndSetLiscener splits on the dash.
			LoginInputPasswordView.phoneNum = countryCode + "-" + phone;
			LoginInputPasswordView.phoneNumPart = phone;
			// The guest-upgrade branch returns before setting processingFlag or sending any
			// request; only callback code -100 moves on to the guest code view.
			if (GLoginDialog.update) {
				ShowBox.showUI(myact, "游客账号绑定",
						"您的游客账号将会成为G家账号"
								+ LoginInputPasswordView.phoneNumPart
								+ "下的一个子账号 \n是否继续？", "取消绑定", "继续绑定",
						new LoginCallback() {

							@Override
							public void callback(int code, String msg,
									Map<String, String> messges) {
								if (code == -100) {
									switchViews("VIEW_TAG_GUEST_GET_CODE");
								}
							}
						}, 2);
				return;
			}
			mydialog.processingFlag = true;
			my_isRegisterCallback mlisener = new my_isRegisterCallback() {
				@Override
				public void callback(Map<?, ?> map) {
					// A null map or a missing "code" is reported as the network-timeout error.
					if (map == null || map.get("code") == null) {
						doToastAndCallback(
								-10869601,
								ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时，请稍候再试"),
								new HashMap<String, String>());
					} else if (!"0".equals(map.get("code"))) {
						// Code "18" resets the secure key before the error is reported.
						if ("18".equals(map.get("code"))) {
							GamePlus.resetSecureKey();
						}
						doToastAndCallback(Integer.valueOf(map.get("code")
								.toString()), ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(),map.get("message").toString()),
								new HashMap<String, String>());
					} else {
						GeneralModel models = JsonUtils
								.bindData((String) map.get("data"),
										GeneralModel.class);
						if (models == null) {
							doToastAndCallback(
									Integer.valueOf(map.get("code").toString()),
									ErrorCodeUtil.getMessageByErrorCode(String.valueOf(map.get("code")),"请求数据错误"),
									new HashMap<String, String>());
						} else {
							// A result of "0" means the number is unregistered, so the reset view
							// opens with isregistered false.
							if ("0".equals(models.getResult())) {
								ResetPasswordView.isregistered = false;
								switchViews("VIEW_TAG_RESET");
							} else {
								// A registered number returns to the previous view on the UI
								// thread unless the dialog is in password-login mode, which
								// instead opens the reset view with isregistered true.
								if (!mydialog.loginByPwd) {
									ToastUtil.showMessage(myact, "该手机号已注册");
									myact.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											gobackView();
										}
									});
								} else {
									ResetPasswordView.isregistered = true;
									switchViews("VIEW_TAG_RESET");
								}

							}
						}
					}
					// Sent after every branch of the response, pairing with sendMessage(0) sent
					// before the request.
					mydialog.sendMessage(1);
				}
			};
			mydialog.sendMessage(0);
			GamePlus.my_isRegister(myact, mlisener,
					LoginInputPasswordView.phoneNum);
		}
	}
}
