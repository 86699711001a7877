package com.quararex.gsk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quararex.gsk.TouchMatrixActivity;
import com.quararex.gsk.ui.TouchMatrix;

/**
 * The "gsk" object that WebViewGsk's pages call: the back key, the touch-matrix password screen and
 * closing the page. Results go back to the page by running its callback function.
 */
public class GskWebApi {
    private static final String TAG = "GskWebApi";

    /**
     * The web view side: runs a "javascript:..." url in the page.
     */
    public interface IGskApiWebSupport {
        void executeJs(String js);
    }

    /** The page shown last; WeChat's answer (wxHandler) goes to it. */
    private static GskWebApi current;

    private final Activity activity;
    private final IGskApiWebSupport webSupport;
    private String backKeyCallback;

    public GskWebApi(Activity activity, IGskApiWebSupport webSupport) {
        this.activity = activity;
        this.webSupport = webSupport;
        // Each new instance replaces current, so wxHandler reaches only the page built last.
        current = this;
    }

    /**
     * The page takes the back key over: doBackKeyClick then calls callback() instead of going
     * back.
     */
    @JavascriptInterface
    public void listenBackKeyClick(String callback) {
        // An empty or null callback hands the back key back to the default handling, since
        // doBackKeyClick then returns false.
        backKeyCallback = callback;
    }

    public boolean doBackKeyClick() {
        if (TextUtils.isEmpty(backKeyCallback)) {
            return false;
        }
        // The callback name goes into the script unchanged: "onBack" runs javascript:onBack().
        executeJs("javascript:" + backKeyCallback + "()");
        return true;
    }

    /**
     * Opens the touch-matrix screen; callback(action, value) gets the drawn pattern (action 0) or
     * the user's cancel (action 1), and callback(2, url) a link the user tapped.
     */
    @JavascriptInterface
    public void showTouchMatrix(final String title, final String tip, final String callback) {
        // The listener is static on TouchMatrixActivity, so a second call replaces the listener of
        // the first page.
        TouchMatrixActivity.setTouchMatrixEventListener(new TouchMatrix.TouchMatrixEventListener() {
            @Override
            public void onTouchMatrixWillShown() {
                TouchMatrixActivity screen = TouchMatrixActivity.getInstance();
                if (screen != null) {
                    screen.setTitle(title == null ? "" : title);
                    screen.setTip(tip == null ? "" : tip);
                }
            }

            @Override
            public void onTouchFinished(int action, String value) {
                TouchMatrixActivity screen = TouchMatrixActivity.getInstance();
                if (action == ACTION_TOUCH_FINISH && screen != null) {
                    // Cleared first, so closing the screen is not reported as a cancel as well.
                    TouchMatrixActivity.setTouchMatrixEventListener(null);
                    screen.finish();
                }
                // Every action is passed on with its value, a finish included.
                doJsCallback(callback, action, value);
            }

            @Override
            public void onLinkClick(String url) {
                doJsCallback(callback, 2, url);
            }
        });
        // The listener is set before the screen starts, so onTouchMatrixWillShown finds it.
        activity.startActivity(new Intent(activity, TouchMatrixActivity.class));
    }

    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    void doJsCallback(String callback, int code, String data) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // backslash added for each quote. E.g. a"b gives a\"b.
        String text = data == null ? "" : data.replace("\\", "\\\\").replace("\"", "\\\"");
        // E.g. callback onPwd, code 0, value 1234 gives javascript:onPwd(0, "1234").
        executeJs(String.format("javascript:%s(%d, \"%s\")", callback, code, text));
    }

    private void executeJs(final String js) {
        Log.d(TAG, js);
        // The web view is used only on the UI thread, while JavascriptInterface methods are called
        // on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webSupport.executeJs(js);
            }
        });
    }

    /**
     * Hands a WeChat pay result (the message's what, WeChat's error code) to the page's callback.
     */
    public static class wxHandler extends Handler {
        private final String callback;

        public wxHandler(String callback) {
            // Main looper, so handleMessage runs on the main thread whichever thread sends.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no page yet the result is dropped; the data is always "" and msg.what carries
            // the code.
            if (current != null) {
                current.doJsCallback(callback, msg.what, "");
            }
        }
    }
}
