/*
 * Runs the guest-account binding step: it asks the server to text a verification code to
 * LoginInputPasswordView.phoneNum, runs a one-second countdown before another request is allowed,
 * and submits the typed code to upgrade the guest account. When the code cannot be delivered,
 * getUpcode fetches an upcode and shows a ShowBox dialog that offers to send it by SMS from this
 * phone or from another one. hasSendMsg then handshakes and either sends the SMS, after which
 * guestUpgradeResult reacts to the sent broadcast, or goes straight to loopMessage, which polls
 * the one-step login until it gets a result or exceeds loopTime. Static fields (upcode, smsCenter,
 * loopTime, CurrentType, mSmsGuid) carry state between these callbacks. Each server request is
 * preceded by mydialog.sendMessage(0), and its callback later calls sendMessage(1).
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_guestGetUpcodeCallback;
import com.nornetia.gameplus.callback.my_guestUpgradeCallback;
import com.nornetia.gameplus.callback.my_handshakeCallback;
import com.nornetia.gameplus.callback.my_oneStepLoginCallback;
import com.nornetia.gameplus.callback.my_requestSmsCodeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.CheckAccountAppInstalled;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.LogIDUtil;
import com.nornetia.gameplus.util.PhoneSendMessageUtil;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游客升级 - 输入验证码
 * 绑定账号
 */
public class GuestGetCodeView extends ViewHodler implements View.OnClickListener {
	
	/**
	 * Static, so every call to getlayoutId overwrites it for all instances.
	 */
	private static int layoutId;
	private Button mCloseButton;
	
	private TextView mCannotReceiveMsg; //无法接收验证信息
	
	private Button mGetSmsCode;
	private Button mVerifySmsCode;
	private TextView  mSimCodeSendMessage;// 短信发送.
	/**
	 * Last trimmed code submitted by guestUpgrade; it is empty-checked before the request goes
	 * out.
	 */
	public static String mSmsCode;
	public static boolean isregistered = false;
	/**
	 * Cached from GamePlus.getSmsCenter() in initDataAndSetLiscener; used as the SMS destination
	 * and quoted in the phoneType 1 dialog text.
	 */
	public static String smsCenter;
	/**
	 * Filled only by a successful getUpcode reply; until then it is empty, so the message built
	 * from it holds just GamePlus.MSG_GUESTUPDATE.
	 */
	public static String upcode = "";
	/**
	 * Upper bound for GamePlus.timeCount while loopMessage re-polls; hasSendMsg resets it to the
	 * SELF or OTHER limit before each polling run.
	 */
	public static int loopTime = GamePlus.LOOP_TIME_SEND_MSG_SELF;  //用户轮询时间次数
	
	
	private final static String TYPE_RESET = "2";
	/**
	 * Passed as the type argument to both my_requestSmsCode and my_oneStepLogin.
	 */
	private final static String TYPE_GUEST_UPGRADE = "3"; //游客升级
	/**
	 * These three values only choose the dialog title and text in getUpcode; CurrentType keeps the
	 * last one so showUpdateFailView can retry with the same wording.
	 */
	private static final int TYPE_CANNOT_RECEIVE_MSG = 1;	// 1 无法收取短信验证信息
	private static final int TYPE_MSG_CHANNEL_CLOSE = 2;	// 2 短信通道关闭
	private static final int TYPE_TEMP_UNABLE_TOGET = 3;	// 3 短信验证信息暂时无法通道
	private static int CurrentType;
	
	private EditText mCode;	//验证吗

	/**
	 * Countdown length in ticks of about one second each, driven by UpdateGetcode.
	 */
	private final int CODE_TIME_MAX = 60;
	/**
	 * Remaining countdown; any value above zero makes getsmsCode refuse. Error paths set it to 0
	 * so the next UpdateGetcode tick re-enables the button.
	 */
	private int getCodeTime = 0;
	
	/**
	 * Taken from the "smsGuid" extra when the server reports registered as "0"; package-visible
	 * and static, so it stays after this view is switched away.
	 */
	static String mSmsGuid;
	
