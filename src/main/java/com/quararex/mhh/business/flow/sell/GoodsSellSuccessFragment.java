/*
 * Shows the account listing just published, identified by mBookId. Its buttons return home, and a
 * tap on the item closes this screen and opens the detail page as goods type 10. initView also
 * requests an advertisement for the "publish_suc" slot, using terminal type "12" for mobile games
 * and "10" otherwise. The ad bar appears only when the response holds exactly one entry with an
 * image URL and the stored close tag differs from the response's update_time.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleAccount;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_goods_onshelves_success)
public class GoodsSellSuccessFragment extends Fragment {

	@FragmentArg
	String mGameId;
	@FragmentArg
	String mBookId;
	@FragmentArg
	String mGameName;

	@ViewById
	ItemViewSimpleAccount vGoods;
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	AdBar adBar;

	public static void go(Activity a, String gameId, String gameName,
			String bookId) {
		GoodsSellSuccessFragment args = GoodsSellSuccessFragment_.builder()
				.mGameId(gameId).mGameName(gameName).mBookId(bookId).build();
		GenericFragmentActivity.start(a, GoodsSellSuccessFragment_.class,
				args.getArguments());
	}

	@Click(R.id.sell_ok)
	void sellOk() {
		HomeActivity.goHome(getActivity());
	}

	private void goDetail() {
		// mGameId must be an integer string; the detail is opened as goods type 10.
		DetailActivity.go(getActivity(), Integer.valueOf(mGameId),
				10, mBookId);
	}

	@AfterViews
	void initView() {
		// 标题
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				HomeActivity.goHome(getActivity());
			}
		});
		ServiceApi.getGoodDetail(mBookId, null, null,
				new MhhReqCallback<Accounts>() {

					@Override
					protected void onSuccess(Accounts t) {
						vGoods.bind(t, (BaseActivity) getActivity(),
								new DefaultSampleCallback());
					}
				});
		vGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is finished first, so the detail screen takes this page's place on the
				// back stack.
				getActivity().finish();
				goDetail();
			}
		});
		// Long.valueOf throws if mGameId is not numeric; an unknown game falls back to terminal
		// type "10".
		GameResponse gameResponse = GameResponse.getGameInfo(Long
				.valueOf(mGameId));
		String terminal_type = "10";
		if (gameResponse != null) {
			if (gameResponse.isMobile()) {
				terminal_type = "12";
			} else {
				terminal_type = "10";
			}
		} else {
			terminal_type = "10";
		}
		ServiceApi.GetAdvertiseCfg("publish_suc", mGameId,
				terminal_type, new MhhReqCallback<AdCfg>() {

					@Override
					protected void onSuccess(AdCfg t) {
						// The response may arrive after the view or context is gone, and is
						// dropped in that case.
						if (adBar == null || getContext() == null) {
							return;
						}
						// Exactly one entry is required; an empty or multi-entry list shows
						// nothing.
						if (t.content == null || t.content.list == null
								|| t.content.list.size() != 1) {
							return;
						}
						AdCfg.AdInfo adInfoBean = t.content.list.get(0);
						String time_update = adBar.getCloseTag(getContext());
						// A stored tag equal to update_time hides the bar; a missing or different
						// tag shows it, provided the entry has an image URL.
						if (StringUtil.isEmpty(time_update)
								|| !time_update.equals(t.update_time)) {
							if (adInfoBean == null
									|| StringUtil.isEmpty(adInfoBean.img_url)) {
								return;
							}
							adBar.setVisibility(View.VISIBLE);
							adBar.setUpdate_time(t.update_time);
							adBar.setUrl(adInfoBean.link_url);
							adBar.setIsShowLabel(adInfoBean.icon_flag);
							adBar.setImageUrl(adInfoBean.img_url);
							adBar.init();
						} else {
							adBar.setVisibility(View.GONE);
						}
					}
				});
	}

}
