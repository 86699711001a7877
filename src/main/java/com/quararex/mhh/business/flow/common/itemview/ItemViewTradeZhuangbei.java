/*
 * Displays one trade record as a list row and routes taps on it. realBind stores the trade and two
 * callbacks in fields, uses Session.iamBuyer to pick which party's name and rating to show, fills
 * the text views, and sets up the invoice and refund buttons. The click handlers later read those
 * fields, so realBind must run before any tap. bind instead empties the window's rootView
 * container and puts a timeline fragment for the trade into it. The view fields are filled by the
 * subclass after inflation, so realBind needs an inflated instance.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentZhuangBei;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentZhuangBei_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerZhuangBei;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_zhuangbei2)
public class ItemViewTradeZhuangbei extends FrameLayout {
	@ViewById
	TextView tvProductId;
	@ViewById
	TextView tvShortOrderId;
	@ViewById
	TextView tvTradeTime;
	@ViewById
	TextView tvTradePrice;
	@ViewById
	TextView tvTradeRole;
	@ViewById
	ViewGroup containerBuyer;
	@ViewById
	TextView tvBuyerName;
	@ViewById
	ViewGroup containerSeller;
	@ViewById
	TextView tvSellerName;
	@ViewById
	MyRatingBar credit;
	@ViewById
	MyRatingBar buyer_credit;
	@ViewById
	TextView btnRefund;
	@ViewById
	ItemViewSimpleZhuangBei trade_zhuangbei;

	/**
	 * Set by realBind. A tap on the seller rating calls onSuccess and a tap on the buyer rating
	 * calls onFailed, so this one callback tells the two ratings apart.
	 */
	SampleCallback mCreditCallback;
	@ViewById
	TextView btnInvoice;
	/**
	 * Set by realBind and invoked by goInvoice when the invoice button is tapped.
	 */
	SampleCallback mInvoiceCallback;

	@ViewById
	TextView tvAcceptArea;

	@ViewById
	ViewGroup layout_accept_area;

	/**
	 * The trade last passed to realBind, read by the detail and chat handlers; it stays null until
	 * realBind runs.
	 */
	TradeZhuangBei tradeZhuangbei;

	public ItemViewTradeZhuangbei(Context context) {
		super(context);
	}

	public ItemViewTradeZhuangbei(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemViewTradeZhuangbei(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public ItemViewTradeZhuangbei(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Same as the three-argument bind, with no refresh listener.
	 */
	public void bind(TradeZhuangBei tradeZhuangbei, FragmentActivity activity) {
		bind(tradeZhuangbei, activity, null);
	}

	public void bind(TradeZhuangBei tradeZhuangbei, FragmentActivity activity,
			TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
		// When Safeguard judges the activity ignorable, neither the container nor the fragments
		// are touched.
		if (Safeguard.ignorable(activity)) {
			return;
		}
		// The container is looked up from the window's root view, not from this row, and it is
		// emptied before the transaction adds the new fragment.
		ViewGroup rootView = (ViewGroup) getRootView().findViewById(
				R.id.rootView);
		rootView.removeAllViews();
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		TradeTimeLineFragmentZhuangBei fragment = TradeTimeLineFragmentZhuangBei_
				.builder().tradeZhuangbei(tradeZhuangbei).build();
		fragment.setListener(listener);
		ft.replace(R.id.rootView, fragment);
		// Allowing state loss lets the commit go through even after the activity has saved its
		// state, at the cost of the change not being kept if that saved state is restored.
		ft.commitAllowingStateLoss();
	}

	public void realBind(final TradeZhuangBei tradeZhuangbei,
			SampleCallback creditCallback, SampleCallback invoiceCallback) {
		this.tradeZhuangbei = tradeZhuangbei;
		mCreditCallback = creditCallback;
		mInvoiceCallback = invoiceCallback;

		// A buyer sees the seller's name and rating, and anyone else sees the buyer's. The rating
		// is left as it was when credit_info is null.
		boolean iamBuyer = Session.iamBuyer(tradeZhuangbei);
		if (iamBuyer) {
			containerBuyer.setVisibility(View.GONE);
			containerSeller.setVisibility(View.VISIBLE);
			tvSellerName.setText(tradeZhuangbei.nicknames.seller.nickname);
			if (tradeZhuangbei.credit_info != null) {
				credit.setValue(tradeZhuangbei.credit_info.s_credit_info.s_credit_value, false);
			}
		} else {
			containerBuyer.setVisibility(View.VISIBLE);
			containerSeller.setVisibility(View.GONE);
			tvBuyerName.setText(tradeZhuangbei.nicknames.buyer.nickname);
			if (tradeZhuangbei.credit_info != null) {
				buyer_credit
						.setValue(tradeZhuangbei.credit_info.b_credit_info.b_credit_value, true);
			}
		}
		this.trade_zhuangbei.bind(tradeZhuangbei);

		// Shows at most the last 10 characters of book_id. A 14-character id gives offset 4 and
		// the last 10 characters. A 7-character id gives offset 7, so the product id shows as an
		// empty string.
		int length = tradeZhuangbei.book_id.length();
		int offset = length - 10;
		if (offset < 0) {
			offset = length;
		}
		tvProductId.setText(tradeZhuangbei.book_id.substring(offset));
		tvShortOrderId.setText(tradeZhuangbei.getOrderIdShort());
		tvTradeTime.setText(tradeZhuangbei.create_time);
		tvTradePrice.setText(PriceFormator.format(Float
				.valueOf(tradeZhuangbei.total_price)));
		tvTradeRole.setText(tradeZhuangbei.b_character_name);

		// An empty b_group_name hides the whole accept-area row rather than showing a blank label.
		if (StringUtil.isEmpty(tradeZhuangbei.b_group_name)) {
			layout_accept_area.setVisibility(GONE);
		} else {
			layout_accept_area.setVisibility(VISIBLE);
			tvAcceptArea.setText(tradeZhuangbei.b_group_name);
		}

		refreshInvoiceBtn(this.tradeZhuangbei.invoice_flag);
		refreshRefundBtn(this.tradeZhuangbei, iamBuyer);
	}

	/**
	 * Flag 0 makes the button INVISIBLE, so it still takes up its space. Flags 1, 2 and 3 each get
	 * their own label. Any other flag shows the button with whatever text it already had.
	 */
	public void refreshInvoiceBtn(int invoiceFlag) {
		if (invoiceFlag == 0) {
			btnInvoice.setVisibility(View.INVISIBLE);
			return;
		} else {
			btnInvoice.setVisibility(View.VISIBLE);
		}
		switch (invoiceFlag) {
		case 1:
			btnInvoice.setText("开发票");
			break;
		case 2:
			btnInvoice.setText("已申请发票");
			break;
		case 3:
			btnInvoice.setText("发票信息");
			break;
		}
	}

	/**
	 * Role 1 marks the viewer as buyer and 2 as seller for the trade manager. The listener is
	 * replaced on each call, so a tap acts only on the most recently passed trade.
	 */
	public void refreshRefundBtn(final TradeZhuangBei result, boolean iamBuyer) {
		int role = iamBuyer ? 1 : 2;

		// getContext must be an Activity here and in the handlers below, or the cast throws
		// ClassCastException.
		TradeManagerZhuangBei tradeManagerZhuangBei = new TradeManagerZhuangBei(
				(Activity) getContext(), role, result);
		btnRefund.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only apply_refund_flag 1 starts a refund, and after doApplyRefund the hosting
				// activity is finished. Any other value only shows a toast.
				if (result.apply_refund_flag == 1) {
					tradeManagerZhuangBei.doApplyRefund();
					((Activity) getContext()).finish();
				} else {
					ToastUtil.show(getContext(),
							"您已经提交退款申请3次，不可再次申请退款！");
				}
			}
		});
	}

	/**
	 * Copies the text currently shown in tvShortOrderId, which realBind filled from
	 * getOrderIdShort, then confirms with a toast.
	 */
	@Click(R.id.btnCopy)
	void copy() {
		ClipboardManager cmb = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(tvShortOrderId.getText().toString());
		com.quararex.mcommon.xwidget.ToastUtil.showToast("复制成功");
	}

	/**
	 * Opens the detail screen for this trade's game, its goods type as mapped by Constants, and
	 * its book_id.
	 */
	@Click(R.id.vItem)
	void itemClicked() {
		DetailActivity.go((Activity) getContext(), tradeZhuangbei.s_game_id,
				Constants.getInnerGoodType(tradeZhuangbei.goods_type),
				tradeZhuangbei.book_id);
	}

	@Click(R.id.credit)
	void credit() {
		if (mCreditCallback != null) {
			mCreditCallback.onSuccess();
		}
	}

	@Click(R.id.buyer_credit)
	void buyer_credit() {
		if (mCreditCallback != null) {
			mCreditCallback.onFailed();
		}
	}

	/**
	 * Opens chat with the buyer's b_mid. The seller variant below differs only in using s_mid, and
	 * both pass the whole trade along.
	 */
	@Click(R.id.btnContactBuyer)
	void contactBuyerClicked() {
		ServiceChatApi.contactUser((Activity) getContext(),
				tradeZhuangbei.b_mid, tradeZhuangbei);
	}

	@Click(R.id.btnContactSeller)
	void contactSellerClicked() {

		ServiceChatApi.contactUser((Activity) getContext(),
				tradeZhuangbei.s_mid, tradeZhuangbei);

	}

	/**
	 * Long-pressing the order id shows a copy popup anchored to that view.
	 */
	@LongClick
	void tvShortOrderId() {
		CopyPopupWindow.showPopupWindowInstance((Activity) getContext(),
				tvShortOrderId);
	}

	@Click(R.id.btnInvoice)
	void goInvoice() {
		mInvoiceCallback.onSuccess();
	}
}
