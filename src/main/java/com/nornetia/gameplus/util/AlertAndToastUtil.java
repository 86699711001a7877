/*
 * Shows a message either as one reused alert dialog with an OK button (type 1) or as a toast
 * through ToastUtil (type 2); any other type shows nothing. The dialog and the activity it belongs
 * to sit in static fields that are guarded by synObj.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.nornetia.gameplus.log.LogDebugger;

/**
 * 短消息显示和弹出框显示的帮助类
 * 
 * 通过参数来选择用哪种方式显示
 * 
 */
public class AlertAndToastUtil {
	private static AlertDialog dialog;
	private static Activity dialogAct;
	private static Handler handler = new Handler(Looper.getMainLooper());
	private final static Object synObj = new Object();

	public static void showMessage(final Activity act, final String errorMsg, final int type) {
		LogDebugger.println("showMessage " + type);
		act.runOnUiThread(new Runnable() {
			public void run() {

				switch (type) {
				case 1:
					// 弹出框
					handler.post(new Runnable() {
						@Override
						public void run() {
							synchronized (synObj) {
								// A new dialog is built when none exists or the activity has
								// changed, because a dialog is tied to the activity it was built
								// with; for the same activity only the text is replaced.
								if (dialog != null && dialogAct == act) {
									dialog.setMessage(errorMsg);
								} else {
									dialog = new AlertDialog.Builder(act).setMessage(errorMsg).setPositiveButton("OK", null).show();
									dialogAct = act;
								}
								dialog.show();
							}
						}
					});
					break;
				case 2:
					// 短消息
					ToastUtil.showMessage(act, errorMsg);
					break;
				}
			}
		});
	}

}
