/*
 * Standalone callback, not a ReqCallback, whose success hook also receives a Bundle of extra data;
 * getGenericType reads T from the subclass declaration.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 可获取时间戳数据的Http请求回调公共类
 * @param <T>
 */
public abstract class UserMsgsReqCallback<T>{
	public abstract void onResponse(T response, Bundle extraData);

    public abstract void onFailure(ServiceException ex);

    public Type getGenericType() {
        return ((ParameterizedType)getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
}
