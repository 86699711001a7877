/*
 * Lets WebView JavaScript show toasts and send events. An event named "back" triggers the back
 * action, and every other event goes to the listener.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * A class to expose android api to JavaScript environment.
 */
public class WebViewBridge {
	Context mContext;
	private WebViewJsListener m_jsInterface;
	/**
	 * Bound to the thread that builds the bridge, so posted work runs there rather than on the
	 * thread making the JavaScript call.
	 */
	Handler mHandler = new Handler();

	/** Instantiate the interface and set the context */
	public WebViewBridge(Context c, WebViewJsListener jsInterface) {
		mContext = c;
		this.m_jsInterface=jsInterface;
	}

	@JavascriptInterface
	public void showToast(String showtext) {
		Toast.makeText(mContext, showtext, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void handleJsEvent(String strEvent){
		if(strEvent.equals("back")){	//back事件需要特殊处理
			goBack();
		}
		else{
			// Runs on the calling thread, not through mHandler.
			m_jsInterface.onJsEvent(strEvent);
		}
	}

	@JavascriptInterface
	public void goBack() {
		if (mContext != null) {
			// Requires mContext to be an Activity.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					((Activity) mContext).onBackPressed();
				}
			});
		}
	}
}
