package com.obvaria.gbao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.obvaria.gbao.config.Config;
import com.obvaria.gbao.utils.LogDebugger;
import com.obvaria.gbao.webview.GWebView;

public class AliWapActivity extends Activity {
	private static String TAG = "AliWapActivity";
	private LocalBroadcastManager lbm;
	/**
	 * Static, so the view outlives any single instance; finish() drops the reference.
	 */
	private static GWebView aliWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (Config.orientation) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The launching intent must carry extras, or getExtras() returns null here. A missing or
		// empty "url" falls back to the bundled error page.
		String url = getIntent().getExtras().getString("url");
		if ("".equals(url) || url == null) {
			url = "file:///android_asset/error.html";
		}
		// Build and set the content view.
		FrameLayout.LayoutParams layoutParams =
		        new FrameLayout.LayoutParams(
		            FrameLayout.LayoutParams.FILL_PARENT,
		            FrameLayout.LayoutParams.FILL_PARENT);
		
		aliWebView = new GWebView(this);
		addContentView(aliWebView, layoutParams);
		LogDebugger.debug(TAG, "ali url...: " + url);
		aliWebView.loadUrl(url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps back through web history when doBackKeyClick() reports true.
			// Otherwise the activity finishes and the key still reaches super.
			if (null != aliWebView && aliWebView.doBackKeyClick()) {
				LogDebugger.debug(TAG, "close ali wabview...");
				aliWebView.goBack();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		if (null != aliWebView) {
			aliWebView = null;
		}
		super.finish();
	}

}
