/*
 * Shows one shouchong trade as a FrameLayout whose children and click handlers are bound by
 * AndroidAnnotations from item_shouchong2. bind swaps the content of the view with id rootView for
 * a timeline fragment built from the trade. realBind writes the trade's fields into this view's
 * own text views. Copy actions put the short order id on the clipboard, and the invoice button
 * forwards to mInvoiceCallback.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentShouchong;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentShouchong_;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeDep;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_shouchong2)
public class ItemViewTradeShouChong extends FrameLayout {

	@ViewById
	ImageView ivCover;
	@ViewById
	TextView tvTitle, tvPrice, tvProductId, tvTime, tvShortOrderId,
			tvTradeTime, tvTradePrice, tvArea;
	@ViewById
	ItemViewSimpleShouChong trade_shouchong;
	@ViewById
	TextView btnInvoice, btnRefund;

	SampleCallback mCreditCallback;
	/**
	 * Must be assigned before btnInvoice is tapped, since goInvoice calls it directly.
	 */
	SampleCallback mInvoiceCallback;

	TradeDep tradeDep;

	public void bind(TradeDep item, FragmentActivity activity) {
		bind(item, activity, null);
	}

	/**
	 * listener may be null, which is what the two-argument overload passes.
	 */
	public void bind(TradeDep item, FragmentActivity activity,
			TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
		if (Safeguard.ignorable(activity)) {
			return;
		}
		// getRootView returns the top of the hierarchy, so rootView is searched in the whole
		// window, not only inside this item. It must be a ViewGroup for the cast to succeed, and
		// its children are cleared before the fragment is placed in it.
		final View rootView = getRootView().findViewById(R.id.rootView);
		((ViewGroup) rootView).removeAllViews();
		final FragmentTransaction tranx = activity.getSupportFragmentManager()
				.beginTransaction();
		TradeTimeLineFragmentShouchong fragment = TradeTimeLineFragmentShouchong_
				.builder().tradeShouChong(item).build();
		fragment.setListener(listener);
		tranx.replace(R.id.rootView, fragment);
		// commitAllowingStateLoss does not throw when the activity has already saved its state, at
		// the cost of this change being lost if that saved state is restored.
		tranx.commitAllowingStateLoss();
	}

	public void realBind(TradeDep item) {
		tradeDep = item;
		trade_shouchong.bind(item);
		// Keeps the last ten characters of book_id; for example, a 14-character id gives a start
		// index of 4.
		int startCharCount = item.book_id.length() - 10;
		if (startCharCount < 0) {
			startCharCount = item.book_id.length();
		}
		String shortProductId = item.book_id.substring(startCharCount);
		tvProductId.setText(shortProductId);
		tvShortOrderId.setText(item.s_order_id);
		tvTradeTime.setText(item.create_time);
		// p_real_amount is passed through Float.valueOf before PriceFormator renders it.
		tvTradePrice
				.setText(PriceFormator.format(Float.valueOf(item.p_real_amount)));
	}

	@Click(R.id.btnCopy)
	void copy() {
		ClipboardManager clipboard = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(tvShortOrderId.getText().toString());
		ToastUtil.showToast("复制成功");
	}

	/**
	 * With no id given, the long click is bound to the view whose id matches the method name,
	 * tvShortOrderId.
	 */
	@LongClick
	void tvShortOrderId() {
		// The cast requires this view to have been created with an Activity context.
		CopyPopupWindow.showPopupWindowInstance((Activity) getContext(),
				tvShortOrderId);
	}
	
	@Click(R.id.btnInvoice)
	void goInvoice() {
		mInvoiceCallback.onSuccess();
	}
	
	public ItemViewTradeShouChong(Context context) {
		super(context);
	}

	public ItemViewTradeShouChong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemViewTradeShouChong(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
