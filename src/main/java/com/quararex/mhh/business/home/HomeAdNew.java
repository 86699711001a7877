package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_ad_pic)
public class HomeAdNew extends DialogFragment {

    @ViewById
    ImageView ad_image, ad_label;

    private String mImgUrl, mLinkUrl;

    public void show(FragmentManager manager, String imgUrl, String linkUrl) {
        // The URLs are set after show() is requested but before the views are built, since the
        // fragment transaction runs later.
        super.show(manager, null);
        mImgUrl = imgUrl;
        mLinkUrl = linkUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before super.onCreate so it applies to the dialog that is created.
        setStyle(STYLE_NO_FRAME, com.quararex.mhh.R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        if (StringUtil.isNotEmpty(mImgUrl)) {
            ImageViewHelper.show(ad_image, getActivity(), mImgUrl);
        }
    }

    @Click(R.id.ad_image)
    void clickImage() {
        // The click is gated on the image URL being non-empty, not on the link URL.
        if (StringUtil.isNotEmpty(mImgUrl)) {
            WebViewFragment.go(getActivity(), true, mLinkUrl, null);
        }
    }

    @Click(R.id.ad_label)
    void clickClose() {
        dismiss();
    }
}
