/*
 * Inflates a tab layout with a title and an optional second title straight into a given parent,
 * then updates that inflated view. The LinearLayout object itself never gets children.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;

public class ImageTabItem extends LinearLayout {
    private View root;

    public ImageTabItem(Context context, ViewGroup parent) {
        super(context);
        init(context, parent);
    }

    private void init(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false and then added by hand, so root points at the tab
        // layout rather than at the parent.
        root = LayoutInflater.from(context).inflate(R.layout.item_image_tab_view, parent, false);
        parent.addView(root);
    }

    public void setTitle(String title, String title2) {
        TextView titleView = (TextView) root.findViewById(R.id.title);
        titleView.setText(title);
        TextView title2View = (TextView) root.findViewById(R.id.title2);
        // An empty second title hides its view so it takes no space.
        if (StringUtil.isNotEmpty(title2)) {
            title2View.setVisibility(View.VISIBLE);
            title2View.setText(title2);
        } else {
            title2View.setVisibility(View.GONE);
        }
    }

    /**
     * The position is stored on the inflated view, not on this object.
     */
    public void setTag(int position) {
        root.setTag(position);
    }
}
