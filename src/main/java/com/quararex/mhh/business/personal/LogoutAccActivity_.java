/*
 * Subclasses LogoutAccActivity to bind its annotated view fields and to supply intent builders for
 * starting it. onCreate registers this object with a private OnViewChangedNotifier. Every
 * setContentView override then notifies that notifier, which calls onViewChanged to look up each
 * view by id and run initView. IntentBuilder_ remembers whether it was built from a context, a
 * platform fragment or a support fragment, and starts the screen from that source.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogoutAccActivity_ extends LogoutAccActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ registers through the static OnViewChangedNotifier, so the private notifier is
		// made current first and the previous one is restored afterwards, which ties this activity
		// only to its own notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the notifier swap is undone, and the override below then
		// triggers onViewChanged, so views are bound and initView runs inside onCreate.
		setContentView(R.layout.activity_logout);
	}

	/**
	 * The cast is unchecked: the caller gets whatever findViewById returns for the id, including
	 * null, typed as the variable it is assigned to.
	 */
	@Override
	public <T
	extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each setContentView variant notifies only after the base call, so every later layout change
	 * rebinds all six fields and runs initView again.
	 */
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

	public static LogoutAccActivity_.IntentBuilder_ intent(Context context) {
		return new LogoutAccActivity_.IntentBuilder_(context);
	}

	public static LogoutAccActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new LogoutAccActivity_.IntentBuilder_(fragment);
	}

	public static LogoutAccActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
		return new LogoutAccActivity_.IntentBuilder_(fragment);
	}

	/**
	 * The fields are assigned before initView because initView sets listeners on titleBar and
	 * btn_logout and writes to the two labels.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
		edit_name = ((EditText) hasViews.internalFindViewById(R.id.edit_name));
		edit_numb = ((EditText) hasViews.internalFindViewById(R.id.edit_numb));
		tv_realName = ((TextView) hasViews.internalFindViewById(R.id.tv_realName));
		tv_idNo = ((TextView) hasViews.internalFindViewById(R.id.tv_idNo));
		btn_logout = ((Button) hasViews.internalFindViewById(R.id.btn_logout));
		initView();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<LogoutAccActivity_.IntentBuilder_> {

		private Fragment fragment;
		private android.support.v4.app.Fragment fragmentSupport;

		public IntentBuilder_(Context context) {
			super(context, LogoutAccActivity_.class);
		}

		/**
		 * The platform and support fragment constructors take their context from
		 * fragment.getActivity() and keep the fragment for startForResult.
		 */
		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), LogoutAccActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), LogoutAccActivity_.class);
			this.fragmentSupport = fragment;
		}

		/**
		 * Tries the support fragment first, then the platform fragment, then an Activity context,
		 * so the result returns to whichever object built the intent; a context that is not an
		 * Activity falls back to startActivity, where requestCode is not used.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport!= null) {
				fragmentSupport.startActivityForResult(intent, requestCode);
			} else {
				if (fragment != null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
