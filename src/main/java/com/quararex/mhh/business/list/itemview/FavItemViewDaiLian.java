/*
 * Shows one favourited DaiLian as a selectable list row. bind writes the model's cover, name,
 * price, area, update time and state into child views, and the four Selectable methods show, hide,
 * check or uncheck select_btn. The view fields are assigned only after FavItemViewDaiLian_
 * inflates item_dailian, so bind and the Selectable methods need an instance obtained from its
 * build method.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DaiLian;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dailian)
public class FavItemViewDaiLian extends FrameLayout implements Bindable<DaiLian>, Selectable {

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvState;
    @ViewById
    CheckBox select_btn;

    public FavItemViewDaiLian(Context context) {
        super(context);
    }

    @Override
    public void showSelect() {
        select_btn.setVisibility(VISIBLE);
    }

    @Override
    public void hideSelect() {
        // GONE, not INVISIBLE, so the hidden checkbox gives its space back to the row.
        select_btn.setVisibility(GONE);
    }

    @Override
    public void select() {
        select_btn.setChecked(true);
    }

    @Override
    public void unSelect() {
        select_btn.setChecked(false);
    }

    @Override
    public void bind(DaiLian m) {
        // Each display view is rewritten here, with tvArea set to empty when no area applies, so a
        // recycled row keeps nothing from its previous item; select_btn is left to the Selectable
        // methods.
        ImageViewHelper.show(ivCover, getContext(), m.thumbnail);
        tvTitle.setText(m.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(m.price)));
        // "0" counts as absent, as empty does. Example: area "A", group "0" shows "A"; both absent
        // clears the text.
        if (!TextUtils.isEmpty(m.area_name) && !m.area_name.equals("0")) {
            if (!TextUtils.isEmpty(m.group_name) && !m.group_name.equals("0")) {
                tvArea.setText(m.area_name + "/" + m.group_name);
            } else {
                tvArea.setText(m.area_name);
            }
        } else if (!TextUtils.isEmpty(m.group_name) && !m.group_name.equals("0")) {
            tvArea.setText(m.group_name);
        } else {
            tvArea.setText("");
        }
        tvTime.setText(TimeHelper.toMessageTimeString(m.update_time));
        // Only state 2 hides the state label; any other value shows it.
        tvState.setVisibility(m.state == 2 ? View.GONE : View.VISIBLE);
    }
}
