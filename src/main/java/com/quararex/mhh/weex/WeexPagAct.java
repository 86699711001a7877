package com.quararex.mhh.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.util.HashMap;

public class WeexPagAct extends BaseActivity implements Handler.Callback, IWXRenderListener {

    /**
     * Used both as the log tag and as the page name passed to every render call.
     */
    private static final String TAG = "WeexPagAct";

    /**
     * The only Weex instance; a reload destroys it and replaces it, so it is null only before the
     * first load or after an early finish.
     */
    private WXSDKInstance mInstance;
    /**
     * The view the current instance rendered, kept so a later render can take it out of the
     * container.
     */
    private View mWAView;
    private ViewGroup mContainer;

    private BroadcastReceiver mReceiver;
    /**
     * Render options shared by every load; a local load stores the bundle url here under
     * "bundleUrl".
     */
    private HashMap mConfigMap = new HashMap();

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);

        // Set on the engine, not on the instance, so each time this activity is created it
        // replaces any navigation-bar handler set before.
        WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());

        Bundle bundle = getIntent().getExtras();
        // Both early exits return before the receiver is registered, which is why
        // unregisterBroadcastReceiver checks mReceiver for null.
        if (bundle == null) {
            Toast.makeText(this, "the bundle is empty!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mUrl = getIntent().getStringExtra("path");
        if (StringUtil.isBlank(mUrl)) {
            Toast.makeText(this, "the uri is empty!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Must run before either load, because the local loader posts to mContainer and
        // onViewCreated adds to it.
        initUIAndData();
        // The "http" check already matches "https", so any web url takes the remote branch and
        // everything else is treated as a file.
        if (mUrl.startsWith("http") || mUrl.startsWith("https")) {
            loadWXfromService(mUrl);
        } else {
            loadWXfromLocal(false);
        }

        // Called only after a load method has created the instance, so the instance sees the
        // activity's create event.
        if (null != mInstance) {
            mInstance.onActivityCreate();
        }

        registerBroadcastReceiver();
    }

    private void initUIAndData() {
        mContainer = (ViewGroup) findViewById(R.id.weex_container);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        WXLogUtils.e("into--[onViewCreated]");
        // On a refresh, the old view is removed only if it is still a child of the container, so
        // the old and new pages never show together.
        if (mWAView != null && mContainer != null && mWAView.getParent() == mContainer) {
            mContainer.removeView(mWAView);
        }
        mWAView = view;
        mContainer.addView(mWAView);
        mContainer.requestLayout();
        Log.d("WARenderListener", "renderSuccess");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        String codeType, errorCode;
        // Only codes of the form "codeType|errorCode" are reported; an empty code or one without
        // "|" is ignored. For example, "1|abc" gives codeType "1" and errorCode "abc" and opens
        // the downgrade dialog, while "2|abc" shows a toast with the whole code.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
            //format:  codeType|errorCode
            String[] exceptionInfo = errCode.split("\\|");
            errorCode = exceptionInfo[1];
            codeType = errCode.substring(0, errCode.indexOf("|"));
            if (TextUtils.equals("1", codeType)) {
                //this is downgrade error
                degradeAlert("codeType:" + codeType + "\n errCode:" + errorCode + "\n ErrorInfo:" + msg);
            } else {
                Toast.makeText(getApplicationContext(), "errCode:" + errCode + " Render ERROR:" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void degradeAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Downgrade success").setMessage(msg).setPositiveButton("OK", null).show();
    }

    /**
     * With reload false, an existing instance is kept; with reload true, it is destroyed first so
     * the page renders into a fresh one.
     */
    private void loadWXfromLocal(boolean reload) {
        if (reload && mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }

        if (mInstance == null) {
            mInstance = new WXSDKInstance(this);
            mInstance.registerRenderListener(this);
        }

        // Posted to the container, so the file is read and rendered on the UI thread after the
        // calls already queued there.
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                mConfigMap.put("bundleUrl", mUrl);
                String filePath = mUrl;
                if (mUrl.contains("file://")) {
                    filePath = assembleFilePath(mUrl);
                }
                File file = new File(filePath);
                // A missing file ends the load silently: no render runs, no error is shown, and
                // the container stays empty.
                if (!file.exists()) {
                    return;
                }

                String weexFileContent = WXFileUtil.loadFileContent(filePath, WeexPagAct.this);
                mInstance.render(TAG, weexFileContent, mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
            }
        });
    }

    private String assembleFilePath(String filePath) {
        if (StringUtil.isNotEmpty(filePath)) {
            int prefixLength = "file://".length();
            return filePath.substring(prefixLength, filePath.length());
        } else {
            return "";
        }
    }

    /**
     * Renders the js bundle at the given url with a fresh instance.
     * @param url: the url of js source code.
     */
    private void loadWXfromService(String url) {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        // A new instance is created on every call, so a debug refresh of a remote page always
        // renders from scratch.
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        // The instance fetches the bundle itself; the result comes back through onViewCreated or
        // onException.
        mInstance.renderByUrl(TAG, url, mConfigMap, null, WXRenderStrategy.APPEND_ASYNC);
    }

    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        // Registered with the Context's own registerReceiver, not with LocalBroadcastManager, so
        // the refresh action is heard from system-wide broadcasts.
        registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mInstance) {
            mInstance.onActivityResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-sent through LocalBroadcastManager, so only receivers inside this app process that
        // listen for "actionRequestPermissionsResult" get the request code, permissions and grant
        // results.
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mInstance) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mInstance) {
            mInstance.onActivityDestroy();
        }
        // The receiver is unregistered last, after the instance has seen the destroy event.
        unregisterBroadcastReceiver();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message.
        return false;
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the current page using the same remote-or-local choice as onCreate; a null
            // mUrl, which only happens after an early finish, is skipped.
            if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
                Log.v(TAG, "connect to debug server success");
                if (mUrl != null) {
                    if (mUrl.startsWith("http") || mUrl.startsWith("https")) {
                        loadWXfromService(mUrl);
                    } else {
                        loadWXfromLocal(true);
                    }
                }
            }
        }
    }

    /**
     * Every method returns false without using its argument.
     */
    private static class NavigatorAdapter implements IActivityNavBarSetter {
        @Override public boolean clearNavBarLeftItem(String s) {
            return false;
        }

        @Override public boolean clearNavBarMoreItem(String s) {
            return false;
        }

        @Override public boolean clearNavBarRightItem(String s) {
            return false;
        }

        @Override public boolean pop(String s) {
            return false;
        }

        @Override public boolean push(String s) {
            return false;
        }

        @Override public boolean setNavBarLeftItem(String s) {
            return false;
        }

        @Override public boolean setNavBarMoreItem(String s) {
            return false;
        }

        @Override public boolean setNavBarRightItem(String s) {
            return false;
        }

        @Override public boolean setNavBarTitle(String s) {
            return false;
        }
    }
}
