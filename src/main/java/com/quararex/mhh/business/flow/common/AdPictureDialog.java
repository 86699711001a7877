/*
 * Shows an advertisement picture as a frameless dialog. The caller hands over the item, the image
 * loads from its image URL once the views are bound, and tapping the image opens its target URL in
 * a web page.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.AdPicResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_ad_pic)
public class AdPictureDialog extends DialogFragment {

    @ViewById
    ImageView ad_image;

    private AdPicResponse.AdPicItemInfo adPicItemInfo;

    /**
     * super.show only queues the transaction, so the item assigned after it is in place by
     * initView. It lives only in this field, so a re-created dialog has a null item and shows
     * nothing.
     */
    public void show(FragmentManager fragmentManager, AdPicResponse.AdPicItemInfo adPicItemInfo) {
        super.show(fragmentManager, null);
        this.adPicItemInfo = adPicItemInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        // Both handlers skip quietly on a null item or empty URL.
        if (adPicItemInfo != null && StringUtil.isNotEmpty(adPicItemInfo.imgUrl)) {
            ImageViewHelper.show(ad_image, getActivity(), adPicItemInfo.imgUrl);
        }
    }

    @Click(R.id.ad_image)
    void clickImage() {
        if (adPicItemInfo != null && StringUtil.isNotEmpty(adPicItemInfo.targetUrl)) {
            WebViewFragment.go(getActivity(), "活动", adPicItemInfo.targetUrl, null);
        }
    }

    @Click(R.id.btn_close)
    void clickClose() {
        dismiss();
    }
}
