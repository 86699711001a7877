/*
 * Shows the binding-failure screen after a guest upgrade fails. The message names the account from
 * LoginInputPasswordView.phoneNumPart, and the switch-account button sends the dialog back to the
 * phone input view so another account can be tried. The layout is chosen by orientation in
 * getlayoutId before the constructor chains, and initDataAndSetLiscener fills in the text and
 * binds the button.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;

public class GuestUpdateFailedView extends ViewHodler implements View.OnClickListener{
	private Button mAccountUpdateFail;
	private TextView mUpdateFailText;
	private static int layoutId;
	
	
	public GuestUpdateFailedView(Activity context, GLoginDialog mydialog,
			LoginCallback mloginCallback) {

		this(context,getlayoutId(context),mloginCallback,mydialog);
		this.mydialog=mydialog;
	}

	private GuestUpdateFailedView(Activity context, int layoutId2,
			LoginCallback mloginCallback, GLoginDialog mydialog) {
		
		super(context, layoutId2, mloginCallback, mydialog);
		
	}

	public static int getlayoutId(Activity context) {
		layoutId=ResourceUtil.getLayoutId(context, Assembly.isPortrait ? "gl_account_update_failure_portrait" : "gl_account_update_failure");
		return layoutId; 
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mUpdateFailText = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_text_account_update_failure"));
		// phoneNumPart is read when the view is initialised, so it holds whatever the password
		// step last stored; the message says the account already has a character in this game and
		// asks for another one.
		mUpdateFailText.setText("您的G家账号" + LoginInputPasswordView.phoneNumPart + "在当前游戏下已存在角色\n请选择其他G家账号进行绑定");
		mAccountUpdateFail = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_switch_account"));
		mAccountUpdateFail.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(myact,"gl_btn_switch_account")) {
			 //进入升级界面
			switchViews("VIEW_TAG_INPUT_PHONE");
		} 
		
	}

}
