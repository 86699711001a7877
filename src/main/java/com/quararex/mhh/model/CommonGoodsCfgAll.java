/*
 * Serializable pair of buy and sell CommonGoodsCfg lists; a list missing from the parsed JSON
 * stays null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonGoodsCfgAll implements Serializable {
    public ArrayList<CommonGoodsCfg> buy;
    public ArrayList<CommonGoodsCfg> sell;
}