	/**
	 * Only reachable through the public constructor, which resolves the layout first.
	 */
	private GuestGetCodeView(Activity act, int contentViewResId, LoginCallback lc, GLoginDialog mydialog) {
		super(act, contentViewResId, lc, mydialog);
	}
	
	/**
	 * The layout id must be computed before the super call, which is why getlayoutId is static.
	 */
	public GuestGetCodeView(Activity act, GLoginDialog mydialog, LoginCallback lc) {
		this(act, getlayoutId(act) , lc, mydialog);
		this.mydialog = mydialog;
	}
	
	/**
	 * Chooses the portrait or landscape layout from Assembly.isPortrait and caches the id in the
	 * static field.
	 */
	public static int getlayoutId(Activity act){

		if(Assembly.isPortrait){
			 layoutId = ResourceUtil.getLayoutId(act, "gl_guest_account_smscode_portrait");
		}else{
			 layoutId = ResourceUtil.getLayoutId(act, "gl_guest_account_smscode");
		}
		return layoutId;
	}
	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		
		// Read once per init; later dialogs and the self-sent SMS use this cached value, not a
		// fresh lookup.
		smsCenter = GamePlus.getSmsCenter();
		
		mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close"));
		mCloseButton.setOnClickListener(this);
		
		mCannotReceiveMsg = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_cannot_getmsg"));
		// The "cannot receive" link only works when an SMS centre exists. Otherwise it is hidden
		// with INVISIBLE, so it keeps its place in the layout.
		if(GamePlus.getSmsCenter()!= null){
			mCannotReceiveMsg.setOnClickListener(this);
		}else{
			mCannotReceiveMsg.setVisibility(View.INVISIBLE);
		}
		
 		mSimCodeSendMessage = (TextView) mydialog.findViewById(ResourceUtil.getId(myact, "gl_text_sendcode_message"));
 		
		mCode =  (EditText) mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_code"));
		
		// Clears any code left from an earlier visit to this view.
		if(mCode != null){
			mCode.setText("");  
		}
		
		
		mGetSmsCode = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_account_getcode"));
		// Same red as the re-enabled state in UpdateGetcode. The listener must be attached before
		// the performClick below, or the automatic first request would not fire.
		mGetSmsCode.setTextColor(0xFFDD2026);
		mGetSmsCode.setOnClickListener(this);
		// 刚进入界面就获取验证码.
		mGetSmsCode.performClick();
		
