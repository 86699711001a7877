/*
 * Tab bar that renders each TradeFilterCondition as a tab showing its label, leaving selection and
 * layout of the tabs to TabHostBaseView.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mhh.R;

import java.util.List;

public class TabHostTradeFilterView extends TabHostBaseView<TradeFilterCondition, List<TradeFilterCondition>> {

    public TabHostTradeFilterView(Context context) {
        super(context);
    }

    public TabHostTradeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView(TradeFilterCondition item, int pos) {
        LayoutInflater inflater = LayoutInflater.from(pos == 0 ? getContext() : getContext());
        ViewGroup viewItem = (ViewGroup) inflater.inflate(R.layout.item_custom_tab_filter, root, false);
        TextView label = (TextView) viewItem.findViewById(R.id.label);
        label.setText(item.label);
        return viewItem;
    }
}
