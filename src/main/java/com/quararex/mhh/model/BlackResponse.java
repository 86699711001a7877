/*
 * Blacklist response whose entries hold image_id, nickname and an int b_uid; black_list has no
 * initializer.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class BlackResponse implements Serializable {

    public class BlackItemResponse implements Serializable {
        public String image_id;
        public String nickname;
        public int b_uid;
    }

    public List<BlackItemResponse> black_list;
}
