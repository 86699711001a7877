/*
 * Lazy process-wide singleton around RestClientConfig: the first getInstance_ call builds it with
 * the application context, assigns a RestClient_ and runs initRestClient, and later calls return
 * that same object whatever context they pass.
 */
package com.belvatro.bonus.config;

import android.content.Context;

import com.belvatro.bonus.service.RestClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestClientConfig_
        extends RestClientConfig {

    private static RestClientConfig_ instance_;

    private Context context_;

    private RestClientConfig_(Context context) {
        super(context);
        context_ = context;
    }

    public static RestClientConfig_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is replaced with null during construction and
            // restored afterward, so building the singleton registers nothing with a caller's
            // notifier.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RestClientConfig_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        restClient = new RestClient_(context_);
        initRestClient();
    }

}
