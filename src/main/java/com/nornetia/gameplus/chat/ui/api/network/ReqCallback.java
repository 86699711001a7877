/*
 * Contract for request callbacks: a typed success result, a failure, and the payload type.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import java.lang.reflect.Type;

/**
 * Http请求回调基类
 */
public interface ReqCallback<T> {
    public void onResponse(T response);

    public void onFailure(ServiceException ex);

    public Type getGenericType();
}
