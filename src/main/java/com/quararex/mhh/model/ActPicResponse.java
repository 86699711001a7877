/*
 * Response that nests one activity picture as memo.data; every item field, including is_active,
 * show_times and both times, is a String, so callers must parse them.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class ActPicResponse implements Serializable {

    public ActPicInfo memo;

    public class ActPicInfo implements Serializable {
        public ActPicItemInfo data;
    }

    public class ActPicItemInfo implements Serializable {
        //活动图片地址
        public String image_url;
        //结束时间
        public String end_time;
        public String is_active;
        //活动链接地址
        public String open_url;
        public String open_type;
        public String start_time;
        public String show_times;
    }
}
