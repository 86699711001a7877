/*
 * Ad configuration whose content holds a background color and a list of AdInfo entries; that list
 * has no initializer, so it is null until assigned.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdCfg implements Serializable {


    public class AdInfo implements Serializable {
        public String icon_flag;
        public String desc;
        public String img_url;
        public String link_url;
    }

    public class Content implements Serializable {
        public String bg_color;
        public ArrayList<AdInfo> list;
    }

    public String ext;
    public String login_flag;
    public String update_time;
    public Content content;


}
