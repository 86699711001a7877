/*
 * Base for request callbacks that take their result type from their own subclass declaration.
 * Results pass through MhhBaseCallback's loading and callback checks: success ends loading and
 * calls onSuccess, while a failure may clear the login status, then ends loading and shows the
 * error.
 */
package com.quararex.mhh.common.network;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.quararex.mhh.common.ErrorCode;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class MhhReqCallback<T> extends MhhBaseCallback implements ReqCallback<T> {
    public MhhReqCallback() {
    }

    public MhhReqCallback(Activity mActivity) {
        super(mActivity);
    }

    public MhhReqCallback(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }

    public MhhReqCallback(Fragment fragment) {
        super(fragment);
    }

    public MhhReqCallback(Fragment fragment, boolean showLoading) {
        super(fragment, showLoading);
    }

    /**
     * Needs a direct subclass that names T, as in new MhhReqCallback<User>(activity){...}, which
     * yields User; if the direct superclass is not a parameterized type, the cast throws
     * ClassCastException.
     */
    @Override
    public Type getGenericType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(ServiceException e) {
        // -777 and the cancelled-login code ErrorCode.LOGIN_CANCELED both clear the login status, even when the
        // failure is then not shown.
        if(e.getReturnCode() == -777L||e.getReturnCode() == ErrorCode.LOGIN_CANCELED) {
            ServiceGHomeApi.clearLoginStatus();
        }
        if (isAlwaysCallback() || canCallback()) {
            endLoading();
            showLoadingWithException(e);
        }
    }

    @Override
    public final void onResponse(T t) {
        if (isAlwaysCallback() || canCallback()) {
            endLoading();
            onSuccess(t);
        }
    }

    protected abstract void onSuccess(T t);
}
