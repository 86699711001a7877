/*
 * A WebView that turns on JavaScript, exposes a GskWebApi object to pages as "gsk", and routes
 * link clicks. Decorators installed at construction wrap any clients set later, so caller clients
 * still get callbacks while this view intercepts link loading and page completion. loadUrl records
 * the scheme and host of the last non-javascript URL. Later links with the same scheme and host
 * load in place, and all other links go to an external ACTION_VIEW intent. Each loadUrl schedules
 * a loading dialog that page completion removes, gated by one static flag shared by every
 * instance.
 */
package com.quararex.gsk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.quararex.gsk.api.GskWebApi;
import com.quararex.gsk.utils.ResourceHelper;

public class WebViewGsk extends WebView implements GskWebApi.IGskApiWebSupport {
	private static final String TAG = "WebViewGsk";
	GskWebApi webApi;
	ViewClientDecorator webViewClient = null;
	ChromeClientDecorator webChromeClient = null;
	LoadingHandler loadingHandler;
	/**
	 * Static, so one call to setLoadingEnable affects every instance's later showLoading calls.
	 */
	static private boolean loadingEnable = true;
	/**
	 * Null until the first non-javascript loadUrl, so before then every clicked link opens
	 * externally.
	 */
	private Uri trustedUri;

	public WebViewGsk(Context context) {
		super(context);
		initial(context);
	}

	public WebViewGsk(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial(context);
	}

	public WebViewGsk(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initial(context);
	}

	@Override
	public void loadUrl(String url) {
		Uri uri = Uri.parse(url);
		if (!"javascript".equalsIgnoreCase(uri.getScheme()))
			trustedUri = uri;
		super.loadUrl(url);
		// Does nothing if a dialog is already pending or shown.
		showLoading();
	}

	public static void setLoadingEnable(boolean loadingEnable) {
		WebViewGsk.loadingEnable = loadingEnable;
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		Log.d(TAG, "setWebViewClient");

		// The caller's client is stored inside the decorator rather than replacing it, so the link
		// and page-finished handling keep running.
		webViewClient.setWebViewClient(client);
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		Log.d(TAG, "setWebChromeClient");

		webChromeClient.setmWebChromeClient(client);
	}

	/**
	 * Returns true when the key was consumed, first by the web API, then by WebView history. It
	 * returns false when there is no web API or no history.
	 */
	public boolean doBackKeyClick() {
		Log.d(TAG, "doBackKeyClick");

		if (null != webApi) {
			if (webApi.doBackKeyClick()) {
				return true;
			} else {
				if (this.canGoBack()) {
					this.goBack();
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initial(Context context) {
		if (isInEditMode())
			return;

		this.getSettings().setJavaScriptEnabled(true);

		// The cast requires the view to be created with an Activity context.
		webApi = new GskWebApi((Activity) context, this);
		this.addJavascriptInterface(webApi, "gsk");

		webViewClient = new ViewClientDecorator() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading ");

				if (WebViewGsk.this.shouldOverrideUrlLoading(view, url)) {
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished");

				WebViewGsk.this.hideLoading();

				super.onPageFinished(view, url);
			}
		};

		webChromeClient = new ChromeClientDecorator() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d(TAG, "onProgressChanged");

				super.onProgressChanged(view, newProgress);
			}
		};

		// The decorators wrap whatever clients are set later through the overridden setters
		super.setWebViewClient(webViewClient);
		super.setWebChromeClient(webChromeClient);
	}

	@Override
	public void executeJs(String js) {
		// Going through super skips trustedUri tracking and the loading dialog.
		super.loadUrl(js);
	}

	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isTrustedUrl(url)) {
			// super.loadUrl keeps the trusted origin unchanged and shows no dialog for in-page
			// navigation.
			super.loadUrl(url);
		} else {
			try {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Log.w(TAG, "no activity to open url");
			}
		}
		// True in both branches, so the WebView never navigates on its own.
		return true;
	}

	private boolean isTrustedUrl(String url) {
		Uri uri = Uri.parse(url);
		// Only scheme and host are compared; port, path and query are ignored.
		return null != trustedUri
				&& TextUtils.equals(trustedUri.getScheme(), uri.getScheme())
				&& TextUtils.equals(trustedUri.getHost(), uri.getHost());
	}

	protected void showLoading() {
		Log.d(TAG, "showLoading");

		if (!loadingEnable)
			return;

		if (null != loadingHandler)
			return;

		loadingHandler = new LoadingHandler(this);
		loadingHandler.showLoading();
	}

	protected void hideLoading() {
		Log.d(TAG, "hideLoading");

		if (null != loadingHandler) {
			loadingHandler.hideLoading();
			// Cleared so the next showLoading builds a fresh handler.
			loadingHandler = null;
		}
	}


	/**
	 * Created on the thread that calls showLoading, so the delayed dialog runs on that thread's
	 * Looper.
	 */
	static class LoadingHandler extends Handler {
	    ProgressDialog progressDialog;
		Runnable callback;
	    WebViewGsk webView;

	    public LoadingHandler(WebViewGsk webView) {
	    	this.webView = webView;
		}

	    public void showLoading() {
			Log.e(TAG, "showLoading");

			// Dialog only appears if the page takes longer than the delay to finish
			callback = new Runnable() {
	    		public void run() {
	    			if (null == progressDialog) {
						progressDialog = new ProgressDialog(webView.getContext());
					}

					progressDialog.show();
					progressDialog.setContentView(ResourceHelper.getId(webView.getContext(), "R.layout.youyun_web_view_loading"));
					ImageView view = (ImageView) progressDialog.findViewById(ResourceHelper.getId(webView.getContext(), "R.id.img_icon"));
					view.setBackgroundResource(ResourceHelper.getId(webView.getContext(), "R.anim.youyun_loading_icon"));

					final AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
					// The animation is started from a posted message rather than directly after
					// the background is set.
					view.post(new Runnable() {
						@Override
						public void run() {
							animationDrawable.start();
						}
					});
	    		}
	    	};

			// If hideLoading runs within 200 ms, the callback is removed and the dialog never
			// appears.
			postDelayed(callback, 200);
	    }

	    public void hideLoading() {
			Log.e(TAG, "hideLoading");

			removeCallbacks(callback);

			if (null != progressDialog)
	    		progressDialog.hide();
		}
	}
}
