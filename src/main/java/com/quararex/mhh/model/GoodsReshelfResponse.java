package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Reply to putting goods on the shelf again.
 */
public class GoodsReshelfResponse implements Serializable {
    /**
     * Null when the reply carries no book_id.
     */
    public String book_id;
}
