/*
 * Renders one MenuItem as a menu row. The row shows the field's text, a mark that appears only
 * when the item is filled, and a background that sets the selected item apart. AndroidAnnotations
 * inflates the layout and injects the views, so bind only works on an instance built through the
 * generated subclass.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.MenuItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_menu_textview)
public class ItemMenuSelectView extends FrameLayout implements Bindable<MenuItem> {
    @ViewById
    TextView item_text;
    @ViewById
    ImageView select_sign;

    public ItemMenuSelectView(Context context) {
        super(context);
    }

    @Override
    public void bind(MenuItem itemMenuSelectType) {
        item_text.setText(itemMenuSelectType.templateField.text);
        select_sign.setVisibility(itemMenuSelectType.isFilled ? View.VISIBLE : View.GONE);
        // The selected item gets a fixed color literal, and every other item falls back to the
        // app's background color resource.
        if (itemMenuSelectType.isSelected) {
            item_text.setBackgroundColor(0xffffffff);
        } else {
            item_text.setBackgroundColor(getResources().getColor(R.color.my_new_bg));
        }
    }
}
