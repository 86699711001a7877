/*
 * Subclass of ScanLoginActivity that wires the layout to the annotated fields and offers an intent
 * builder for starting the screen. onCreate registers this activity on its own notifier.
 * setContentView then inflates the layout and fires the notifier, so onViewChanged looks up the
 * title bar and both buttons and only then calls initView. Every setContentView overload fires the
 * notifier, so the fields are rebound whichever form of content is set.
 */
package com.quararex.mhh.business.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanLoginActivity_ extends ScanLoginActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The shared notifier is swapped for this instance's notifier around init_ and
		// super.onCreate, so registrations made then go to onViewChangedNotifier_. The previous
		// notifier is restored before the layout is set.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_scan_login);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ScanLoginActivity_.IntentBuilder_ intent(Context context) {
		return new ScanLoginActivity_.IntentBuilder_(context);
	}

	public static ScanLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ScanLoginActivity_.IntentBuilder_(fragment);
	}

	public static ScanLoginActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new ScanLoginActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		titleBar = (McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar);
		btn_scan_login = (Button) hasViews.internalFindViewById(R.id.btn_scan_login);
		btn_scan_cancel = (Button) hasViews.internalFindViewById(R.id.btn_scan_cancel);
		// initView runs only here, after the fields are assigned, because it uses titleBar and
		// both buttons.
		initView();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<ScanLoginActivity_.IntentBuilder_> {

		/**
		 * At most one of these two fields is set, depending on which constructor was used;
		 * startForResult checks them to pick the caller.
		 */
		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ScanLoginActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ScanLoginActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), ScanLoginActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					// Without a fragment, an Activity context starts the screen for a result; any
					// other context uses startActivity, so no result comes back and requestCode is
					// unused.
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
