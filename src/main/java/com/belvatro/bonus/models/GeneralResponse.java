/*
 * Carries a reply's code and message; MyGsonHttpMessageConverter throws on any code other than 0
 * and 2009.
 */
package com.belvatro.bonus.models;

/**
 * 通用响应实体
 */
public class GeneralResponse {
    public String return_message;
    public int return_code;
}
