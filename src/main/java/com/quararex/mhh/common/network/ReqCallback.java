/*
 * Supplies the type to parse into, and receives the result or the failure.
 */
package com.quararex.mhh.common.network;

import java.lang.reflect.Type;

public interface ReqCallback<T> {

    Type getGenericType();

    void onFailure(ServiceException e);

    void onResponse(T t);
}
