/*
 * Thank-you screen shown after an evaluation. go stores the caller's callback in a static field
 * and opens this fragment in GenericFragmentActivity. Both the title bar's left button and the
 * finish button close the activity, and onDestroyView then calls the callback once and clears it.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 感谢评论界面
 */
@EFragment(R.layout.fragment_thanks_for_evaluate)
public class ThanksFragment extends EvalBaseFragment {
	/**
	 * Static, so only one pending callback exists; a second go before the first screen is
	 * destroyed replaces it.
	 */
	static SampleCallback mCallback;
	public static void go(Activity parent, SampleCallback callback) {
		mCallback = callback;
		GenericFragmentActivity.start(parent, ThanksFragment_.class, null);
	}

	@ViewById
	McTitleBarExt titlebar;
	
	@AfterViews
	void initViews() {
		titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	@Click(R.id.finish)
	void finish(){
		getActivity().finish();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing after the call makes sure the callback fires at most once per go.
		if(mCallback != null) 
			mCallback.onSuccess();
		mCallback = null;
	}
}
