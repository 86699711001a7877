/*
 * Shows the login-method chooser inside the login dialog and routes each button to a login path.
 * initDataAndSetLiscener finds the views by resource name, wires them to this one listener, and
 * shows, hides or relabels buttons from the Assembly flags. The GApp, account-app and guest paths
 * set the dialog's processingFlag and call sendMessage(0) before the request. Their callbacks
 * DES3-decrypt the reply with Config.RANDOM_KEY, bind a LoginInfoModel, then report an error,
 * switch views or call successLogin, and finish with sendMessage(1). The static ghomeTicket and
 * ghomePhoneNum are shared by every instance and read when the screen is built or the GApp entry
 * is clicked.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_guestLoginCallback;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AgreementUtil;
import com.nornetia.gameplus.util.CheckAccountAppInstalled;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.LogIDUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class SelectLoginModeView extends ViewHodler implements
		View.OnClickListener {
	private View mLoginFromGApp;
	private TextView mLoginFromGAppText;
	private Button mLoginGhomeButton,mLoginFromAPPButton;

	private Button mLoginGuestButton;
	private TextView mAgreement;
	private LoginInfoModel mLoginInfo;
	/**
	 * Passed unchanged as the third-party ticket when the GApp entry is clicked; being static, the
	 * last value set is used by every instance.
	 */
	public static String ghomeTicket;
	/**
	 * Appended to the GApp entry's label only when that entry is shown and the value is non-null.
	 */
	public static String ghomePhoneNum;

	private Button mCloseButton;
    /**
     * Overwritten on every getlayoutId call, so it holds the layout resolved most recently.
     */
    private static int layoutId ;

	public SelectLoginModeView(Activity act,
			GLoginDialog mydialog, LoginCallback callback) {
		// The layout id comes from a static method because this(...) must be the first statement,
		// so no instance state can be used to compute it.
		this(act, getlayoutId(act),
				 callback,mydialog);
		this.mydialog =mydialog;
	}

	private SelectLoginModeView(Activity act, int resourceId,
								LoginCallback callback,GLoginDialog mydialog) {
		super(act, resourceId,  callback,mydialog);

	}

	/**
	 * Resolves the portrait layout name when Assembly.isPortrait is set, otherwise the landscape
	 * one, through ResourceUtil.
	 */
	public static int getlayoutId(Activity act){
		String layout = Assembly.isPortrait ? "gl_login_type_choose_portrait"
				: "gl_login_type_choose";
		layoutId = ResourceUtil.getLayoutId(act, layout);
		return layoutId;
	}
	@Override
	public void initDataAndSetLiscener() {
		System.out.println("SelectLoginModeView init data and setLiscener");

		mLoginFromGApp = mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_btn_login_from_gapp"));
		mLoginGhomeButton = (Button) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_btn_login_ghome"));
		mLoginGuestButton = (Button) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_btn_login_guest"));
		mLoginFromGAppText = (TextView) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_text_login_from_gapp"));
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_close"));
		mAgreement = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_text_agreement"));
		mAgreement.setOnClickListener(this);
		mLoginFromGApp.setOnClickListener(this);
		mLoginGhomeButton.setOnClickListener(this);
		mLoginGuestButton.setOnClickListener(this);
		mCloseButton.setOnClickListener(this);

		mLoginFromAPPButton = (Button) mydialog
				.findViewById(ResourceUtil.getId(myact, "gl_btn_login_app"));
		mLoginFromAPPButton.setOnClickListener(this);

		// The account-app button appears only when the flag equals 1 and the host package is not
		// the account app itself; in that case the phone button is relabelled too.
		if(Assembly.accountAppLogin_enable==1&&!myact.getPackageName().equals(Assembly.accountAppPackageName)){ // 通行证登录
			mLoginFromAPPButton.setVisibility(View.VISIBLE);
			mLoginGhomeButton.setText(ResourceUtil.getStringId(myact, "gl_login_change_account"));
			mLoginFromAPPButton.setText((ErrorCodeUtil.getMessageByErrorCode("10298300"
					, "")));
		}else{
			mLoginFromAPPButton.setVisibility(View.GONE);

		}
		// Runs after the account-app block and can overwrite its label; for example,
		// accountAppLogin_enable 1 with showGAPPEnable 0 leaves the phone button with
		// gl_login_ghome_account text.
		if(Assembly.showGAPPEnable == 1 && !Assembly.forceGAPPDIABLE) {
			mLoginFromGApp.setVisibility(View.VISIBLE);
			mLoginGhomeButton.setText(ResourceUtil.getStringId(myact,
					"gl_login_change_account"));
			if(ghomePhoneNum != null) {
				mLoginFromGAppText.setText("G家账号" + ghomePhoneNum);
			}
		} else {
			mLoginFromGApp.setVisibility(View.GONE);
			mLoginGhomeButton.setText(ResourceUtil.getStringId(myact,
					"gl_login_ghome_account"));
		}

		// The guest button follows only the guestSubLoginEnable switch.
		if(Assembly.guestSubLoginEnable) {
			mLoginGuestButton.setVisibility(View.VISIBLE);
		} else {
			mLoginGuestButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click; a view whose id matches none of the names does
		// nothing.
		int viewId = v.getId();

		if (viewId == ResourceUtil.getId(myact,
				"gl_btn_login_from_gapp")) {
			loginAccountFromGApp(myact,ghomeTicket, Config.ThirdLoginType_GAPP);
		} else if (viewId == ResourceUtil.getId(myact,
				"gl_btn_login_app")){
			// A null ticket is passed when GamePlus holds no third-party login info, which makes
			// loginAccountFromApp try to launch the account app instead of sending a request.
			loginAccountFromApp(myact, GamePlus.getThirdLoginInfoModel() != null?GamePlus.getThirdLoginInfoModel().thirdTicket:null, Config.ThirdLoginType_AccAPP);
		} else if (viewId == ResourceUtil.getId(myact,
				"gl_btn_login_ghome")) {
			loginAccountFromPhoneNumber();
		} else if (viewId == ResourceUtil.getId(myact,
				"gl_btn_login_guest")) {
			loginAccountFromGuest();
		} else if (viewId == ResourceUtil.getId(myact,
				"gl_btn_close")) {
			gobackView();
		} else if (viewId == ResourceUtil.getId(myact,
				"gl_text_agreement")) {
			showagreement();
		}
	}

	/**
	 * Builds a one-off dialog whose layout, web content and close button are set up in onCreate,
	 * so they exist only once show() runs.
	 */
	private void showagreement()
	{
		Dialog dialog = new Dialog(myact,ResourceUtil.getStyleId(
				myact, "gl_dialog_agreement")){
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(ResourceUtil.getLayoutId(myact, "gl_login_agreement"));
				Button btnClose =(Button) findViewById(ResourceUtil.getId(myact, "gl_button_close"));
				WebView mWebView=(WebView)this.findViewById(ResourceUtil.getId(myact, "gl_web_agreement"));
				AgreementUtil.invokeWebView(myact, mWebView);
				btnClose.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

					}
				});
				// Touches outside the window do not cancel it; the close button is the way out.
				this.setCanceledOnTouchOutside(false);
			}

		};
		dialog.show();

	}

	/**
	 * Ignores the click while a request is in progress; otherwise the login dialog is dismissed
	 * before either branch below runs.
	 */
	private void loginAccountFromApp(final Activity act, String thirdTicket,String loginType) {
		if(mydialog.processingFlag) {
			return;
		}else{mydialog.dismiss();
		}
		// Without a ticket, the account app is started with this package name in the extras; only
		// if it cannot be started is a prompt shown.
		if(thirdTicket==null){
			Bundle bundle =new Bundle();
			bundle.putString("packageName", act.getPackageName());
			if (!CheckAccountAppInstalled.doStartApplicationWithPackageName(act, Assembly.accountAppPackageName,bundle))
				ShowBox.showUI(act,ErrorCodeUtil.getMessageByErrorCode("10298312", ""),ErrorCodeUtil.getMessageByErrorCode("10298313", ""), "返回", ErrorCodeUtil.getMessageByErrorCode("10298322", ""), new LoginCallback(){

					@Override
					public void callback(int errorCode, String message, Map<String, String> data) {
						// A result of -100 opens the account app's download URL; any other result
						// reports code -10869624 to the global callback and dismisses the dialog.
						switch (errorCode) {
							case -100:
								CheckAccountAppInstalled.doStartDownloadIntent(act, Assembly.accountAppDownloadUrl);
								break;
							default:
								GlobalCallback gCallback = GamePlus.my_getGlobalCallback();
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("code", "-10869624");
								gCallback.callback(map);
								mydialog.dismiss();
								break;
						}

					}
				}, 2);
		}else{
			// From here until the callback runs, further clicks on guarded paths return early.
			mydialog.processingFlag = true;
			my_loginCallback mycallback = new my_loginCallback() {
				@Override
				public void callback(Map<?, ?> map) {
					if (map != null && map.get("code") != null) {
						// code=0表示登录成功
						if (!"0".equals(map.get("code"))) {
							// Code "18" resets the secure key before the error is reported; every
							// non-"0" code is then converted with Integer.valueOf, so "18" becomes
							// 18.
							if ("18".equals(map.get("code"))) {
								GamePlus.resetSecureKey();
							}
							doToastAndCallback(Integer.valueOf(map
											.get("code").toString()),
									ErrorCodeUtil
											.getMessageByErrorCode(
													map
															.get("code").toString(),
													map.get("message").toString()),
									new HashMap<String, String>());

						} else {
							String data = (String) map.get("data");
							String loginInfoStr ="";
							// A decryption failure is only printed; parsing then proceeds with the
							// initial value of loginInfoStr.
							try {
								loginInfoStr = DESUtil.des3decrypt(data,
										Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}

							mLoginInfo = JsonUtils.bindData(loginInfoStr, LoginInfoModel.class);

							// A reply that does not bind to a LoginInfoModel is reported as
							// -10869602.
							if (mLoginInfo == null) {
								doToastAndCallback(
										Integer.valueOf("-10869602"),
										ErrorCodeUtil
												.getMessageByErrorCode("-10869602",
														"请求数据错误"),
										new HashMap<String, Object>());

							} else {
								// 登录失败
								if ("1".equals(mLoginInfo
										.getResult())) {
									doToastAndCallback(
											Integer.valueOf("-10869608"),
											ErrorCodeUtil
													.getMessageByErrorCode(
															"-10869608",
															"登录失败"),
											new HashMap<String, Object>());
								} else {
									// The activation flag is read from the decrypted JSON text
									// rather than from the bound model; "1" hands the model to
									// ActivateView through its static field before switching
									// views.
									String activation = JsonUtils.getValue(
											loginInfoStr, "activation");
									if ("1".equals(activation)) {// 跳转激活页面
										ActivateView.mloginInfo = mLoginInfo;
										switchViews("VIEW_TAG_ACTIVE");
									} else {
										mydialog.successLogin(mLoginInfo);
									}
								}
							}
						}

					} else {
						doToastAndCallback(
								Integer.valueOf("-10869601"),
								ErrorCodeUtil
										.getMessageByErrorCode(
												"-10869601",
												"网络超时"),
								new HashMap<String, Object>());

					}
					// Reached on every branch, pairing with the sendMessage(0) issued before the
					// request.
					mydialog.sendMessage(1);
				}

			};
			mydialog.sendMessage(0);
			GamePlus.my_thirdlogin(myact, mycallback, thirdTicket,loginType);
		}
	}
	/**
	 * Unlike the account-app path, the dialog stays open so that failures can fall back to the
	 * password view.
	 */
	private void loginAccountFromGApp(final Activity act, String thirdTicket,String loginType) {
		if(mydialog.processingFlag) {
			return;
		}

		mydialog.processingFlag = true;

		my_loginCallback mycallback = new my_loginCallback() {
			@Override
			public void callback(Map<?, ?> map) {
				if (map != null && map.get("code") != null) {
					// code=0表示登录成功
					if (!"0".equals(map.get("code"))) {
						if ("18".equals(map.get("code"))) {
							GamePlus.resetSecureKey();
						}
//								失败则切换到账号密码登陆界面
						switchViews("VIEW_TAG_INPUT_PASSWORD");
						doToastAndCallback(Integer.valueOf(map
										.get("code").toString()),
								ErrorCodeUtil
										.getMessageByErrorCode(
												map
														.get("code").toString(),
												map.get("message").toString()),
								new HashMap<String, String>());

					} else {
						String data = (String) map.get("data");
						String loginInfoStr = "";
						try {
							loginInfoStr = DESUtil.des3decrypt(data,
									Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}

						mLoginInfo = JsonUtils.bindData(loginInfoStr, LoginInfoModel.class);

						if (mLoginInfo == null) {
							doToastAndCallback(
									Integer.valueOf("-10869602"),
									ErrorCodeUtil
											.getMessageByErrorCode("-10869602",
													"请求数据错误"),
									new HashMap<String, Object>());

						} else {
							// 登录失败
							if ("1".equals(mLoginInfo
									.getResult())) {
								doToastAndCallback(
										Integer.valueOf("-10869608"),
										ErrorCodeUtil
												.getMessageByErrorCode(
														"-10869608",
														"登录失败"),
										new HashMap<String, Object>());

								switchViews("VIEW_TAG_INPUT_PASSWORD");
							} else {
								String activation = JsonUtils.getValue(
										loginInfoStr, "activation");
								if ("1".equals(activation)) {// 跳转激活页面
									ActivateView.mloginInfo = mLoginInfo;
									switchViews("VIEW_TAG_ACTIVE");
								} else {
									mydialog.successLogin(mLoginInfo);
								}
							}
						}
					}

				} else {
					doToastAndCallback(
							Integer.valueOf("-10869601"),
							ErrorCodeUtil
									.getMessageByErrorCode(
											"-10869601",
											"网络超时"),
							new HashMap<String, Object>());

//								失败则切换到账号密码登陆界面
					switchViews("VIEW_TAG_INPUT_PASSWORD");
				}
				// Sent after success and after every failure branch alike.
				mydialog.sendMessage(1);

			}


		};
		// Signals the dialog before the request starts; the callback sends 1 when it finishes.
		mydialog.sendMessage(0);
		GamePlus.my_thirdlogin(myact, mycallback, thirdTicket,loginType);
		return;
	}

	private void loginAccountFromPhoneNumber() {
		// Needs no request; the password view handles phone-number login.
		switchViews("VIEW_TAG_INPUT_PASSWORD");
	}

	/** 游客登录 **/
	private void loginAccountFromGuest() {
		// When the switch is off, reports -10869617 and returns before touching processingFlag.
		if(!Assembly.guestSubLoginEnable) {
			doToastAndCallback(
					Integer.valueOf("-10869617"),
					ErrorCodeUtil
							.getMessageByErrorCode("-10869617",
									"请先打开游客登录开关。"),
					new HashMap<String, Object>());
			return;
		}

		// Same in-progress guard as the other login paths, set below before the request.
		if(mydialog.processingFlag) {
			return;
		}
		mydialog.processingFlag = true;

		my_guestLoginCallback mycallback = new my_guestLoginCallback() {

			@Override
			public void callback(Map<?, ?> map) {

				if (map != null && map.get("code") != null) {
					// code=0表示登录成功
					if (!"0".equals(map.get("code"))) {
						if ("18".equals(map.get("code"))) {
							GamePlus.resetSecureKey();
						}

						doToastAndCallback(
								Integer.valueOf(map.get("code").toString()),
								ErrorCodeUtil
										.getMessageByErrorCode(
												map.get("code").toString(),
												map.get("message").toString()),
								new HashMap<String, String>());
								// Code "76" is first reported like any error, then a two-choice
								// prompt is shown: result -100 goes to the password view, any
								// other result resets the log id and calls this method again.
								if ("76".equals(map.get("code"))) {
									ShowBox.showUI(myact, "游客登录",
											"您已经绑定至G家账号，请使用手机号码登录！", "生成新游客",
											"返回登录", new LoginCallback() {

												@Override
												public void callback(int result, String message, Map<String, String> data) {

													if (result == -100)
														switchViews("VIEW_TAG_INPUT_PASSWORD");
													else {
														LogIDUtil.resetLogID(myact);
														loginAccountFromGuest();
													}
												}
											}, 2);
                                }
					} else {
						String data = (String) map.get("data");
						String loginInfoStr ="";
						try {
							loginInfoStr = DESUtil.des3decrypt(data,
									Config.RANDOM_KEY);
						} catch (Exception e) {
							e.printStackTrace();
						}

						mLoginInfo = JsonUtils.bindData(loginInfoStr, LoginInfoModel.class);

						if (mLoginInfo == null) {
							doToastAndCallback(
									Integer.valueOf("-10869602"),
									ErrorCodeUtil
											.getMessageByErrorCode("-10869602",
													"请求数据错误"),
									new HashMap<String, Object>());

						} else {
							// 登录失败
							if ("1".equals(mLoginInfo
									.getResult())) {
								doToastAndCallback(
										Integer.valueOf("-10869608"),
										ErrorCodeUtil
												.getMessageByErrorCode(
														"-10869608",
														"登录失败"),
										new HashMap<String, Object>());
							} else {
								// guestId is read from the decrypted JSON text; a missing value is
								// reported as -10869602 instead of completing the login.
								String guestId = JsonUtils.getValue(loginInfoStr, "guestId");
								if (guestId == null) {
									doToastAndCallback(
											Integer.valueOf("-10869602"),
											ErrorCodeUtil
													.getMessageByErrorCode("-10869602",
															"返回信息错误"),
											new HashMap<String, Object>());
								} else {
									// Stored under "guestid" in shared preferences and also set on
									// the model, so both hold the id before successLogin receives
									// it.
									SharedPreferencesUtil.setSharedPreferences(myact, "guestid", guestId);
									mLoginInfo.setGuestid(guestId);
									mydialog.successLogin(mLoginInfo);
								}

							}
						}
					}

				} else {
					doToastAndCallback(
							Integer.valueOf("-10869601"),
							ErrorCodeUtil
									.getMessageByErrorCode(
											"-10869601",
											"网络超时"),
							new HashMap<String, Object>());
				}
				mydialog.sendMessage(1);

			}

		};
		mydialog.sendMessage(0);
		// The guest request takes no ticket, only the activity and the callback.
		GamePlus.my_guestLogin(myact, mycallback);
		return;

	}


}
