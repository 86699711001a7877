/*
 * Shows one XuChongDetailInfo entry as a list row with its picture, goods name, matrix name and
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
import com.quararex.mhh.model.XuChongDetailInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_xuchong)
public class ItemViewXuChong extends FrameLayout implements Bindable<XuChongDetailInfo> {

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

    /**
     * The single Context constructor means instances are created in code via build, not inflated
     * from XML attributes.
     */
    public ItemViewXuChong(Context context) {
        super(context);
    }

    @Override
    public void bind(XuChongDetailInfo xuChongDetailInfo) {
        ImageViewHelper.show(ivCover, getContext(), xuChongDetailInfo.pic_url);
        tvTitle.setText(xuChongDetailInfo.goods_name);
        tvArea.setText(xuChongDetailInfo.matrix_name);
        String time = TimeHelper.toMessageTimeString(xuChongDetailInfo.modify_time);
        tvTime.setText(time);
    }
}
