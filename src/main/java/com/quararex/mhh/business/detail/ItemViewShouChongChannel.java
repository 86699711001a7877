/*
 * Row for a top-up channel that holds two alternative layouts in one view. bind shows either the
 * selected layout or the plain one, never both. It then fills the discount text, the channel name
 * and the flash icon of whichever layout is shown, all from the same info object.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.ShouChongAccounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_shou_chong_channel)
public class ItemViewShouChongChannel extends FrameLayout implements Bindable<ShouChongAccounts.ShouChongOperatorInfo> {

    @ViewById
    TextView shouchong_discount_selected;
    @ViewById
    TextView channel_name_selected;
    @ViewById
    ImageView channel_light_selected;
    @ViewById
    LinearLayout channel_selected;

    @ViewById
    TextView shouchong_discount;
    @ViewById
    TextView channel_name;
    @ViewById
    ImageView channel_light;
    @ViewById
    LinearLayout channel;

    public ItemViewShouChongChannel(Context context) {
        super(context);
    }

    @Override
    public void bind(ShouChongAccounts.ShouChongOperatorInfo info) {
        // Only selected_flag 1 counts as selected; 0 or any other value picks the plain layout.
        // info is used without a check, so null throws NullPointerException.
        if (info.selected_flag == 1) {
            channel.setVisibility(View.GONE);
            channel_selected.setVisibility(View.VISIBLE);

            // flash_flag works the same way: only the value 1 shows the icon.
            if (info.flash_flag == 1) {
                channel_light_selected.setVisibility(View.VISIBLE);
            } else {
                channel_light_selected.setVisibility(View.GONE);
            }

            // Only the visible layout's texts are written; the hidden layout keeps the text it had
            // before.
            shouchong_discount_selected.setText(info.discount_text);
            channel_name_selected.setText(info.game_operator_name);
        } else {
            channel.setVisibility(View.VISIBLE);
            channel_selected.setVisibility(View.GONE);

            if (info.flash_flag == 1) {
                channel_light.setVisibility(View.VISIBLE);
            } else {
                channel_light.setVisibility(View.GONE);
            }

            shouchong_discount.setText(info.discount_text);
            channel_name.setText(info.game_operator_name);
        }
    }

}
