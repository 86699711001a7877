/*
 * Shows a MenuItem as a row whose check image is visible only while the item is selected. The
 * views are injected by AndroidAnnotations, so bind needs an instance from the generated subclass.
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

@EViewGroup(R.layout.item_select_view)
public class ItemViewPageSelectView extends FrameLayout implements Bindable<MenuItem> {

    @ViewById
    ImageView btn_select;
    @ViewById
    TextView item_text;

    public ItemViewPageSelectView(Context context) {
        super(context);
    }

    @Override
    public void bind(MenuItem menuItem) {
        item_text.setText(menuItem.templateField.text);
        // GONE rather than INVISIBLE, so unselected rows give up the image's space.
        btn_select.setVisibility(menuItem.isSelected ? View.VISIBLE : View.GONE);
    }
}
