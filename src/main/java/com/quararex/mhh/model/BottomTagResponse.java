/*
 * Normal and selected icon URL pairs for four bottom tabs: home, sell, message and my.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class BottomTagResponse implements Serializable {

    public class BottomTag implements Serializable {
        public String icon_url;
        public String icon_selected_url;
    }

    public BottomTag home;
    public BottomTag sell;
    public BottomTag message;
    public BottomTag my;
}
