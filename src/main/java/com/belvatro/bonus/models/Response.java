/*
 * Adds a typed data payload to the GeneralResponse code and message.
 */
package com.belvatro.bonus.models;

/**
 * 响应实体
 */
public class Response<T> extends GeneralResponse {
    public T data;
}
