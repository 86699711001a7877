/*
 * Asks an installed account app for a phone-number ticket by broadcast and waits for the reply
 * broadcast. The callback, progress dialog, reply action and received flag are static, so only one
 * request should run at a time. registerReceiverAndGetTicket shows the dialog, registers
 * mReciever, checks the account app's install and version, starts a 5-second timeout and then
 * sends the request. The first of the reply or the timeout reports through the callback and clears
 * it. Other helpers check the install, find the top activity's package, launch another app's
 * launcher activity and open a download URL.
 */
package com.nornetia.gameplus.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nornetia.gameplus.callback.CheckAccountAppInstalledCallback;
import com.nornetia.gameplus.config.Assembly;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 检查账号APP是否安装,取手机号码凭证所需参数
 */
public class CheckAccountAppInstalled {
	public static final String TAG = CheckAccountAppInstalled.class.getSimpleName();
	public static final int REQUEST_CODE_TICKET = 1;
	static ProgressDialog mProgressDialog;
	/**
	 * Set to null after a reply or a timeout has reported, so a later reply or timeout does not
	 * report a second time; the other -100 paths leave it set.
	 */
	private static CheckAccountAppInstalledCallback mycallback;
	private static String mReceiverPhoneTicketAction = "";
	/**
	 * Cleared at the start of each request and set by the receiver, so the timer task can tell
	 * whether a reply came in time.
	 */
	private static boolean isReceived;

	public static void registerReceiverAndGetTicket(final Activity act, CheckAccountAppInstalledCallback callback) {
		isReceived = false;
		mycallback = callback;
		// For a package com.example.game the reply action becomes
		// com.example.game.receiver.GET_ACCAPP_PHONE_TICKET_RESPONSE; the receiver accepts only
		// this action.
		mReceiverPhoneTicketAction = act.getPackageName() + ".receiver.GET_ACCAPP_PHONE_TICKET_RESPONSE";
		mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setMessage(act.getString(ResourceUtil.getStringId(act, "gl_waitting")));
		mProgressDialog.setCancelable(false);
		Util.showProgress(mProgressDialog);
		IntentFilter filter = new IntentFilter();
		filter.addAction(mReceiverPhoneTicketAction);
		// Registered before the request broadcast is sent, so a quick reply still finds a
		// listener.
		try {
			act.registerReceiver(mReciever, filter);
		} catch (Exception e) {
			Log.e(TAG, "register receiver mFinishActivityReciever exception: ", e);
		}

		// A missing account app, or one with versionCode 100 or lower, ends the call at once with
		// code -100 and empty strings.
		if (!chkAccountAppInstalledAndVersion(act)) {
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
				// Runs 5000 ms after scheduling; it reports -100 and unregisters only when no
				// reply came and this app's package is in the top task; otherwise nothing is
				// reported and the dialog stays up.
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

		// The timer is not cancelled when a reply arrives; the isReceived check in the task stops
		// a late timeout from reporting.
		Timer timer = new Timer();
		// 5秒后超时
		timer.schedule(task, 5000);

		Intent intent = new Intent();
		// The request action is the account app's package name plus a fixed suffix, and the extra
		// tells that app which action to answer on.
		intent.setAction(Assembly.accountAppPackageName + ".RECEIVER.GET_ACCAPP_PHONE_TICKET_REQUEST");
		intent.putExtra("responseReceiverAction", mReceiverPhoneTicketAction);
		act.sendBroadcast(intent);

	}

	/**
	 * Returns true only for an installed account app whose versionCode is above 100: 101 passes,
	 * 100 fails. Any lookup exception counts as not installed.
	 */
	public static boolean chkAccountAppInstalledAndVersion(Activity act) {
		boolean bPackageInfoResult = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = act.getPackageManager().getPackageInfo(Assembly.accountAppPackageName, 0);
		} catch (Exception e) {
		}

		if (packageInfo == null) {
			return false;
		} else {
			int currentVersion = packageInfo.versionCode;
			if (currentVersion > 100) {
				bPackageInfoResult = true;
			} else {
				bPackageInfoResult = false;
			}
		}
		return bPackageInfoResult;
	}

	/**
	 * The same package lookup as above, without the version check.
	 */
	public static boolean chkAccountAppInstalled(Activity act) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = act.getPackageManager().getPackageInfo(Assembly.accountAppPackageName, 0);
		} catch (Exception e) {
		}
		if (packageInfo != null) {
			return true;
		}
		return false;
	}

	protected static boolean isTopActivity(Activity act) {
		String packageName = act.getPackageName();
		ActivityManager am = (ActivityManager) act.getSystemService(act.ACTIVITY_SERVICE);
		// Only the most recent task is asked for; an empty list gives false.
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

	/**
	 * Returns false when packagename is not installed or has no launcher activity; otherwise it
	 * starts that app's first launcher activity, with the extras from data attached.
	 */
	public static boolean doStartApplicationWithPackageName(Activity act, String packagename, Bundle data) {

		// 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
		PackageInfo packageinfo = null;
		try {
			packageinfo = act.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageinfo == null) {
			return false;
		}

		// 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);

		// 通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> resolveinfoList = act.getPackageManager().queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
		if (resolveinfo != null) {
			// packagename = 参数packname
			String packageName = resolveinfo.activityInfo.packageName;
			// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
			String className = resolveinfo.activityInfo.name;
			// LAUNCHER Intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 设置ComponentName参数1:packagename参数2:MainActivity路径
			ComponentName cn = new ComponentName(packageName, className);

			intent.setComponent(cn);
			intent.putExtras(data);
			act.startActivity(intent);
			return true;
		}
		return false;
	}

	// 打开下载地址
	@SuppressLint("InlinedApi")
	public static void doStartDownloadIntent(Activity act, String url) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		act.startActivity(intent);
	}

	/**
	 * A single static receiver that is shared by all requests and that unregisters itself after a
	 * matching reply.
	 */
	private static BroadcastReceiver mReciever = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			// A null intent or a null action reports -100 and returns, leaving the receiver
			// registered and the callback set.
			if (intent == null) {
				if (mProgressDialog != null) {
					Util.removeProgress(mProgressDialog);
				}

				mycallback.callback(-100, "", "", "");

				return;
			}
			String action = intent.getAction();

			if (action != null) {

				if (action.equals(mReceiverPhoneTicketAction)) {
					isReceived = true;

					// -1 remains only when the extras are null or reading them throws; when extras
					// exist but lack returnCode, getInt gives 0.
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
						// Unregisters through the context that delivered the reply; a failure is
						// only logged.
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
