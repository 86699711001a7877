/*
 * Fills the item_jishou row from a JishouAccounts record: cover, title, total price, area and
 * modify time are shown, while the favourite count, message count and completion bar are written
 * and then hidden. A state of 1 shows a status label whose text comes from ZhuangBeiManager, and
 * the auto-screenshot flag shows the check-type text. The fields are null until
 * CreditItemViewJiShou_ inflates the layout, so bind needs an instance from its build method.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
public class CreditItemViewJiShou extends FrameLayout implements Bindable<JishouAccounts> {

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
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvCheckType;

    public CreditItemViewJiShou(Context context) {
        super(context);
    }

    @Override
    public void bind(JishouAccounts a) {
        ImageViewHelper.show(ivCover, getContext(), a.thumbnail);
        tvTitle.setText(a.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(a.total_price)));
        // Prefixing with "" makes the argument a String, so setText takes it as text and not
        // through setText(int), which would treat a number as a resource id.
        tvFavCount.setText("" + a.favorite_cnt);
        tvFavCount.setVisibility(View.GONE);
        tvMsgCount.setText("" + a.comment_cnt);
        tvMsgCount.setVisibility(View.GONE);

        // "0" counts as empty. With an area, the text is "game-area[/group]"; with only a group,
        // it is "game-group"; with neither, the text is cleared.
        if (!TextUtils.isEmpty(a.area_name) && !a.area_name.equals("0")) {
            if (!TextUtils.isEmpty(a.group_name) && !a.group_name.equals("0"))
                tvArea.setText(a.game_name + "-" + a.area_name + "/" + a.group_name);
            else
                tvArea.setText(a.game_name + "-" + a.area_name);

        } else if (!TextUtils.isEmpty(a.group_name) && !a.group_name.equals("0"))
            tvArea.setText(a.game_name + "-" + a.group_name);
        else
            tvArea.setText("");

        // The bar still receives p_complete but is hidden on every bind here.
        cb.setPercent(a.p_complete);
        cb.setVisibility(View.GONE);

        tvTime.setText(TimeHelper.toMessageTimeString(a.modify_time));
        // Only state 1 makes the label visible and fetches its text; for any other state the label
        // keeps its old text but is hidden.
        if (a.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(a.state));
        } else {
            tvState.setVisibility(View.GONE);
        }

        // Only an autoscreenshot_flag of exactly 1 shows tvCheckType; 0 or any other value hides
        // it.
        if (a.autoscreenshot_flag == 1)
            tvCheckType.setVisibility(View.VISIBLE);
        else
            tvCheckType.setVisibility(View.GONE);
    }

}
