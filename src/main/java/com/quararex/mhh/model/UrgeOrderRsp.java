/*
 * Holds a single prompt_message string.
 */
package com.quararex.mhh.model;

public class UrgeOrderRsp {
    public String prompt_message;
}
