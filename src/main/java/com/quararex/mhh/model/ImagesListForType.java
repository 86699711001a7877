package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a consigned account, grouped; images_list is null when there are none.
 */
public class ImagesListForType implements Serializable {
    /**
     * Null rather than empty when there are none, so check before looping.
     */
    public List<NewItemPic> images_list;
}
