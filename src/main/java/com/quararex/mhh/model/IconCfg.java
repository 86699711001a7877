package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity icons per game: memo.data holds one entry per game, goods_type a comma-separated list
 * of type ids.
 */
public class IconCfg implements Serializable {
    public Memo memo;

    public static class Memo implements Serializable {
        public List<Data> data = new ArrayList<>();

        public static class Data implements Serializable {
            public int game_id;
            public int open_flag;
            public String url;
            public String sign_url;
            /**
             * A comma-separated string such as "1,3", not a list; callers split it themselves.
             */
            public String goods_type;
        }
    }
}
