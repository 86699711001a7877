/*
 * Screen for choosing which games count as custom, opened for a result by goForResult and shown as
 * two tabs through CustomTabAdapter. initView loads the saved choice into the list's __isCustom
 * flags. The right title button gathers the flagged ids, reports them, saves them through
 * CustomSpManager and finishes with HAS_CUSTOM_CHANGE_CODE. The left button finishes without
 * saving.
 */
package com.quararex.mhh.business.home.custom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.viewpagerindicator.TabPageIndicator;

@EFragment
public class CustomTabFragment extends Fragment{

	public static final int HAS_CUSTOM_CHANGE_CODE = 0x206;

	@ViewById
	TitleBar titleBar;

	@FragmentArg
	ArrayList<GameResponse> gameResponseList;

	public static void goForResult(Fragment fragment, ArrayList<GameResponse> gameResponseList) {
		// The builder is used only to pack gameResponseList into an arguments Bundle, which
		// GenericFragmentActivity uses to host this class under request code
		// HAS_CUSTOM_CHANGE_CODE.
		Bundle arguments = CustomTabFragment_.builder().gameResponseList(gameResponseList).build().getArguments();
		GenericFragmentActivity.startForResult(fragment, HAS_CUSTOM_CHANGE_CODE, CustomTabFragment_.class, arguments);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Cloning the inflater with a context themed by R.style.Vpi_Mhh makes the inflated layout
		// take that style.
		LayoutInflater localineflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.Vpi_Mhh));
		return localineflater.inflate(R.layout.fragment_tab_custom, container, false);
	}

	@AfterViews
	void initView() {
		titleBar.setLeftButtonClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		CustomSpManager.getInstance().setCustomFlag(gameResponseList);
		titleBar.setRightButtonClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				List<String> list = getAllSelected();
				reportSelected(list);
				CustomSpManager.getInstance().save(list);
				// The same value as the request code is passed back as the result code.
				getActivity().setResult(HAS_CUSTOM_CHANGE_CODE);
				getActivity().finish();
			}
		});
	}




	public List<String> getAllSelected() {
		// Collects the game_id of every flagged item in list order. An empty result saves "[]",
		// which CustomSpManager.getShowList treats as showing the full list.
		List<String> ret = new ArrayList<>();
		GameResponse gameResponse;
		for (int i = 0; i < gameResponseList.size(); i++) {
			gameResponse = gameResponseList.get(i);
			if (gameResponse.__isCustom) {
				ret.add(gameResponse.game_id);
			}
		}
		return ret;
	}

	private void reportSelected(List<String> list) {
		Map<String, String> map = new HashMap<>();
		StringBuilder stringBuilder = new StringBuilder();
		// The separator is empty before the first id and a comma after it, so ["3","7"] becomes
		// "3,7" and an empty list reports "".
		String separate = "";
		for (String id : list){
			stringBuilder.append(separate);
			separate = ",";
			stringBuilder.append(id);
		}
		map.put("game_id",stringBuilder.toString());
		PvLog.report("edit_games",map);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CustomTabAdapter adapterViewPager = new CustomTabAdapter(getChildFragmentManager(),gameResponseList);
		ViewPager vpPager = (ViewPager) view.findViewById(R.id.viewPager);
		vpPager.setAdapter(adapterViewPager);
		// With only two pages, a limit of 2 keeps both tab fragments alive while switching.
		vpPager.setOffscreenPageLimit(2);
		TabPageIndicator mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(vpPager);
	}
}
