package com.quararex.mhh.business.flow.refund;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * Refund-flow base that keeps the order's TradeAccount as a fragment argument, so the title-bar
 * handlers below can reach it.
 */
@EFragment
public class BaseFragment extends com.quararex.mhh.base.BaseFragment {
	@FragmentArg
	TradeAccount mTradeAccount;
	/**
	 * The order as the refund steps load it, handed on to the next step.
	 */
	@FragmentArg
	TradeAccount mTrade;

	public void initTitleBar(TitleBar titleBar) {
		titleBar.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Same back handling as initTitleBar, plus a right button that opens customer service for
	 * mTradeAccount, or for mTrade that the steps load.
	 */
	public void initTitleBar2(TitleBar titleBar) {
		initTitleBar(titleBar);
		titleBar.setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceChatApi.openCustomService(getActivity(), mTradeAccount != null ? mTradeAccount : mTrade);
			}
		});
	}

	/**
	 * Returns false and sets nothing when parentView is null or has no view with resId; text is
	 * rendered as HTML.
	 */
	public static boolean fillHtmlText(View parentView, int resId, String text) {
		if(parentView != null) {
			TextView textView = (TextView) parentView.findViewById(resId);
			if(textView != null) {
				textView.setText(Html.fromHtml(text));
				return true;
			}
		}
		return false;
	}
}
