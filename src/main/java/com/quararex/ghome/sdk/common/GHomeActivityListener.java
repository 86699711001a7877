/*
 * Receives an activity's creation and new-intent events, each passed with that activity.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;

public interface GHomeActivityListener {
    void onCreate(Activity activity);
    void onNewIntent(Intent intent, Activity activity);
}
