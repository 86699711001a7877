/*
 * Supplies the two pages of the matching screen. Each page is a DqMatchGeneralFragment for the
 * same currency id, with sell at position 0 and buy at position 1 and matching tab titles.
 * getFragment finds a page that has already been created by the tag the pager adapter assigns it.
 */
package com.quararex.mhh.business.match;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.mcommon.support.TestFragment;
import com.quararex.mhh.R;

public class DqMatchTabAdapter extends FragmentPagerAdapter {
    private int currencyId;
    private FragmentManager fragmentManager;

    public DqMatchTabAdapter(FragmentManager fm, int currencyId) {
        super(fm);
        this.fragmentManager = fm;
        this.currencyId = currencyId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return DqMatchGeneralFragment_.builder().currentState(DqMatchListFragment.SELL).currencyId(currencyId).build();
        } else if (position == 1) {
            return DqMatchGeneralFragment_.builder().currentState(DqMatchListFragment.BUY).currencyId(currencyId).build();
        } else {
            // With getCount fixed at 2, the pager asks only for positions 0 and 1, so this
            // placeholder comes only from direct calls.
            return TestFragment.newInstance(position + "tab");
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "卖出";
        } else if (position == 1) {
            return "求购";
        }
        return "";
    }


    private String getFragmentTag(int viewPagerId, int fragmentPosition) {
        // Matches the tag that FragmentPagerAdapter gives the pages it adds; for position 1 in a
        // pager with id V, the tag is android:switcher:V:1.
        return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
    }

    public Fragment getFragment(int position) {
        // The lookup uses R.id.viewPager, so it finds pages only when the pager carries that id,
        // and it returns null for a page not yet created.
        return fragmentManager.findFragmentByTag(getFragmentTag(R.id.viewPager, position));
    }


    @Override
    public int getCount() {
        return 2;
    }

}
