/*
 * A dialog fragment that lets the user pick a start time and an end time on two wheels of
 * half-hour slots, then hands the pair to a callback. show stores the callback and any non-empty
 * preset times, then displays the dialog. After the views are injected, initView fills both
 * wheels, and wheel listeners keep the current selections in the fields. Confirming converts both
 * times to minutes and shows a toast if the end is not later than the start; otherwise it reports
 * the pair and closes.
 */
package com.quararex.mhh.common.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 时间段选择
 */
@EFragment(R.layout.dialog_time_selector)
public class TimeSelector extends DialogFragment {
	@ViewById
	WheelView start_time, end_time;
	/**
	 * Defaults used when show receives an empty or null preset. Presets must match the wheel
	 * entries exactly, in H:MM form without a leading zero, or indexOf finds no row.
	 */
	private String startTime = "0:30", endTime = "0:30";
	private int start, end;
	private TimeSelectorCallback callback;

	public void show(FragmentManager m, String startTime, String endTime, TimeSelectorCallback callback) {
		this.callback = callback;
		if (StringUtil.isNotEmpty(startTime))
			this.startTime = startTime;
		if (StringUtil.isNotEmpty(endTime))
			this.endTime = endTime;
		super.show(m, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.ThemeDialog);
	}

	void initData() {
		List<String> list = new ArrayList<String>();
		// Builds 48 half-hour labels: i=1 gives 0:30, i=2 gives 1:00, i=47 gives 23:30 and i=48
		// gives 24:00.
		for (int i = 1; i < 49; i++) {
			list.add(i / 2 + ":" + (i % 2 == 1 ? "30" : "00"));
		}
		end_time.setItems(list);
		start_time.setItems(list);
		end_time.setSeletion(list.indexOf(endTime));
		start_time.setSeletion(list.indexOf(startTime));
	}

	@AfterViews
	void initView() {
		initData();
		start_time.setOffset(1);
		start_time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				start = selectedIndex;
				startTime = item;
			}
		});
		end_time.setOffset(1);
		end_time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				end = selectedIndex;
				endTime = item;
			}
		});

	}

	@Click(R.id.btnCancel)
	void doCancel() {
		dismiss();
	}

	@Click(R.id.btnConfirm)
	void doConfirm() {
		// Compares the shown times, which hold the presets until a wheel reports a selection.
		if (toMinutes(startTime) >= toMinutes(endTime)) {
			ToastUtil.show(getActivity(), "开始时间必须早于结束时间");
			return;
		}
		callback.onSuccess(startTime, endTime);
		dismiss();
	}

	@Click(R.id.cancel)
	void cancel() {
		dismiss();
	}

	/**
	 * Parses H:MM into minutes, e.g. 1:30 gives 90 and 24:00 gives 1440. Input without a colon, or
	 * with non-digits, throws.
	 */
	private static int toMinutes(String time) {
		String[] parts = time.split(":");
		return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
	}

	public interface TimeSelectorCallback {
		void onSuccess(String start, String end);
	}

}
