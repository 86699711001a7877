/*
 * Adds argument injection, layout inflation, view lookup and click wiring to the fill-selling
 * fragment that uses the jinbi layout. onCreate makes an instance-owned OnViewChangedNotifier
 * current while init_ registers the fragment and reads six arguments, tradeMode among them, then
 * restores the prior notifier. onCreateView keeps the inflated root. onViewCreated triggers
 * onViewChanged, which binds nine view fields, hooks up click handlers on game_area and tvFee, and
 * calls initView. onDestroyView nulls the bound views, and the nested builder fills the Bundle for
 * new instances.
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

public final class FillSellingJinbiFragment_ extends FillSellingJinbiFragment implements HasViews, OnViewChangedListener {

	public final static String GAMEID_ARG = "gameid";
	public final static String GAME_NAME_ARG = "gameName";
	public final static String ACCOUNT_INFO_ARG = "accountInfo";
	public final static String BOOK_ID_ARG = "book_id";
	public final static String ACTION_TYPE_ARG = "actionType";
	/**
	 * tradeMode has its own key, in addition to the five keys used by the equipment form.
	 */
	public final static String TRADE_MODE_ARG = "tradeMode";
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is saved and put back, so the swap to this fragment's notifier
		// covers only init_ and super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// With no root view, the lookup answers null rather than throwing, so unmatched views are
		// skipped in onViewChanged.
		if (contentView_ == null) {
			return null;
		}
		return (T) contentView_.findViewById (id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass view wins if it is non-null; otherwise fragment_fill_selling_jinbi is
		// inflated without attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_fill_selling_jinbi, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Only the fields bound in onViewChanged are cleared, after super has finished its own
		// teardown.
		super.onDestroyView();
		this.contentView_ = null;
		this.top_layout = null;
		this.hide_layout = null;
		this.hidebar = null;
		this.game_channel = null;
		this.game_name = null;
		this.good_type = null;
		this.system_select = null;
		this.game_area = null;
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
		// Unlike the equipment form, no part_layout, head_layout or next_btn is bound here, so
		// this layout needs none of those ids.
		top_layout = (LinearLayout) hasViews.internalFindViewById(R.id.top_layout);
		hide_layout = (LinearLayout) hasViews.internalFindViewById(R.id.hide_layout);
		hidebar = (LinearLayout) hasViews.internalFindViewById(R.id.hidebar);
		game_channel = (TemplateSelectorView) hasViews.internalFindViewById(R.id.game_channel);
		game_name = (TemplateTextView) hasViews.internalFindViewById(R.id.game_name);
		good_type = (TemplateTextView) hasViews.internalFindViewById(R.id.good_type);
		system_select = (TemplateOSView) hasViews.internalFindViewById(R.id.system_select);
		game_area = (TemplateTextView) hasViews.internalFindViewById(R.id.game_area);
		titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
		// tvFee exists only as a local and gains just a click handler that opens the fee page
		// through goFeeWebView.
		View view_tvFee = hasViews.internalFindViewById(R.id.tvFee);
		if (game_area!= null) {
		    game_area.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingJinbiFragment_.this.game_area();
		        }
		    });
		}
		if (view_tvFee!= null) {
		    view_tvFee.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingJinbiFragment_.this.goFeeWebView();
		        }
		    });
		}
		// initView is called after every lookup and listener, so it can rely on all bound fields.
		this.initView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Firing after super.onViewCreated guarantees that contentView_ is set when the lookups
		// run.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void injectFragmentArguments_() {
	    // Each field is assigned only when its key is present; tradeMode read with getInt keeps
	    // its earlier value if the key is absent.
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
	        // A Bundle lacking tradeMode leaves the field at the superclass's initial value.
	        if (args_.containsKey(TRADE_MODE_ARG)) {
	            tradeMode = args_.getInt(TRADE_MODE_ARG);
	        }
	    }
	}

	/**
	 * Setters mirror the six argument keys and return this for chaining; build returns this
	 * subclass so that argument injection and view wiring run.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FillSellingJinbiFragment> {

		@Override
		public FillSellingJinbiFragment build() {
			FillSellingJinbiFragment_ fragment_ = new FillSellingJinbiFragment_();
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

		/**
		 * Stored with putInt and read back with getInt under the same key.
		 */
		public FragmentBuilder_ tradeMode(int tradeMode) {
			args.putInt(TRADE_MODE_ARG, tradeMode);
			return this;
		}

	}

}
