/*
 * Keeps one lazily created handler that registers itself as the GHomeWXPayActivity listener
 * through handle and removes it through destroy; GHome.pay calls these around each payment. As a
 * listener, it records the activity passed to onCreate or onNewIntent.
 */
package com.quararex.ghome.sdk;

import android.app.Activity;
import android.content.Intent;

import com.quararex.ghome.sdk.common.GHomeActivityListener;
import com.quararex.ghome.sdk.common.GHomeWXPayActivity;

public class GHomeWXPayHandler implements GHomeActivityListener {
    private GHomeWXPayHandler(){}
    private Activity activity;

    /**
     * The holder class initializes on the first getInstance call, and only once, so all callers
     * share one handler.
     */
    private static class GHomeWXPayHandlerHolder {
        final static GHomeWXPayHandler INSTANCE = new GHomeWXPayHandler();
    }

    public static GHomeWXPayHandler getInstance() {
        return GHomeWXPayHandlerHolder.INSTANCE;
    }

    public void handle() {
        GHomeWXPayActivity.setWXPayListener(this);
    }

    public void destroy() {
        GHomeWXPayActivity.destroyWXPayListener();
    }


    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        this.activity = activity;
        // Replacing the intent makes later getIntent calls on that activity return the new one.
        this.activity.setIntent(intent);
    }
}
