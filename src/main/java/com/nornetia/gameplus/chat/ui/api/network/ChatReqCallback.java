/*
 * Base callback whose getGenericType reads T from the subclass's generic superclass, so a subclass
 * must name T concretely.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Http请求回调公共类
 */
public abstract class ChatReqCallback<T> implements ReqCallback<T> {

    public Type getGenericType() {
        return ((ParameterizedType)getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
   
}
