/*
 * The same guarantee-type cell as ItemViewGuaranteeType, but bound to SearchTemplate.Value, the
 * item type of the goods filter grid, whose click handler flips integrity and calls bind again.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.SearchTemplate;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_guarantee_type)
public class ItemViewGuaranteeTypeGood extends FrameLayout implements Bindable<SearchTemplate.Value> {

    @ViewById
    TextView tvGuaranteeType;

    public ItemViewGuaranteeTypeGood(Context context) {
        super(context);
    }

    @Override
    public void bind(SearchTemplate.Value data) {
        tvGuaranteeType.setText(data.text);
        // integrity 1 draws the chosen background and every other value the plain one, so the cell
        // matches the flag the fragment toggles or clears.
        if (data.integrity == 1) {
            this.tvGuaranteeType.setBackgroundResource(R.drawable.icon_search_choice_on);

        } else {
            this.tvGuaranteeType.setBackgroundResource(R.drawable.choose_o_bg_n);

        }
    }
}
