/*
 * Shows the screen after a purchase succeeds. The trade passed in as a fragment argument fills a
 * trade summary view and a tip naming the buyer's game account. The home button returns to the
 * home screen and closes the hosting activity.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.trade.ItemViewTrade;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_success)
public class SuccessFragment extends Fragment {
	@ViewById
	ItemViewTrade vTrade;

	@ViewById
	TextView tvTip;

	@FragmentArg
	TradeAccount trade;

	@AfterViews
	void initView() {
		initData();
	}

	/**
	 * The account is spliced into HTML before parsing, so Html.fromHtml turns the font tag into a
	 * red span around it; trade is a required argument and is read here without a null check.
	 */
	private void initData() {
		String tip = String.format(
				"您可以使用G家账号：<font color=#ff0000>%s</font>及其密码登录游戏查看新购买到的角色了。",
				trade.buyer_ptaccount);
		Spanned htmlTip = Html.fromHtml(tip);
		tvTip.setText(htmlTip);

		vTrade.bind(trade);
	}

	@Click(R.id.btnHome)
	void homeClicked() {
		// Home is started first, then this activity finishes so that Back does not lead back to
		// the success screen.
		HomeActivity.goHome(getActivity());
		getActivity().finish();
	}
}
