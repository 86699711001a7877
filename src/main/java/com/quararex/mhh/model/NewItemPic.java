/*
 * Serializable record pairing a sequence number and an ItemPic list with text and time strings;
 * imageList starts null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class NewItemPic implements Serializable {
    public int sequence;
    public List<ItemPic> imageList;
    public String text;
    public String time;
}
