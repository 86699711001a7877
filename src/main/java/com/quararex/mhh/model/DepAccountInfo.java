/*
 * Plain holder pairing an account_info string with a fail_reason string; not Serializable.
 */
package com.quararex.mhh.model;


public class DepAccountInfo {
    public String account_info;
    public String fail_reason;
}
