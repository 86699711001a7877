package com.quararex.mhh.business.flow.refund;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.Wrapper;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.Bindable;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One row of a reason list (refund, cancel, off-shelf): the reason and a mark that is on when the
 * wrapper's extra flag says the reason is chosen.
 */
@EViewGroup(R.layout.item_refund_reason)
public class ItemRefundReasonView extends LinearLayout implements Bindable<Wrapper<String>> {

    @ViewById
    TextView item_text;
    @ViewById
    ImageView selected;

    public ItemRefundReasonView(Context context) {
        super(context);
    }

    @Override
    public void bind(Wrapper<String> data) {
        item_text.setText(data.value());
        // Both drawables are set explicitly, so a row bound again with the flag false drops the
        // chosen mark.
        selected.setImageResource(data.isExtra() ? R.drawable.icon_list_choose_on : R.drawable.icon_list_choose);
    }
}
