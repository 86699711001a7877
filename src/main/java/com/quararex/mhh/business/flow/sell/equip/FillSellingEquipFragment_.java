/*
 * Adds argument injection, layout inflation, view lookup and click wiring to the equipment-selling
 * form fragment. onCreate makes this fragment's own OnViewChangedNotifier the current one while
 * init_ registers the fragment as its listener and copies Bundle arguments into fields, then
 * restores the previous notifier. onCreateView keeps the root in contentView_. onViewCreated fires
 * the notifier, so onViewChanged can look up views through internalFindViewById, attach click
 * handlers and finally call initView. onDestroyView clears the view fields, and the nested builder
 * creates instances that carry an argument Bundle.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingEquipFragment_ extends FillSellingEquipFragment implements HasViews, OnViewChangedListener {

	/**
	 * Bundle keys shared by the builder setters and injectFragmentArguments_; if the two sides
	 * used different strings, the arguments would quietly stay at their field defaults.
	 */
	public final static String GAMEID_ARG = "gameid";
	public final static String GAME_NAME_ARG = "gameName";
	public final static String ACCOUNT_INFO_ARG = "accountInfo";
	public final static String BOOK_ID_ARG = "book_id";
	public final static String ACTION_TYPE_ARG = "actionType";
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier that was current before. Swapping ours in first
		// makes the registration inside init_ land on this fragment's notifier, and the restore
		// afterwards stops later registrations from landing on it.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Before onCreateView and after onDestroyView there is no root, so every lookup yields
		// null and the null checks in onViewChanged skip wiring those views.
		if (contentView_ == null) {
			return null;
		}
		return (T) contentView_.findViewById (id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the superclass takes precedence, and the layout is inflated only when that
		// view is null; attachToRoot is false because the returned view is attached by the
		// fragment framework.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_fill_selling_equip, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Clearing the view fields after super lets the old view tree be collected while the
		// fragment object lives on, for example on the back stack.
		super.onDestroyView();
		this.contentView_ = null;
		this.top_layout = null;
		this.part_layout = null;
		this.head_layout = null;
		this.hide_layout = null;
		this.hidebar = null;
		this.game_channel = null;
		this.game_name = null;
		this.good_type = null;
		this.system_select = null;
		this.game_area = null;
		this.next_btn = null;
		this.titleBar = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A field is null when the layout has no such id, and a cast throws ClassCastException if
		// the id belongs to a different view type.
		top_layout = (LinearLayout) hasViews.internalFindViewById(R.id.top_layout);
		part_layout = (LinearLayout) hasViews.internalFindViewById(R.id.part_layout);
		head_layout = (LinearLayout) hasViews.internalFindViewById(R.id.head_layout);
		hide_layout = (LinearLayout) hasViews.internalFindViewById(R.id.hide_layout);
		hidebar = (LinearLayout) hasViews.internalFindViewById(R.id.hidebar);
		game_channel = (TemplateSelectorView) hasViews.internalFindViewById(R.id.game_channel);
		game_name = (TemplateTextView) hasViews.internalFindViewById(R.id.game_name);
		good_type = (TemplateTextView) hasViews.internalFindViewById(R.id.good_type);
		system_select = (TemplateOSView) hasViews.internalFindViewById(R.id.system_select);
		game_area = (TemplateTextView) hasViews.internalFindViewById(R.id.game_area);
		next_btn = (View) hasViews.internalFindViewById(R.id.next_btn);
		titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
		// tvFee is looked up only to attach its click handler and is not kept in a field.
		View view_tvFee = hasViews.internalFindViewById(R.id.tvFee);
		if (game_area!= null) {
		    game_area.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipFragment_.this.game_area();
		        }
		    });
		}
		if (next_btn!= null) {
		    next_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipFragment_.this.next_btn();
		        }
		    });
		}
		if (view_tvFee!= null) {
		    view_tvFee.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipFragment_.this.goFeeWebView();
		        }
		    });
		}
		// initView runs last, so every view field and click listener is already in place when it
		// starts.
		this.initView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The notifier fires after super, so the root returned by onCreateView can already be
		// reached through internalFindViewById.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void injectFragmentArguments_() {
	    // Keys absent from the Bundle leave their fields untouched; a Bundle holding only gameid
	    // leaves actionType at whatever value the superclass declares.
	    Bundle args_ = getArguments();
	    if (args_ != null) {
	        if (args_.containsKey(GAMEID_ARG)) {
	            gameid = args_.getLong(GAMEID_ARG);
	        }
	        if (args_.containsKey(GAME_NAME_ARG)) {
	            gameName = args_.getString(GAME_NAME_ARG);
	        }
	        if (args_.containsKey(ACCOUNT_INFO_ARG)) {
	            accountInfo = ((UserAccountInfo) args_.getSerializable(ACCOUNT_INFO_ARG));
	        }
	        if (args_.containsKey(BOOK_ID_ARG)) {
	            book_id = args_.getString(BOOK_ID_ARG);
	        }
	        if (args_.containsKey(ACTION_TYPE_ARG)) {
	            actionType = args_.getInt(ACTION_TYPE_ARG);
	        }
	    }
	}

	/**
	 * Each setter writes into the builder's args Bundle and returns the builder for chaining.
	 * build instantiates this subclass rather than the plain superclass, so the injection and view
	 * wiring above take effect.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FillSellingEquipFragment> {

		@Override
		public FillSellingEquipFragment build() {
			FillSellingEquipFragment_ fragment_ = new FillSellingEquipFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ gameid(long gameid) {
			args.putLong(GAMEID_ARG, gameid);
			return this;
		}

		public FragmentBuilder_ gameName(String gameName) {
			args.putString(GAME_NAME_ARG, gameName);
			return this;
		}

		public FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
			args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
			return this;
		}

		public FragmentBuilder_ book_id(String book_id) {
			args.putString(BOOK_ID_ARG, book_id);
			return this;
		}

		public FragmentBuilder_ actionType(int actionType) {
			args.putInt(ACTION_TYPE_ARG, actionType);
			return this;
		}

	}

}
