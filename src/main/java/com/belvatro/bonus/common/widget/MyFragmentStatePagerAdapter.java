/*
 * Pages through fragments described by a list of FragmentPagerCreator entries. Each position's
 * title and fragment come from the creator at that index, and the list's size is the page count.
 */
package com.belvatro.bonus.common.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "MyFragmentStatePagerAdapter";
	private List<FragmentPagerCreator> creatorList;
	public MyFragmentStatePagerAdapter(FragmentManager fm, List<FragmentPagerCreator> list) {
		super(fm);
		creatorList = list;
	}
	
	public List<FragmentPagerCreator> getCreatorList() {
		return creatorList;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return creatorList.get(position).getTitle();
	}

	@Override
	public Fragment getItem(int position) {
		// create() is called again each time the base adapter needs to instantiate this page.
		return creatorList.get(position).create();
	}

	@Override
	public int getCount() {
		return creatorList.size();
	}
	
}
