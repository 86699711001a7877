package com.quararex.mcommon.support.image;

import java.io.Serializable;
import java.util.Date;

/**
 * A picture to show: its large and small urls (or a resource), the small one's size, and an
 * optional link that a tap on it opens.
 */
public class Image implements Serializable {
    /**
     * Every field must stay Serializable, since lists of Image travel in intent extras.
     */
    public String url;
    public String smallUrl;
    public int smallWidth;
    public int smallHeight;
    public Date timestamp;
    public String link;
    /** A drawable resource shown instead of a url (0: none). */
    public int imageResId;

    public Image() {
    }

    public Image(String url, String smallUrl) {
        this.url = url;
        this.smallUrl = smallUrl;
    }
}
