/*
 * Nested holder going from memo to a data list, where each entry gives game_area, game_group and
 * game_name strings.
 */
package com.quararex.mhh.model;

import java.util.List;

public class DNFChartCfg {

    public Memo memo;

    public class Memo {

        public List<Data> data;

        public class Data {

            public String game_area;
            public String game_group;
            public String game_name;
        }
    }
}
