/*
 * Row for a selectable account: bind toggles a selected marker, loads the account picture from its
 * URL and fills in the account number and channel name.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.ShouChongAccountsInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_shou_chong_account)
public class ItemViewShouChongAccount extends FrameLayout implements Bindable<ShouChongAccountsInfo> {

    @ViewById
    ImageView pic_shouchong;
    @ViewById
    TextView tv_shouchong_name;
    @ViewById
    TextView tv_shouchong_channel;
    @ViewById
    ImageView shouchong_selected;

    public ItemViewShouChongAccount(Context context) {
        super(context);
    }

    @Override
    public void bind(ShouChongAccountsInfo data) {
        // A null item returns early and leaves the row showing whatever it showed before.
        if (data == null) {
            return;
        }

        // The marker's visibility is set in both branches, so a row bound again never keeps its
        // earlier state.
        if (data.isSelected) {
            shouchong_selected.setVisibility(View.VISIBLE);
        } else {
            shouchong_selected.setVisibility(View.GONE);
        }

        ImageViewHelper.show(pic_shouchong, getContext(), data.pic_url);
        // Prefixes the account number with the label "账号：".
        tv_shouchong_name.setText("账号：" + data.dep_account);
        tv_shouchong_channel.setText(data.matrix_name);
    }

}
