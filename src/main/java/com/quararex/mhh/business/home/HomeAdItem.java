package com.quararex.mhh.business.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.JumpToPageUtil;
import com.quararex.mhh.model.AdCfg;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_home_ad)
public class HomeAdItem extends FrameLayout implements Bindable<AdCfg.AdInfo> {

    @ViewById
    ImageView home_ad_img;

    public HomeAdItem(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bind(final AdCfg.AdInfo item) {
        // Sets the image for this ad and replaces the click handler on each bind, so a recycled
        // view acts on the current item.
        ImageViewHelper.show(home_ad_img, getContext(), item.img_url);
        home_ad_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNotEmpty(item.link_url)) {
                    if(item.link_url.contains("gmm://")){
                        JumpToPageUtil.load(item.link_url,(BaseActivity)getContext());
                    }else{
                        WebViewFragment.go((BaseActivity) getContext(), true, item.link_url, null);
                    }
                }
            }
        });
    }
}
