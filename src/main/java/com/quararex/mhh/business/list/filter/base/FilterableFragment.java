package com.quararex.mhh.business.list.filter.base;

import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;

/**
 * Base for a filter tab: supplies its title and is reset through Resetable.
 */
public abstract class FilterableFragment extends BaseFragment implements Resetable {

	BaseFilterCondition filterCondition;

	public abstract String getTitleName();

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public FilterableFragment filterCondition(BaseFilterCondition filterCondition){
		this.filterCondition = filterCondition;
		return this;
	}

	public BaseFilterCondition getFilterCondition() {
		return filterCondition;
	}

	/**
	 * Pages whose criterion follows their title (the "other" pages) keep it; the others ignore it.
	 */
	public void setTitle(String title) {
	}
}
