/*
 * Shared bottom action bar for a goods detail page. The ParentView constructor inflates the bar
 * into the given parent and routes favorite, buy and contact taps through one listener to abstract
 * handlers that subclasses implement. bind gives the message button a comment handler that records
 * a report event before passing success on to the inherited callback. onDestroy stops a running
 * countdown and cancels every request handle that subclasses add to requestTags, so the owning
 * screen should call it when it goes away.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.business.detail.comment.CommentOnClickListener;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.BaseGoodInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailBottomBarView<T extends BaseGoodInfo> extends BindableExtView<T> {
	TimelimitText time_limit;
	WarningBar warningBar;
	TextView tvContact;
	TextView tvFav;
	TextView tvMsg, tvBuy;

	/**
	 * Handles of network requests started by subclasses; onDestroy cancels them all in one call.
	 */
	List<String> requestTags = new ArrayList<>();
	View root;
	/**
	 * Not assigned here; subclasses set it in their own bind, and their click handlers read it.
	 */
	T item;
	View notifyPublicBar;

	public BaseDetailBottomBarView(Context context) {
		super(context);
	}

	public BaseDetailBottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor inflates the layout; the other two leave every widget field null, so a
	 * bar that is bound or destroyed should be built through this one.
	 */
	public BaseDetailBottomBarView(Context context, ViewGroup ParentView) {
		super(context);
		init(ParentView);
	}

	private void init(ViewGroup ParentView) {
		// With attachToRoot true, inflate returns the parent itself, so the lookups below search
		// the whole parent rather than just the inflated bar.
		root = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_bottom_bar, ParentView, true);
		tvContact = (TextView) root.findViewById(R.id.tvContact);
		tvFav = (TextView) root.findViewById(R.id.tvFav);
		tvMsg = (TextView) root.findViewById(R.id.tvMsg);
		tvBuy = (TextView) root.findViewById(R.id.tvBuy);
		warningBar = (WarningBar) root.findViewById(R.id.warningBar);
		notifyPublicBar = root.findViewById(R.id.notifyPublicBar);
		time_limit = (TimelimitText) root.findViewById(R.id.time_limit);
		tvFav.setOnClickListener(onItemClickListener);
		tvBuy.setOnClickListener(onItemClickListener);
		tvContact.setOnClickListener(onItemClickListener);
	}

	View.OnClickListener onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compares against the views cached in init; a click from any other view does nothing.
			if (v.equals(tvFav))
				onFavClick(v);
			else if (v.equals(tvBuy))
				onBuyClick(v);
			else if (v.equals(tvContact))
				onContactClick(v);

		}
	};

	public abstract void onFavClick(View v);

	public abstract void onBuyClick(View v);

	public abstract void onContactClick(View v);

	public void onDestroy() {
		if (time_limit.isRun()) {
			time_limit.stop();
		}
		// Also cancels handles of requests that already finished; the list is never cleared.
		MhhHttp.cancel(requestTags);
	}

	@Override
	protected void bind(final T item) {
		// A new listener is set on every bind, so the comment flow and the report always use the
		// latest item.
		tvMsg.setOnClickListener(new CommentOnClickListener(getContext(), item, new DefaultSampleCallback() {
			@Override
			public void onSuccess() {
				activity.map.put("book_id", item.book_id);
				activity.reportActive("P4_act5");
				callback.onSuccess();
			}
		}));
	}
}
