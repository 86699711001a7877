/*
 * Holds two message strings; unlike the other models, it does not implement Serializable.
 */
package com.quararex.mhh.model;

public class MessageBean {
    public String return_message;
    public String message;
}
