package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * A picture of a goods item or a trade: its server id, the full-size and small addresses, and for
 * pictures that come from an advert (id 1000) a link.
 */
public class ItemPic implements Serializable {
    public int id;
    public String url;
    public String big_url;
    public String small_url;
    public String cover_url;
    public String file_name;
    public String link;
    /**
     * Set while the picture is still being uploaded.
     */
    public transient boolean _isLoading;

    public ItemPic() {
    }

    /**
     * Sets only the two addresses: id stays 0 and url stays null.
     */
    public ItemPic(String big_url, String small_url) {
        this.big_url = big_url;
        this.small_url = small_url;
    }

    public ItemPic(int id, String url, String small_url) {
        this.id = id;
        this.url = url;
        this.small_url = small_url;
    }

    /**
     * Chains to the three-argument form, then adds the link used by advert pictures (id 1000).
     */
    public ItemPic(int id, String url, String small_url, String link) {
        this(id, url, small_url);
        this.link = link;
    }
}
