/*
 * Shows one xuchong trade as a FrameLayout whose children and click handlers are bound by
 * AndroidAnnotations from item_xuchong2. bind replaces the content of the view with id rootView
 * with a timeline fragment built from the trade. realBind fills this view's text fields, including
 * the deposit account, from the trade. The copy button and a long press on the short order id
 * offer the id for copying, and the invoice button forwards to mInvoiceCallback.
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
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentXuchong;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentXuchong_;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.TradeCondep;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_xuchong2)
public class ItemViewTradeXuChong extends FrameLayout {

	@ViewById
	TextView btnInvoice, btnRefund;
	@ViewById
	ImageView ivCover;
	@ViewById
	TextView tvTitle, tvPrice, tvProductId, tvTime, tvShortOrderId,
			tvDepAccount, tvTradeTime, tvTradePrice, tvArea;
	@ViewById
	ItemViewSimpleXuchong trade_xuchong;
	/**
	 * goInvoice calls this with no check, so it has to be set before btnInvoice is tapped.
	 */
	SampleCallback mInvoiceCallback;

	TradeCondep tradeCondep;

	public void bind(TradeCondep item, FragmentActivity activity) {
		bind(item, activity, null);
	}

	/**
	 * listener may be null; the two-argument overload passes exactly that.
	 */
	public void bind(TradeCondep item, FragmentActivity activity,
			TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
		if (Safeguard.ignorable(activity)) {
			return;
		}
		// rootView is looked up from the top of the whole hierarchy, not just this item, and must
		// be a ViewGroup. Its children are removed before the fragment replaces the container's
		// content.
		final View rootView = getRootView().findViewById(R.id.rootView);
		((ViewGroup) rootView).removeAllViews();
		final FragmentTransaction tranx = activity.getSupportFragmentManager()
				.beginTransaction();
		TradeTimeLineFragmentXuchong fragment = TradeTimeLineFragmentXuchong_
				.builder().tradeXuChong(item).build();
		fragment.setListener(listener);
		tranx.replace(R.id.rootView, fragment);
		// Allows the commit after the activity has saved its state instead of throwing, accepting
		// that the change may be lost on restore.
		tranx.commitAllowingStateLoss();
	}

	public void realBind(TradeCondep item) {
		tradeCondep = item;
		trade_xuchong.bind(item);
		// Takes the last ten characters of book_id; for example, a 12-character id gives a start
		// index of 2.
		int startCharCount = item.book_id.length() - 10;
		if (startCharCount < 0) {
			startCharCount = item.book_id.length();
		}
		String shortProductId = item.book_id.substring(startCharCount);
		tvProductId.setText(shortProductId);
		tvShortOrderId.setText(item.s_order_id);
		tvDepAccount.setText(item.dep_account);
		tvTradeTime.setText(item.create_time);
		// p_real_amount is converted with Float.valueOf and then formatted by PriceFormator.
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
	 * Without an explicit id, the handler is tied to the view named like the method,
	 * tvShortOrderId.
	 */
	@LongClick
	void tvShortOrderId() {
		// Requires this view's context to be an Activity, or the cast fails.
		CopyPopupWindow.showPopupWindowInstance((Activity) getContext(),
				tvShortOrderId);
	}

	@Click(R.id.btnInvoice)
	void goInvoice() {
		mInvoiceCallback.onSuccess();
	}

	public ItemViewTradeXuChong(Context context) {
		super(context);
	}

	public ItemViewTradeXuChong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemViewTradeXuChong(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
