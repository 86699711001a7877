/*
 * Holds one fee amount as the string s_fee.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class Fee implements Serializable {
    public String s_fee;

}
