/*
 * Runs a GET or POST only after a login step. Each method first ends any loading indicator on an
 * MhhBaseCallback, then asks ServiceGHomeApi.login to run. From the login callback it restarts
 * loading and hands the request to MhhHttp with the same callback. If login is cancelled, the
 * callback gets a failure instead and no request is sent. The url is returned at once, before
 * login finishes, so the return value does not show that the request went out.
 */
package com.quararex.mhh.common.network;

import android.app.Activity;

import com.quararex.mhh.common.ErrorCode;
import com.quararex.mhh.service.ServiceGHomeApi;

public class AuthMhhHttp {

    /**
     * Loading is ended here because no request exists yet while login runs; it is started again
     * only once login reports success.
     */
    public static <T> String get(Activity activity, final String url, final ReqCallback<T> cb) {
        if (cb instanceof MhhBaseCallback) {
            MhhBaseCallback callback = (MhhBaseCallback) cb;
            if (callback.needShowLoading()) {
                callback.endLoading();
            }
        }

        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                if (cb instanceof MhhBaseCallback) {
                    MhhBaseCallback callback = (MhhBaseCallback) cb;
                    if (callback.needShowLoading()) {
                        callback.startLoading();
                    }
                }
                MhhHttp.get(url, cb);
            }

            @Override
            public void cancel() {
                super.cancel();
                // A cancelled login fails the request with ErrorCode.LOGIN_CANCELED, which
                // MhhReqCallback.onFailure treats as a reason to clear the login status.
                cb.onFailure(new ServiceException(ErrorCode.LOGIN_CANCELED));
            }
        });

        return url;
    }

    public static <T> String post(Activity activity, final String url, final String json, final ReqCallback<T> cb) {

        if (cb instanceof MhhBaseCallback) {
            MhhBaseCallback callback = (MhhBaseCallback) cb;
            if (callback.needShowLoading()) {
                callback.endLoading();
            }
        }

        ServiceGHomeApi.login(activity, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                if (cb instanceof MhhBaseCallback) {
                    MhhBaseCallback callback = (MhhBaseCallback) cb;
                    if (callback.needShowLoading()) {
                        callback.startLoading();
                    }
                }
                // Same path as get; json is passed unchanged as the body to MhhHttp.post(String,
                // String, ReqCallback).
                MhhHttp.post(url, json, cb);
            }

            @Override
            public void cancel() {
                super.cancel();
                cb.onFailure(new ServiceException(ErrorCode.LOGIN_CANCELED));
            }
        });

        return url;
    }
}
