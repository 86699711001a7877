package com.quararex.mhh.common.widget;

import android.content.Context;

/**
 * mcommon's SimpleArrayAdapter (rows are views that bind their own item) under this package's
 * name, for the callers that use it from here.
 */
public abstract class SimpleArrayAdapter<I, V extends Bindable<I>> extends com.quararex.mcommon.xwidget.SimpleArrayAdapter<I, V> {

    /**
     * Adds no behavior; everything comes from the mcommon adapter.
     */
    public SimpleArrayAdapter(Context context) {
        super(context);
    }
}
