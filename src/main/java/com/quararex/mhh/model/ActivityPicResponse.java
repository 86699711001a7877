/*
 * Nests one activity picture as memo.data in the same way as ActPicResponse, but holds only imgUrl
 * and targetUrl.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ActivityPicResponse implements Serializable {

    public ActPicInfo memo;

    public class ActPicInfo implements Serializable {
        public ActPicItemInfo data;
    }

    public class ActPicItemInfo implements Serializable {
        //活动图片地址
        public String imgUrl;
        //活动链接地址
        public String targetUrl;
    }
}
