/*
 * Holds a list of pictures, each with a long id, a full URL and a thumbnail URL.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class GChatCheckPic implements Serializable {
    public List<PicItem> picList;

    public class PicItem implements Serializable {
        public long id;
        public String url; // 图片地址
        public String small_url; // 缩略图地址
    }
}
