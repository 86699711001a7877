/*
 * Holds an int buy_flag and a String fail_reason.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class CheckBuyResponse implements Serializable {
    public int buy_flag;
    public String fail_reason;
}
