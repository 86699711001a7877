/*
 * Tracks and shows a service agreement. A dotted version number is compared against the one stored
 * under the "agreement_version" preference, and the new value is then stored. The agreement file
 * is downloaded again into app-private storage. A bundled HTML page is shown in a WebView, and its
 * download links are handed to an app-market view intent.
 */
package com.nornetia.gameplus.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.nornetia.gameplus.api.impl.network.GLDownloadRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;

import java.util.Map;

/**
 * 服务协议的工具类
 * 
 */
public class AgreementUtil {

	/**
	 * 比较以点分隔的版本号（如新版本 1.0.1 与旧版本 1.0.0），并保存新版本号
	 * 
	 * @return 未保存过版本或新版本更高时返回 true
	 */
	public static boolean isAgreementNeedUpdate(Activity activity, String version) {
		String old = SharedPreferencesUtil.getSharedPreferencesValue(activity, "agreement_version", "");
		// An empty stored value means no version was saved yet, so the new one is stored and
		// reported as needing an update.
		if (old.length() == 0) {
			SharedPreferencesUtil.setSharedPreferences(activity, "agreement_version", version);
			return true;
		}
		String[] news = version.split("\\.");
		int news_len = news.length;
		String[] olds = old.split("\\.");
		int olds_len = olds.length;
		// Only parts both versions have are compared: new "1.2.0" against old "1.1.9" is equal at
		// 1, then 2 > 1 gives true, while "1.0.1" against "1.0" ties and falls through to false.
		int len = news_len < olds_len ? news_len : olds_len;
		for (int i = 0; i < len; i++) {
			// Each part is parsed with Integer.valueOf, so a non-numeric part throws
			// NumberFormatException before anything is stored.
			if (Integer.valueOf(news[i]).intValue() == Integer.valueOf(olds[i]).intValue()) {
				continue;
			} else if (Integer.valueOf(news[i]) > Integer.valueOf(olds[i])) {
				SharedPreferencesUtil.setSharedPreferences(activity, "agreement_version", version);
				return true;
			} else {
				// A lower new version is still stored, so the next call compares against it.
				SharedPreferencesUtil.setSharedPreferences(activity, "agreement_version", version);
				return false;
			}
		}
		SharedPreferencesUtil.setSharedPreferences(activity, "agreement_version", version);
		return false;
	}

	public static void updateAgreement(Activity activity) {

		// The existing file is removed first, so the asynchronous download writes to an empty
		// path.
		FileUtil.deleteFile(activity.getFileStreamPath(Config.agreement_filename));

		GLRequestExecutor.doAsync(new GLDownloadRequest(Config.AGREEMENT_URL, activity.getFileStreamPath(Config.agreement_filename)) {
			@Override
			protected void onSuccess(int statusCode, Map<?, ?> headers) {
				LogDebugger.println("updateAgreement success!!!!!!!!!!!");
			}

			@Override
			protected void onFailure(int statusCode, Map<?, ?> headers) {
				LogDebugger.println("updateAgreement failure!!!!!!!!!!!");
			}
		});
	}

	public static void invokeWebView(final Activity myact, WebView view) {

		final Activity myActivity=myact;
		
		// Loads the page bundled in the APK assets, not the downloaded file.
		view.loadUrl("file:///android_asset/agreement.html");
		view.setDownloadListener(new DownloadListener() {
			// Any download link opens its URL with a VIEW intent in the APP_MARKET category;
			// startActivity throws ActivityNotFoundException if no app matches.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.APP_MARKET");
				intent.setData(Uri.parse(url));
				myActivity.startActivity(intent);
			}
		});
	}
}
