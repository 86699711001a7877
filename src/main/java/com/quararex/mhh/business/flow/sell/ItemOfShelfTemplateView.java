/*
 * Renders one KeyValue of an on-shelf template as a single text row in the item_textview layout.
 * Only the value field is displayed; the key is not shown.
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
public class ItemOfShelfTemplateView extends FrameLayout implements Bindable<OnShelfTemplateResponse.KeyValue> {

	@ViewById
	TextView item_text;

	public ItemOfShelfTemplateView(Context context) {
		super(context);
	}

	@Override
	public void bind(OnShelfTemplateResponse.KeyValue data) {
		item_text.setText(data.value);
	}
}
