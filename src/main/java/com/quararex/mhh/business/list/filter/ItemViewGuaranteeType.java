/*
 * Draws one guarantee-type cell for a template field: its text, and a selected or plain background
 * chosen by the field's integrity flag.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_guarantee_type)
public class ItemViewGuaranteeType extends FrameLayout implements Bindable<TemplateResponse.TemplateField> {

    @ViewById
    TextView tvGuaranteeType;

    public ItemViewGuaranteeType(Context context) {
        super(context);
    }

    @Override
    public void bind(TemplateResponse.TemplateField data) {
        tvGuaranteeType.setText(data.text);


        // Only integrity 1 counts as selected. Any other value, including 0, gets the plain
        // background, so a redraw always follows the current flag.
        if (data.integrity ==1) {
            this.tvGuaranteeType.setBackgroundResource(R.drawable.icon_search_choice_on);

        } else {
            this.tvGuaranteeType.setBackgroundResource(R.drawable.choose_o_bg_n);

        }
    }
}
