/*
 * Chat context record with book, order, game and picture fields; amount is a float, while game_id
 * is a String.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    public String book_id;
    public String order_id;
    public int type;
    public String mobile;
    public String game_id;
    public String picture_url;
    public String game_name;
    public float amount;
    public String title;
    public String create_time;
}
