/*
 * Subclass that inflates item_zhuangbei2 into this FrameLayout and connects it to the handlers of
 * ItemViewTradeZhuangbei. Each constructor registers the instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout and fires that notifier, which
 * calls onViewChanged to fill every view field by id and attach the click and long-click
 * listeners. Views created in code only get onFinishInflate through the static build methods, so
 * such instances should come from build before realBind is called.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeZhuangbei_ extends ItemViewTradeZhuangbei
		implements HasViews, OnViewChangedListener {

	/**
	 * Guards against inflating and wiring the layout twice if onFinishInflate runs more than once.
	 */
	private boolean alreadyInflated_ = false;

	/**
	 * Holds only this instance as its listener, so firing it wires this view alone.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ItemViewTradeZhuangbei_(Context context) {
		super(context);
		init_();
	}

	public ItemViewTradeZhuangbei_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ItemViewTradeZhuangbei_(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public ItemViewTradeZhuangbei_(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init_();
	}

	// Inflates the layout only once, then wires the views
	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_zhuangbei2, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Registration goes to whichever notifier is current. This one is therefore swapped in just
	 * for the call, and the previous one is restored afterwards, leaving the shared current
	 * notifier as it was.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	/**
	 * The cast is unchecked. If an id belongs to a view of another type, the ClassCastException
	 * surfaces at the assignment in onViewChanged.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	/**
	 * Constructing a view in code does not trigger onFinishInflate, so every build method calls it
	 * directly to inflate and wire the views before returning.
	 */
	public static ItemViewTradeZhuangbei build(Context context) {
		ItemViewTradeZhuangbei_ instance = new ItemViewTradeZhuangbei_(context);
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeZhuangbei build(Context context,
			AttributeSet attrs) {
		ItemViewTradeZhuangbei_ instance = new ItemViewTradeZhuangbei_(
				context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeZhuangbei build(Context context,
			AttributeSet attrs, int defStyle) {
		ItemViewTradeZhuangbei_ instance = new ItemViewTradeZhuangbei_(
				context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeZhuangbei build(Context context,
			AttributeSet attrs, int defStyle, int defStyleRes) {
		ItemViewTradeZhuangbei_ instance = new ItemViewTradeZhuangbei_(
				context, attrs, defStyle, defStyleRes);
		instance.onFinishInflate();
		return instance;
	}

	/**
	 * Any id missing from the layout leaves its field null, and the null checks below skip the
	 * matching listener. btnRefund gets no listener here; refreshRefundBtn sets it.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		tvProductId = hasViews.internalFindViewById(R.id.tvProductId);
		tvShortOrderId = hasViews.internalFindViewById(R.id.tvShortOrderId);
		tvTradeTime = hasViews.internalFindViewById(R.id.tvTradeTime);
		tvTradePrice = hasViews.internalFindViewById(R.id.tvTradePrice);
		tvTradeRole = hasViews.internalFindViewById(R.id.tvTradeRole);
		containerBuyer = (ViewGroup) hasViews
				.internalFindViewById(R.id.containerBuyer);
		tvBuyerName = hasViews.internalFindViewById(R.id.tvBuyerName);
		containerSeller = (ViewGroup) hasViews
				.internalFindViewById(R.id.containerSeller);
		tvSellerName = hasViews.internalFindViewById(R.id.tvSellerName);
		credit = hasViews.internalFindViewById(R.id.credit);
		buyer_credit = hasViews.internalFindViewById(R.id.buyer_credit);
		btnRefund = hasViews.internalFindViewById(R.id.btnRefund);
		trade_zhuangbei = hasViews.internalFindViewById(R.id.trade_zhuangbei);
		btnInvoice = hasViews.internalFindViewById(R.id.btnInvoice);
		tvAcceptArea = hasViews.internalFindViewById(R.id.tvAcceptArea);
		layout_accept_area = (ViewGroup) hasViews
				.internalFindViewById(R.id.layout_accept_area);
		// These four views are looked up only to attach listeners and are not kept in fields.
		View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
		View view_vItem = hasViews.internalFindViewById(R.id.vItem);
		View view_btnContactBuyer = hasViews
				.internalFindViewById(R.id.btnContactBuyer);
		View view_btnContactSeller = hasViews
				.internalFindViewById(R.id.btnContactSeller);

		if (view_btnCopy != null) {
			view_btnCopy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.copy();
				}
			});
		}
		if (view_vItem != null) {
			view_vItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.itemClicked();
				}
			});
		}
		if (credit != null) {
			credit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.credit();
				}
			});
		}
		if (buyer_credit != null) {
			buyer_credit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.buyer_credit();
				}
			});
		}
		if (view_btnContactBuyer != null) {
			view_btnContactBuyer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.contactBuyerClicked();
				}
			});
		}
		if (view_btnContactSeller != null) {
			view_btnContactSeller.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.contactSellerClicked();
				}
			});
		}
		if (btnInvoice != null) {
			btnInvoice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeZhuangbei_.this.goInvoice();
				}
			});
		}
		if (tvShortOrderId != null) {
			tvShortOrderId.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					ItemViewTradeZhuangbei_.this.tvShortOrderId();
					// Returning true consumes the long press, so no click is delivered after it.
					return true;
				}
			});
		}
	}

}
