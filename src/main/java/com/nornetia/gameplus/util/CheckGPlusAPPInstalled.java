/*
 * Asks a separate companion app, through broadcasts, for a phone number and related values, and
 * reports the answer to a callback. registerReceiverAndGetTicket shows a non-cancelable progress
 * dialog and registers the static receiver for a reply action built from the caller's package
 * name. It checks that the companion app is installed with versionCode above 100, sends the
 * request broadcast, and arms a 5-second timer. The receiver reports the reply's extras. If no
 * reply has arrived when the timer fires and this app is in front, -100 with empty strings is
 * reported instead. All state is static, so a new call replaces the callback, dialog and action of
 * an earlier one.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.nornetia.gameplus.callback.CheckGAppInstalledCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 检查GPlus的所需参数
public class CheckGPlusAPPInstalled {
	public static final String TAG = "CheckGPlusAPPInstalled";
	public static final int REQUEST_CODE_TICKET = 1;

	/**
	 * Dialog for the current request, hidden by whichever path finishes it.
	 */
	static ProgressDialog mProgressDialog;
	/**
	 * Nulled after the first report on the reply and timeout paths, so a late timeout or duplicate
	 * reply does not call it again.
	 */
	private static CheckGAppInstalledCallback mycallback;
	private static String mReceiverPhoneTicketAction = "";
	/**
	 * Set by the receiver on a matching reply; the timer checks it to skip the timeout report.
	 */
	private static boolean isReceived = false;

	public static void registerReceiverAndGetTicket(final Activity act, CheckGAppInstalledCallback callback) {
		// Reset so a reply to an earlier request does not suppress this request's timeout.
		isReceived = false;
		mycallback = callback;
		// Reply action unique to the host package; it goes out in the request extra so the
		// companion app knows where to answer.
		mReceiverPhoneTicketAction = act.getPackageName() + ".receiver.GET_PHONE_TICKET_RESPONSE";
		mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setMessage(act.getString(ResourceUtil.getStringId(act, "gl_waitting")));
		mProgressDialog.setCancelable(false);
		Util.showProgress(mProgressDialog);
		IntentFilter filter = new IntentFilter();
		filter.addAction(mReceiverPhoneTicketAction);
		// A registration failure is only logged and the flow continues.
		try {
			act.registerReceiver(mReciever, filter);
		} catch (Exception e) {
			Log.e(TAG, "register receiver mFinishActivityReciever exception: ", e);
		}

		// Without a suitable companion app, -100 is reported at once and no request is sent.
		boolean hasGhome = chkGhomeAppInstalledAndVersion(act);
		if (!hasGhome) {
			if (mProgressDialog != null) {
				Util.removeProgress(mProgressDialog);
			}
			mycallback.callback(-100, "", "", "");

			return;
		}

		// 超时操作
		final TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// The flag is read on the Timer thread; the report is posted to the UI thread, so
				// the callback, dialog and unregister run there.
				if (!isReceived) {
					act.runOnUiThread(new Runnable() {
						public void run() {
							if (isTopActivity(act)) {
								if (mycallback != null) {
									mycallback.callback(-100, "", "", "");
									mycallback = null;
								}
								try {
									if (mProgressDialog != null) {
										Util.removeProgress(mProgressDialog);
									}
									act.unregisterReceiver(mReciever);
								} catch (Exception e) {
									Log.e(TAG, "unregister receiver mReciever exception: ", e);
								}
							}

						}

					});

				}

			}

		};

		// A new Timer per call, running the task once after 5000 ms.
		Timer timer = new Timer();
		// 5秒后超时
		timer.schedule(task, 5000);

		// Sent only after the receiver and timer are set up, so a fast reply is still caught.
		Intent intent = new Intent();
		intent.setAction("com.mirovik.akaccountkey.RECEIVER.GET_PHONE_TICKET_REQUEST");
		intent.putExtra("responseReceiverAction", mReceiverPhoneTicketAction);
		act.sendBroadcast(intent);

	}

	private static boolean chkGhomeAppInstalledAndVersion(Activity act) {

		boolean bPackageInfoResult = false;
		PackageInfo packageInfo = null;
		try {
			// A failed lookup, such as when the package is not installed, leaves packageInfo null.
			packageInfo = act.getPackageManager().getPackageInfo("com.mirovik.sdaccountkey", 0);
		} catch (Exception e) {
		}

		if (packageInfo == null) {
			return false;
		} else {
			int currentVersion = packageInfo.versionCode;
			// Only versionCode strictly above 100 passes; 100 itself does not.
			if (currentVersion > 100) {
				bPackageInfoResult = true;
			} else {
				bPackageInfoResult = false;
			}
		}
		return bPackageInfoResult;
	}

	protected static boolean isTopActivity(Activity act) {
		String packageName = act.getPackageName();
		ActivityManager am = (ActivityManager) act.getSystemService(act.ACTIVITY_SERVICE);
		// Asks for at most one task, the top one, and compares its top activity's package with
		// this app's.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			System.out.println("---------------包名-----------" + runningTaskInfos.get(0).topActivity.getPackageName());
			if (packageName.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	private static BroadcastReceiver mReciever = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			// A null intent, like a null action below, is reported as failure -100.
			if (intent == null) {
				if (mProgressDialog != null) {
					Util.removeProgress(mProgressDialog);
				}

				mycallback.callback(-100, "", "", "");

				return;
			}

			String action = intent.getAction();

			if (action != null) {
				// Broadcasts with any other non-null action are ignored.
				if (action.equals(mReceiverPhoneTicketAction)) {
					isReceived = true;

					// Defaults stay if the extras are missing or reading them throws;
					// Bundle.getString returns null for an absent key.
					int returnCode = -1;
					String returnMsg = "";
					String ticket = "";
					String phoneNum = "";

					try {
						Bundle data = intent.getExtras();
						if (data != null) {
							returnCode = data.getInt("returnCode");

							returnMsg = data.getString("returnMsg");

							ticket = data.getString("ticket");

							phoneNum = data.getString("phoneNum");

						}
					} catch (Exception e) {
						Log.e(TAG, "try get param exception: ", e);
					}

					if (mycallback != null) {
						mycallback.callback(returnCode, returnMsg, ticket, phoneNum);
					}
					mycallback = null;

					if (mProgressDialog != null) {
						Util.removeProgress(mProgressDialog);
					}

					try {
						// Unregistered through the receiving context after the callback, so one
						// reply ends the request.
						context.unregisterReceiver(mReciever);
					} catch (Exception e) {
						Log.e(TAG, "unregister receiver mReciever exception: ", e);
					}

					Log.i(TAG, "returnCode: " + returnCode + "\n returnMsg: " + returnMsg + "\n phoneNum: " + phoneNum);
					return;

				}

			} else {

				if (mProgressDialog != null) {
					Util.removeProgress(mProgressDialog);
				}

				mycallback.callback(-100, "", "", "");

				return;
			}

		}

	};

}
