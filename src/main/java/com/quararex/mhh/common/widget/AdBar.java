/*
 * Shows a dismissible ad strip: init() inflates the ad layout into this view, loads the image,
 * shows or hides the label and wires the close and image taps. The setters only store fields that
 * init() reads, so they have to be called before it. Closing without a callback stores update_time
 * in shared preferences under the host context's class name, and getCloseTag reads it back.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.home.WebViewFragment;
import com.squareup.picasso.Picasso;

public class AdBar extends LinearLayout{

    ImageView ad_close;
    ImageView ad_image;
    ImageView ad_label;
    String imageUrl;
    String isShowLabel;
    String update_time;
    String url;

    public AdBar(Context context) {
        super(context);
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsShowLabel(String isShowLabel) {
        this.isShowLabel = isShowLabel;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        this.init(null);
    }

    /**
     * Inflating with this as root attaches the layout's children to the bar itself. isShowLabel
     * must be set before this call, and only the value "1" makes the label visible.
     */
    public void init(final CloseCb cb) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_ad, this);
        this.ad_close = (ImageView)view.findViewById(R.id.ad_close_sell);
        this.ad_image = (ImageView)view.findViewById(R.id.ad_image_sell);
        this.ad_label = (ImageView)view.findViewById(R.id.ad_label_sell);
        if(!StringUtil.isEmpty(this.imageUrl)) {
            Picasso.with(this.getContext()).load(this.imageUrl).into(this.ad_image);
        }

        int visibility;
        if(this.isShowLabel.equals("1")) {
            visibility = VISIBLE;
        } else {
            visibility = GONE;
        }

        this.ad_label.setVisibility(visibility);
        // The bar is hidden first either way. A given callback takes the place of storing the
        // close tag, so the caller decides what closing means.
        this.ad_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AdBar.this.setVisibility(GONE);
                if(cb != null) {
                    cb.close();
                } else {
                    AdBar.this.saveCloseTag(AdBar.this.getContext(), AdBar.this.update_time);
                }

            }
        });
        this.ad_image.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The context is cast to BaseActivity, so the bar must sit in such an activity for
                // a tap to open the link.
                if(StringUtil.isNotEmpty(AdBar.this.url)) {
                    WebViewFragment.go((BaseActivity)AdBar.this.getContext(), false,  AdBar.this.url, null);
                }
            }
        });
    }

    /**
     * The key is the context's class name, so each activity keeps one close tag, and a later close
     * overwrites it.
     */
    private void saveCloseTag(Context context, String time) {
        SharedPreferencesUtil.setSharedPreferences(context, context.getClass().getName(), time);
    }

    /**
     * Returns "" when this context's class has never stored a tag.
     */
    public String getCloseTag(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, context.getClass().getName(), "");
    }

    public interface CloseCb {
        void close();
    }
}
