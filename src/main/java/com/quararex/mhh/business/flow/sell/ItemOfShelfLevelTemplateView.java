/*
 * Renders one SelectData entry of an on-shelf template as a single text row. It reuses the
 * item_textview layout and copies the entry's name into item_text on each bind.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.OnShelfTemplateResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_textview)
public class ItemOfShelfLevelTemplateView extends FrameLayout implements Bindable<OnShelfTemplateResponse.SelectData> {

	@ViewById
    TextView item_text;

	public ItemOfShelfLevelTemplateView(Context context) {
		super(context);
	}

	@Override
	public void bind(OnShelfTemplateResponse.SelectData data) {
        item_text.setText(data.name);
	}

}
