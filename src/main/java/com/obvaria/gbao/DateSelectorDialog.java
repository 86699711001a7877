/*
 * Shows a date picker in a dialog and passes the chosen year, one-based month and day to a
 * callback when OK is tapped. The picked date is kept in the three int fields, first set to a
 * default and then overwritten by the picker's change listener. The dialog is built with
 * newInstance and shown with fixedShow.
 */
package com.obvaria.gbao;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obvaria.gbao.interfaces.DateSelectorCallBack;
import com.obvaria.gbao.utils.ResourceHelper;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateSelectorDialog extends DialogFragment {
	int year;
	int monthOfYear;
	int dayOfMonth;
	/**
	 * Static, so every instance shares it: each newInstance call replaces it, and OK in any open
	 * dialog reports to the latest callback.
	 */
	static DateSelectorCallBack callBack;
	boolean isDateChange = false;

	public static DateSelectorDialog newInstance(DateSelectorCallBack callBack) {
		DateSelectorDialog dateselector = new DateSelectorDialog();
		DateSelectorDialog.callBack = callBack;
		return dateselector;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setWindowAnimations(
				ResourceHelper.style2id(getActivity(), "date_animstyle"));
		Calendar cal = Calendar.getInstance();
		View view = inflater.inflate(
				ResourceHelper.layout2id(getActivity(), "gbao_date_selector"),
				container);
		TextView cancel = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "cancel"));
		TextView ok = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "ok"));
		DatePicker date = (DatePicker) view.findViewById(ResourceHelper.id2id(
				getActivity(), "date"));

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Until the listener fires, monthOfYear still holds the zero-based default, so it
				// is raised here; after a change it is already one-based. Untouched default 5
				// reaches the callback as 6, June.
				if (!isDateChange) {
					// java月份会比日历中的月份少1
					monthOfYear = monthOfYear + 1;
				}
				callBack.getDate(year, monthOfYear, dayOfMonth);
			}
		});
		// Newer platforms hide the calendar view through the API and cap selection at the current
		// time; older ones hide the private field by reflection, and any failure is ignored.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			date.setCalendarViewShown(false);
			date.setMaxDate(cal.getTimeInMillis());
		} else {
			try {
				Field f = DatePicker.class.getDeclaredField("mCalendarView");
				f.setAccessible(true);
				View cv = (View) f.get(date);
				cv.setVisibility(View.GONE);
				f.setAccessible(false);
			} catch (Exception e) {
			}
		}
		cal.set(1900, 1, 1);
		// Month 5 is zero-based, so the picker opens on 15 June 1990.
		setValues(1990, 5, 15);

		date.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						isDateChange = true;
						// The picker's month is zero-based; it is stored one-based so OK can pass
						// it on unchanged.
						setValues(year, monthOfYear + 1, dayOfMonth);
					}
				});
		return view;

	}

	public void fixedShow(FragmentActivity context) {
		// The instance's toString serves as the fragment tag.
		this.fixedShow(context, this.toString());
	}

	/**
	 * 解决经常报错 java.lang.IllegalStateException: Can not perform this action after
	 * onSaveInstanceState
	 * 
	 * @param context
	 * @param dialogTag
	 */
	private void fixedShow(FragmentActivity context, String dialogTag) {
		// Committing with state loss allowed avoids the exception thrown when committing after the
		// activity has saved its state.
		if (null != context && !context.isFinishing()) {
			FragmentTransaction tran = context.getSupportFragmentManager()
					.beginTransaction();
			tran.add(this, dialogTag);
			tran.commitAllowingStateLoss();
		} else {
			Log.d("", String.format(
					"activity [%s] is null or is finishing!", context));
		}
	}

	private void setValues(int year, int monthOfYear, int dayOfMonth) {
		this.year = year;
		this.monthOfYear = monthOfYear;
		this.dayOfMonth = dayOfMonth;
	}

}
