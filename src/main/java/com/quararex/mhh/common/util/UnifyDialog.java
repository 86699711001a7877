/*
 * Shows a dialog of full-width, centered text rows separated by thin dividers; the first row can
 * be a grey title that does not respond to taps. Tapping any other row dismisses the dialog and
 * sends an empty message to the handler given to newInstance, with the row's array index as what.
 * With a title, the clickable rows therefore report 1 and up. fixedShow() adds the fragment
 * through a transaction that allows state loss.
 */
package com.quararex.mhh.common.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

public class UnifyDialog extends DialogFragment {

	private static final String TEXTS = "texts";
	private static final String HAS_TITLE = "hasTitle";
	/**
	 * Per instance: the handler passed to newInstance receives clicks from this dialog only. It is
	 * not kept when the dialog is recreated.
	 */
	private Handler handler;

	/**
	 * The texts and the title flag go into the arguments, so they survive recreation; the handler
	 * is kept only as a field.
	 */
	public static UnifyDialog newInstance(boolean hasTitle, String[] texts,
			Handler handler) {
		UnifyDialog unifyDialog = new UnifyDialog();
		Bundle b = new Bundle();
		b.putBoolean(HAS_TITLE, hasTitle);
		b.putStringArray(TEXTS, texts);
		unifyDialog.setArguments(b);
		unifyDialog.handler = handler;
		return unifyDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inflater.inflate(R.layout.unified_dialog_for_all, container);

		layout = (LinearLayout) v.findViewById(R.id.container);

		boolean hasTitle = getArguments().getBoolean(HAS_TITLE, false);
		String[] texts = getArguments().getStringArray(TEXTS);
		Context context = getActivity();

		// Each row is 60dp high. A title row always gets a divider below it; the other rows get
		// one except after the last.
		for (int i = 0; i < texts.length; i++) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ScreenUtil.dip2px(context, 60));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(18);
			tv.setText(texts[i]);

			if (hasTitle && i == 0) {
				tv.setTextColor(Color.parseColor("#B2B2B2"));
				layout.addView(tv, params);
				addDivider();

			} else {

				tv.setTextColor(Color.parseColor("#353535"));
				final int index = i;
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						if (handler != null) {
							handler.sendEmptyMessage(index);
						}
					}
				});
				layout.addView(tv, params);
				if (i != (texts.length - 1)) {
					addDivider();
				}
			}
		}
		// A lone row gets a divider after it here, in addition to the one a title row already
		// adds.
		if(texts.length == 1){
			addDivider() ;
		}
		

		return v;
	}
	
	public static void show(){
		
	}

	LinearLayout layout;

	/**
	 * Appends a full-width divider 1px high; layout must already have been set by onCreateView.
	 */
	private void addDivider() {
		View v = new View(getActivity());
		v.setBackgroundColor(Color.parseColor("#e1e1e1"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, lp);
	}

	/**
	 * Fixed show dialog
	 */
	public void fixedShow(FragmentActivity activity) {
		fixedShow(activity, toString());
	}

	/**
	 * Skips showing when the activity is null or finishing. commitAllowingStateLoss lets the add
	 * go through even after the activity's state was saved; the dialog is then not restored with
	 * that state.
	 */
	private void fixedShow(FragmentActivity activity, String tag) {
		if (activity == null || activity.isFinishing()) {
			L.d("", String.format(
					"activity [%s] is null or is finishing!", activity));
			return;
		}

		FragmentManager m = activity.getSupportFragmentManager();
		FragmentTransaction tran = m.beginTransaction();

		tran.add(this, tag);
		tran.commitAllowingStateLoss();
	}

}
