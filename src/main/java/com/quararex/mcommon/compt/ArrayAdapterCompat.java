package com.quararex.mcommon.compt;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ArrayAdapter whose addAll takes a null collection as empty.
 */
public class ArrayAdapterCompat<T> extends ArrayAdapter<T> {
    /**
     * This is the list handed to ArrayAdapter's constructor, and getCollection returns it.
     */
    private final List<T> objects;

    public ArrayAdapterCompat(Context context) {
        // Starts with its own empty, growable list.
        this(context, 0, new ArrayList<T>());
    }

    public ArrayAdapterCompat(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    /** The adapter's own list of items. */
    public List<T> getCollection() {
        return objects;
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // A null collection adds nothing and notifies no one.
        if (collection == null) return;
        super.addAll(collection);
    }
}
