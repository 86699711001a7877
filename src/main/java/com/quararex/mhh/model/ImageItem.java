package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * A picture of a list: a drawable id (-1 for none) or an address, and a cover for videos.
 */
public class ImageItem implements Serializable {
    public int id;
    public String url;
    public String cover_url;
    /**
     * Set while the picture is still being loaded or uploaded.
     */
    public transient boolean _isLoading;

    public ImageItem() {
    }

    /**
     * A url with id -1 builds a remote picture; _isLoading starts false.
     */
    public ImageItem(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
