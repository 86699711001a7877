/*
 * A list-item view for a BlackResponse, laid out from item_black_user_view through the EViewGroup
 * annotation; bind is empty, so binding an item changes nothing on screen.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.BlackResponse;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_black_user_view)
public class ItemBlackUserView extends FrameLayout implements Bindable<BlackResponse> {
    
    /**
     * Not read or set anywhere in the shown code, so it stays false.
     */
    boolean isShowDelete;

    public ItemBlackUserView(Context context) {
        super(context);
    }

    public ItemBlackUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BlackResponse p) {
    }

}
