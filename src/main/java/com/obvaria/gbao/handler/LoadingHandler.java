/*
 * Shows and hides a loading dialog with an animated icon over a GWebView's context. showLoading
 * posts a Runnable to this Handler that creates the ProgressDialog once, reuses it later, swaps in
 * a custom layout and starts a frame animation. hideLoading cancels that Runnable if it has not
 * run yet and dismisses the dialog.
 */
package com.obvaria.gbao.handler;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.obvaria.gbao.utils.LogDebugger;
import com.obvaria.gbao.utils.ResourceHelper;
import com.obvaria.gbao.webview.GWebView;

/**
 * 用于显示进度提示
 *
 */
public class LoadingHandler extends Handler {

	public static final String TAG = "LoadingHandler";
	private GWebView webView;
	private ProgressDialog progressDialog;
	private Runnable callback;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so the dialog
	 * work runs on that thread.
	 */
	public LoadingHandler(GWebView webView) {
		this.webView = webView;
	}

	public void showLoading() {
		LogDebugger.info(TAG, "showLoading...");
		callback = new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(webView.getContext());
				}
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				progressDialog.setContentView(ResourceHelper.getId(
						webView.getContext(), "R.layout.gbao_webview_loading"));
				ImageView imageView = (ImageView) progressDialog
						.findViewById(ResourceHelper.getId(
								webView.getContext(), "R.id.img_icon"));
				imageView.setBackgroundResource(ResourceHelper.getId(
						webView.getContext(), "R.anim.gbao_loading"));
				final AnimationDrawable animationDrawable = (AnimationDrawable) imageView
						.getBackground();
				// Starting the AnimationDrawable is deferred with post so it runs in a later
				// message, after the dialog content is set.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						animationDrawable.start();
					}
				});
			}
		};
		post(callback);
	}

	public void hideLoading() {
		LogDebugger.info(TAG, "hideLoading...");
		// Removing the pending Runnable first keeps a show that has not run yet from reopening the
		// dialog after this dismiss.
		removeCallbacks(callback);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
