package com.quararex.mcommon.xwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.common.widget.Bindable;

import java.util.List;

/**
 * Array adapter whose rows are views that bind themselves to their item; subclasses make the row
 * view.
 */
public abstract class SimpleArrayAdapter<I, V extends Bindable<I>> extends ArrayAdapterCompat<I> {

    public SimpleArrayAdapter(Context context) {
        super(context);
    }

    /** Replaces the contents with items. */
    public void bind(List<I> items) {
        bind(items, true);
    }

    /** With clear false the items are appended. */
    public void bind(List<I> items, boolean clear) {
        // Turned off so the clear and each add do not redraw; the list redraws once below.
        setNotifyOnChange(false);
        if (clear) clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V v;
        if (convertView == null) {
            v = build(getContext());
        } else {
            try {
                // V erases to Bindable, so only a recycled view that is not Bindable throws here;
                // it is replaced by a new one.
                v = (V) convertView;
            } catch (ClassCastException e) {
                v = build(getContext());
            }
        }
        v.bind(getItem(position));
        // build must return a View, or this cast throws.
        return (View) v;
    }

    protected abstract V build(Context context);
}
