/*
 * Holds a banner reply: the GeneralResponse code and message plus a list of icons, each with a
 * title, image, link and needLogin flag.
 */
package com.belvatro.bonus.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerResponse extends GeneralResponse implements Serializable {
    public List<BannerIcon> data = new ArrayList<BannerIcon>();

    public static class BannerIcon implements Serializable {
        public String title;
        public String image;
        public String url;
        public boolean needLogin;
    }
}
