/*
 * Shows one ShouChongAccounts entry as a list row with its picture, title, matrix name and
 * relative modify time.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.ShouChongAccounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_shouchong)
public class ItemViewShouChong extends FrameLayout implements Bindable<ShouChongAccounts> {

    /**
     * Only a Context constructor exists, so this view is made in code through its build method
     * rather than inflated from XML attributes.
     */
    public ItemViewShouChong(Context context) {
        super(context);
    }

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvFavCount;
    @ViewById
    TextView tvMsgCount;
    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;

    @Override
    public void bind(ShouChongAccounts shouChongAccountsdata) {
        ImageViewHelper.show(ivCover, getContext(), shouChongAccountsdata.pic_url);
        tvTitle.setText(shouChongAccountsdata.goods_name);
        tvArea.setText(shouChongAccountsdata.matrix_name);
        String time = TimeHelper.toMessageTimeString(shouChongAccountsdata.modify_time);
        tvTime.setText(time);
    }
}
