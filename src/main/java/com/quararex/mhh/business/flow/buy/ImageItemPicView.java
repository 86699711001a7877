/*
 * Renders one ImageItem thumbnail: a spinner while the item is loading, a local drawable when it
 * has no URL, or a remote image at 60x60 that prefers cover_url over url.
 */
package com.quararex.mhh.business.flow.buy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.ImageItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.image_check_item_pic)
public class ImageItemPicView extends FrameLayout implements Bindable<ImageItem> {

    private static final int PIC_NUM = 5;

    @ViewById
    ImageView pic;

    @ViewById
    ProgressBar loading;

    public ImageItemPicView(Context context) {
        super(context);
    }

    @Override
    public void bind(ImageItem item) {
        System.out.println("show" + item.url);
        // The loading flag takes priority, and pic is left as it was in this case.
        if (item._isLoading) {
            loading.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(item.url)) {
            loading.setVisibility(View.GONE);
            // With no URL, item.id is used directly as a drawable resource id.
            pic.setImageResource(item.id);
        } else {
            // The spinner is hidden only once a remote load has been requested.
            if (!TextUtils.isEmpty(item.cover_url)) {
                ImageViewHelper.showWithSize(pic, getContext(), item.cover_url, 60, 60);
                loading.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(item.url)) {

            } else {
                ImageViewHelper.showWithSize(pic, getContext(), item.url, 60, 60);
                loading.setVisibility(View.GONE);
            }
        }
    }
}
