/*
 * Holds the page URLs that GBaoService caches and opens in WebActivity.
 */
package com.obvaria.gbao;

public class Config {
    public String depositPageUrl;
    public String index_url;
    public String checkout_url;
    public String conponListUrl;
}
