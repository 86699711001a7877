/*
 * Forwards this activity's onCreate and onNewIntent to a single GHomeActivityListener held in a
 * static field. The listener must be set through setWXPayListener before the activity is created.
 * It is cleared by onDestroy or destroyWXPayListener, so each later instance needs it set again.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornetia.gameplus.log.LogDebugger;

public class GHomeWXPayActivity extends Activity{
    /**
     * Static, so one listener is shared by every instance and lasts beyond any single one.
     */
    private static GHomeActivityListener listener;
    
    public static void setWXPayListener(GHomeActivityListener listener) {
        GHomeWXPayActivity.listener = listener;
        LogDebugger.println("GHomeWXPayActivity setWXPayListener");
    }
    
    public static void destroyWXPayListener(){
        if (listener != null) {
            listener = null;
        }
        LogDebugger.println("GHomeWXPayActivity destroyWXPayListener");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogDebugger.println("GHomeWXPayActivity onCreate listener=" + listener);
        if (listener != null) {
            listener.onCreate(this);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogDebugger.println("GHomeWXPayActivity onNewIntent");
        if (listener != null) {
            listener.onNewIntent(intent, this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogDebugger.println("GHomeWXPayActivity onDestroy");
        if (listener != null) {
            listener = null;
        }
    }
}
