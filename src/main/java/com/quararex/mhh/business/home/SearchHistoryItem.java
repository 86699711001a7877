/*
 * A list row view that shows one saved search keyword and removes that keyword through the shared
 * HistoryManager singleton when its delete control is tapped; AndroidAnnotations inflates the
 * layout and binds the view fields.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.search.HistoryManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_search_history)
public class SearchHistoryItem extends FrameLayout implements Bindable<String> {
    @ViewById
    TextView search_history_key;
    private String keyword;

    public SearchHistoryItem(Context context) {
        super(context);
    }

    @Override
    public void bind(String item) {
        // A null or empty item is skipped, so the row keeps the text and keyword from its previous
        // bind.
        if (StringUtil.isNotEmpty(item)) {
            keyword = item;
            search_history_key.setText(item);
        }

    }

    @Click(R.id.search_history_key_delete)
    void deleteHistory() {
        // Deletes the keyword from the most recent non-empty bind, which stays null if no such
        // bind happened.
        HistoryManager.getInstance().delete(keyword);
    }
}
