/*
 * Displays an unpaid trade and lets the user pay for it or cancel it. go() stores the caller's
 * callback in a static field and opens a generic host activity with the order id in the arguments.
 * Once views are bound, the trade detail is fetched and cached for the pay button. Cancelling
 * closes the trade, finishes the screen and fires the stored callback once before clearing it.
 * Paying hands the same callback to the direct-buy flow.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_waiting_for_pay)
public class TradeWaitingForPayFragment extends Fragment {
	@ViewById
	TitleBar titleBar;

	@ViewById
	ItemViewTrade vTrade;

	private static final String KEY_ORDER_ID = "ORDER_ID";

	@AfterViews
	void initView() {
		titleBar.setLeftButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		initData();
	}

	private TradeAccount trade;
	private String orderId;

	/**
	 * The order id comes from the Bundle built by go(), not from an injected argument, so this
	 * screen must be opened through go().
	 */
	private void initData() {
		orderId = getArguments().getString(KEY_ORDER_ID);
		ServiceApi.getTradeDetail(orderId, new MhhReqCallback<TradeAccount>(this) {

			@Override
			protected void onSuccess(TradeAccount result) {
				trade = result;
				vTrade.bind(result);
			}
		});
	}

	public static void go(Activity from, String _orderId,
			SampleCallback callback) {
		mCallback = callback;
		Bundle args = new Bundle();
		args.putString(KEY_ORDER_ID, _orderId);
		GenericFragmentActivity.start(from, TradeWaitingForPayFragment_.class,
				args);
	}

	/**
	 * Static, so it is shared by every instance, and each call to go() overwrites it.
	 */
	static SampleCallback mCallback = null;

	@Click
	void btnCancelTrade() {
		ServiceApi.closeTrade(orderId, new MhhReqCallback<Object>() {

			@Override
			protected void onSuccess(Object result) {
				getActivity().finish();
				if (mCallback != null) {
					mCallback.onSuccess();
				}
				mCallback = null;
			}
		});
	}

	@Click
	void btnPay() {
		// The book id is only known after getTradeDetail succeeds, so taps before that are
		// ignored.
		if (trade == null) {
			return;
		}
		GBaoServiceApi.directlyBuy(getActivity(), trade.book_id, 1, "", mCallback,
				true);
	}
}
