/*
 * Shows the url extra in a WebView built at runtime inside a container, with the title extra in
 * the toolbar and an optional login check first. Links open in the same WebView. A load error
 * hides the page and shows the error text, and the next link navigation swaps them back. The back
 * key walks the page history before leaving, and teardown detaches and destroys the WebView.
 */
package com.belvatro.bonus.views.game;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.common.ActivityBase;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "banner_web_view_activity")
public class BannerWebViewActivity extends ActivityBase {

	private static final String TAG = BannerWebViewActivity.class.getSimpleName();

	@ViewById(resName = "webViewContainer")
	FrameLayout webViewContainer;

	@ViewById(resName = "tv_errorInfo")
	TextView errorInfo;

	private WebView mWebView;

	@Extra
	String url;

	@Extra
	String title;

	@Extra
	boolean needLogin;

	private MyWebViewClient webViewClient;

	@AfterExtras
	void loginIfNeed(){

		// Skipped entirely when the needLogin extra is false.
		if (!needLogin) return;

		hasLogin(getActivity());
	}

	/**
	 * Fires for any result returned under request code 0, whatever the result code, and always
	 * closes the screen.
	 */
	@OnActivityResult(0)
	void onCancelLogin(){
		finish();
	}

	@AfterViews
	void init(){

		setToolBarTitle(title);
		setToolBarLeftButton(R.drawable.back);

		// Uses the application context rather than the activity, and is added in code so onDestroy
		// can detach and destroy it.
		mWebView = new WebView(getApplicationContext());
		webViewContainer.addView(mWebView);
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 缩放操作
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);


		webViewClient = new MyWebViewClient(mWebView);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(webViewClient);
	}

	public class MyWebViewClient extends WebViewClient {

		private WebView mWebView;
		private TextView mErrorView;
		private boolean mIsErrorPage;

		public MyWebViewClient(WebView webView) {
			this.mWebView = webView;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each navigation clears the error state before loading in this same WebView.
			// Returning true means the app has handled the URL itself.
			mWebView.setVisibility(View.VISIBLE);
			errorInfo.setVisibility(View.GONE);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the page and shows the error text until the next link navigation restores
			// them.
			mWebView.setVisibility(View.GONE);
			errorInfo.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press with history goes back a page; anything else gets
		// the default key handling.
		if (mWebView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void finish() {
		// Clears the whole window view tree, container included, before finishing.
		ViewGroup vg = (ViewGroup)getWindow().getDecorView();
		vg.removeAllViews();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Null when init never ran; the WebView is detached from its container before it is
		// destroyed.
		if (mWebView != null) {
			webViewContainer.removeAllViews();
			mWebView.removeAllViews();
			mWebView.clearCache(false);
			mWebView.clearView();
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
