/*
 * Serializable pair of strings that TradeCondep and TradeDep keep in lists inside their talk
 * account info.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class TalkTypeQQ implements Serializable {
    public String qq;
    public String qq_name;
}
