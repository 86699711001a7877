/*
 * Pairs an int DianQuan balance with the account string p_account.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class DianQuanBalance implements Serializable {
    public int balance;
    public String p_account;

}
