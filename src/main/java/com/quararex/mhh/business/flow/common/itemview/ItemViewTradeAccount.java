/*
 * Shows one account-trade order as a list item: the item's own views show the counterpart and
 * their rating, cover, title, price, game area, product id, order id, times, invoice and refund
 * buttons and the insurance fee. realBind fills those views from a TradeAccount and stores it with
 * two callbacks, which the click handlers later read. bind instead clears the container with id
 * rootView and puts a TradeTimeLineFragmentAccount built from the same trade into it.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentAccount;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentAccount_;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 账号交易
 * */
@EViewGroup(R.layout.item_good2)
public class ItemViewTradeAccount extends FrameLayout {
	@ViewById
	ImageView ivCover;

	@ViewById
	TextView tvTitle;

	@ViewById
	TextView tvPrice;

	@ViewById
	TextView tvArea;

	@ViewById
	TextView tvProductId;

	@ViewById
	TextView tvTime;

	@ViewById
	TextView tvShortOrderId;

	@ViewById
	TextView tvTradeTime;

	@ViewById
	TextView tvTradePrice;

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
	TextView btnInvoice;

	@ViewById
	TextView btnRefund;

	@ViewById
	TextView ins_fee;

	/**
	 * Set only by realBind. itemClicked skips a null value, but the contact handlers read it
	 * directly, so realBind must run before they can be tapped.
	 */
	TradeAccount tradeAccount;

	/**
	 * A single callback tells the two rating bars apart: a tap on the seller rating calls
	 * onSuccess and a tap on the buyer rating calls onFailed.
	 */
	SampleCallback mCreditCallback;
	SampleCallback mInvoiceCallback;

	public ItemViewTradeAccount(Context context) {
		super(context);
	}

