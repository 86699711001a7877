/*
 * Grid entry: an Image plus local path, loading flag, picture flag and id.
 */
package com.quararex.mhh.common.widget.photo;

import com.quararex.mcommon.support.image.Image;

import java.io.Serializable;

public class PhotoItem extends Image implements Serializable{


    public String path;
    public boolean isLoading;
    public boolean isPic;

    public int id;
}
