/*
 * Holds share texts for SMS, WeChat and Weibo, each with text, title and images, plus two links.
 */
package com.belvatro.bonus.models;

public class ShareContent {
    public String downloadUrl;

    public Content sms;
    public Content weixin;
    public Content weibo;
    public String url;

    public class Content {
        public String text;
        public String title;
        public String[] images;
    }
}
