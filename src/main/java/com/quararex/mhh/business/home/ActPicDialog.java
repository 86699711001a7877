/*
 * Shows a frameless dialog holding one promotional image taken from an ActPicItemInfo. Tapping the
 * image opens its link in a web page or starts a download, depending on open_type, and tapping the
 * label closes the dialog.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.ActPicResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_ad_pic)
public class ActPicDialog extends DialogFragment {

    @ViewById
    ImageView ad_image;

    @ViewById
    ImageView ad_label;

    /**
     * Set by show() rather than stored in the arguments bundle, so it is not restored if the
     * system recreates the dialog.
     */
    private ActPicResponse.ActPicItemInfo actPicItemInfo;

    public void show(FragmentManager manager, ActPicResponse.ActPicItemInfo actPicItemInfo) {
        // super.show only commits a transaction, so the field is assigned before the view is built
        // and initView can still read it.
        super.show(manager, null);
        this.actPicItemInfo = actPicItemInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before super.onCreate for the dialog to pick it up.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        // With no item or no image url the image view is simply left empty.
        if (actPicItemInfo != null && StringUtil.isNotEmpty(actPicItemInfo.image_url)) {
            ImageViewHelper.show(ad_image, getActivity(), actPicItemInfo.image_url);
        }
    }

    @Click(R.id.ad_image)
    void clickImage() {
        // Any open_type other than those handled below, or a missing open_url, leaves the tap with
        // no effect.
        if (actPicItemInfo != null && StringUtil.isNotEmpty(actPicItemInfo.open_type)) {
//            0，不处理 1，链接打开 2，链接下载
            if ("1".equals(actPicItemInfo.open_type) && StringUtil.isNotEmpty(actPicItemInfo.open_url)) {
                WebViewFragment.go(getActivity(), "活动", actPicItemInfo.open_url, null);
            } else if ("2".equals(actPicItemInfo.open_type) && StringUtil.isNotEmpty(actPicItemInfo.open_url)) {
                Download.start(getContext(), "", actPicItemInfo.open_url);
            }
        }
    }

    @Click(R.id.ad_label)
    void clickClose() {
        dismiss();
    }
}
