/*
 * Runs the phone-number login screen inside a login dialog. It binds the views and shows either a
 * password field or a picture-code plus SMS-code pair, chosen by the dialog's loginByPwd flag.
 * Credentials are submitted through GamePlus, and the result leads to successLogin, to the
 * activation view, or to a toast with a callback. One-step login sends an SMS, and
 * onstepLoginResult, fed from the send broadcast, polls until a result arrives. The static
 * phoneNum, phoneNumPart and subAccount carry the last number between views, and
 * mydialog.processingFlag blocks a second login while one is running.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_adInfoCallback;
import com.nornetia.gameplus.callback.my_checkNetworkStatusCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.callback.my_oneStepLoginCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.AdInfoModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.MD5Util;
import com.nornetia.gameplus.util.PhoneSendMessageUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginInputPasswordView extends ViewHodler implements
		View.OnClickListener {
	/**
	 * Cached by getlayoutId each time a layout is resolved; it is static, so it holds the id for
	 * whichever orientation was resolved last.
	 */
	private static int layoutId;
	private Button mCloseButton;

	private LinearLayout mSelectCountryCode;
	/**
	 * Holds either "countryCode-number" after loginFromPassword or bare digits after
	 * RegisterOrLostPassword; initDataAndSetLiscener accepts both forms when it prefills the phone
	 * field.
	 */
	public static String phoneNum = "";
	public static String phoneNumPart = "";
	/**
	 * Either empty or "#" followed by the second part of the typed account; it is appended to
	 * phoneNum when logging in.
	 */
	public static String subAccount = "";
	private TextView mCountryCode;

	private EditText mCode;

	private LoginInfoModel mLoginInfo;

	private EditText mPhone;
	private EditText mPassword;
	private TextView mRegisterNext;
	private TextView mLostPassword;
	private Button mLogin;
	private Button mGetCode;
	private Button mOneStepRegister;
	private TextView mLoginMessage;
	private TextView mOneStepRegistertext;

	private RelativeLayout agreementRelative;
	private TextView agreementtextview;

	private TextView privacyaTextView;
	private EditText mPicCode;
	private ImageView mPicCodeImg;

	private TextView adInfoView;
	private List<AdInfoModel> mAdInfoList;
	private AdInfoModel mAdInfoCur;
	private int[] periodArray;
	/**
	 * Position of the next ad to display; the rotation task wraps it back to 0 after the last ad.
	 */
	private int index = 0;
	private Runnable task;

	private final int CODE_TIME_MAX = 60;
	/**
	 * Remaining seconds of the SMS-code cooldown; getsmsCode sets it to CODE_TIME_MAX and
	 * UpdateGetcode counts it down.
	 */
	private int getCodeTime = 0;

	/**
	 * Field initializers run after the superclass constructor returns, so myact is read only after
	 * ViewHodler's constructor has run; the main looper makes the ad task run on the UI thread.
	 */
	private Handler mHandler = new Handler(myact.getMainLooper());

	private String pictureCodeUrl = null;
	/**
	 * The guid returned with the last picture code; getsmsCode sends it together with the typed
	 * picture code so the server can match the two.
	 */
	private String pictureCodeGuid = null;

	public LoginInputPasswordView(Activity act, GLoginDialog mydialog,
			LoginCallback callback) {
		// The layout id must be known before the superclass constructor runs, so it is resolved
		// statically inside the this(...) call.
		this(act, getlayoutId(act), callback, mydialog);
		this.mydialog = mydialog;
	}

	private LoginInputPasswordView(Activity act, int layoutId,
			LoginCallback callback, GLoginDialog mydialog) {
		super(act, layoutId, callback, mydialog);
		
		// Returns at once in password mode. If the reply arrives before the views are bound,
		// updatePicCode skips the load because mPicCodeImg is null, and initDataAndSetLiscener
		// later loads the stored URL.
		fetchPictureCode();
	}

	/**
	 * Picks the portrait or landscape layout from Assembly.isPortrait and also stores the result
	 * in the static layoutId.
	 */
	public static int getlayoutId(Activity act) {
		int rcIdInt = 0;
		if (Assembly.isPortrait) {
			rcIdInt = ResourceUtil.getLayoutId(act, "gl_login_password_portrait");
		} else {
			rcIdInt = ResourceUtil.getLayoutId(act, "gl_login_password");
		}
		layoutId = rcIdInt;
		return rcIdInt;
	}

	/**
	 * Looks up every widget by resource name through ResourceUtil, wires the click handlers, and
	 * prefills the phone and country code. It then switches between password and SMS mode, sets
	 * the body margin, and starts the ad banner fetch.
	 */
	@Override
	public void initDataAndSetLiscener() {
		
		System.out.println("init data and setLiscener");
		mCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
					"gl_edit_login_code"));
		// Clears the SMS code each time the screen is built, so a code from an earlier visit is
		// not resubmitted.
		mCode.setText("");
	
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_close"));

		mSelectCountryCode = (LinearLayout) mydialog
				.findViewById(ResourceUtil.getId(myact,
						"gl_edit_login_phone_countrycode"));
		mCountryCode = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_login_phone_countrycode"));
		mPhone = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_edit_login_phone"));

		mPassword = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_edit_login_pw"));
		mRegisterNext = (TextView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_btn_login_next_register"));
		mLostPassword = (TextView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_btn_login_lost_pw"));
		mLogin = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_login_submit"));
		mOneStepRegister = (Button) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_btn_onestep_register"));
		mLoginMessage = (TextView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_text_login_message"));
		mOneStepRegistertext = (TextView) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_text_onestep_register"));
		agreementRelative = (RelativeLayout) mydialog.findViewById(ResourceUtil
				.getId(myact, "agreementrelativeLayout"));
		agreementtextview = (TextView) mydialog.findViewById(ResourceUtil
				.getId(myact, "gl_text_agreement"));
		agreementtextview.setOnClickListener(LoginInputPasswordView.this);

		privacyaTextView = (TextView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_text_privacy_agreement"));
		privacyaTextView.setOnClickListener(LoginInputPasswordView.this);
		mPicCode = (EditText) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_edit_login_pic_code"));
		mPicCodeImg = (ImageView) mydialog.findViewById(ResourceUtil.getId(
				myact, "gl_img_login_pic_code"));
		mPicCodeImg.setOnClickListener(LoginInputPasswordView.this);
	

		mCloseButton.setOnClickListener(this);
		mCountryCode.setOnClickListener(this);
		mSelectCountryCode.setOnClickListener(this);
		mRegisterNext.setOnClickListener(this);

		mLostPassword.setOnClickListener(this);
		mLogin.setOnClickListener(this);

		mOneStepRegister.setOnClickListener(this);

		// Loads a picture code that was fetched before the image view existed; this does nothing
		// while no URL is stored yet.
		updatePicCode(pictureCodeUrl);
		
		// Only an 11-digit +86 number is reused. For example, "+86-12345678901" splits at the '-'
		// into "+86" and "12345678901", so the field shows "12345678901", while "+1-5551234"
		// leaves the field empty. indexOf("-") > 0 also means a leading dash counts as having no
		// country part.
		if (mPhone != null) {
			String tmpString="";
			if(phoneNum.indexOf("-")>0){
				if (phoneNum != null) {
					if (phoneNum.substring(0, phoneNum.indexOf("-")).equals("+86")
							&& phoneNum.substring(
									phoneNum.indexOf("-") + 1,
									phoneNum.length()).length() == 11) {
						tmpString=phoneNum.substring(
								phoneNum.indexOf("-") + 1,
								phoneNum.length());						
						mPhone.setText(tmpString);
					}
					else
						mPhone.setText(tmpString);
				}
				else
					mPhone.setText(tmpString);
			}
			else{
				// The bare-digit form has no country part, so the +86 check falls back to the
				// country code saved by CountryCodeView.
				if (CountryCodeView.countryCode != null
						&& CountryCodeView.countryCode.equals("+86")) {
					if (phoneNum.length() == 11) {
						tmpString=phoneNum.substring(
								phoneNum.length() - 11,
								phoneNum.length());
						mPhone.setText(tmpString);
					}
					else
						mPhone.setText(tmpString);
				}
				else
					mPhone.setText(tmpString);					
			}
		}
		if (mOneStepRegister != null) {
			// The one-step SMS button and its caption appear only when SMS login is enabled and an
			// SMS center number is available; the agreement row stays visible in both cases.
			if (Assembly.smsLogin_enable != 0&& GamePlus.getSmsCenter()!=null) {
				mOneStepRegister.setVisibility(View.VISIBLE);
				mOneStepRegistertext.setVisibility(View.VISIBLE);
				agreementRelative.setVisibility(View.VISIBLE);
			} else {
				mOneStepRegister.setVisibility(View.GONE);
				mOneStepRegistertext.setVisibility(View.GONE);
				agreementRelative.setVisibility(View.VISIBLE);
			}
		}
		if (mCountryCode != null) {
			if (CountryCodeView.countryCode != null)
				mCountryCode.setText(CountryCodeView.countryCode);
			else
				mCountryCode.setText(CountryCodeView.tempCountryCode);
		}

		mGetCode = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_login_getcode"));
		// 0xffdd2026 is the opaque red that UpdateGetcode restores when the cooldown ends; the
		// button turns grey 0xffbfbfbf while it counts down.
		mGetCode.setTextColor(0xffdd2026);
		mGetCode.setOnClickListener(this);
		
		LinearLayout pictureCodeLayout = (LinearLayout) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_login_pic_code_layout"));
		RelativeLayout smsCodeLayout = (RelativeLayout) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_login_sms_code_layout"));
		LinearLayout pwdCodeLayout = (LinearLayout) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_login_pwd_layout"));
		if (mydialog.loginByPwd) {
			pictureCodeLayout.setVisibility(View.GONE);
			smsCodeLayout.setVisibility(View.GONE);
			pwdCodeLayout.setVisibility(View.VISIBLE);
		}
		else {
			pictureCodeLayout.setVisibility(View.VISIBLE);
			smsCodeLayout.setVisibility(View.VISIBLE);
			pwdCodeLayout.setVisibility(View.GONE);
		}
		
		LinearLayout contentLayout = (LinearLayout)mydialog.findViewById(ResourceUtil.getId(this.myact, "body_linear"));
		// The margin is given in dp, 278 in password mode and 333 in SMS mode, with 24dp at the
		// sides; dip2px converts each value to pixels.
		int topMargin = mydialog.loginByPwd ? 278 : 333;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		lp.topMargin = topMargin;
		lp.setMargins(dip2px(24), dip2px(topMargin), dip2px(24), 0);
		contentLayout.setLayoutParams(lp);
		
		// The ad fetch is asynchronous, and the banner starts only when the callback delivers a
		// non-empty list.
		if (Assembly.adBannerEnable) {
			GamePlus.my_getAdInfo(myact, "storm", new my_adInfoCallback() {
				@Override
				public void callback(List<AdInfoModel> adinfos) {
					if (adinfos != null && adinfos.size() > 0) {
						mAdInfoList = adinfos;
						initAdInfoView();
					}
				}
			});
		}
	}
	
	/**
	 * Scales by densityDpi / 160 and truncates. For example, at densityDpi 480 a value of 24 dp
	 * becomes 3.0 * 24 = 72 px.
	 */
	private int dip2px(int dipValue){
		final float scale = mydialog.getContext().getResources().getDisplayMetrics().density;
		return (int)(mydialog.getContext().getResources().getDisplayMetrics().densityDpi/160.f*dipValue);
	}

	/**
	 * Parses each ad's duration as whole seconds with Integer.valueOf, so a non-numeric duration
	 * throws NumberFormatException.
	 */
	private void initAdInfoView() {
		int i = 0;
		int[] periods = new int[mAdInfoList.size()];
		for (AdInfoModel adInfoModel : mAdInfoList) {
			periods[i] = Integer.valueOf(adInfoModel.getDuration());
			i++;
		}
		adInfoView = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_adInfoView"));

		periodArray = periods;
		// Each run shows the current ad, advances index, and reschedules itself after the duration
		// of the ad now at index. With durations [5, 10], it shows ad 0, waits 10 s, shows ad 1,
		// waits 5 s, and repeats.
		task = new Runnable() {
			@Override
			public void run() {
				mAdInfoCur = mAdInfoList.get(index);
				adInfoView.setText(mAdInfoCur.getAdtext());

				if (index >= mAdInfoList.size() - 1) {
					index = 0;
				} else {
					index++;
				}
				mHandler.postDelayed(task, periodArray[index] * 1000);
			}
		};
		// The first run is posted with no delay, so an ad appears as soon as the list arrives.
		mHandler.postDelayed(task, 0);
		adInfoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mAdInfoCur stays null until the task has run once, so an early tap does nothing;
				// after that, the tap opens the displayed ad's URL with ACTION_VIEW.
				if (mAdInfoCur != null) {
					Intent intent = new Intent("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mAdInfoCur.getUrl());
					intent.setData(content_url);
					myact.startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(myact, "gl_edit_login_phone_countrycode")
				|| id == ResourceUtil.getId(myact, "gl_login_phone_countrycode")) {
			selectCountryCodeView();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_login_getcode")) {
			getsmsCode();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_login_submit")) {
			loginFromPassword();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_close")) {
			gobackView();
			if (task != null) {
				mHandler.removeCallbacks(task);
			}
		} else if (id == ResourceUtil.getId(myact, "gl_btn_onestep_register")) {
			oneStepLogin();
		} else if (id == ResourceUtil.getId(myact, "gl_btn_login_next_register")
				|| id == ResourceUtil.getId(myact, "gl_btn_login_lost_pw")) {
			RegisterOrLostPassword(id);
		}else if(id ==ResourceUtil.getId(myact, "gl_text_agreement")){
			goPrivacyAgreement();
		}else if(id ==ResourceUtil.getId(myact, "gl_text_privacy_agreement")) {
			goPrivacyAgreement();
		}else if(id == ResourceUtil.getId(myact, "gl_img_login_pic_code")) {
			fetchPictureCode();
		}
	}

	/**
	 * Splits the typed text with StringUtils.splitPond and accepts one or two parts. The first
	 * part must have exactly 11 characters for +86, and for any code it must be 6 to 15 characters
	 * and pass isNumber. For example, "12345678901" plus the second part "abc" under "+86" logs in
	 * as "+86-12345678901#abc".
	 */
	private void loginFromPassword() {
		String phoneorName = mPhone.getText().toString().trim();

		String countryCode = mCountryCode.getText().toString().trim();

		String[] accounts =StringUtils .splitPond(phoneorName);
		// An empty country label is treated as +86, so the stricter 11-character rule applies.
		if (StringUtils.isNull(countryCode))
			countryCode = "+86";

		if (accounts.length <= 2 && accounts.length != 0) {

			if (countryCode.equals("+86")
					&& (StringUtils.isNULL(accounts[0]) || accounts[0].length() != 11)) {
				ToastUtil.showMessage(myact, "请输入正确手机号码");
				return;
			}

			if (StringUtils.isNull(accounts[0]) || accounts[0].length() < 6
					|| accounts[0].length() > 15
					|| !StringUtils.isNumber(accounts[0])) {

				ToastUtil.showMessage(myact, "请输入正确手机号码");
				return;
			}
			
			String pwd = "";
			// The same pwd argument carries either the password or the SMS code, depending on the
			// mode.
			if (mydialog.loginByPwd) {
				pwd = mPassword.getText().toString().trim();
				if (StringUtils.isNull(pwd)) {
					ToastUtil.showMessage(myact, "请输入密码！");
					return;
				}
			} else {
				pwd = mCode.getText().toString().trim();
				if (StringUtils.isNull(pwd)) {
					ToastUtil.showMessage(myact, "请输入验证码！");
					return;
				}
			}

			// The statics are updated before the request, so a later screen can prefill them even
			// if the login fails.
			phoneNumPart = accounts[0];
			subAccount = "";
			if (accounts.length == 2 && !"".equals(accounts[1])) {
				subAccount = "#" + accounts[1];
			}

			phoneNum = countryCode + "-" + accounts[0];
			loginAccount(phoneNum + subAccount, pwd);

		} else {
			ToastUtil.showMessage(myact, "请输入正确手机号码");
		}
	}

	private void selectCountryCodeView() {
		switchViews("VIEW_TAG_SELECT_COUNTRY_CODE");
		if (task != null) {
			mHandler.removeCallbacks(task);
		}

	}

	/**
	 * Marks the dialog as processing and resets GamePlus.timeCount, which onstepLoginResult
	 * increments on each poll. It registers a waiting callback that ends the wait with
	 * sendMessage(1) and reports any nonzero code.
	 */
	public void InitWaitingDlg() {
		mydialog.processingFlag = true;
		GamePlus.timeCount=0;
		mydialog.setIsWaitingDlg(true, new LoginCallback() {
			@Override
			public void callback(int code, String status,
					Map<String, String> data) {
				if (code != 0) {
					mydialog.sendMessage(1);
					doToastAndCallback(code, status, new HashMap<String, String>());
					System.out.println("LoginInputPasswordView callback" + status);
				}
				else
					System.out.println("LoginInputPasswordView callback " + status);
			}
		});
	}

	/**
	 * Chains three asynchronous steps: a network check, then a handshake, then an SMS sent from
	 * the SIM. The login result comes back only through the SENT_SMS_ACTION broadcast handled by
	 * onstepLoginResult. Each failed step ends the wait with sendMessage(1) and reports an error.
	 */
	private void oneStepLogin() {
		if (!mydialog.processingFlag) {
			InitWaitingDlg();
			mydialog.sendMessage(0);
			GamePlus.my_checkNetworkStatus(myact,
					new my_checkNetworkStatusCallback() {

						@Override
						public void callback(Map<?, ?> data) {
							if (data != null && data.get("code") != null
									&& "0".equals(data.get("code"))) {
								GamePlus.my_handshake(myact,
										new my_handshakeCallback() {
											@Override
											public void callback(Map<?, ?> data) {
												if (data != null
														&& data.get("code") != null
														&& "0".equals(data
														.get("code"))) {
													// The SMS body is GamePlus.MSG_PROFIX + Config.TOKEN
													// + "_" + the first 16 lowercase hex characters of
													// the MD5 of Config.RANDOM_KEY.
													String smsSend = GamePlus.MSG_PROFIX
														+ Config.TOKEN
														+ "_"
														+ MD5Util
														.md5(
																Config.RANDOM_KEY)
														.toLowerCase()
														.subSequence(
														0,
														16);
													PhoneSendMessageUtil
															.sendSimMessage(
															myact,
															GamePlus.getSmsCenter(),
															smsSend);

												} else {

													mydialog.sendMessage(1);
													doToastAndCallback(
															-10869623,
															ErrorCodeUtil.getMessageByErrorCode("-10869623", ""),
															new HashMap<String, String>());
													System.out
														.println("一键登录，握手失败！");
												}

											}
										});
							} else {

								mydialog.sendMessage(1);
								doToastAndCallback(-10869628, ErrorCodeUtil.getMessageByErrorCode("-10869628", ""),
										new HashMap<String, String>());
								System.out.println("一键登录，网络超时，请稍候再试！");
							}
						}
					});
		}
	}

	/**
	 * Runs only when no other request is in flight; sendMessage(0) is issued before the request
	 * and sendMessage(1) after every reply. In password mode the payload is 3DES-decrypted with
	 * RANDOM_KEY, while the SMS-login payload is parsed as plain JSON.
	 */
	private void loginAccount(String phoneNum, String pwd) {
		if (!mydialog.processingFlag) {
			mydialog.processingFlag = true;
			my_loginCallback cb = new my_loginCallback() {
				@Override
				public void callback(Map<?, ?> data) {

					if (data != null && data.get("code") != null) {
						if ("0".equals(data.get("code"))) {
							String mydata = (String) data.get("data");
							if (mydialog.loginByPwd) {
								try {
									mydata = DESUtil.des3decrypt(mydata,
											Config.RANDOM_KEY);
								} catch (Exception e) {
									e.printStackTrace();
									// If decryption fails, the empty string goes to bindData, and
									// a null model is reported through doToastAndCallback.
									mydata = "";
								}
							}
							mLoginInfo = JsonUtils.bindData(mydata,
									LoginInfoModel.class);
							if (mLoginInfo == null) {
								doToastAndCallback(-10869602, ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"),
										new HashMap<String, String>());
							}
							else if ("1".equals(mLoginInfo.getResult())) {
								doToastAndCallback(-10869608, ErrorCodeUtil.getMessageByErrorCode("-10869608", "登录失败"),
										new HashMap<String, String>());
							}
							else {
								mLoginInfo.setPhone(phoneNum);
								if ("1".equals(JsonUtils.getValue(mydata,
										"activation"))) {
									ActivateView.mloginInfo = mLoginInfo;
									switchViews("VIEW_TAG_ACTIVE");
									if (task != null) {
										mHandler.removeCallbacks(task);
									}
								} else {
									if (task != null) {
										mHandler.removeCallbacks(task);
									}
									mydialog.successLogin(mLoginInfo);
								}
							}
						} else {
							// Code "18" resets the secure key before the message is shown. The
							// reply's "message" entry is read with toString(), so it must be
							// present here.
							if("18".equals(data.get("code"))){
								GamePlus.resetSecureKey();
							}
							final String myCode = data.get("code").toString();
							final String myMsg = data.get("message").toString();
							// The callback may run off the UI thread, so the alert is posted
							// through runOnUiThread.
							myact.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertAndToastUtil
											.showMessage(
													myact,
													myMsg,
													ErrorCodeUtil.getTypeByErrorCode(String.valueOf(myCode)));
								}
							});
						}
					} else {
						doToastAndCallback(-10869601,ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"), new HashMap<String, String>());
					}
					mydialog.sendMessage(1);
					System.out.println("一键登录#####02");
				}
			};
			mydialog.sendMessage(0);
			// Password login and SMS-code login use different GamePlus calls but share the same
			// callback.
			if (mydialog.loginByPwd)
				GamePlus.my_login(myact, cb, phoneNum, pwd);
			else
				GamePlus.my_smsLogin(myact, cb, phoneNum, pwd);
		}
	}
	
	/**
	 * Picture codes exist only in SMS mode. On success both checkCodeGuid and checkCodeUrl must be
	 * present; if either is missing, the reply is reported under its own code.
	 */
	private void fetchPictureCode() {
		if (mydialog.loginByPwd) {
			return;
		}
		my_requestSmsCodeCallback cb = new my_requestSmsCodeCallback() {
			@Override
			public void callback(Map<?, ?> data) {
				if (data != null && data.get("code") != null) {
					if ("0".equals(data.get("code"))) {
						String str = (String) data.get("data");
						String gud = JsonUtils.getValue(str, "checkCodeGuid");
						String url = JsonUtils.getValue(str, "checkCodeUrl");
						if (gud!=null&&url!=null) {
							pictureCodeUrl = url;
							pictureCodeGuid = gud;
							updatePicCode(pictureCodeUrl);
						} else {
							doToastAndCallback(Integer.valueOf(data
									.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(String.valueOf(data.get("code")), "请求数据错误"), new HashMap<String, String>());
						}
					} else {
						doToastAndCallback(Integer
								.valueOf(data.get("code").toString()),
								ErrorCodeUtil.getMessageByErrorCode(data
										.get("code").toString(), data
										.get("message").toString()),
								new HashMap<String, String>());
					}
				} else {
					doToastAndCallback(-10869601, ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时，请稍候再试"),
							new HashMap<String, String>());
				}
			}
		};
		GamePlus.my_fetchPicCode(myact, Config.APP_ID, cb);
	}

	/**
	 * Glide runs on the UI thread and loads the image as a GIF with DiskCacheStrategy.NONE, so
	 * each refresh fetches a new image instead of a cached one. Tapping the image calls
	 * fetchPictureCode again.
	 */
	private void updatePicCode(final String picUrl) {
		if (mPicCodeImg == null || picUrl == null) {
			return;
		}
		myact.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glide.with(mydialog.getContext()).asGif()
				.load(picUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(mPicCodeImg);
			}
		});
	}
	/**
	 * Checks only that the number and picture code are non-empty, unlike the length and digit
	 * checks in loginFromPassword. The cooldown counter is set to 60 before the request so that
	 * UpdateGetcode can start from it.
	 */
	public void getsmsCode() {
		String phonenum = mPhone.getText().toString().trim();
		String verifycode = mPicCode.getText().toString().trim();
		String verifycodeGuiddStr = pictureCodeGuid;
		if (StringUtils.isNull(phonenum)) {
			ToastUtil.showMessage(myact, "请输入手机号！");
			return;
		}

		if (StringUtils.isNull(verifycode)) {
			ToastUtil.showMessage(myact, "请输入图片验证码！");
			return;
		}

		getCodeTime = CODE_TIME_MAX;
		my_requestSmsCodeCallback cb = new my_requestSmsCodeCallback() {
			@Override
			public void callback(Map<?, ?> data) {
				if (data != null && data.get("code") != null) {
					if ("0".equals(data.get("code"))) {
						// A non-empty returnMsg is shown first, and the nextAction handling below
						// still runs afterwards.
						String backstr = (String) data.get("returnMsg");
						if(backstr!=null && backstr.length()>0)
							doToastAndCallback(Integer.valueOf(data
									.get("code").toString()), backstr, new HashMap<String, String>());
						String str = (String) data.get("data");
						String nxt = JsonUtils.getValue(str, "nextAction");
						String gud = JsonUtils.getValue(str, "checkCodeGuid");
						String url = JsonUtils.getValue(str, "checkCodeUrl");
						// A missing nextAction means the SMS was sent, so the countdown starts.
						// nextAction "8" together with a new guid and URL means the picture code
						// was wrong, and the new image replaces the old one. Any other value is
						// reported as an error.
						if (nxt == null) {
							UpdateGetcode();
							MessageHasSend();
							ToastUtil.showMessage(myact, "短信验证码已发送，请注意查收");
						} else {
							if ("8".equals(nxt) && gud != null && url != null){
								ToastUtil.showMessage(myact, "验证码错误");
								pictureCodeUrl = url;
								pictureCodeGuid = gud;

								updatePicCode(pictureCodeUrl);
							}
							else
								doToastAndCallback(Integer.valueOf(data
										.get("code").toString()),ErrorCodeUtil.getMessageByErrorCode(data.get("code").toString(),data.get("message").toString()), new HashMap<String, String>());
						}
					} else {
						// Code "18" resets the secure key, the same as in loginAccount.
						if ("18".equals(data.get("code"))) {
							GamePlus.resetSecureKey();
						}
						int simType = PhoneSendMessageUtil.checkgPhoneType(myact);
						System.out.println("simtype==  " + simType + " code ===  " + data.get("code"));
						doToastAndCallback(Integer.valueOf(data
								.get("code").toString()), ErrorCodeUtil.getMessageByErrorCode(data.get("code").toString(),data.get("message").toString()), new HashMap<String, String>());
					}
				} else {
					doToastAndCallback(-10869601, ErrorCodeUtil.getMessageByErrorCode("-10869601","网络超时，请稍候再试"), new HashMap<String, String>());
				}
			}
		};
		System.out.println("register"); 
		
		    GamePlus.my_requestLoginSmsCode(phonenum,verifycodeGuiddStr,verifycode,Config.APP_ID,"1",myact,cb);
	}

	/**
	 * Reacts only to the SENT_SMS_ACTION broadcast. When the SMS was sent, it calls
	 * my_oneStepLogin, whose reply is always 3DES-decrypted; a send failure ends the wait and
	 * reports an error. Each reply increments GamePlus.timeCount.
	 */
	public void onstepLoginResult(Context context, Intent intent,
								  BroadcastReceiver receiver) {

		if (intent.getAction().equals("SENT_SMS_ACTION")) {

			if (receiver.getResultCode() == Activity.RESULT_OK) {

				System.out.println("login 一键登录短信发送成功！");

				GamePlus.my_oneStepLogin(context, new my_oneStepLoginCallback(){
					@Override
					public void callback(Map<?, ?> data) {
						GamePlus.timeCount=GamePlus.timeCount+1;
						if (data != null && data.get("code") != null) {
							if ("0".equals(data.get("code"))) {
								String str = (String) data.get("data");
								String mydata = null;
								try {
									mydata = DESUtil.des3decrypt(str,
											Config.RANDOM_KEY);
								} catch (Exception e) {
									e.printStackTrace();
									mydata = "";
								}
								mLoginInfo = JsonUtils.bindData(mydata, LoginInfoModel.class);
								if (mLoginInfo == null) {
									doToastAndCallback(-10869602, ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"),
											new HashMap<String, String>());
								} else if ("1".equals(mLoginInfo.getResult())) {
									doToastAndCallback(-10869615, ErrorCodeUtil.getMessageByErrorCode("-10869615", "注册失败"),
											new HashMap<String, String>());
								} else {
									// This uses the same activation-or-success branch as
									// loginAccount, and the ad rotation is stopped either way.
									if ("1".equals(JsonUtils.getValue(mydata, "activation"))) {
										ActivateView.mloginInfo = mLoginInfo;
										switchViews("VIEW_TAG_ACTIVE");
										if (task != null) {
											mHandler.removeCallbacks(task);
										}
									} else {
										if (task != null) {
											mHandler.removeCallbacks(task);
										}
										mydialog.successLogin(mLoginInfo);
									}
								}

							}else if("70".equals(data.get("code"))){
								// Result not ready yet: poll again while the dialog is still waiting
								if(!mydialog.processingFlag){
									GamePlus.timeCount=0;
								}else{
									System.out.println("onstepLoginResult timecount="+GamePlus.timeCount);
									Message msg = new Message();
									msg.what = GamePlus.needLoopsmsup;
									GamePlus.mHandler.sendMessageDelayed(msg, 2000);
								}
							}else{
								// Any code other than "0" or "70" ends the wait and is reported as
								// a data error.
								mydialog.sendMessage(1);
								doToastAndCallback(-10869602, ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"),
										new HashMap<String, String>());
							}
						} else {
							System.out.println("onstepLoginResult 01 timecount="+GamePlus.timeCount);
							doToastAndCallback(-10869601, ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
									new HashMap<String, String>());
						}

					}
				}, "1");

			} else {
				mydialog.sendMessage(1);
				doToastAndCallback(-10869621, ErrorCodeUtil.getMessageByErrorCode("-10869621", "发送短信失败"),
						new HashMap<String, String>());

				System.out.println("一键登录短信发送失败！");

			}
		}
	}


	private void GetCodeTimeout(){
	}
	/**
	 * Each call decrements getCodeTime on the UI thread. While the count is above zero, it
	 * disables the button, shows "(n)", and starts a thread that sleeps one second and calls this
	 * method again. Starting from 60, the first call shows "(59)", and after about 59 seconds the
	 * button is re-enabled. It returns at once when the dialog is not showing, which ends the
	 * chain.
	 */
	private void UpdateGetcode() {
		if(!mydialog.isShowing())
			return;
		myact.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getCodeTime--;
				if (getCodeTime > 0) {
					if (mGetCode != null) {
						mGetCode.setClickable(false);
						mGetCode.setEnabled(false);
						mGetCode.setTextColor(0xffbfbfbf);
						mGetCode.setText("(" + getCodeTime + ")");
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							UpdateGetcode();
						}
					}).start();
				} else {
					getCodeTime = 0;
					if (mGetCode != null) {
						mGetCode.setClickable(true);
						mGetCode.setEnabled(true);
						// Restores the label from the "gl_get_code" string resource and resets the
						// color to the same red set in initDataAndSetLiscener.
						mGetCode.setText(ResourceUtil.getStringId(myact,"gl_get_code"));
						mGetCode.setTextColor(0xffdd2026);
					}
					GetCodeTimeout();
				}
			}
		});
	}

	/**
	 * Posts the "SMS code sent" alert to the UI thread, using the alert type looked up for the
	 * same code.
	 */
	private void MessageHasSend() {
		myact.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertAndToastUtil
						.showMessage(
								myact,
								ErrorCodeUtil.getMessageByErrorCode("-10869627", "短信验证码已发送"),
								ErrorCodeUtil.getTypeByErrorCode(String.valueOf("-10869627")));
			}
		});
	}

	/**
	 * When GLoginDialog.update is false, the typed number is stored as bare digits and the country
	 * code is saved, defaulting to "+86". phoneNum is cleared when it fails the same checks as
	 * login, or when the country label was empty. Which button was pressed sets the dialog's
	 * register or restpw flag before switching views.
	 */
	private void RegisterOrLostPassword(int id) {
		if (!GLoginDialog.update) {
			phoneNum = mPhone.getText().toString().trim();
			phoneNumPart = mPhone.getText().toString().trim();
			String tmpStr = mCountryCode.getText().toString().trim();
			if (StringUtils.isNull(tmpStr)) {
				CountryCodeView.countryCode = "+86";
			} else {
				CountryCodeView.countryCode = tmpStr;
			}

			if (CountryCodeView.countryCode.equals("+86")
					&& (StringUtils.isNull(phoneNum) || phoneNum.length() != 11)) {
				phoneNum = "";
			}

			if (StringUtils.isNull(phoneNum) || phoneNum.length() < 6
					|| phoneNum.length() > 15 || StringUtils.isNull(tmpStr)
					|| !StringUtils.isNumber(phoneNum)) {
				phoneNum = "";
			}
			if (id == ResourceUtil.getId(myact, "gl_btn_login_next_register")) {
				mydialog.register = true;
				mydialog.restpw = false;
			} else {
				mydialog.register = false;
				mydialog.restpw = true;
			}

			switchViews("VIEW_TAG_INPUT_PHONE");
			if (task != null) {
				mHandler.removeCallbacks(task);
			}
		} else {
			// When update is set, both buttons lead to the reset view and the phone checks are
			// skipped.
			switchViews("VIEW_TAG_RESET");
			if (task != null) {
				mHandler.removeCallbacks(task);
			}
		}
	}

	/**
	 * Opens UserAgreementActivity with the user-agreement title and page.
	 */
	@SuppressWarnings("unused")
	private void goUserAgreement() {
		UserAgreementActivity.go(myact, "用户协议",
				"https://www.portal.example/pc/my/chat_protocol.html");
	}

	/**
	 * Both the agreement and privacy texts are wired to this method, so each opens the privacy
	 * page.
	 */
	private void goPrivacyAgreement() {
		UserAgreementActivity.go(myact, "隐私政策",
				"http://www.portal.example/pc/my/private.html");
	}

	/**
	 * Builds a styled dialog that fills its WebView through AgreementUtil; the close button
	 * dismisses it, and touches outside do not cancel it.
	 */
	@SuppressWarnings("unused")
	private void showagreement() {
		Dialog dg = new Dialog(myact, ResourceUtil.getStyleId(myact,
				"gl_dialog_agreement")) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(ResourceUtil.getLayoutId(myact,
						"gl_login_agreement"));
				Button ag = (Button) findViewById(ResourceUtil.getId(myact,
						"gl_button_close"));
				WebView wv = (WebView) findViewById(ResourceUtil.getId(myact,
						"gl_web_agreement"));
				AgreementUtil.invokeWebView(myact, wv);
				ag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
				setCanceledOnTouchOutside(false);
			}
		};
		dg.show();
	}
}
