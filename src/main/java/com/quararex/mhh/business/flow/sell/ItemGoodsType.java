/*
 * Renders one TypeCondition as a list row. Its name always goes into type_name. Only after the
 * owner has turned on search mode through setIs4Search does img_right show a chosen or not-chosen
 * icon, picked from the condition's is_sel_img_r flag.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_goods_type)
public class ItemGoodsType extends FrameLayout implements Bindable<TypeCondition> {

	@ViewById
	TextView type_name;

	@ViewById
	ImageView img_right;

	/**
	 * False by default, so rows built without a call to setIs4Search never change img_right's
	 * background. It must be set before bind to have any effect on that bind.
	 */
	private boolean is4Search;

	public ItemGoodsType(Context context) {
		super(context);
	}

	public void setIs4Search(boolean is4Search) {
		this.is4Search = is4Search;
	}

	@Override
	public void bind(TypeCondition data) {
		type_name.setText(data.name);
		// Outside search mode the icon is left untouched, so a reused row keeps the background it
		// had before.
		if (is4Search) {
			img_right
					.setBackgroundResource(data.is_sel_img_r ? R.drawable.icon_list_right_choice
							: R.drawable.icon_list_right_choice_no);
		}
	}
}
