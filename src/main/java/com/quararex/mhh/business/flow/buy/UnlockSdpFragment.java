/*
 * Warns that the account must be unbound before transfer and offers three actions: a help page in
 * the in-app web view, an external site opened in a browser, or waiting. Opening the browser and
 * waiting both finish the host activity; the help page does not.
 */
package com.quararex.mhh.business.flow.buy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.unlock_sdp_activity)
public class UnlockSdpFragment extends BaseFragment {

	@ViewById
	TitleBar titlebar;
	@FragmentArg
	static TradeAccount tradeAccount;
	@ViewById
	TextView go_unlock;
	@ViewById
	TextView wait_unlock;
	@ViewById
	RelativeLayout howUnlock;

	@AfterViews
	void initView() {
		initData();
	}

	public void initData() {

		// When the layout lacks a titlebar view, this is null and the title and back button are
		// skipped.
		if (titlebar != null) {
			titlebar.setTitle("过户警告");
			titlebar.setLeftButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

	}

	@Click(R.id.howUnlock)
	void how() {
		WebViewFragment.go(getActivity(), "如何解绑", "https://www.trade-help.example/iphone/#unbund", null);
	}

	@Click(R.id.go_unlock)
	void goUnlock() {
		Intent intent = new Intent();
		// Hands the URL to whichever app handles VIEW for web links, then closes this screen. With
		// no such app, startActivity throws ActivityNotFoundException.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://www.shengpay.com");
		intent.setData(content_url);
		startActivity(intent);
		getActivity().finish();
	}

	@Click(R.id.wait_unlock)
	void waitUnlock() {
		getActivity().finish();

	}

	@Override
	public void onDestroy() {
		tradeAccount = null;
		super.onDestroy();
	}

}
