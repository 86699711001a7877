/*
 * Serializable pair of p_account and p_password strings, with no behavior.
 */
package com.quararex.mhh.model;

import java.io.Serializable;


public class DaiLianAccountPwd implements Serializable {
    public String p_account;
    public String p_password;
}
