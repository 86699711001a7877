/*
 * An Image with extra state for a template image cell: a resource id, cover and local paths, and a
 * loading flag.
 */
package com.quararex.mcommon.template.model;

import com.quararex.mcommon.support.image.Image;

import java.io.Serializable;

public class TemplateImageItem extends Image implements Serializable {
    public int res_id;
    public String coverPath;
    public String localPath;
    public boolean isLoading;

    /**
     * The arguments come small first, then big; the big URL is stored in url.
     */
    public void setUrl(String smallUrl, String bigUrl) {
        this.url = bigUrl;
        this.smallUrl = smallUrl;
    }
}
