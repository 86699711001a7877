package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * One line of a price breakdown; strikethrough_flag 1 draws the value struck through.
 */
public class ItemDetailPay implements Serializable {
    public String label_key;
    public String label_value;
    /**
     * 0, the int default, when the line carries no flag.
     */
    public int strikethrough_flag;
}
