package com.obvaria.gbao.network;

import android.app.Activity;

import com.obvaria.gbao.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A callback bound to an activity: the data goes to onSuccess, a failure shows its message, and
 * nothing is delivered once the activity is finishing.
 */
public abstract class GbaoReqCallback<T> implements ReqCallback<T> {
    private final Activity activity;

    public GbaoReqCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Works only for a class that directly extends GbaoReqCallback and names a concrete T;
     * otherwise the cast throws.
     */
    @Override
    public Type getGenericType() {
        // T is read from the anonymous subclass, e.g. new GbaoReqCallback<Config>(activity) {...}.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(int code, String message) {
        // Without an activity, or once it is finishing, the message is not shown.
        if (activity != null && !activity.isFinishing()) {
            ToastUtil.showMessage(activity, message);
        }
    }

    @Override
    public final void onResponse(T t) {
        // A null activity still gets onSuccess; only a finishing one is skipped.
        if (activity == null || !activity.isFinishing()) {
            onSuccess(t);
        }
    }

    protected abstract void onSuccess(T t);
}
