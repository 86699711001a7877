/*
 * Shows one search keyword row: bind writes the given string into the search_find_key text view,
 * which is bound from item_search_find after inflation.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索界面-搜索关键字item
 */
@EViewGroup(R.layout.item_search_find)
public class SearchFindItem extends FrameLayout implements Bindable<String> {

    /**
     * This field stays null until the layout is inflated, so bind has to be called after that.
     */
    @ViewById
    TextView search_find_key;


    public SearchFindItem(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bind(String item) {
        search_find_key.setText(item);
    }
}
