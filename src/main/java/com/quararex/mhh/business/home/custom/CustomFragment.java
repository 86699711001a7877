/*
 * Shows one tab's games as a checkable list and keeps each GameResponse.__isCustom flag in step
 * with the row checkboxes and the select-all box. initView wires a CustomAdapter whose rows report
 * checkbox clicks through a SampleCallback. Its onSuccess then recomputes the select-all state
 * from gameResponseList. Row clicks and the select-all click write the flags directly, and
 * selectAll rebinds every row so the checkboxes show the new flags.
 */
package com.quararex.mhh.business.home.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_custom)
public class CustomFragment extends Fragment {

	@ViewById
	ListView list;

	@ViewById
	TitleBar titleBar;

	@ViewById
	CheckBox selectAll;

	CustomAdapter customAdapter;

	@FragmentArg
	ArrayList<GameResponse> gameResponseList;

	@AfterViews
	void initView() {
		customAdapter = new CustomAdapter(getActivity(), new SampleCallback() {
			@Override
			public void onSuccess() {
				// Starts true, so an empty list leaves select-all checked. The first item with a
				// false flag unchecks it and stops the scan: flags [true, false, true] uncheck at
				// index 1.
				boolean isAllCustom = true;
				for (int i = 0; i < gameResponseList.size(); i++) {
					if (!gameResponseList.get(i).__isCustom) {
						selectAll.setChecked(false);
						isAllCustom = false;
						break;
					}
				}
				if (isAllCustom) {
					selectAll.setChecked(true);
				}
			}

			@Override
			public void onFailed() {
			}
		});
		list.setAdapter(customAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The CheckBox's tag was set by bind to this row's GameResponse, so toggling it
				// here and copying its state keeps the box and the flag equal.
				CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
				GameResponse gameResponse = (GameResponse) cbSelect.getTag();
				cbSelect.setChecked(!cbSelect.isChecked());
				gameResponse.__isCustom = cbSelect.isChecked();
			}
		});
		customAdapter.addAll(gameResponseList);
	}

	@Click({R.id.selectAll})
	void selectAll() {
		// When the click arrives the box has already toggled, so isChecked is the new state, and
		// it is applied to every item.
		for (int i = 0; i < gameResponseList.size(); i++) {
			gameResponseList.get(i).__isCustom = selectAll.isChecked();
		}
		// Clearing and re-adding makes the adapter rebind every row from the updated flags.
		customAdapter.clear();
		customAdapter.addAll(gameResponseList);
	}


	static class CustomAdapter extends SimpleArrayAdapter<GameResponse, CustomItemView> {
		SampleCallback mcallback;

		public CustomAdapter(Context context, SampleCallback callback) {
			super(context);
			this.mcallback = callback;
		}

		@Override
		protected CustomItemView build(Context context) {
			return CustomItemView_.build(context, mcallback);
		}


		public List<String> getAllSelected() {
			List<String> ret = new ArrayList<>();
			GameResponse gameResponse;
			for (int i = 0; i < getCount(); i++) {
				gameResponse = getItem(i);
				if (gameResponse.__isCustom) {
					ret.add(gameResponse.game_id);
				}
			}
			return ret;
		}
	}

}
