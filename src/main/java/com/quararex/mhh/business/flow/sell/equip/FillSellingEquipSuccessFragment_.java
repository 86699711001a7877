/*
 * Adds argument injection, layout inflation, view lookup and click wiring to the success-page
 * fragment. During onCreate, a notifier owned by this instance is made current so that init_ can
 * register the fragment and copy bookid, isOnshelf, type_condition and accountInfo from the
 * Bundle; the previous notifier is restored afterwards. After the view exists, onViewCreated fires
 * the notifier, and onViewChanged binds eight view fields, hooks up three click handlers and calls
 * initViews. onDestroyView drops those references again, and the nested builder packs arguments
 * for new instances.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingEquipSuccessFragment_ extends FillSellingEquipSuccessFragment implements HasViews, OnViewChangedListener {

	/**
	 * Keys used both when building the Bundle and when reading it back; changing one side only
	 * would leave the field unset.
	 */
	public final static String BOOKID_ARG = "bookid";
	public final static String IS_ONSHELF_ARG = "isOnshelf";
	public final static String TYPE_CONDITION_ARG = "type_condition";
	public final static String ACCOUNT_INFO_ARG = "accountInfo";
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap brackets init_ and super.onCreate, so any listener registered during
		// that span attaches to this instance's notifier and not to the one restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null whenever there is no root view, which the null checks in onViewChanged rely
		// on.
		if (contentView_ == null) {
			return null;
		}
		return (T) contentView_.findViewById (id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The success layout is inflated only if the superclass returns no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_sell_equip_success, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// After super runs, all eight view fields are nulled; any asynchronous callback that
		// touches them afterwards must check for null, as the ad callback does with adBar.
		super.onDestroyView();
		this.contentView_ = null;
		this.warningBar = null;
		this.home_btn = null;
		this.next_btn = null;
		this.description = null;
		this.title = null;
		this.state = null;
		this.zhuangbeiView = null;
		this.adBar = null;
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
		// Each lookup is cast to the field's declared type; an id missing from the layout leaves
		// that field null.
		warningBar = (WarningBar) hasViews.internalFindViewById(R.id.warningBar);
		home_btn = (TextView) hasViews.internalFindViewById(R.id.home_btn);
		next_btn = (TextView) hasViews.internalFindViewById(R.id.next_btn);
		description = (TextView) hasViews.internalFindViewById(R.id.description);
		title = (McTitleBarExt) hasViews.internalFindViewById(R.id.title);
		state = (TextView) hasViews.internalFindViewById(R.id.state);
		zhuangbeiView = (ItemViewSimpleZhuangBei) hasViews.internalFindViewById(R.id.zhuangbeiView);
		adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
		// Click handlers are attached only to views that were found and simply forward to the
		// handler methods of the same name.
		if (home_btn!= null) {
		    home_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipSuccessFragment_.this.home_btn();
		        }
		    });
		}
		if (zhuangbeiView!= null) {
		    zhuangbeiView.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipSuccessFragment_.this.zhuangbeiView();
		        }
		    });
		}
		if (next_btn!= null) {
		    next_btn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		            FillSellingEquipSuccessFragment_.this.next_btn();
		        }
		    });
		}
		// initViews runs after every field is bound, because it dereferences title and next_btn
		// directly.
		this.initViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The notification happens after super.onViewCreated, once the root returned by
		// onCreateView is reachable.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	private void injectFragmentArguments_() {
	    // Null arguments or a missing key leave the corresponding field at its Java default, for
	    // example isOnshelf false, which hides the next button.
	    Bundle args_ = getArguments();
	    if (args_ != null) {
	        if (args_.containsKey(BOOKID_ARG)) {
	            bookid = args_.getString(BOOKID_ARG);
	        }
	        if (args_.containsKey(IS_ONSHELF_ARG)) {
	            isOnshelf = args_.getBoolean(IS_ONSHELF_ARG);
	        }
	        if (args_.containsKey(TYPE_CONDITION_ARG)) {
	            type_condition = ((TypeCondition) args_.getSerializable(TYPE_CONDITION_ARG));
	        }
	        if (args_.containsKey(ACCOUNT_INFO_ARG)) {
	            accountInfo = ((UserAccountInfo) args_.getSerializable(ACCOUNT_INFO_ARG));
	        }
	    }
	}

	/**
	 * build creates this subclass and attaches the accumulated Bundle; go reads that Bundle back
	 * with getArguments.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FillSellingEquipSuccessFragment> {

		@Override
		public FillSellingEquipSuccessFragment build() {
			FillSellingEquipSuccessFragment_ fragment_ = new FillSellingEquipSuccessFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ bookid(String bookid) {
			args.putString(BOOKID_ARG, bookid);
			return this;
		}

		public FragmentBuilder_ isOnshelf(boolean isOnshelf) {
			args.putBoolean(IS_ONSHELF_ARG, isOnshelf);
			return this;
		}

		public FragmentBuilder_ type_condition(TypeCondition type_condition) {
			args.putSerializable(TYPE_CONDITION_ARG, type_condition);
			return this;
		}

		public FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
			args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
			return this;
		}

	}

}
