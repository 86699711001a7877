/*
 * Shows a prompt asking a guest to upgrade before paying, with a close button and an upgrade
 * button. The public constructor picks the portrait or landscape layout via getlayoutId before
 * chaining. initDataAndSetLiscener finds both buttons in the dialog and binds this listener.
 * onClick then either returns to the previous view or sets GLoginDialog.update and switches to the
 * phone input view.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.ResourceUtil;

public class GuestUpdateBeforePayView extends ViewHodler implements View.OnClickListener{
	public static LoginInfoModel mloginInfo;
	private Button mLoginGuestUpgrade;
    private Button mCloseBut;
	private static int layoutId;
	
	
	public GuestUpdateBeforePayView(Activity context, GLoginDialog mydialog,
			LoginCallback mloginCallback) {

		this(context,getlayoutId(context),mloginCallback,mydialog);
		this.mydialog=mydialog;
	}

	private GuestUpdateBeforePayView(Activity context, int layoutId2,
			LoginCallback mloginCallback, GLoginDialog mydialog) {
		
		super(context, layoutId2, mloginCallback, mydialog);
		
	}

	public static int getlayoutId(Activity context) {
		// Assembly.isPortrait is read at each call, so the layout follows the orientation setting
		// at the moment the view is built.
		layoutId=ResourceUtil.getLayoutId(context, Assembly.isPortrait ? "gl_login_guest_update_beforepay_portrait" : "gl_login_guest_update_beforepay");
		return layoutId; 
	}

	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");

        mCloseBut = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
                "gl_btn_close"));
        mCloseBut.setOnClickListener(this);
		mLoginGuestUpgrade = (Button) mydialog.findViewById(ResourceUtil.getId(myact,
				"gl_btn_login_upgrade"));
		mLoginGuestUpgrade.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(myact,"gl_btn_close")) {
           gobackView();

        } else if (v.getId() == ResourceUtil.getId(myact,"gl_btn_login_upgrade")){
			// Set before switching views, matching the upgrade path of the guest login screen.
			GLoginDialog.update = true;
			 //进入升级界面
            switchViews("VIEW_TAG_INPUT_PHONE");
		} 
		
	}

}
