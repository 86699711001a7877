/*
 * Shows one selectable type row: the option's text, plus a right-hand icon that reflects the
 * option's is_sel_img_r flag.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_goods_type)
public class ItemScreenSelType extends FrameLayout implements Bindable<TemplateResponse.TemplateField> {

    @ViewById
    TextView type_name;
    @ViewById
    ImageView img_right;

    public ItemScreenSelType(Context context){
        super(context);
    }

    @Override
    public void bind(TemplateResponse.TemplateField data) {
        // bind redraws the row entirely from the given field, so a reused view shows only the new
        // item's state. true picks the chosen icon and false the plain one.
        type_name.setText(data.text);
        img_right.setBackgroundResource(data.is_sel_img_r ? R.drawable.icon_list_right_choice : R.drawable.icon_list_right_choice_no);

    }
}
