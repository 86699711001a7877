/*
 * Builds a tab strip whose tabs are plain text labels. For each header string, getView inflates
 * the same tab layout and sets its text; the constructors pass straight through to
 * TabHostBaseView.
 */
package com.quararex.mhh.business.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mhh.R;

import java.util.List;

public class TabHostLeftBarView extends TabHostBaseView<String, List<String>> {
    private static final String TAG = "CustomTabHostView";

    public TabHostLeftBarView(Context context, int orientation, ViewGroup parent) {
        super(context, orientation, parent);
    }

    public TabHostLeftBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(String headerInfo, int pos) {
        // Inflates with attachToRoot false, so root only supplies layout params and the tab comes
        // back unattached.
        TextView title = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_custom_tab_default, root, false);
        title.setText(headerInfo);
        return title;
    }
}
