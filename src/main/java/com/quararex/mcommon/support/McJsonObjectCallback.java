/*
 * Adapts Http.JsonObjectCallback results to McAbsCallback. A response or failure is handled only
 * when isAlwaysCallback or canCallback allows; the loading indicator is ended first. Failures also
 * pass through showLoadingWithException before the overridable onFailure(ResultCode) hook.
 */
package com.quararex.mcommon.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quararex.mcommon.network.Http;
import com.quararex.mcommon.network.ResultCode;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;

public abstract class McJsonObjectCallback<T> extends McAbsCallback implements Http.JsonObjectCallback<T> {

	public McJsonObjectCallback() {
		super();
	}

	public McJsonObjectCallback(FragmentActivity activity) {
		super(activity);
	}

	public McJsonObjectCallback(Fragment fragment) {
		super(fragment);
	}

	public McJsonObjectCallback(FragmentActivity activity, LoadingLayout mLoading) {
		super(activity, mLoading);
	}

	public McJsonObjectCallback(Fragment fragment, LoadingLayout mLoading) {
		super(fragment, mLoading);
	}

	/**
	 * Final, so subclasses cannot skip the callback gate or endLoading; they implement onSuccess
	 * instead.
	 */
	@Override
	public final void onResponse(T t) {
		if(isAlwaysCallback() || canCallback()){
			endLoading();
			onSuccess(t);
		}
	}
	
	protected abstract void onSuccess(T t);
	
	protected void onFailure(ResultCode resultCode){
		//do nothing, let the subclass to extend
	}
	@Override
	public void onFailure(Request request, ResultCode resultCode, Exception e) {
		if(isAlwaysCallback() || canCallback()){
			endLoading();
			showLoadingWithException(resultCode);
			onFailure(resultCode);
		}
	}	
	@Override
	public Class<T> getGenericType() {
		// Requires the runtime class to directly extend this one with a concrete type argument,
		// e.g. new McJsonObjectCallback<User>(){...}, so that the superclass carries User.
		Class<T> cls =  (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return cls;
	} 
}
