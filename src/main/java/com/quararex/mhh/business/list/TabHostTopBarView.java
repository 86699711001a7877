/*
 * Builds a text tab strip in which the first, last and middle tabs each use their own layout.
 * getView chooses the layout from the tab's position and the total count from getSize, then sets
 * the header text. The constructors pass straight through to TabHostBaseView.
 */
package com.quararex.mhh.business.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mhh.R;

import java.util.List;

public class TabHostTopBarView extends TabHostBaseView<String, List<String>> {
    private static final String TAG = "CustomTabHostView";

    public TabHostTopBarView(Context context, int orientation, ViewGroup parent) {
        super(context, orientation, parent);
    }

    public TabHostTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(String headerInfo, int pos) {
        // The position-0 test comes first. With three tabs, 0 gets left, 1 gets mid and 2 gets
        // right. With one tab, position 0 is also the last, but it gets the left layout.
        TextView title = pos == 0 ? (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab_default_left, root, false) : pos == getSize() - 1 ? (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab_default_right, root, false) : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab_default_mid, root, false);
        title.setText(headerInfo);
        return title;
    }

}
