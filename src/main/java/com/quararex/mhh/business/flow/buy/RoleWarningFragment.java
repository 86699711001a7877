/*
 * Tells the buyer that the account behind the purchased phone number may already have roles in the
 * listed game, and continues to payment in the host activity on confirm.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buy_role_warning)
public class RoleWarningFragment extends Fragment {

	@FragmentArg
	String phone;
	@FragmentArg
	String gameName;
	@ViewById
	TextView tvTip;
	@ViewById
	TextView tvGame;

	@AfterViews
	void initView() {

		// String.format writes a null phone as the text "null".
		Spanned tip = Html.fromHtml(String.format("您购买的手机号<font color=#ff0000>%s</font>，该G家账号下可能在以下游戏中存在角色：", phone));
		tvTip.setText(tip);
		tvGame.setText(gameName);

		initData();
	}

	private void initData() {
	}

	/**
	 * The host must be BuyActivity. In any other activity the cast throws ClassCastException.
	 */
	@Click(R.id.btnConfirm)
	void confirmClicked() {
		((BuyActivity) getActivity()).gotoPay();

	}
}
