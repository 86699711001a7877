/*
 * Pairs a list of image items with a list of large Image objects.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.support.image.Image;

import java.io.Serializable;
import java.util.List;

//图片
public class ShowPicsModel implements Serializable {
	public List<ImageItem> imglist;
	public List<Image> bigimglist;
}
