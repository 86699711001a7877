package com.quararex.mhh.model;

import com.quararex.mcommon.support.image.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pictures handed over by a weex page to show full size.
 */
public class ImageList implements Serializable {
    /**
     * Null when the page hands over no pictures.
     */
    public ArrayList<Image> imageList;
}
