/*
 * Pager adapter over two CustomFragment pages built from one game list split by
 * GameResponse.isMobile(). Position 0 gets the items where it is true and position 1 gets the
 * rest. getCount is fixed at 2, so the pager asks only for those two positions and does not reach
 * the TestFragment branch. getFragment looks up an already-added page in the stored
 * FragmentManager.
 */
package com.quararex.mhh.business.home.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.mcommon.support.TestFragment;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;

class CustomTabAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;

	private ArrayList<GameResponse> gameResponseList;

	public CustomTabAdapter(FragmentManager fm, ArrayList<GameResponse> gameResponseList) {
		super(fm);
		this.fm = fm;
		this.gameResponseList = gameResponseList;
	}

	private ArrayList<GameResponse> getList(boolean isMobile) {
		ArrayList<GameResponse> list = new ArrayList<>();
		for (GameResponse gameResponse : gameResponseList) {
			// && binds tighter than ||, so this keeps the items whose isMobile() equals the
			// argument. Each returned list is new but holds the same GameResponse objects.
			if (gameResponse.isMobile() && isMobile || !gameResponse.isMobile() && !isMobile) {
				list.add(gameResponse);
			}
		}
		return list;
	}

	@Override
	public Fragment getItem(int i) {
		CustomFragment_.FragmentBuilder_ builder;
		switch (i) {
			case 0:
				builder = CustomFragment_.builder();
				return builder.gameResponseList(getList(/*isMobile = */true)).build();
			case 1:
				builder = CustomFragment_.builder();
				return builder.gameResponseList(getList(/*isMobile = */false)).build();
		}
		return TestFragment.newInstance(i + "tab");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
			case 0:
				return "手游";
			case 1:
				return "端游";
		}
		return "";
	}

	// tag under which FragmentPagerAdapter stores its fragments
	private String getFragmentTag(int viewPagerId, int fragmentPosition) {
		return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
	}

	public Fragment getFragment(int position) {
		// Returns null when no fragment with that tag has been added yet.
		return fm.findFragmentByTag(getFragmentTag(2131689799, position));
	}
	@Override
	public int getCount() {
		return 2;
	}

}
