package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Whether the user keeps a goods item among the favourites (favorite_flag 1).
 */
public class IsFavoriteResponse implements Serializable {
    public int favorite_flag;

    /**
     * Only 1 counts; 0 or any other flag reads as not kept.
     */
    public boolean isFavorite() {
        return favorite_flag == 1;
    }
}
