/*
 * Lists the group_name of each GameArea in one area's group list, reusing AreaAdapter's padded
 * rows without any selection colouring.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.mhh.model.GameArea;

import java.util.List;

/**
 * The right column of EquipAreaFragment: the groups (servers) of the area at areaPosition.
 */
public class GroupAdapter extends BaseAdapter {
    private final Context context;
    private final List<GameArea> groups;

    public GroupAdapter(Context context, List<List<GameArea>> groupData, int areaPosition) {
        this.context = context;
        // The area is fixed at construction, so showing another area's groups needs a new adapter;
        // areaPosition must be a valid index into groupData or get throws.
        this.groups = groupData.get(areaPosition);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GameArea getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No mark call here: rows keep the colours newRow leaves them with.
        TextView view = convertView instanceof TextView ? (TextView) convertView : AreaAdapter.newRow(context);
        view.setText(getItem(position).group_name);
        return view;
    }
}
