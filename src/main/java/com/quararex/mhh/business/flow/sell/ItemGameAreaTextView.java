/*
 * Shows a GameArea as one row by copying its area_name into the item_text label of the single-text
 * item_textview layout. bind is the only entry point and can run again on the same view to refill
 * it when the row is reused.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.GameArea;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_textview)
public class ItemGameAreaTextView extends FrameLayout implements
		Bindable<GameArea> {

	@ViewById
	TextView item_text;

	public ItemGameAreaTextView(Context context) {
		super(context);
	}

	@Override
	public void bind(GameArea data) {
		item_text.setText(data.area_name);
	}

}
