/*
 * Row view that shows a user account's show_name using the not-selectable account layout.
 */
package com.quararex.mhh.business.flow.sell;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_not_select_account)
public class ItemDisablePAccountView extends FrameLayout implements Bindable<UserAccountInfo> {

	@ViewById
	TextView accountName;

	public ItemDisablePAccountView(Context context) {
		super(context);
	}
	
	@Override
	public void bind(UserAccountInfo a) {
		accountName.setText(a.show_name);
	}

}
