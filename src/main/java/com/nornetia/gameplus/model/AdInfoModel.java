package com.nornetia.gameplus.model;

import java.io.Serializable;

/**
 * An advertisement shown on the login screen: text, link and display time.
 */
public class AdInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    String adtext = "";

    public String getAdtext() {
        return adtext;
    }

    public void setAdtext(String adtext) {
        this.adtext = adtext;
    }

    String duration = "";

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