	public ItemViewTradeAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemViewTradeAccount(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ItemViewTradeAccount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void bind(TradeAccount tradeAccount, FragmentActivity activity) {
		bind(tradeAccount, activity, null);
	}

	/**
	 * Returns at once when Safeguard.ignorable(activity) is true. Otherwise it does not touch this
	 * item's own views; it swaps in a fragment and passes the listener, which may be null, to it.
	 */
	public void bind(TradeAccount tradeAccount, FragmentActivity activity, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
		if (Safeguard.ignorable(activity)){
			return;
		}

		((ViewGroup) getRootView().findViewById(R.id.rootView)).removeAllViews();

		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		TradeTimeLineFragmentAccount f = TradeTimeLineFragmentAccount_.builder().tradeAccount(tradeAccount).build();
		f.setListener(listener);

		ft.replace(R.id.rootView, f);

		// Unlike commit(), this does not throw when the activity has already saved its state, but
		// then the replacement is not kept if that state is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Shows the other party of the trade: a buyer sees the seller's name and seller rating, anyone
	 * else sees the buyer's name and buyer rating. Each rating is set only when its credit info is
	 * present.
	 */
	public void realBind(TradeAccount tradeAccount, SampleCallback mCreditCallback, SampleCallback mInvoiceCallback) {
		this.tradeAccount = tradeAccount;
		this.mCreditCallback = mCreditCallback;
		this.mInvoiceCallback = mInvoiceCallback;

		boolean iamBuyer = Session.iamBuyer(tradeAccount);

		if (iamBuyer) {
			containerBuyer.setVisibility(View.GONE);
			containerSeller.setVisibility(View.VISIBLE);
			tvSellerName.setText(tradeAccount.nicknames.seller.nickname);
			if (tradeAccount.s_credit_info != null) {
				credit.setValue(tradeAccount.s_credit_info.s_credit_value, false);
			}
		} else {
			containerBuyer.setVisibility(View.VISIBLE);
			containerSeller.setVisibility(View.GONE);
			tvBuyerName.setText(tradeAccount.nicknames.buyer.nickname);
			if (tradeAccount.b_credit_info != null) {
				buyer_credit.setValue(tradeAccount.b_credit_info.b_credit_value, true);
			}
		}

		//圖片
		ImageViewHelper.show(ivCover, getContext(), tradeAccount.pic_url);

		//標題
		tvTitle.setText(tradeAccount.product_name);
		//價格
		tvPrice.setText(PriceFormator.format(Float.valueOf(tradeAccount.price)));

		// Segments equal to "0" or empty are skipped: game "G", area "A", group "0" gives "G/A".
		StringBuffer areaDes = new StringBuffer(tradeAccount.s_game_name);
		if (!TextUtils.isEmpty(tradeAccount.s_area_name) && !"0".equals(tradeAccount.s_area_name)) {
			areaDes.append("/").append(tradeAccount.s_area_name);
		}
		if (!TextUtils.isEmpty(tradeAccount.s_group_name) && !"0".equals(tradeAccount.s_group_name)) {
			areaDes.append("/").append(tradeAccount.s_group_name);
		}
		tvArea.setText(areaDes);

		// 只显示 book_id 的后 10 位，不足 10 位时显示全部
		int length = 10;
		// With a 14-character book_id, temp is 4 and substring(4) keeps the last 10 characters;
		// with 6 characters, temp is -4, index becomes 0 and all of it is shown.
		int temp = tradeAccount.book_id.length() - length;
		int index = temp >= 0 ? temp : 0;
		tvProductId.setText(tradeAccount.book_id.substring(index));
		tvTime.setText(TimeHelper.toMessageTimeString(tradeAccount.update_time));

		tvShortOrderId.setText(tradeAccount.getOrderIdShort());

		tvTradeTime.setText(tradeAccount.create_time);
		tvTradePrice.setText(PriceFormator.format(Float.valueOf(tradeAccount.total_price)));

		refreshInvoiceBtn(tradeAccount.invoice_flag);

		refreshRefundBtn(this.tradeAccount, iamBuyer);
		// The fee line shows only when the user's b_uid matches the trade's b_b_uid,
		// insurance_accept_person is 2 and the fee has a digit other than 0: "0.00" strips to ""
		// and is hidden, "5.00" strips to "5" and is shown.
		if (!StringUtil.isEmpty(tradeAccount.insurance_fee) && Session.UserInfo.b_uid.equals(tradeAccount.b_b_uid)) {
			//购买方身份 && 该单有保价
			if (!StringUtil.isEmpty(tradeAccount.insurance_fee.replace("0", "").replace(".", "")) && tradeAccount.insurance_accept_person == 2) {
				// 		保价费不能为0
				ins_fee.setVisibility(View.VISIBLE);
				// The stored title is put before the amount, inside full-width parentheses with a
				// yen sign. If no title is stored, only the sign and amount appear.
				String preferencesVal = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_list_indemnity_title", "");
				ins_fee.setText("\uff08" + preferencesVal + "\u00a5" + tradeAccount.insurance_fee + "\uff09");
			} else {
				ins_fee.setVisibility(View.GONE);
			}
		} else {
			ins_fee.setVisibility(View.GONE);
		}
	}

	/**
	 * Flag 0 uses INVISIBLE, so the button keeps its space in the layout. Flags 1 to 3 set a
	 * label; any other value shows the button with whatever text it had before.
	 */
	public void refreshInvoiceBtn(int invFlag) {
		if (invFlag == 0) {
			btnInvoice.setVisibility(View.INVISIBLE);
		} else {
			btnInvoice.setVisibility(View.VISIBLE);
			switch (invFlag) {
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
	}

	public void refreshRefundBtn(TradeAccount tradeAccount, boolean iamBuyer) {
		// 1 marks the buyer side and 2 the seller side for TradeManagerAccount.
		int capType = iamBuyer ? 1 : 2;

		// A new manager is made on every call and captured by the click listener. The context must
		// be an Activity, or this cast throws.
		final TradeManagerAccount tradeManagerAccount = new TradeManagerAccount((Activity) getContext(), capType, tradeAccount);
		btnRefund.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tradeManagerAccount.doApplyRefund();
			}
		});
		// Whether the refund action applies is left to the manager; the button is GONE when it
		// does not.
		btnRefund.setVisibility(tradeManagerAccount.getInfoBarRefundActionVisible() ? View.VISIBLE : View.GONE);
	}

	@Click(R.id.btnCopy)
	void copy() {
		// Copies the order id exactly as tvShortOrderId shows it, as set by realBind.
		ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(tvShortOrderId.getText().toString());
		ToastUtil.showToast("复制成功");
	}

	@Click(R.id.vItem)
	void itemClicked() {
		if (null != tradeAccount) {
			// Opens the trade's detail screen. The goods type is converted by
			// Constants.getInnerGoodType before it is passed.
			DetailActivity.go((Activity) getContext(),
					tradeAccount.order_id,
					tradeAccount.game_id,
					Constants.getInnerGoodType(tradeAccount.goods_type),
					tradeAccount.book_id);
		}
	}

	@Click(R.id.credit)
	void credit() {
		if (null != mCreditCallback) {
			mCreditCallback.onSuccess();
		}
	}

	@Click(R.id.buyer_credit)
	void buyer_credit() {
		if (null != mCreditCallback) {
			mCreditCallback.onFailed();
		}
	}

	@Click(R.id.btnContactBuyer)
	void contactBuyerClicked() {
		// Both contact handlers send the trade and the value 10 unchanged; only the chat id they
		// read differs.
		ServiceChatApi.contactUser((Activity) getContext(), tradeAccount.buyer_ptsdid,
				tradeAccount, 10);
	}

	@Click(R.id.btnContactSeller)
	void contactSellerClicked() {
		ServiceChatApi.contactUser((Activity) getContext(), tradeAccount.seller_ptsdid,
				tradeAccount, 10);
	}

	@LongClick
	void tvShortOrderId() {
		// The copy popup is anchored to the order id view.
		CopyPopupWindow.showPopupWindowInstance((Activity) getContext(), tvShortOrderId);
	}

	@Click(R.id.btnInvoice)
	void goInvoice() {
		// Reads mInvoiceCallback without a null check, unlike the two rating handlers.
		mInvoiceCallback.onSuccess();
	}
}
