/*
 * Posts one status-bar notification whose tap opens the intent that MessageNavigater builds for
 * targetId. On Android O and later it first registers a high-importance channel with lights,
 * vibration and badge, then builds against that channel. On older versions it uses the builder's
 * defaults with auto-cancel. Every call posts under the same id 1001, so a newer message replaces
 * the one still showing.
 */
package com.quararex.mhh.business.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quararex.mcommon.util.PackageHelper;
import com.quararex.mhh.business.common.message.MessageNavigater;

/**
 * 手机消息
 */
public class MhhNotify {

	private static final String TAG = MhhNotify.class.getSimpleName();

	public static void notify(Context context, String title, String content, String msgType, int iconId,
			String targetId) {
		NotificationManager noticeManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// A negative iconId means no icon was chosen; for example, -1 falls back to the app icon
		// that PackageHelper reports.
		if (iconId < 0) {
			iconId = PackageHelper.getAppIconId(context);
		}
					Notification note = null;
			// Request code 0 makes every call reuse one PendingIntent slot. FLAG_UPDATE_CURRENT
			// swaps in the latest targetId intent, and FLAG_ONE_SHOT lets a tap fire it only once.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(context, 0, MessageNavigater.getHandlerIntent(context, targetId),
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int	importance = NotificationManager.IMPORTANCE_HIGH;
			String CHANNEL_ID = "gmm_chat";
			// Creating a channel whose id already exists does not reset the settings the user
			// changed for it, so repeating this on every call is allowed.
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
			notificationChannel.setDescription("This is new message");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.BLACK);
			notificationChannel.enableVibration(true);
			notificationChannel.setShowBadge(true);
			notificationChannel
					.enableVibration(true);
			noticeManager.createNotificationChannel(notificationChannel); // 供用户删除、管理通知栏使用
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
				note = builder.setSmallIcon(iconId).setContentIntent(pendingIntent).
						setContentTitle(title).setContentText(content).build();
		}else{
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
							setSmallIcon(iconId).setContentIntent(pendingIntent).
							setContentTitle(title).setContentText(content).
							setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
					note = builder.build();
			}
		noticeManager.notify(1001, note);
	}
}
