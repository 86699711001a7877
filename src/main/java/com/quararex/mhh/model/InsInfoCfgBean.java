/*
 * Holds insurance texts parsed from a configuration reply; every text sits in the nested memo
 * object, and neither class has any logic.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * The insurance texts shown on the buy, sell and detail pages.
 */
public class InsInfoCfgBean implements Serializable {
    public Memo memo;

    /**
     * Must be Serializable itself, since serializing the outer bean also serializes the memo it
     * holds.
     */
    public static class Memo implements Serializable {
        public String buy_no_indemnity_desc;
        public String buy_indemnity_desc;
        public String onshelf_no_indemnity_desc;
        public String onshelf_indemnity_desc;
        public String goods_detail_no_indemnity_desc;
        public String goods_detail_no_indemnity_title;
        public String goods_detail_indemnity_title;
        public String goods_detail_indemnity_desc;
        public String buy_detail_indemnity_title;
        public String goods_list_indemnity_title;
        public String onshelf_indemnity_title;
        public String indemnity_button;
        public String real_name_verify;
    }
}
