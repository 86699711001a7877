package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Advert shown on a goods detail page: a small and a large picture, and an optional link.
 */
public class GetAdInfo implements Serializable {
    public String small_url;
    public String large_url;
    public String link;
}
