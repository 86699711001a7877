package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Reply to putting goods on the shelf: the new book id, and ext.auditFlag "1" when the goods
 * wait for a review.
 */
public class GoodsOnShelfResponse implements Serializable {
    public String book_id;
    public Ext ext;

    public static class Ext implements Serializable {
        /**
         * Kept as text; compare it with "1", not as a number.
         */
        public String auditFlag;
    }
}
