/*
 * Envelope for typed replies: return_code 0 means success, and data holds the payload.
 */
package com.quararex.mhh.common.network;

public class Response<T> {
    public T data;
    public long return_code;
    public String return_message;
}
