/*
 * Holds banner entries in data, which starts empty; Banner is a static nested class, so it keeps
 * no reference to a BannerResponse.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerResponse implements Serializable {

    public static class Banner implements Serializable {
        public String url;
        public String detail;
        public String reffer_url;
        public int icon_flag;//0只显示图片，1图片左上角显示觅号交易提供，2图片左上角显示h5页面提供 3 图片右上角显示觅号交易提供
    }

    public List<Banner> data = new ArrayList<Banner>();
}
