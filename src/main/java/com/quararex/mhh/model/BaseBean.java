/*
 * Common result fields; both codes start at -1, so a code never assigned reads -1 rather than 0.
 */
package com.quararex.mhh.model;

public class BaseBean {
    public int code = -1;
    public int return_code = -1;
    public String msg;
    public String return_message;

}
