/*
 * Binds a JishouAccounts listing to the item_jishou layout: cover image, title, formatted total
 * price, an area/group label and the relative modify time. A state tag and a check-type tag each
 * appear only for flag value 1. The favourite count, comment count and completion bar are filled
 * but then hidden.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.ZhuangBeiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.JishouAccounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jishou)
public class ItemViewJiShou extends FrameLayout implements Bindable<JishouAccounts> {

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvFavCount;
    @ViewById
    TextView tvMsgCount;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvCheckType;
    @ViewById
    CompleteBar cb;

    public ItemViewJiShou(Context context) {
        super(context);
    }

    @Override
    public void bind(JishouAccounts x) {
        ImageViewHelper.show(ivCover, getContext(), x.thumbnail);
        tvTitle.setText(x.p_name);
        // total_price is turned into a Float before PriceFormator.format builds the shown text.
        tvPrice.setText(PriceFormator.format(Float.valueOf(x.total_price)));
        tvFavCount.setText("" + x.favorite_cnt);
        tvFavCount.setVisibility(GONE);
        tvMsgCount.setText("" + x.comment_cnt);
        tvMsgCount.setVisibility(GONE);
        // "0" stands for an unset area or group
        if (!TextUtils.isEmpty(x.area_name) && !x.area_name.equals("0")) {
            // With area "A", group "B" shows "A/B", and group "0" or empty shows just "A"; with
            // the area unset, group "B" shows "B".
            if (!TextUtils.isEmpty(x.group_name) && !x.group_name.equals("0")) {
                tvArea.setText(x.area_name + "/" + x.group_name);
            } else {
                tvArea.setText(x.area_name);
            }
        } else {
            // Neither set: the text is cleared.
            if (!TextUtils.isEmpty(x.group_name) && !x.group_name.equals("0")) {
                tvArea.setText(x.group_name);
            } else {
                // Clearing the text stops a view that is bound again from keeping the previous
                // item's area.
                tvArea.setText("");
            }
        }
        cb.setPercent(x.p_complete);
        cb.setVisibility(GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(x.modify_time));
        // Each tag is set to VISIBLE or GONE in both branches, so a rebound view never keeps the
        // last item's tags. Only state 1 gets its text from ZhuangBeiManager.getStateText.
        if (x.state == 1) {
            tvState.setVisibility(VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(x.state));
        } else {
            tvState.setVisibility(GONE);
        }
        // Only autoscreenshot_flag 1 shows the check-type tag, whose text is not set here and
        // stays as the layout gives it.
        if (x.autoscreenshot_flag == 1) {
            tvCheckType.setVisibility(VISIBLE);
        } else {
            tvCheckType.setVisibility(GONE);
        }
    }
}
