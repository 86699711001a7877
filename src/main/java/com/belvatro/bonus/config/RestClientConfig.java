/*
 * Creates the REST client once per process and, right after injection, sets the stored session id
 * on it as a header. A session id stored after this bean is created is not picked up here.
 */
package com.belvatro.bonus.config;

import android.content.Context;

import com.belvatro.bonus.service.RestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;

/**
 * One REST client for the process, set up with the stored session id.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RestClientConfig {
    private Context context;

    @RestService
    protected RestClient restClient;

    public RestClientConfig(Context context) {
        this.context = context;
    }

    @AfterInject
    protected void initRestClient() {
        // Runs after @RestService injection, so restClient is set by this point.
        restClient.setHeader(BonusSDKConfig.HTTP_HEADER_SESSION_ID, BonusSDKConfig.getSessionId(context));
    }
}
