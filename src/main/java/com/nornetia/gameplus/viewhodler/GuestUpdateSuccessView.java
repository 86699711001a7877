/*
 * Shows the confirmation after a guest account is bound, naming the account from
 * LoginInputPasswordView.phoneNumPart. Its confirm button goes through enterGame, which reports a
 * fixed result code to the global callback from GamePlus instead of the login callback and then
 * dismisses the dialog. As in the other views, getlayoutId picks the layout by orientation before
 * the constructor chains.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GlobalCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class GuestUpdateSuccessView extends ViewHodler implements View.OnClickListener{
	private Button mAccountUpdateSuccess;
	private TextView mUpdateSuccessName;
	private static int layoutId;
	
	
	public GuestUpdateSuccessView(Activity context, GLoginDialog mydialog,
			LoginCallback mloginCallback) {

		this(context,getlayoutId(context),mloginCallback,mydialog);
		this.mydialog=mydialog;
	}

	private GuestUpdateSuccessView(Activity context, int layoutId2,
			LoginCallback mloginCallback, GLoginDialog mydialog) {
		
		super(context, layoutId2, mloginCallback, mydialog);
		
	}

	public static int getlayoutId(Activity context) {
		layoutId=ResourceUtil.getLayoutId(context, Assembly.isPortrait ? "gl_account_update_success_portrait" : "gl_account_update_success");
		return layoutId; 
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
		mUpdateSuccessName = (TextView) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_text_account_success_name"));
		mUpdateSuccessName.setText("恭喜您，已成功绑定至G家账号\n" + LoginInputPasswordView.phoneNumPart);
		mAccountUpdateSuccess = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_account_upgrade_confirm"));
		mAccountUpdateSuccess.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(myact,"gl_btn_account_upgrade_confirm")) {
			//进入游戏,直接调用全局回调，不弹任何对话框
			 enterGame();
		}
		
	}
	
	/**
	 * Builds a fresh one-entry map keyed "code" on each call, so no state carries over between
	 * confirmations; the dialog is dismissed only after the global callback returns, so an
	 * exception there leaves it open.
	 */
	private void enterGame() {
		GlobalCallback mCallback = GamePlus.my_getGlobalCallback();
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("code", "-10869624");
		mCallback.callback(resultMap);
		mydialog.dismiss();
		
	}

}
