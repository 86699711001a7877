/*
 * Shows one user's buyer and seller credit from a CreditInfo argument. The display is a rating
 * bar, a raw value and a good-review percentage for each role. The isDep flag hides the buyer
 * section. The static go method builds the argument bundle and hosts this fragment in
 * GenericFragmentActivity. The public static titleBarMenu sends title-bar menu ids to other
 * screens, and this fragment uses it for its own menu.
 */
package com.quararex.mhh.business.personal.credit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.business.personal.FavListActivity;
import com.quararex.mhh.business.personal.MyGoodsListActivity_;
import com.quararex.mhh.business.personal.TradeListActivity_;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.CreditInfo;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_credit)
public class CreditInfoFragment extends BaseFragment {

	@ViewById
	TextView tv_seller_credit_value, tv_seller_credit_percent, tv_buyer_credit_value, tv_buyer_credit_percent;
	@ViewById
	MyRatingBar seller_credit, buyer_credit;
	@ViewById
	ViewGroup layout_buyer_credit;
	@ViewById
	McTitleBarExt titleBar;

	@FragmentArg
	CreditInfo credit;
	@FragmentArg
	String nickName;
	@FragmentArg
	boolean isDep = false;
	
	@AfterViews
	void initViews() {
		// credit and nickName are used without null checks, so callers must supply both.
		titleBar.setTitle(nickName + "的信用");
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				return titleBarMenu(item.id, CreditInfoFragment.this);
			}

		});
		
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// Finishes the whole host activity rather than removing just this fragment.
				getActivity().finish();
			}
		});
		
		// Only visibility changes; the buyer values below are still filled in while the section is
		// hidden.
		if (isDep) {
			layout_buyer_credit.setVisibility(View.GONE);

		} else {
			layout_buyer_credit.setVisibility(View.VISIBLE);
		}

		buyer_credit.setValue(credit.b_credit_value, true);
		seller_credit.setValue(credit.s_credit_value, false);

		// Multiplies by 100 before dividing, so integer division keeps a whole percent: 7 good of
		// 9 gives 700 / 9 = 77, shown as "77%". A zero total shows "0%" and avoids dividing by
		// zero.
		tv_buyer_credit_percent.setText(credit.b_eval_total != 0 ? String.valueOf(credit.b_eval_good * 100
				/ credit.b_eval_total + "%"): "0%");
		tv_seller_credit_percent.setText(credit.s_eval_total != 0 ? String.valueOf(100 * credit.s_eval_good
				/ credit.s_eval_total + "%") : "0%");
		
		tv_buyer_credit_value.setText(String.valueOf(credit.b_credit_value));
		tv_seller_credit_value.setText(String.valueOf(credit.s_credit_value));

	}

	public static void go(Activity activity, CreditInfo credit, String nickName, boolean isDep) {
		// The fragment is built only to obtain its filled argument bundle, which
		// GenericFragmentActivity is given together with the fragment class.
		Bundle bundle = CreditInfoFragment_.builder().credit(credit).isDep(isDep).nickName(nickName).build().getArguments();
		GenericFragmentActivity.start(activity, CreditInfoFragment_.class, bundle);
	}

	@Click(R.id.btnRule)
	void ruleOnClick() {
		WebViewFragment.go(getActivity(), "信用规则", "http://www.trade-portal.example/pc/my/credit.html", null);
	}

	/**
	 * The return value becomes the result of onMenuItemClick. The msg item returns false, other
	 * handled ids return true, and unknown ids return false.
	 */
	public static boolean titleBarMenu(int itemId, Fragment fragment) {
		TypeCondition type = TypeCondition.Account;
		if (R.id.msg == itemId) {
			MessageFragment.goAlone(fragment.getActivity());
			return false;
		} else if (R.id.favorite == itemId) {
			// Favorites open only from the login callback, so the list comes after the login step
			// of ServiceGHomeApi.
			ServiceGHomeApi.login(fragment, new ServiceGHomeApi.LoginCallback() {

				@Override
				public void callback() {
					FavListActivity.go(fragment.getActivity());
				}
			});
			return true;
		} else if (R.id.buy_order == itemId) {
			// buy_order passes traderType 1 and sell_order passes 2; both use the Account type
			// condition set above.
			TradeListActivity_.intent(fragment).traderType(1).goodType(type).start();
			return true;
		} else if (R.id.sell_order == itemId) {
			TradeListActivity_.intent(fragment).traderType(2).goodType(type)
					.start();
			return true;
		} else if (R.id.manage == itemId) {
			// The goods-management screen opens with state 0 and the same Account type condition.
			MyGoodsListActivity_.intent(fragment).state(0).type_condition(type).start();
			return true;
		} else if (R.id.home_page == itemId) {
			HomeActivity.goHome(fragment.getActivity());
			return true;
		}

		return false;
	}
	
}
