/*
 * Base for a filter tab, holding the condition the adapter gives it. Subclasses must clear their
 * own views in onFilterReset.
 */
package com.quararex.mhh.business.list.filter;

import android.support.v4.app.Fragment;

import com.quararex.mhh.business.list.FilterCondition;

public abstract class FilterableFragment extends Fragment {

    private FilterCondition filterCondition;

    public abstract void onFilterReset();

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }
}
