/*
 * Stand-in for Weex's WXSDKInstance (com.taobao.weex; no Weex SDK is served by Maven Central). The Weex
 * JavaScript engine and renderer are not rebuilt here.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Weex page. With no JavaScript engine here, a render gives the listener an empty root view
 * and then reports the page as not rendered, in Weex's "codeType|errorCode" form.
 */
public class WXSDKInstance {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final String NO_ENGINE_CODE = "2|-1";
    private static final String NO_ENGINE_MSG = "no Weex JavaScript engine in this build";

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().getWXRenderManager().registerInstance(this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        renderPage(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        renderPage(pageName + " " + url);
    }

    private void renderPage(final String page) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (destroyed || listener == null) {
                    return;
                }
                View root = new FrameLayout(context);
                listener.onViewCreated(WXSDKInstance.this, root);
                WXLogUtils.e("not rendered: " + page);
                listener.onException(WXSDKInstance.this, NO_ENGINE_CODE, NO_ENGINE_MSG);
            }
        });
    }

    /** Global events go to the page's script, which does not run here. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    /**
     * These lifecycle calls do nothing in this stub; the Weex SDK passes them on to the page's
     * modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        WXSDKManager.getInstance().getWXRenderManager().removeInstance(this);
    }
}
