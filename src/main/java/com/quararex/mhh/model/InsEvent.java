package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Posted on the event bus when the insurance page reports back; code 0 means success.
 */
public class InsEvent implements Serializable {
    public int code;
    /**
     * Free text from the insurance page; null when it sends none.
     */
    public String content;
}
