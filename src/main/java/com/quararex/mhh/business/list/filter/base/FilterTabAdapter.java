/*
 * Supplies a pager with filter pages that FilterFragmentsList builds once from the filter and type
 * conditions. Items, titles and the page count all read that one list in the same order.
 * getFragment finds a page again through the FragmentManager by the tag the pager gives it, and
 * returns it as Resetable so a caller can clear it.
 */
package com.quararex.mhh.business.list.filter.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;

import java.util.ArrayList;
import java.util.List;

class FilterTabAdapter extends FragmentPagerAdapter {

	private List<FilterableFragment> fragmentList;
	private FragmentManager fm;

	public FilterTabAdapter(FragmentManager fm,BaseFilterCondition filterCondition,TypeCondition typeCondition) {
		super(fm);
		// The list is fixed at construction, so position i always refers to the same page, title
		// and count entry.
		fragmentList = new FilterFragmentsList(filterCondition,typeCondition).getFragmentsList();
		this.fm = fm;
	}

	@Override
	public FilterableFragment getItem(int i) {
		return fragmentList.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		FilterableFragment fragment = fragmentList.get(position);
		String titleName = fragment.getTitleName();
		return titleName;
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	// Tag that FragmentPagerAdapter assigns to the fragment at the given position
	private String getFragmentTag(int viewPagerId) {
		// Example: position 2 gives "android:switcher:" + R.id.viewPager + ":2".
		return "android:switcher:" + R.id.viewPager + ":" + viewPagerId;
	}

	public Resetable getFragment(int whichFragment) {
		// findFragmentByTag returns null when no fragment has been added under that tag yet, and
		// the cast passes that null through.
		return (Resetable) fm.findFragmentByTag(getFragmentTag(whichFragment));
	}

	public List<String> getFragmentTabList() {
		// Returns one title per page, in pager order.
		if (fragmentList == null)
			return null;
		List<String> titles = new ArrayList<String>();
		for (FilterableFragment fragment : fragmentList) {
			titles.add(fragment.getTitleName());
		}
		return titles;
	}
}
