package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are item views built by the subclass; each row shows one item through
 * ItemView.bind.
 */
public abstract class MyArrayAdapter<T, V extends View & ItemView<T>> extends BaseAdapter {
    /**
     * Passed to build for each new row.
     */
    private final Context context;
    private final List<T> items = new ArrayList<T>();

    public MyArrayAdapter(Context context) {
        this.context = context;
    }

    protected abstract V build(Context context);

    /**
     * Replaces the shown items with the list.
     */
    public void bind(List<T> list) {
        bind(list, true);
    }

    /**
     * Adds the list to the shown items, after clearing them when doClear is set.
     */
    public void bind(List<T> list, boolean doClear) {
        // bind(list) always clears first; bind(list, false) appends.
        if (doClear) {
            items.clear();
        }
        // A null list with doClear empties the adapter; without it only refreshes.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it change.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are only ever made by build, so a recycled convertView is a V.
        V view = convertView == null ? build(context) : (V) convertView;
        view.bind(getItem(position));
        return view;
    }
}
