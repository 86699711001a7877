/*
 * Shows each GameArea's area_name as a padded TextView row, and paints the row at selectedPosition
 * white with red text and the rest transparent with black text.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.model.GameArea;

import java.util.List;

/**
 * The left column of EquipAreaFragment: one row per area, the selected one highlighted.
 */
public class AreaAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameArea> areas;
    /**
     * -1 means no row is selected; setSelectedPosition only stores the value, so the caller must
     * refresh the list, for example with notifyDataSetChanged, for the highlight to move.
     */
    private int selectedPosition = -1;

    public AreaAdapter(Context context, List<GameArea> areas) {
        this.context = context;
        this.areas = areas;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public GameArea getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; mark then resets both colours, since a
        // recycled row may still carry the selected style.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(context);
        view.setText(getItem(position).area_name);
        mark(view, position == selectedPosition);
        return view;
    }

    static TextView newRow(Context context) {
        TextView view = new TextView(context);
        // 12 dp in pixels: at density 2.0 this is 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    static void mark(TextView view, boolean selected) {
        view.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
        view.setTextColor(view.getResources().getColor(selected ? R.color.red : R.color.font_black));
    }
}
