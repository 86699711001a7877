/*
 * Base for screens hosted in a GLoginDialog. It inflates a layout and keeps the activity, login
 * callback and dialog. It also gives subclasses helpers to report a result, go back, or switch to
 * another screen by tag. Subclasses implement initDataAndSetLiscener to wire up their views.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.AlertAndToastUtil;
import com.nornetia.gameplus.util.ErrorCodeUtil;

import java.util.Map;

public abstract class ViewHodler {

	private View mRootView;
	protected Activity myact;
	protected LoginCallback mLoginCallback;
	public abstract void initDataAndSetLiscener();
	private int mRootViewId;
	protected GLoginDialog mydialog;
	
	
	/**
	 * Only keeps the view. The activity, callback, dialog and layout id stay unset, so the helpers
	 * below need the four-argument constructor.
	 */
	public ViewHodler(View rootView) {
		this.mRootView = rootView;
	}
	
	public ViewHodler(Activity act,int rootViewId,LoginCallback logincallback,GLoginDialog mydialog) {
		// Inflates with no parent, so the root view is not attached to anything here.
		this(LayoutInflater.from(act).inflate(rootViewId, null));
		this.mRootViewId = rootViewId;
		myact = act;
		mLoginCallback = logincallback;
		this.mydialog=mydialog;
		System.out.println("mRootViewId== "+mRootViewId );
	}

	private View getRootView() {
		return mRootView;
	}

	public int getRootViewId() {
		return mRootViewId;
	}
	
	/**
	 * The message is shown first, with a display type chosen from the code converted to a string.
	 * The callback then runs on the UI thread and is skipped when it is null.
	 */
	public void doToastAndCallback(final int code, final String msg, final Map data) {
		AlertAndToastUtil.showMessage(myact, msg, ErrorCodeUtil.getTypeByErrorCode(code+""));
		myact.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mLoginCallback != null){
					mLoginCallback.callback(code, msg, data);
				}
			}
		});
	}
	
	/**
	 * Unlike switchViews, this calls the dialog directly on the caller's thread.
	 */
	protected void gobackView(){
		mydialog.gobackView();
	}
	
	/**
	 * Posts the switch to the UI thread, so the dialog changes screens when that thread runs it
	 * rather than immediately.
	 */
	protected void switchViews(final String viewtags){
		myact.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mydialog.selectDialogView(viewtags);
			}
		});
	}
	

}
