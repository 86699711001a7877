/*
 * Serializable model of a comment page, where total is an integer count and list holds Comment
 * entries. The list starts as an empty ArrayList, so it is non-null unless replaced. Each Comment
 * links one party to another through paired fields such as b_uid and to_b_uid, and it carries a
 * nested CreditInfo.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentResponse implements Serializable {
    public int total;
    public List<Comment> list = new ArrayList<Comment>();

    public static class Comment implements Serializable {
        public String b_uid;
        public String to_b_uid;
        public String xid;
        public String to_xid;
        public String comment;
        public String create_time;
        public String image_id;
        public String to_image_id;
        public String nickname;
        public String to_nickname;
        public boolean isSeller;
        public String comment_id;
        public CreditInfo credit_info;
        public int seller_goods_sum;
        public int goodType;
        public String s_b_uid;
        public int gameId;
    }
}
