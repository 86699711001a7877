/*
 * Callback that adds progress updates to ReqCallback; getGenericType reads T from the concrete
 * subclass declaration for parsing the payload.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Http请求回调公共类
 */
public abstract class ImageReqCallback<T> implements ReqCallback<T> {

    public abstract void onProgressUpdate(Integer progress);

    public Type getGenericType() {
        return ((ParameterizedType)getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
}
