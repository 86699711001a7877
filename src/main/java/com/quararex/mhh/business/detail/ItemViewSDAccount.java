/*
 * List row that shows a user account's display name; bind copies show_name into the one text view
 * from item_select_account2.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_account2)
public class ItemViewSDAccount extends FrameLayout implements Bindable<UserAccountInfo> {

    @ViewById TextView accountName;

    public ItemViewSDAccount(Context context) {
        super(context);
    }

    public ItemViewSDAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * data is read without a check, so binding null throws NullPointerException.
     */
    @Override
    public void bind(UserAccountInfo data) {
        accountName.setText(data.show_name);
    }

}
