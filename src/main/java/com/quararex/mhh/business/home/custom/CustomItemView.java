/*
 * List row that shows one game's name and a checkbox mirroring its __isCustom flag. bind also
 * stores the GameResponse as the checkbox tag, and both the click handler here and
 * CustomFragment's row click use that tag to find the item.
 */
package com.quararex.mhh.business.home.custom;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.model.GameResponse;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_custom)
public class CustomItemView extends FrameLayout implements Bindable<GameResponse> {

	@ViewById
	TextView tvName;

	@ViewById
	CheckBox cbSelect;

	SampleCallback mcallback;

	public CustomItemView(Context context, SampleCallback mcallback) {
		super(context);
		this.mcallback = mcallback;
	}


	@Override
	public void bind(GameResponse gameResponse) {
		tvName.setText(gameResponse.game_name);
		cbSelect.setChecked(gameResponse.__isCustom);
		cbSelect.setTag(gameResponse);
	}

	@Click
	void cbSelect(View view) {
		// The checkbox has already toggled, so its state is the new flag; the callback runs after
		// the write, so onSuccess sees the updated value.
		CheckBox cbSelect = (CheckBox) view;
		GameResponse gameResponse = (GameResponse) cbSelect.getTag();
		gameResponse.__isCustom = cbSelect.isChecked();
		this.mcallback.onSuccess();
	}


}
