package com.obvaria.gbao.network;

import java.lang.reflect.Type;

/**
 * What GbaoHttp reports a request's end to: onResponse with the data, or onFailure.
 */
public interface ReqCallback<T> {

    /**
     * The type the response's data is read into.
     */
    Type getGenericType();

    /**
     * code is the reply's return_code or one of GbaoHttp's negative codes.
     */
    void onFailure(int code, String message);

    void onResponse(T t);
}
