/*
 * Holds warning texts as a string-to-string map under memo.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.Map;

public class BuyTipsWarningText implements Serializable {
    public Map<String, String> memo;
}
