/*
 * Runs the SDK's login flows and holds small helpers for files, text and time. autoLogin picks a
 * login that uses saved third-party data or one that uses the stored user id and auto key. Both
 * send a request through GamePlus, decrypt the reply, and end in AutoLoginSuccess or
 * autoLoginFailure; failures show the login screen. The static myProcessingFlag is shared by both
 * flows and blocks a second request until removeProgress clears it. checkToken reports its result
 * as a Handler message instead of a callback. The file helpers serialize objects to app-private
 * storage and delete a cache whose class no longer matches.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.KeyEvent;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.CheckGAppInstalledCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_autoLoginCallback;
import com.nornetia.gameplus.callback.my_checkTokenCallback;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.impl.LoginUI;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.model.SubLoginInfoModel;
import com.nornetia.gameplus.model.ThirdLoginInfoModel;
import com.nornetia.gameplus.viewhodler.SelectLoginModeView;
import com.nornetia.gameplus.viewhodler.ShowBox;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	//登录成功
	public static final String LOGIN_SUCCESS = "login_success";
	//时间格式化
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static final int LOGIN_CODE = 100;
	
	/**
	 * 字母表
	 */
	public static String[] mAlphabetList = { "热","A", "B", "C", "D", 
		"E", "F", "G", "H", "I", "J", "K", "L","M", "N", "O", 
		"P", "Q", "R", "S", "T", "U", "V", "W","X","Y", "Z"};
	
	/**
	 * 检查上一次登陆用户名，返回其在列表中的位置，没有则返回-1
	 * @param context
	 * @param list
	 * @return
	 */
	public static int CheckLastLoginSubName(Context context,List<SubLoginInfoModel> list){
		// The name is compared with equals on this value, so a null last-login name would throw.
		// With an empty list the loop never runs and -1 is returned.
		String lastloginName = GamePlus.getLastLoginName(context);
		int Flag = -1;
		// Returns the first matching index. If two sub-accounts share the name, the later one is
		// never reported.
		for(int i = 0; i < list.size(); i ++){
			SubLoginInfoModel subLoginInfoModel = list.get(i);
			if(lastloginName.equals(subLoginInfoModel.getSubname())){
				Flag = i;
				break;
			}
		}
		return Flag;
	}
	
	/**
	 * 自动登录：有第三方登录资料时用第三方登录，否则用保存的GPlus账号登录
	 * 
	 * @param activity
	 * @param autoLoginFlag
	 * @param mLoginCallback
	 */
	public static void autoLogin(Activity activity,boolean autoLoginFlag, LoginCallback mLoginCallback){
		// Only the presence of the model is checked here. Whether it carries a ticket is decided
		// in ThirdLogin, which falls back to autoLoginFailure rather than to the saved-account
		// login.
		ThirdLoginInfoModel thirdLoginInfoModel = GamePlus.getThirdLoginInfoModel();
		if(thirdLoginInfoModel != null){
			ThirdLogin(activity, mLoginCallback);
		}else{
			AutoLogin(activity, autoLoginFlag, mLoginCallback);
		}
	}
	
	/**
	 * 自动登录（第三方）
	 * 
	 * @param activity
	 * @param mLoginCallback
	 */
	private static void ThirdLogin(final Activity activity,final  LoginCallback mLoginCallback) {
		String c_id = GamePlus.getLoginInfo(activity).getUserid();//当前登录账号c_id
		ThirdLoginInfoModel thirdLoginInfoModel = GamePlus.getThirdLoginInfoModel();//第三方登录资料model
		if(thirdLoginInfoModel.thirdTicket != null){
			// The switch warning appears only when someone is already signed in (c_id is not
			// empty) under a different id than the third-party data. The same id, or nobody signed
			// in, goes straight to doThirdLogin.
			if(!thirdLoginInfoModel.thirdUserId.equals(c_id) && !c_id.equals("")){
				final ThirdLoginInfoModel model = thirdLoginInfoModel;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ShowBox.showUI(activity, "您正在切换账号登陆游戏", "您正在使用另一账号登录游戏\n原有账号将会被注销，所有未保存的游戏\n进度将会丢失，是否继续？","继续登陆","取消登陆", new LoginCallback() {
							
							@Override
							public void callback(int code, String message, Map<String, String> data) {
								// The dialog reports 0 for continue and -100 for cancel. Any other
								// code does nothing, so neither a login nor the login screen
								// follows.
								if(code == 0){
									doThirdLogin(activity,mLoginCallback,model);
								}else if(code == -100){
									autoLoginFailure(activity, mLoginCallback);
								}
							}
						},2);
					}
				});
			}else{
				doThirdLogin(activity,mLoginCallback,thirdLoginInfoModel);
			}
		}else{
			autoLoginFailure(activity, mLoginCallback);
		}
	}
	//启动第三方切换登录
	private static void doThirdLogin(final Activity activity,
			final LoginCallback mLoginCallback,final ThirdLoginInfoModel model) {
		// While another login request is pending, the call returns at once and mLoginCallback is
		// never invoked. The flag is cleared only in removeProgress, which runs after the reply is
		// handled.
		if(!myProcessingFlag){
			myProcessingFlag = true;
			
			final ProgressDialog mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "gl_waitting")));
			mProgressDialog.setCancelable(false);
			my_loginCallback o = new my_loginCallback() {
				
				@Override
				public void callback(Map<?, ?> data) {
					String code, message = "网络超时，请稍候再试。";
					// A missing reply or a missing code is treated as a timeout. The caller is
					// told the error code, and then the login screen is shown as well, so
					// mLoginCallback can fire again later with the outcome of that screen.
					if(data == null || data.get("code")==null){
						code = "-10869601";
						message = "网络超时，请稍候再试。";
						doToastAndCallback(activity, Integer.valueOf(code), ErrorCodeUtil.getMessageByErrorCode(code, message), new HashMap<String, String>(), mLoginCallback);
						
						autoLoginFailure(activity, mLoginCallback);
					}else{
						if(!"0".equals(data.get("code"))){
							//清除secure key
							if("18".equals(data.get("code"))){
								GamePlus.resetSecureKey();
							}
							doToastAndCallback(activity, Integer.valueOf(data.get("code").toString()),
									ErrorCodeUtil.getMessageByErrorCode(data.get("code").toString(), data.get("message").toString()), new HashMap<String, String>(), mLoginCallback);
							autoLoginFailure(activity, mLoginCallback);
						}else {
							String dataStr = (String)data.get("data");
							
							String ret_data = "";
							try {
								// If decryption throws, ret_data stays the empty string and the
								// reply is treated as unreadable by the null check below.
								ret_data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							LoginInfoModel loginInfo = JsonUtils.bindData(ret_data, LoginInfoModel.class);
							if(loginInfo == null){
								doToastAndCallback(activity, Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "请求数据错误"),new HashMap<String, String>(), mLoginCallback);
								
								autoLoginFailure(activity, mLoginCallback);
							}else{// 认证成功
								// A result of "1" means the server refused the login even though
								// the request code was 0. Any other result counts as success.
								if(!"1".equals(loginInfo.getResult())){
									//登录成功
									loginInfo.setPhone(model.phoneNum);//使用第三方登录资料中的手机号
									// An "activation" flag of 1 sends the user to the activation
									// screen instead of the success path. In that case the login
									// info is not saved here.
									if("1".equals(JsonUtils.getValue(ret_data, "activation"))){
										activity.runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												LoginUI.showActivateUI(activity, mLoginCallback);
											}
										});
									}else{
										AutoLoginSuccess(activity,mLoginCallback, loginInfo);
									}
								}else{
									doToastAndCallback(activity, Integer.valueOf("-10869615"), ErrorCodeUtil.getMessageByErrorCode("-10869615", loginInfo.getMessage()),new HashMap<String, String>(), mLoginCallback);
									
									autoLoginFailure(activity, mLoginCallback);
								}
							}
						}
					}
					// Runs after every branch above, so the dialog is hidden and myProcessingFlag
					// is reset whatever the outcome.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeProgress(mProgressDialog);
						}
					});
				}
			};
			showProgress(mProgressDialog);
			// The reply arrives in the callback above. It may run off the UI thread, which is why
			// every UI step in it is posted with runOnUiThread.
			GamePlus.my_thirdlogin(activity, o,model.thirdTicket,model.thirdType);
		}
	}
	/**
	 * 自动登录（GPlus）
	 * 
	 * @param activity
	 * @param mLoginCallback
	 */
	private static boolean myProcessingFlag = false;
	private static void AutoLogin(final Activity activity,final boolean autoLoginFlag,final LoginCallback mLoginCallback) {
		LoginInfoModel infoModel = GamePlus.getLoginInfo(activity);
		final String user_id = infoModel.getUserid();
		final String autoKey = infoModel.getAutokey();
		final String phone = infoModel.getPhone();
		// Auto login is skipped when the caller disabled it or when either saved credential is
		// missing. The user goes straight to the login screen.
		if((!autoLoginFlag) || StringUtils.isNull(user_id) || StringUtils.isNull(autoKey)){
			autoLoginFailure(activity, mLoginCallback);
		}else if(!myProcessingFlag){
			myProcessingFlag = true;

			final ProgressDialog mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "gl_waitting")));
			mProgressDialog.setCancelable(false);
			my_autoLoginCallback o = new my_autoLoginCallback() {

				@Override
				public void callback(Map<?, ?> data) {
					//无返回数据时让用户选择重试或其他登录方式
					if(data == null){	//手动重试
						// A null reply asks the user what to do next. Code 0 is the first button
						// and opens the login screen; any other code retries AutoLogin. The
						// progress removal below runs right after the dialog is posted, so the
						// flag is already clear when a retry arrives.
						ShowBox.showUI(activity, "网络链接失败", "尝试链接服务器超时，请稍后重试。", "其他登录方式","重试", new LoginCallback() {
							
							@Override
							public void callback(final int code, String message,
									Map<String, String> data) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(code == 0){
											autoLoginFailure(activity, mLoginCallback);
										}else{
											AutoLogin(activity,autoLoginFlag, mLoginCallback);
										}
									}
								});
							}
						},2);
					}else{
						String code, message = "网络超时，请稍候再试。";
						if(data.get("code") == null){
							code = "-10869601";
							message = "网络超时，请稍候再试。";
							doToastAndCallback(activity, Integer.valueOf(code), ErrorCodeUtil.getMessageByErrorCode(code, message), new HashMap<String, String>(), mLoginCallback);
							
							autoLoginFailure(activity, mLoginCallback);
						}else{
							if(!"0".equals(data.get("code"))){
								//清除secure key
								if("18".equals(data.get("code"))){
									GamePlus.resetSecureKey();
								}
								doToastAndCallback(activity, Integer.valueOf(data.get("code").toString()),
										ErrorCodeUtil.getMessageByErrorCode(data.get("code").toString(), data.get("message").toString()), new HashMap<String, String>(), mLoginCallback);
								autoLoginFailure(activity, mLoginCallback);
							}else {
								String dataStr = (String)data.get("data");
								
								String ret_data = "";
								try {
									ret_data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
								} catch (Exception e) {
									e.printStackTrace();
								}
								LoginInfoModel model = JsonUtils.bindData(ret_data, LoginInfoModel.class);
								if(model == null){
									doToastAndCallback(activity, Integer.valueOf("-10869601"), ErrorCodeUtil.getMessageByErrorCode("-10869601", "请求数据错误"),new HashMap<String, String>(), mLoginCallback);
									
									autoLoginFailure(activity, mLoginCallback);
								}else{// 认证成功
									if(!"1".equals(model.getResult())){
										//登录成功
										model.setPhone(phone);
										if("1".equals(JsonUtils.getValue(ret_data, "activation"))){
											activity.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													LoginUI.showActivateUI(activity, mLoginCallback);
												}
											});
										}else{
											AutoLoginSuccess(activity,mLoginCallback, model);
										}
									}else{
										doToastAndCallback(activity, Integer.valueOf("-10869615"), ErrorCodeUtil.getMessageByErrorCode("-10869615", model.getMessage()),new HashMap<String, String>(), mLoginCallback);
										
										autoLoginFailure(activity, mLoginCallback);
									}
								}
							}
						}
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							removeProgress(mProgressDialog);
						}
					});
				}
			};
			showProgress(mProgressDialog);
			GamePlus.my_autoLogin(activity, o,user_id, autoKey);
		}
	}
	//显示提示
	private static void doToastAndCallback(final Activity activity,
			final int code, final String message,final Map<String,String> data,
			final LoginCallback mLoginCallback) {
		// The message type comes from ErrorCodeUtil for this code. The callback always runs on the
		// UI thread, and a null callback only shows the message.
		AlertAndToastUtil.showMessage(activity, message, ErrorCodeUtil.getTypeByErrorCode(code+""));
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mLoginCallback != null){
					mLoginCallback.callback(code, message, data);
				}
			}
		});
	}
	
	
	protected static void showProgress(ProgressDialog mProgressDialog) {
		try {
			mProgressDialog.show();
			// Consumes the search key so it cannot act while the dialog shows; every other key
			// passes through. Combined with setCancelable(false), the dialog stays until
			// removeProgress hides it.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_SEARCH){
						return true;
					}else{
						return false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected static void removeProgress(ProgressDialog mProgressDialog) {
		try {
			// Cleared before hide so that an exception from hide cannot leave later login requests
			// blocked.
			myProcessingFlag = false;
			mProgressDialog.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//自动登录失败，显示登录界面
	private static void autoLoginFailure(final Activity activity,final LoginCallback mLoginCallback){
		activity.runOnUiThread(new Runnable(){
			
			public void run(){
				// The third-party data is dropped first, so a later autoLogin uses the
				// saved-account path.
				GamePlus.setThirdLoginInfoModel(null);
				CheckGAppInstalledCallback o = new CheckGAppInstalledCallback(){
					
					@Override
					public void callback(int code, String message, String data,String phone) {
						System.out.println("code ==   "+code);
						// Code 0 keeps the app-login option enabled and stores its phone and
						// ticket for the login-mode screen. Any other code turns showGAPPEnable
						// off, so later failures skip this check and open the login screen at
						// once.
						if(code == 0){
							Assembly.showGAPPEnable = 1;
							
							SelectLoginModeView.ghomePhoneNum = phone;
							SelectLoginModeView.ghomeTicket = data;
						}else{
							Assembly.showGAPPEnable = 0;
						}
						LoginUI.showUI(activity, mLoginCallback);
					}
				};
				// The check runs only when the option is on and not forced off. Either way
				// LoginUI.showUI is the final step, after the check's callback in the first case.
				if(Assembly.showGAPPEnable == 1 && !Assembly.forceGAPPDIABLE){
					CheckGPlusAPPInstalled.registerReceiverAndGetTicket(activity, o);
				}else{
					LoginUI.showUI(Assembly.accountAppLogin_enable == 1?activity:activity, mLoginCallback);
				}
			}
		});
	}
	private static void AutoLoginSuccess(final Activity activity,final LoginCallback mLoginCallback, final LoginInfoModel logininfo) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Clearing the third-party data here stops a later autoLogin from repeating this
				// third-party login.
				GamePlus.setThirdLoginInfoModel(null);
				AutoLoginSuccessCallBack(activity,mLoginCallback,logininfo);
				System.out.println("登录成功！！！！！！！！！！！！！！！！！！");
			}
		});
		
	}
	/**
	 * 保存登录信息并回调登录结果
	 * 
	 * @param activity
	 * @param mLoginCallback
	 * @param logininfo
	 */
	private static void AutoLoginSuccessCallBack(Activity activity,
			LoginCallback mLoginCallback, LoginInfoModel logininfo) {
		// The caller receives only phone, userid and ticket with code 0 and an empty message. The
		// full model is saved through GamePlus.setLoginInfo first, so it is stored before the
		// callback runs.
		Map<String, String> data = new HashMap<String, String>();
		String phone = logininfo.getPhone();
		String ticket = logininfo.getTicket();
		String userid = logininfo.getUserid();
		data.put("phone", phone);
		data.put("userid", userid);
		data.put("ticket", ticket);
		GamePlus.setLoginInfo(activity, logininfo);
		if(mLoginCallback != null){
			System.out.println("tester");
			mLoginCallback.callback(0, "", data);
		}
	}
	/**
	 *	取出字符串中第一段连续的数字（其后须有非数字字符）
	 * @param str
	 * @return
	 */
	public static String getValidationNum(String str){
		String number  = "";
		int startIndex = -1;
		int endIndex = -1;
		// The start is the first digit anywhere. The end is the first non-digit after it. Example:
		// "abc123456def" gives start 3 and end 9 and returns "123456". "code1234" never finds an
		// end and returns "".
		for(int i = 0; i < str.length(); i++){
			Character c = str.charAt(i);
			if(isNumeric(c) && startIndex < 0){
				startIndex = i;
			}
			if(!isNumeric(c) && startIndex >= 0 && endIndex < 0){
				endIndex = i;
			}
		}
		if(startIndex >= 0 && endIndex >= 0){
			number = str.substring(startIndex,endIndex);
		}
		return number;
	}
	

	//校验登录状态，结果通过handler发送：2成功，3失败
	protected void checkToken(final Activity activity, final Handler handler) {

		LoginInfoModel infoModel = GamePlus.getLoginInfo(activity);
		final String user_id = infoModel.getUserid();
		final String autoKey = infoModel.getAutokey();
		// When nobody is logged in, no request is made and message 3 is sent at once.
		if(GamePlus.isLogin(activity)){
			
			GamePlus.my_checkToken(activity, new my_checkTokenCallback() {
				
				@Override
				public void callback(Map<?, ?> data) {
					int flag = 3;
					if(data == null || data.get("code")==null){
						ToastUtil.showMessage(activity, "网络超时，请稍候再试。");
					}else{
						if(!"0".equals(data.get("code"))){
							ToastUtil.showMessage(activity, ""+data.get("message"));
						}else {
							String ret_data = (String)data.get("data");
							// A status of "1" in the token-check reply, which is read without
							// decryption, means the session is valid. Any other status resets the
							// secure key and tries a fresh auto login with the saved credentials.
							if("1".equals(JsonUtils.getValue(ret_data, "status"))){
								flag = 2;
							}else{
								GamePlus.resetSecureKey();
								if(StringUtils.isNull(user_id) || StringUtils.isNull(autoKey)){
									ToastUtil.showMessage(activity, "请您先登录。");
								}else{
									my_autoLoginCallback o = new my_autoLoginCallback() {

										@Override
										public void callback(Map<?, ?> data) {
											int flag = 3;
											if(data == null || data.get("code")==null){
												ToastUtil.showMessage(activity, "网络超时，请稍候再试。");
											}else{
												if(!"0".equals(data.get("code"))){
													ToastUtil.showMessage(activity, ""+data.get("message"));
												}else {
													String dataStr = (String)data.get("data");
													
													String ret_data = "";
													try {
														ret_data = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
													} catch (Exception e) {
														e.printStackTrace();
													}
													LoginInfoModel model = JsonUtils.bindData(ret_data, LoginInfoModel.class);
													if(model == null){
														ToastUtil.showMessage(activity, "请求数据错误");
													}else{// 认证成功
														if(!"1".equals(model.getResult())){//登录成功
															// The phone number is taken from the shared
															// preference "gl_phone" with an empty default, not
															// from the login info read before the request.
															model.setPhone(SharedPreferencesUtil.getSharedPreferencesValue(activity, "gl_phone", ""));
															GamePlus.setLoginInfo(activity, model);
															flag = 2;
														}else{
															ToastUtil.showMessage(activity, ""+model.getMessage());
														}
													}
												}
											}
											sendMessage(flag, handler);
										}
									};
									GamePlus.my_autoLogin(activity, o,user_id, autoKey);

									// Returns so that the outer sendMessage is skipped. The nested
									// callback sends the only message for this path, so the
									// handler gets exactly one result: 2 for success or 3 for
									// failure.
									return;
								}
							}
						}
					}
					sendMessage(flag, handler);
				}
			});
		}else{
			ToastUtil.showMessage(activity, "请您先登录。");
			sendMessage(3,handler);
		}
	}
	
	private void sendMessage(int type, Handler handler) {
		// The type becomes the message's what field, which the handler reads as 2 or 3.
		Message message = handler.obtainMessage(type);
		handler.sendMessage(message);
	}
	
	/**
	 * 判断字符是否为数字
	 * @param c
	 * @return true: 数字
	 */
	private static boolean isNumeric(Character c) {  
	   // Applied to a one-character string, this matches only the ASCII digits 0 to 9. The pattern
	   // is compiled again on every call.
	   Pattern pattern = Pattern.compile("[0-9]*"); 
	   Matcher isNum = pattern.matcher(String.valueOf(c));
	   return isNum.matches();
	 }
	
	
	
	//处理收到的短信广播，打印短信来源与内容
	public static void handsmsReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each entry of the "pdus" extra is turned into an SmsMessage. A bundle without
				// that key would make pdus null here.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				for (SmsMessage message : messages) {
					String body = message.getDisplayMessageBody();
					if (!StringUtils.isNull(body)
							&& (body.indexOf("示例厂商") > -1 || body.indexOf("示例平台") > -1)) {
						body.indexOf("验证码");
						"验证码".length();
					}
					// Every message is logged with its sender and body, whether or not it passed
					// the keyword test above.
					LogDebugger.println("来信号码：" + message.getDisplayOriginatingAddress()
							+ "\n短信内容：" + message.getDisplayMessageBody());
				}
			}
		}
	}


	/*** 保存对象 ***/
	/**
	 * 保存对象到本地文件
	 * @param ser
	 * @param file
	 * @return
	 */
	public static boolean saveObject(Context context, Object ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of this name inside the app's files
			// directory. The object graph must be serializable, or writeObject throws and false is
			// returned.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Each close is tried on its own and failures are ignored. That includes a null stream
			// when opening failed, so the method still returns true or false.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取序列文件
	 * @param file
	 * @return
	 */
	public static Object readObject(Context context, String file){
		// A missing file returns null without an attempt to open it. A null return therefore
		// covers both a missing cache and an unreadable one.
		if (!isExistDataCache(context, file))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			//反序列化失败 - 删除缓存文件
			if(e instanceof InvalidClassException){
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	
	/**
	 * 读取序列文件，读取assets目录下
	 * @param file
	 * @return
	 */
	public static Object readObjectFromResource(Context context, String file){
		InputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// The asset opened is always the one named by Config.errorCode_filename. The file
			// argument is used only to pick the app-storage file to delete when deserialization
			// fails.
			fis = context.getAssets().open(Config.errorCode_filename);
			ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			//反序列化失败 - 删除缓存文件
			if(e instanceof InvalidClassException){
				File data = context.getFileStreamPath(file);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	
	
	/* 判断缓存数据文件是否存在 */
	public static boolean isExistDataCache(Context context, String dirName) {
		boolean exist = false;
		// getFileStreamPath resolves a plain name inside the app's private files directory, the
		// same place saveObject writes to.
		File data = context.getFileStreamPath(dirName);
		if (data.exists()) {
			exist = true;
		}
		return exist;
	}

	/* 判断应用文件目录是否存在 */
	public static boolean isExistSDCard(Context context,String dirName) {
		boolean exist = false;
		// Only checks that the app's files directory itself exists.
		File data = context.getFilesDir();
		if (data.exists()) {
			exist = true;
		}
		return exist;
	}
	
	
	/** 
     * 比较两个时间是否相差不到4分钟
     * @param outTime
     * @param reveiTime
     * @return 
     */  
	public static boolean DateCompare(String outTime,String reveiTime) {
		boolean flag=false;
        try {  
           
            // Both strings must match the shared pattern. A parse failure is printed and gives
            // false.
            Date dt1 = sdf.parse(outTime);  
            Date dt2 = sdf.parse(reveiTime);  
            long time=Math.abs(dt1.getTime() - dt2.getTime()); 
            System.out.println(time);
            // Integer division truncates the difference to whole minutes. For example, 239999 ms
            // gives 3 and returns true, while 240000 ms gives 4 and returns false. The order of
            // the two times does not matter, since the difference is absolute.
            if(  Math.abs(time/(1000 * 60))<4) {  
            	flag= true;  
            } else {
            	flag= false;  
            }
        } catch (Exception exception) {  
        	exception.printStackTrace();  
        }  
        return flag;
    }


	// 把字符串内容保存为一个文件
	public static void saveFileFromBytes(String b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		// Encodes with the platform default charset. Any existing file at outputFile is truncated
		// by FileOutputStream.
		byte[] bytes = b.getBytes();
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					// Closing the buffered stream flushes the bytes and also closes the underlying
					// FileOutputStream.
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
