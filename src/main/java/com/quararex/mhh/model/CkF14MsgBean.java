/*
 * Plain holder for a return_code and return_message string pair, with no logic.
 */
package com.quararex.mhh.model;


public class CkF14MsgBean {
    public String return_code;
    public String return_message;
}
