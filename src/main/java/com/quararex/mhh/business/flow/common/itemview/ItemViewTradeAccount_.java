/*
 * Subclass of ItemViewTradeAccount that builds the item's layout and connects it to the parent's
 * fields and handlers. Each constructor registers the instance with its own OnViewChangedNotifier.
 * The first onFinishInflate call inflates item_good2 into the item and fires that notifier, which
 * runs onViewChanged. onViewChanged fills the parent's view fields and attaches click and
 * long-click listeners that call the parent's handler methods. The static build methods create an
 * instance in code and call onFinishInflate themselves, so its views and listeners are ready
 * before it is returned.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemViewTradeAccount_ extends ItemViewTradeAccount implements HasViews, OnViewChangedListener {
	/**
	 * Guards against inflating twice when onFinishInflate runs more than once, for example once
	 * from build and once from the framework.
	 */
	private boolean alreadyInflated_ = false;

	/**
	 * Belongs to this instance, so firing it reaches only this view's onViewChanged.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ItemViewTradeAccount_(Context context) {
		super(context);
		init_();
	}

	public ItemViewTradeAccount_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ItemViewTradeAccount_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public ItemViewTradeAccount_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init_();
	}

	private void init_() {
		// Makes this instance's notifier the current one just long enough to register itself, then
		// puts the previous notifier back, so any notifier in use by an enclosing view is not
		// disturbed.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static ItemViewTradeAccount build(Context context) {
		ItemViewTradeAccount_ instance = new ItemViewTradeAccount_(context);
		// A view created in code is not run through XML inflation, so this call is what inflates
		// the layout and binds the fields.
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeAccount build(Context context, AttributeSet attrs) {
		ItemViewTradeAccount_ instance = new ItemViewTradeAccount_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeAccount build(Context context, AttributeSet attrs, int defStyle) {
		ItemViewTradeAccount_ instance = new ItemViewTradeAccount_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static ItemViewTradeAccount build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		ItemViewTradeAccount_ instance = new ItemViewTradeAccount_(context, attrs, defStyle, defStyleRes);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if(!alreadyInflated_) {
			alreadyInflated_ = true;
			// Inflates item_good2 with this item as the parent, so the layout's views become its
			// children.
			inflate(getContext(), R.layout.item_good2, this);
			// Runs onViewChanged now that the child views exist.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The parent's onFinishInflate is called on every call, not only the first.
		super.onFinishInflate();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked; a view of the wrong type fails at the assignment in the caller.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null when the id is not in the layout; the fields are assigned
		// either way.
		ivCover = (ImageView) hasViews.internalFindViewById(R.id.ivCover);
		tvTitle = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
		tvPrice = (TextView) hasViews.internalFindViewById(R.id.tvPrice);
		tvArea = (TextView) hasViews.internalFindViewById(R.id.tvArea);
		tvProductId = (TextView) hasViews.internalFindViewById(R.id.tvProductId);
		tvTime = (TextView) hasViews.internalFindViewById(R.id.tvTime);
		tvShortOrderId = (TextView) hasViews.internalFindViewById(R.id.tvShortOrderId);
		tvTradeTime = (TextView) hasViews.internalFindViewById(R.id.tvTradeTime);
		tvTradePrice = (TextView) hasViews.internalFindViewById(R.id.tvTradePrice);
		containerBuyer = (ViewGroup) hasViews.internalFindViewById(R.id.containerBuyer);
		tvBuyerName = (TextView) hasViews.internalFindViewById(R.id.tvBuyerName);
		containerSeller = (ViewGroup) hasViews.internalFindViewById(R.id.containerSeller);
		tvSellerName = (TextView) hasViews.internalFindViewById(R.id.tvSellerName);
		credit = (MyRatingBar) hasViews.internalFindViewById(R.id.credit);
		buyer_credit = (MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit);
		btnInvoice = (TextView) hasViews.internalFindViewById(R.id.btnInvoice);
		btnRefund = (TextView) hasViews.internalFindViewById(R.id.btnRefund);
		ins_fee = (TextView) hasViews.internalFindViewById(R.id.ins_fee);
		View view_btnCopy = hasViews.internalFindViewById(R.id.btnCopy);
		View view_vItem = hasViews.internalFindViewById(R.id.vItem);
		View view_btnContactBuyer = hasViews.internalFindViewById(R.id.btnContactBuyer);
		View view_btnContactSeller = hasViews.internalFindViewById(R.id.btnContactSeller);
		// Listeners are attached only to views that were found. btnRefund is not wired here;
		// refreshRefundBtn sets its listener on each realBind.
		if (view_btnCopy != null) {
			view_btnCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.copy();
				}
			});
		}

		if (view_vItem != null) {
			view_vItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.itemClicked();
				}
			});
		}

		if (credit != null) {
			credit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.credit();
				}
			});
		}

		if (buyer_credit != null) {
			buyer_credit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.buyer_credit();
				}
			});
		}

		if (view_btnContactBuyer != null) {
			view_btnContactBuyer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.contactBuyerClicked();
				}
			});
		}

		if (view_btnContactSeller != null) {
			view_btnContactSeller.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.contactSellerClicked();
				}
			});
		}

		if (btnInvoice != null) {
			btnInvoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ItemViewTradeAccount_.this.goInvoice();
				}
			});
		}

		if (tvShortOrderId != null) {
			tvShortOrderId.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					ItemViewTradeAccount_.this.tvShortOrderId();
					// Returning true consumes the long press, so no click is delivered after it.
					return true;
				}
			});
		}
	}
}
