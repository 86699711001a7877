/*
 * Plain holder for the p_account and p_password strings, with no behavior.
 */
package com.quararex.mhh.model;

public class AccountInfoDaiLian {
    public String p_account;
    public String p_password;

}
