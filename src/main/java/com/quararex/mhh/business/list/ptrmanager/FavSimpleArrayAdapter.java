/*
 * Base adapter for list rows whose view is a Bindable of the item type. getView reuses or builds a
 * row view, lets the subclass prepare it through loadView, then binds the item at that position.
 */
package com.quararex.mhh.business.list.ptrmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.common.widget.Bindable;

import java.util.List;

public abstract class FavSimpleArrayAdapter<I, V extends Bindable<I>> extends ArrayAdapterCompat<I> {

	public FavSimpleArrayAdapter(Context context) {
		super(context);
	}

	public void bind(List<I> items) {
		bind(items, true);
	}

	/**
	 * With clear set to false, items append after the existing ones, as for a later page; the
	 * one-argument form always replaces the contents.
	 */
	public void bind(List<I> items, boolean clear) {
		if (clear) {
			clear();
		}
		addAll(items);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		V v;
		if (convertView == null) {
			v = build(getContext());
		} else {
			try {
				v = (V) convertView;
			} catch (ClassCastException e) {
				// recycled view is not a bindable item view, build a fresh one
				v = build(getContext());
			}
		}
		loadView(getContext(), position, v);
		v.bind(getItem(position));
		return (View) v;
	}

	protected abstract V build(Context context);

	protected abstract void loadView(Context context, int position, V v);
}