		mVerifySmsCode = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_account_sms_verity"));
		mVerifySmsCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
    	// Ids come from ResourceUtil at runtime, so they are compared with if/else instead of
    	// switch constants.
    	int viewId = v.getId();
		if(viewId == ResourceUtil.getId(myact, "gl_btn_close")){
			gobackView();
			
		}else if(viewId == ResourceUtil.getId(myact, "gl_btn_account_getcode")){
			getsmsCode();
			
		}else if(viewId == ResourceUtil.getId(myact, "gl_btn_account_sms_verity")){
			guestUpgrade();
			
		}else if(viewId == ResourceUtil.getId(myact, "gl_btn_cannot_getmsg")){
			// Skips the SMS-code request entirely and goes straight to the upcode fallback with
			// type 1.
			getUpcode(TYPE_CANNOT_RECEIVE_MSG);
		}
		
	}
	
	/**
	 * Starts the countdown and requests a code. The callback maps server codes to fallback dialogs
	 * and toasts. For example, the first tap sets getCodeTime to 60, and UpdateGetcode immediately
	 * shows "(59)" with the button disabled.
	 */
	public void getsmsCode(){
		// 倒计时60秒.
		if(getCodeTime > 0){
			ToastUtil.showMessage(myact, "请不要频繁请求");
			return;
		}
		
		getCodeTime = CODE_TIME_MAX;
		
		my_requestSmsCodeCallback myCheckCodeCallback = new my_requestSmsCodeCallback(){
			public void callback(Map<?, ?> extraData) {
			// A null map or a missing code is treated as a network timeout with code -10869601.
			if (extraData != null&&extraData.get("code")!=null) {
				if (!"0".equals(extraData.get("code"))) {
					// Code "18" resets the secure key first, then still goes through the normal
					// error handling below.
					if("18".equals(extraData.get("code"))){
						GamePlus.resetSecureKey();
					}
					
					System.out.println("data.getcode ==  " + extraData.get("code"));
					
					// Three code groups switch to the upcode fallback: -10264039 gives type 2,
					// -10264022 gives type 1, and 1022/1023/1024 or an empty code give type 3.
					if("-10264039".equals(extraData.get("code"))){
						getUpcode(TYPE_MSG_CHANNEL_CLOSE);   //短信通道关闭
					}else if("-10264022".equals(extraData.get("code"))){
						getUpcode(TYPE_CANNOT_RECEIVE_MSG);  //1无法收取短信验证信息
					}else if("1022".equals(extraData.get("code")) || "1023".equals(extraData.get("code")) || "1024".equals(extraData.get("code"))
							|| "".equals(extraData.get("code")))
					{
						getUpcode(TYPE_TEMP_UNABLE_TOGET); // 3短信验证信息暂时无法通道
					}
					
					
					
					// An empty code is not toasted, because Integer.valueOf("") would throw
					// NumberFormatException.
					if(!"".equals(extraData.get("code"))){
						doToastAndCallback(Integer.valueOf(extraData.get("code").toString()), 
								ErrorCodeUtil.getMessageByErrorCode(extraData.get("code").toString(), extraData.get("message").toString()),
								new HashMap<Object,Object>());
					}
					// Zeroing here lets the UpdateGetcode call below end the countdown at once.
					getCodeTime = 0;
				}else{
					
					// The data is 3DES-decrypted with Config.RANDOM_KEY. If that throws, geString
					// stays empty and the null-model check below decides what happens.
					String data = (String) extraData.get("data");
					
					String geString="";
					
					try {
						 geString = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
					} catch (Exception e) {
						e.printStackTrace();
					}

					GeneralModel model = JsonUtils.bindData(geString,GeneralModel.class);
					
					if (model == null){	//数据错误.
						doToastAndCallback(Integer.valueOf(extraData.get("code").toString()), 
								ErrorCodeUtil.getMessageByErrorCode(extraData.get("code").toString(), "请求数据错误"),
								new HashMap<Object,Object>());
						return ;
					}
							
					
					// Any result other than "1" counts as sent: the success toast shows and the
					// countdown keeps running. Result "1" is a failure, so the countdown is reset.
					if(!"1".equals(model.getResult())){  //表示短信发送成功。
						MessageHasSend();
						return;
					}else{
						doToastAndCallback(Integer.valueOf(extraData.get("code").toString()), 
								ErrorCodeUtil.getMessageByErrorCode(extraData.get("code").toString(), model.getMessage()),
								new HashMap<Object,Object>());
						getCodeTime = 0;
					}
					
				}
				// After a failure getCodeTime is 0, so this tick decrements it to -1, takes the
				// else branch, clamps it back to 0 and re-enables the button.
				UpdateGetcode();
				
			} else {
				doToastAndCallback(Integer.valueOf("-10869601"),
						ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时，请稍候再试"),
						new HashMap<Object,Object>());
				return;
			}
			}
		};
		// Started before the request, so the button is disabled while the request is in flight.
		UpdateGetcode();
		GamePlus.my_requestSmsCode(myact, myCheckCodeCallback, LoginInputPasswordView.phoneNum, TYPE_GUEST_UPGRADE);	
	}
	
	/**
	 * 获取码升级授权码
	 * @param type
	 *  1 无法收取短信验证信息
	 *  2 短信通道关闭
	 *  3 短信验证信息暂时无法通道
	 */
	public void getUpcode(final int type){
		// Remembered so that a failed polling run can reopen the same dialog through
		// showUpdateFailView.
		CurrentType  = type;
		my_guestGetUpcodeCallback mygetUpcodeCallback = new my_guestGetUpcodeCallback() {

			@Override
			public void callback(int code, final String message,
					Map<String, String> extra) {
				// On success the upcode is stored, and the dialog shown depends on
				// PhoneSendMessageUtil.checkgPhoneType. A phoneType other than 0 or 1 shows no
				// dialog.
				if(code == 0){
					upcode = extra.get("upcode");	
					LoginCallback mLoginCallback2;
					
					int phoneType = 0;
					//获取手机类型
					phoneType = PhoneSendMessageUtil.checkgPhoneType(myact);
					// Only the phoneType 1 text shows this message. The SMS actually sent in
					// hasSendMsg also appends "#" and Config.TOKEN.
					String msg = GamePlus.MSG_GUESTUPDATE + upcode;
					// phoneType 0: confirming with ShowBox result -100 calls hasSendMsg(true),
					// which sends the SMS from this phone.
					if(phoneType == 0){ 
						String info;
						switch(type){
						//短信验证信息可能被拦截
						case TYPE_CANNOT_RECEIVE_MSG:
							info = "短信验证码可能被拦截\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(true);
									}
								}
							};
							
							ShowBox.showUI(myact, "无法收到验证码？", info, "返回", "立即绑定", mLoginCallback2, 2);
							break;
							
						//短信通道因故关闭
						case TYPE_MSG_CHANNEL_CLOSE:
							info = "抱歉为您带来不便\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(true);
									}
								}
							};
							
							ShowBox.showUI(myact, "短信通道因故关闭", info, "返回", "立即绑定", mLoginCallback2, 2);
							break;
							
						//短信验证信息暂时无法通道
						case TYPE_TEMP_UNABLE_TOGET:
							info = "您获取短信验证码过于频繁\n您可以尝试使用该账号注册手机发送短信的方法直接设置密码；移动运营商将收取相应短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(true);
									}
								}
							};
							
							ShowBox.showUI(myact, "暂时无法获取短信验证码", info, "返回", "立即绑定", mLoginCallback2, 2);
							break;
						}
						
					}else if(1 == phoneType){
						String info;
						switch(type){
						//短信验证信息可能被拦截
						case TYPE_CANNOT_RECEIVE_MSG:
							info = "短信验证码可能被拦截\n您可以尝试使用该账号注册手机编辑短信“" +  msg + "”发送到"
									+ smsCenter + ";此授权码十分钟内有效，请及时发送;成功发送后请点击“我已发送短信”按钮;移动运营商将"
									+ "收取相应的短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(false);
									}
								}
							};
							
							ShowBox.showUI(myact, "无法收到验证码？", info, "返回", "我已发送短信", mLoginCallback2, 2);
							break;
							
						//短信通道因故关闭
						case TYPE_MSG_CHANNEL_CLOSE:
							info = "抱歉为您带来不便\n您可以尝试使用该账号注册手机编辑短信“" +  msg + "”发送到"
									+ smsCenter + ";此授权码十分钟内有效，请及时发送;成功发送后请点击“我已发送短信”按钮;移动运营商将"
									+ "收取相应的短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(false);
									}
								}
							};
							
							ShowBox.showUI(myact, "短信通道因故关闭", info, "返回", "我已发送短信", mLoginCallback2, 2);
							break;
							
						//短信验证信息暂时无法通道	
						case TYPE_TEMP_UNABLE_TOGET:
							info = "您获取短信验证码过于频繁\n您可以尝试使用该账号注册手机编辑短信“" +  msg + "”发送到"
									+ smsCenter + ";此授权码十分钟内有效，请及时发送;成功发送后请点击“我已发送短信”按钮;移动运营商将"
									+ "收取相应的短信费用";
							mLoginCallback2 = new LoginCallback() {
								
								@Override
								public void callback(int code, String message,
										Map<String, String> extra) {
									if(code == -100){
										hasSendMsg(false);
									}
								}
							};
							
							ShowBox.showUI(myact, "暂时无法获取短信验证码", info, "返回", "我已发送短信", mLoginCallback2, 2);
							break;
						}
						
						
					}
				}else{
					// A failed upcode request only shows the server message, run on the UI thread.
					myact.runOnUiThread(new Runnable(){
						public void run() {
							ToastUtil.showMessage(myact, message);
						}
					});
				}
				// Runs on every result, matching the sendMessage(0) made before the request.
				mydialog.sendMessage(1);
				
			}    
			
		};
		
		mydialog.sendMessage(0);
		GamePlus.my_guestgetUpcode(myact, mygetUpcodeCallback,"1", LoginInputPasswordView.phoneNum);
	}
	
	// 重新定时器，获取验证码.
	private void UpdateGetcode(){
		// Stops the chain once the dialog is closed, leaving getCodeTime at whatever value it has.
		if(!mydialog.isShowing()){
			return;
		}
		
		myact.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				getCodeTime--;
				if (getCodeTime > 0 ) {
					if(mGetSmsCode != null){
						mGetSmsCode.setClickable(false);
						mGetSmsCode.setEnabled(false);
						mGetSmsCode.setTextColor(0xFFBFBFBF);
						mGetSmsCode.setText("(" + getCodeTime + ")");
					}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try{
								Thread.sleep(1000);
							}catch(InterruptedException e){
								 e.printStackTrace();
							 }
							
							UpdateGetcode();
						}
					}).start();
				}else {
					// Clamps values that went negative, for example after an error reset to 0
					// followed by one more tick.
					getCodeTime = 0;
					if(mGetSmsCode != null){
						mGetSmsCode.setClickable(true);
						mGetSmsCode.setEnabled(true);
						mGetSmsCode.setText(ResourceUtil.getStringId(myact, "gl_get_code"));
						mGetSmsCode.setTextColor(0xFFDD2026);
					}
					// Clears the send-status text when the countdown ends.
					GetCodeTimeout();
				}
			}
		});
	}

	 
	// 隐藏短信发送消息.
	private void GetCodeTimeout(){
		myact.runOnUiThread(new Runnable(){
			
			public void run() {
				mSimCodeSendMessage.setText("");
			}
		});
		
	}
	
	 // 短信验证码已发送
		private void MessageHasSend(){
			// Shows the "code sent" message with the type ErrorCodeUtil gives for -10869627.
			myact.runOnUiThread(new Runnable(){
				public void run() {
					AlertAndToastUtil.showMessage(myact,ErrorCodeUtil.getMessageByErrorCode("-10869627", "短信验证码已发送") , ErrorCodeUtil.getTypeByErrorCode(String.valueOf("-10869627")));
					
				}
			});
		}
		
	/**
	 * 升级验证，验证码提交
	 */
	private void guestUpgrade(){
				
		// Trims the entered code and stops with a toast if it is empty, so no request is made.
		mSmsCode = mCode.getText().toString().trim();
		
		if(StringUtils.isNull(mSmsCode)){
			ToastUtil.showMessage(myact, "请输入验证码！");
			return;
		}
		
		final my_guestUpgradeCallback mycb = new my_guestUpgradeCallback() {
			public void callback(int statusCode, String message, Map<String, String> extra) {
		    	if (statusCode==0) {
		    		String registered = extra.get("registered");
		    		
		    		String tip = extra.get("tip");
		    		
		    		final LoginInfoModel mComAccounts = new LoginInfoModel();
		    		
		    		// Any registered value other than "0" stores the login and offers to enter the
		    		// game. A value of "0" stores the login, keeps smsGuid and moves to the
		    		// set-password view.
		    		if(!"0".equals(registered)){ // 游客升级成功，直接登录.
		    			
						mComAccounts.setTicket(extra.get("ticket"));
						mComAccounts.setAutokey(extra.get("autokey"));
						mComAccounts.setUserid(extra.get("userid"));
						mComAccounts.setActivation(extra.get("activation"));

						GamePlus.setLoginInfo(myact,mComAccounts);
						//标记游客账号登录成功
						SharedPreferencesUtil.setSharedPreferences(myact, "mGuestAccountLoginSuccess", true);

						String tipMessage="";
						int type;
						// The dialog type is 1 by default. It becomes 2 only when account-app
						// login is enabled and that app is not installed. tipMessage stays empty
						// when account-app login is disabled.
						if (Assembly.accountAppLogin_enable==1) {
							//开启账号app 登录
							tipMessage = ErrorCodeUtil.getMessageByErrorCode("10298311", "");
							
							//默认弹窗类型
							type =1;
							
							//未安装账号管理app
							if(!CheckAccountAppInstalled.chkAccountAppInstalled(myact)) {
								type =2;
							}
						}else {
							//弹窗
							type =1;
						}
						
	    			   ShowBox.showUI(myact, "游客账号绑定", tip+"\n"+tipMessage, 
		    					ErrorCodeUtil.getMessageByErrorCode("10298321", "下载"), "进入游戏", new LoginCallback() {
									
									@Override
									public void callback(int result, String message,
											Map<String, String> callbackData) {

										// Result -100 reports code -10869624 to the global
										// callback and closes the dialog. Any other result starts
										// the account-app download.
										if (result == -100) {
											GlobalCallback mOnGlobalLoginListener = GamePlus.my_getGlobalCallback();
											Map<Object, Object> returnMap = new HashMap<Object, Object>();
											returnMap.put("code", "-10869624");
											mOnGlobalLoginListener.callback(returnMap);
											mydialog.dismiss();
											return;
			
										}else {
											CheckAccountAppInstalled.doStartDownloadIntent(myact, Assembly.accountAppDownloadUrl);
										}
									}
								},type);
		    		}else{   //游客升级成功，跳转至设置密码页面.         
		    			mComAccounts.setTicket(extra.get("ticket"));
						mComAccounts.setAutokey(extra.get("autokey"));
						mComAccounts.setUserid(extra.get("userid"));
						mComAccounts.setActivation(extra.get("activation"));
			
		    			GamePlus.setLoginInfo(myact,mComAccounts);
		    			mSmsGuid = extra.get("smsGuid");
		        			
		    			System.out.println("mSmsGuid====  "+mSmsGuid);
		        			
	        			
		    			switchViews("VIEW_TAG_ACCOUNT_SET_PW");   //跳转至账号自设密码界面.
		    		}

    			}else if(statusCode == 76){     //该账号在当前游戏下已存在角色,绑定失败.
    				ShowBox.showUI(myact, "游客账号绑定", "对不起，绑定失败\n您的G家账号"+ LoginInputPasswordView.phoneNumPart+"在当前游戏下已存在角色\n请选择其他G家账号进行绑定", 
		    					"选择其他账号", "选择其他账号",new LoginCallback() {
									
									@Override
									public void callback(int resultCode, String message,
											Map<String, String> extra) {
										if(resultCode == -100){
											switchViews("VIEW_TAG_INPUT_PHONE");
										}
									}
								}, 1);
		    			switchViews("VIEW_TAG_ACCOUNT_UPDATE_FAIL");
    			} else if(statusCode == 77){
    				ToastUtil.showMessage(myact, message);
    			} else{
		        	doToastAndCallback(statusCode,""+message, new HashMap<Object,Object>());
		        }
		    	
		    	// Reached by every branch, including both successful ones.
		    	mydialog.sendMessage(1);
			}
		};
		
		mydialog.sendMessage(0);
		// The guest id comes from shared preferences and defaults to an empty string when none is
		// stored.
		GamePlus.verifySmsUpgrade(myact, mycb, mSmsCode, 
				                  SharedPreferencesUtil.getSharedPreferencesValue(myact, "guestid", ""),						
				                  LogIDUtil.sID,
				                  LoginInputPasswordView.phoneNum
				                  );
	}
	
	/**
	 * Lets a caller fill the code field from outside this view.
	 */
	public void setcode(String s){
		mCode.setText(s);
	}
	
	//serviceFlag = true, 该手机发送短信  ----------   serviceFlag = false, 其他手机发送短信
	private void hasSendMsg(final boolean serviceFlag){
		if(mydialog.processingFlag ){  
			return;
		}
		mydialog.sendMessage(0);
		
		GamePlus.my_handshake(myact, new my_handshakeCallback() {

			@Override
			public void callback(Map<?, ?> extraData) {
				if (extraData != null&&null != extraData.get("code") && "0".equals(extraData.get("code"))) {
					if(serviceFlag){   //该手机发送短信
						
						loopTime = GamePlus.LOOP_TIME_SEND_MSG_SELF;
						
						// Polling is not started here. guestUpgradeResult starts it when a
						// SENT_SMS_ACTION broadcast reports RESULT_OK.
						String msg = GamePlus.MSG_GUESTUPDATE + upcode + "#" + Config.TOKEN;
						PhoneSendMessageUtil.sendSimMessage(myact, smsCenter, msg);
					}else{
						
						// The SMS comes from another phone, so polling starts at once with the
						// OTHER limit.
						loopTime = GamePlus.LOOP_TIME_SEND_MSG_OTHER;
						
						//轮询.....
						loopMessage(myact);  
					}
				}else{	//握手失败.
					// A failed or missing handshake reply ends the flow with code -10869623.
					mydialog.sendMessage(1);
					doToastAndCallback(Integer.valueOf("-10869623"),
							ErrorCodeUtil.getMessageByErrorCode("-10869623", ""),
							new HashMap<Object,Object>());
					System.out.println("游客升级，握手失败！");
					return;
				}
			}
			
		});
	}
	
	/**
	 * Only SENT_SMS_ACTION is handled. RESULT_OK starts polling, and any other result code reports
	 * -10869621.
	 */
	public void guestUpgradeResult(Context context, Intent intent, BroadcastReceiver receiver) {
		
		if(intent.getAction().equals("SENT_SMS_ACTION")){
			switch (receiver.getResultCode()) {
			case Activity.RESULT_OK:
				System.out.println("guest get code, 重置密码短信发送成功！");
				loopMessage(context);
				break;
				
			default:
				mydialog.sendMessage(1);
				doToastAndCallback(Integer.valueOf("-10869621"),
						ErrorCodeUtil.getMessageByErrorCode("-10869621", "发送短信失败"),
						new HashMap<Object,Object>());
				System.out.println("游客升级短信发送失败！");
				break;
			}
		}
	}
	
	/**
	 * 轮询短信升级结果
	 * @param context
	 */
	public void loopMessage(final Context context){
		
		GamePlus.my_oneStepLogin(context, new my_oneStepLoginCallback() {

			@Override
			public void callback(Map<?, ?> extraData) {
				/* code(返回码) messsage(返回码描述) data(返回的参数，当code=0时，该值为des加密后的数据) */
	        	GamePlus.timeCount++;
	        	// GamePlus.timeCount is incremented on every reply before this check.
	        	if (extraData != null&&extraData.get("code")!=null) {
	        		if ("0".equals(extraData.get("code"))) {
	        			// Same decrypt-and-bind steps as getsmsCode, but the reply is bound to
	        			// LoginInfoModel.
	        			mydialog.sendMessage(1);
	        			String data = (String) extraData.get("data");
	        			String geString="";
	        			try { 
	        			  geString = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
	        			} catch (Exception e) { 
	        			      e.printStackTrace();
	        			} 
	        			
	        			LoginInfoModel model = JsonUtils.bindData(geString,LoginInfoModel.class);
	        			
	        			if (model == null){	//数据错误.
	        				doToastAndCallback(Integer.valueOf("-10869602"),
	        						ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"),
	        						new HashMap<Object,Object>());
	        				return ;
	        			}
	        			 
	        			// Result "1" means failure. Otherwise an "activation" value of "1" hands
	        			// the model to ActivateView, and any other value logs in as guestUpgrade
	        			// does.
	        			if ("1".equals(model.getResult())) {
	        				//用户注册失败
	        				doToastAndCallback(Integer.valueOf("-10869615"),
	        						ErrorCodeUtil.getMessageByErrorCode("-10869615", "注册失败"),
	        						new HashMap<Object,Object>());
	        				return ;
	        			}else if ("1".equals(JsonUtils.getValue(geString,"activation"))) {
	        				//判断激活
	        				ActivateView.mloginInfo = model;
	        				switchViews("VIEW_TAG_ACTIVE");   //继续激活
	        			}else {
	        				
	    					GamePlus.setLoginInfo(myact,model);
	    					SharedPreferencesUtil.setSharedPreferences(myact, "mGuestAccountLoginSuccess", true);

		        			
	    					String tipMessage="";
	    					int type;
							if (Assembly.accountAppLogin_enable==1) {
								//开启账号app 登录
								tipMessage = ErrorCodeUtil.getMessageByErrorCode("10298311", "");
								
								//默认弹窗类型
								type =1;
								
								//未安装账号管理app
								if(!CheckAccountAppInstalled.chkAccountAppInstalled(myact)) {
									type =2;
								}
							}else {
								//弹窗
								type =1;
							}
							
	        				ShowBox.showUI(myact, "游客账号绑定", model.getTip()+"\n"+tipMessage, 
			    					ErrorCodeUtil.getMessageByErrorCode("10298321", "下载"), "进入游戏", new LoginCallback() {
										
										@Override
										public void callback(int result, String message,
												Map<String, String> callbackData) {

											if (result == -100) {
												GlobalCallback mOnGlobalLoginListener = GamePlus.my_getGlobalCallback();
												Map<Object, Object> returnMap = new HashMap<Object, Object>();
												returnMap.put("code", "-10869624");
												mOnGlobalLoginListener.callback(returnMap);
												mydialog.dismiss();
												return;

											}else {
												CheckAccountAppInstalled.doStartDownloadIntent(myact, Assembly.accountAppDownloadUrl);
											}
										}
									},type);
	        			}
	        		}else if("70".equals(extraData.get("code"))){  //用户未收到短信
	        			if(GamePlus.timeCount <= loopTime){
		        			Message msg = new Message();
			        		msg.what = GamePlus.needLoopsmsup;
			        		GamePlus.mHandler.sendMessageDelayed(msg, 2000);
			        		return ;
	        			}
	        			mydialog.sendMessage(1);
	        			GamePlus.timeCount = 0;
		        		showUpdateFailView();
	        		}else{
	        			mydialog.sendMessage(1);
	        			GamePlus.timeCount = 0;
	        			doToastAndCallback(Integer.valueOf("-10869602"),
	        					ErrorCodeUtil.getMessageByErrorCode("-10869602", "请求数据错误"),
	        					new HashMap<Object,Object>());
	        		}
	        	}else{
	        		// A null reply or a missing code reports a network timeout with -10869601.
	        		mydialog.sendMessage(1);
	        		doToastAndCallback(Integer.valueOf("-10869601"),
	        				ErrorCodeUtil.getMessageByErrorCode("-10869601", "网络超时"),
	        				new HashMap<Object,Object>());
	        	}
				
			}
		}, TYPE_GUEST_UPGRADE);
		
	}
	
	//轮询没有获取短信，显示弹框
	public void showUpdateFailView(){
		ShowBox.showUI(myact, "游客账号绑定", "对不起，尚未收到有效的授权码短信，请确认升级账号与发短信的手机号一致", 
				"返回", "重新发送",new LoginCallback() {
					
					@Override
					public void callback(int resultCode, String message,
							Map<String, String> extra) {
						if(resultCode == -100){
							getUpcode(CurrentType);
						}
					}
				}, 2);
	}
}
