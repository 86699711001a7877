/*
 * Shows the activation-code screen of the login dialog and sends the typed code along with the
 * phone number from the static login info. The constructor picks the portrait or landscape layout.
 * initDataAndSetLiscener binds the close and activate buttons, and onClick sends them to
 * gobackView or activateAccount. activateAccount checks the input and guards the request with the
 * dialog's processingFlag. Its callback either finishes login with mloginInfo or shows an error,
 * and in every case it ends by sending dialog message 1.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.my_activateCodeCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.ErrorCodeUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivateView extends ViewHodler implements View.OnClickListener{
	
	private Button mCloseBut;
	private Button mActivate;
	
	private EditText mActivateCode;
	
	/**
	 * Static, so other code must set it before activate is pressed; activateAccount reads its
	 * phone number and passes it to successLogin.
	 */
	public static LoginInfoModel mloginInfo;
	
	private static int layoutId;
	
	
	
	public ActivateView(Activity context,GLoginDialog mydialog,LoginCallback callback){
		this(context,getlayoutId(context),callback,mydialog);
		this.mydialog=mydialog;
	}
	private ActivateView(Activity context, int layoutId,LoginCallback callback,GLoginDialog mydialog) {
		super(context, layoutId, callback,mydialog);
	}
	
	/**
	 * The layout name follows Assembly.isPortrait, so portrait gives "gl_login_activate_portrait",
	 * and the resolved id is also cached in the static field.
	 */
	public static int getlayoutId(Activity context) {
		StringBuilder sb = new StringBuilder();
		sb.append(Assembly.isPortrait?"gl_login_activate_portrait":"gl_login_activate");
		layoutId = ResourceUtil.getLayoutId(context, sb.toString());
		return layoutId;
	}
	
	

	@Override
	public void initDataAndSetLiscener() {
			System.out.println("init data and setLiscener");
			mCloseBut = (Button)mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close"));
			mCloseBut.setOnClickListener(this);
			
			mActivate = (Button)mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_activate"));
			mActivate.setOnClickListener(this);
			
			mActivateCode = (EditText)mydialog.findViewById(ResourceUtil.getId(myact, "gl_edit_login_activate"));
		
		}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(myact, "gl_btn_close")) {
			gobackView();
		}else if (id == ResourceUtil.getId(myact, "gl_btn_activate")) {
			activateAccount();
		}
	}


	private void activateAccount() {
		String activateCode = mActivateCode.getText().toString().trim();
		
			if (StringUtils.isNull(activateCode)) {
			ToastUtil.showMessage(myact, "请输入激活码");
				return;
			}
			// A request is sent only while processingFlag is false; the flag is raised here and is
			// not cleared anywhere in this view.
			if (!mydialog.processingFlag) {
				mydialog.processingFlag = true;
			
				my_activateCodeCallback callback = new my_activateCodeCallback() {
					
					@Override
					public void callback(int postType, Map<?, ?> map) {
						if (null != map && null != map.get("code")) {
							Object requestCode = map.get("code");
							// Transport code "0" means the "data" string is parsed; inside it,
							// result "1" shows the server's message and any other result completes
							// login.
							if ("0".equals(requestCode)) {
								GeneralModel activatebean=JsonUtils.bindData((String)(map.get("data")),
										GeneralModel.class);
								if (null != activatebean) {
									if ("1".equals(activatebean.getResult())) {
										ToastUtil.showMessage(myact, activatebean.getMessage());
									}else {
										mydialog.successLogin(mloginInfo);
									}
		
								}else{
									ToastUtil.showMessage(myact, "请求数据错误");
								}
							}else {
								// For code "18" the secure key is reset first; every non-zero code
								// then goes to doToastAndCallback with its integer value and a
								// message looked up from the code and the server message.
								if ("18".equals(requestCode)) {
									GamePlus.resetSecureKey();
								}
								doToastAndCallback(Integer.valueOf(map.get("code").toString()),
										ErrorCodeUtil.getMessageByErrorCode(map.get("code").toString(),map.get("message").toString()),new HashMap<String, Object>());
							}
		
						}else {
							ToastUtil.showMessage(myact, "网络超时，请稍候再试。");
						}
						// Sent after every outcome, matching message 0 sent before the request.
						mydialog.sendMessage(1);
					}
				};
				
				mydialog.sendMessage(0);
				GamePlus.my_activateCode(myact, callback,mloginInfo.getPhone(), activateCode);
			}
		
	}
}
