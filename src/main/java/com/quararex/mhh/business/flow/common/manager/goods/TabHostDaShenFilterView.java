/*
 * Supplies the per-item tab view for TabHostBaseView: each DaShenGoodsFilterCondition is drawn
 * with the item_custom_tab_filter layout showing its label.
 */
package com.quararex.mhh.business.flow.common.manager.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mhh.R;

import java.util.List;

public class TabHostDaShenFilterView
        extends
        TabHostBaseView<DaShenGoodsFilterCondition, List<DaShenGoodsFilterCondition>> {

    public TabHostDaShenFilterView(Context context) {
        super(context);
    }

    public TabHostDaShenFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(DaShenGoodsFilterCondition item, int position) {
        // Inflated against the inherited root so it gets that parent's layout parameters, but not
        // attached (false), which leaves adding the view to whoever called getView.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(
                position == 0 ? getContext() : getContext()).inflate(
                R.layout.item_custom_tab_filter, root, false);

        TextView label = (TextView) itemView.findViewById(R.id.label);

        label.setText(item.label);
        return itemView;
    }

}
