/*
 * Supplies the three filter tabs to the pager and gives each new tab the same FilterCondition, so
 * all edits land in one object. It finds a tab the pager has already created through the tag that
 * FragmentPagerAdapter assigns.
 */
package com.quararex.mhh.business.list.filter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.mcommon.support.TestFragment;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.FilterCondition;

class FilterTabAdapter extends FragmentPagerAdapter {

    private FilterCondition filterCondition;
    private FragmentManager fm;

    public FilterTabAdapter(FragmentManager fm, FilterCondition filterCondition) {
        super(fm);
        this.filterCondition = filterCondition;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 2 map to MixFragment, AreaFragment and RoleFragment. getCount caps the
        // pager at 3, so the fallback only serves positions past 2.
        if (position == 0) {
            fragment = MixFragment_.builder().build();
            ((MixFragment) fragment).setFilterCondition(filterCondition);
        } else if (position == 1) {
            fragment = AreaFragment_.builder().build();
            ((AreaFragment) fragment).setFilterCondition(filterCondition);
        } else if (position == 2) {
            fragment = RoleFragment_.builder().build();
            ((RoleFragment) fragment).setFilterCondition(filterCondition);
        } else {
            fragment = TestFragment.newInstance(position + "tab");
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "综合" :
                position == 1 ? "所在区" :
                        position == 2 ? "职业" :
                                "";
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments from the pager's view id and the
     * item id, which here equals the position. It only matches while the pager's id is
     * R.id.viewPager.
     */
    private String getFragmentTag(int pos) {
        return "android:switcher:" + R.id.viewPager + ":" + pos;
    }

    /**
     * Returns null when the pager has not yet created the tab at that position.
     */
    public Fragment getFragment(int position) {
        return fm.findFragmentByTag(getFragmentTag(position));
    }
}
