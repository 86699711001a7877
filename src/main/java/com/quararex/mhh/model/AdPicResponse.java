/*
 * Maps string keys to ad pictures under memo.data; the Map returns null for a key that is not
 * present.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.Map;

public class AdPicResponse implements Serializable {

    public AdPicInfo memo;

    public class AdPicInfo implements Serializable {
        public Map<String, AdPicItemInfo> data;
    }

    public class AdPicItemInfo implements Serializable {
        public String imgUrl;
        public String targetUrl;
    }
}
