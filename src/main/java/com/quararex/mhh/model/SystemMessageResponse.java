/*
 * Holds a page of system messages: a sum count plus a list of SystemMessage records. Each record
 * carries type codes, subject and business references, display text, a creation time and a read
 * flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息推送
 */
public class SystemMessageResponse implements Serializable {
    public int sum;
    /**
     * Starts as an empty ArrayList rather than null.
     */
    public List<SystemMessage> data = new ArrayList<SystemMessage>();

    public static class SystemMessage implements Serializable {
        public int msg_id;
        public int msg_type;//1:公告，2:消息，3:反馈，4:问题, 5:工单
        public int subject_id;// 主题id
        public int goods_type;// 主题类别ID
        public String refer_id;// 对应主题的业务ID, 代表具体某一条交易，具体对应care值 1/2：orderid
        // 3/4/5：20位对应的关键字段 currencyid(10)+区id(4)+服务器id(6)
        public int refer_type;
        public String biz_game_id;// 游戏方业务id（暂时没用）
        public String character_name;// 角色昵称
        public String msg_title;// 消息标题
        public String msg_icon;// 消息头像
        public String content;
        public String create_time;
        public int read_flag;// 可读标志:0有效，1无效

        /**
         * Defaults to false; the only field in SystemMessage with an initializer, and the only one
         * in camelCase.
         */
        public boolean isLastRead = false;
    }
}
