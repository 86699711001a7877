package com.quararex.mcommon.support.image.selector;

import android.view.View;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ImagePagerAdapter;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The pages of the big-picture screen: zoomable pictures, closed by the tap listener.
 */
public class ImageViewPager extends ImagePagerAdapter {

    public ImageViewPager(List<Image> images, PhotoViewAttacher.OnViewTapListener tapListener,
                          View.OnLongClickListener longClickListener) {
        // Only the images and both listeners are passed; the base adapter's first and last
        // arguments are null.
        super(null, images, tapListener, longClickListener, null);
    }
}
