/*
 * Shows dialog fragments on one remembered activity through static state. init or
 * ShowSendImageConfirmActivity must set mContext first, and it must be a FragmentActivity for the
 * cast in replaceFragment to succeed. Only one fragment tagged gchat_dialog_fragment is kept,
 * because any earlier one is removed in the same transaction that adds the new one.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class GChatFragmentManager {
	public static final String TAG = "GChatFragmentManager";
	/**
	 * Shared by all calls and replaced on each init or ShowSendImageConfirmActivity.
	 */
	private static Activity mContext;
	private static FragmentManager fm; 
	private static FragmentTransaction ft;
	private static int mBackStackId = -1;
	
	public static void init(Activity context){
		Log.d(TAG, "init");
		mContext = context;
	}
	
	public static void replaceFragment(DialogFragment frag) {
		Log.d(TAG, "replaceFragment");
		
		fm = ((FragmentActivity) mContext).getSupportFragmentManager(); 
		if(fm == null){
			Log.e(TAG, "fm is null");
		}
		ft = fm.beginTransaction();
		if(ft == null){
			Log.e(TAG, "ft is null");
		}
		
		Fragment prev = fm.findFragmentByTag("gchat_dialog_fragment");
        if(prev != null){
        	Log.e(TAG, "prev is not null");
        	ft.remove(prev);
        }
		ft.add(frag, "gchat_dialog_fragment");
		// Commits even after the activity has saved its state, at the cost that this change may be
		// lost on restore.
		ft.commitAllowingStateLoss();
		// Cleared so that no transaction is reused across calls.
		ft = null;
		fm = null;
	}
	
	public static void ShowSendImageConfirmActivity(Activity context, Bundle bundle){
		Log.d(TAG, "ShowSendImageConfirmActivity");
		mContext = context;
		SendImageConfirmActivity fragment = new SendImageConfirmActivity();
		fragment.setArguments(bundle);
		replaceFragment(fragment);
	}
	
	
}
