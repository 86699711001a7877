/*
 * Serializable model carrying a single account_info string and nothing else.
 */
package com.quararex.mhh.model;

import java.io.Serializable;


public class DepAccountPwd implements Serializable {
    public String account_info;
}
