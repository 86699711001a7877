/*
 * Shows a paged list of price entries for one currency and offers a buy or sell action, depending
 * on currentState. initView uses currencyId to pick the labels, the icon and gameId, requests an
 * index price for dq_price, then sets up a PageManager whose page requests come back to pageLoad.
 * pageLoad fetches the sell-price list when currentState is 1 or the want-buy list when it is 2,
 * labels the entries and binds them. The bottom button and list item taps lead to the buy dialog,
 * with a login first if no user is present, or to the sell flow.
 */
package com.quararex.mhh.business.match;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.sell.FillSellingDianQuanActivity;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.model.DqMatchListResponse.DqMatchGoods;
import com.quararex.mhh.model.DqPrice;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ItemViewDqMatchList;
import com.quararex.mhh.model.ItemViewDqMatchList_;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_dq_match_list)
public class DqMatchGeneralFragment extends BaseFragment implements PageManager.PageLoadListener {
	@ViewById(R.id.list) PullToRefreshListView list;
	PageManager<DqMatchGoods> pageManager;
	@FragmentArg int currencyId;
	/**
	 * The default of 1 applies when no argument is given; a value other than 1 or 2 makes pageLoad
	 * send no request and makes every action take the sell path.
	 */
	@FragmentArg int currentState = 1;
	@ViewById LoadingLayout viewLoading;
	@ViewById TextView text_label;
	@ViewById TextView bottomBut;
	@ViewById TextView dq_price;
	@ViewById CheckBox selectAll;
	@ViewById TextView txt_dianquan;
	@ViewById TextView describe_dianquan;
	@ViewById ImageView icon_dianquan;
	/**
	 * Assigned only by the switch in initView and passed on by buyDianQuan, so it is meaningful
	 * only after initView has run.
	 */
	private int gameId ;//游戏id
	@AfterViews void initView() {
		String request = "";
		// The values 58 and 256 each get their own labels, gameId and thumbnail URL; any other
		// currencyId falls to the default branch, which uses the bundled drawable.
		switch (currencyId) {
		case 58:
			txt_dianquan.setText("传奇永恒归真版专用元宝");
			describe_dianquan.setText("1件=1专用元宝");
			gameId = 991002670;
			ImageViewHelper.show(icon_dianquan, getContext().getApplicationContext(), DianQuanCalUtil.getThumbnailUrlZyyb(gameId, currencyId));
			break;
		case 256:
			txt_dianquan.setText("传奇永恒专用元宝");
			describe_dianquan.setText("1件=1专用元宝");
			gameId = 991002359;
			ImageViewHelper.show(icon_dianquan, getContext().getApplicationContext(), DianQuanCalUtil.getThumbnailUrlZyyb(gameId, currencyId));
			break;
		default:
			icon_dianquan.setImageResource(R.drawable.logo_dq);
			txt_dianquan.setText("盛趣游戏点券");
			describe_dianquan.setText("1件=100点券");
			gameId = 791000218;
			break;
		}
		request = ServiceApi.getTransactionIndexData(currencyId, new MhhReqCallback<DqPrice>(getActivity(), true){

			@Override
			protected void onSuccess(DqPrice t) {
				// The price is shown only when it is non-empty; text that is not numeric makes
				// Float.parseFloat throw NumberFormatException.
				if(!StringUtil.isEmpty(t.price)){					
					dq_price.setText(PriceFormator.formater(Float.parseFloat(t.price)));
				}
				
			}
			
		});
		addRequestTag(request);

		final SimpleArrayAdapter<DqMatchGoods, ItemViewDqMatchList> adapter = new SimpleArrayAdapter<DqMatchGoods, ItemViewDqMatchList>(getActivity()) {



			@Override
			protected ItemViewDqMatchList build(Context context) {
				return ItemViewDqMatchList_.build(context);
			}
		};
		pageManager = new PageManager<DqMatchListResponse.DqMatchGoods>(
				list, adapter, 1, 100);
		// The listener is registered before loadFirstPage, so the first page request reaches
		// pageLoad.
		pageManager.disableRefresh();
		pageManager.setPageLoadListener(this);
		loadFirstPage();
		// The label is picked from currentState, so any value other than 1 gets the second label.
		bottomBut.setText(currentState==1?"我要买":"我要卖");
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				L.d("van--", "-----" + position);
				// the list has a header row, so positions start at 1
				buyOrsell(adapter.getItem(position-1));
			}
		});
	}

	@Override
	public void pageLoad(final int pageNo, final boolean isFirstPage,
			final boolean isRefresh) {
		// The full-screen loading view is used only for the first non-refresh load; later pages
		// and refreshes rely on the list's own loading state.
		if (isFirstPage && !isRefresh) {
			viewLoading.showLoadingView();
		}
		String request = "";
		if(currentState ==1){
			request =  ServiceApi.querySellingPirceStockList(pageNo, currencyId, new MhhReqCallback<DqMatchListResponse>(){@Override
			protected void onSuccess(DqMatchListResponse t) {
				if (isFirstPage && !isRefresh) {
					viewLoading.hideLoadingView();
					// An empty first page shows the no-data view and returns without calling bind.
					if(t.list.isEmpty()){
						viewLoading.showNoDataView();
						return;
					}else{						
						viewLoading.hideNoDataView();
					}
				}
				// Only page 1 gets ranked labels: the third entry gets the prefix followed by
				// formatInteger(3), and every entry on later pages gets the same fixed label.
				if(pageNo==1){
					for(int i =0;i<t.list.size();i++){
						t.list.get(i).orderStr = "卖出"+StringUtil.formatInteger(i+1);
					}
				}else{
					for(int i =0;i<t.list.size();i++){
						t.list.get(i).orderStr = "其他价格";
					}
				}
				pageManager.bind(t.list, pageNo, 1);
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				if (isFirstPage && !isRefresh) {
					viewLoading.hideLoadingView();
				}
				// Notifying pageManager lets it end its loading state after the error.
				pageManager.onFailure();
			}});
		}else if(currentState ==2){
			request =  ServiceApi.queryWantBuyPriceAmountList(pageNo, currencyId, new MhhReqCallback<DqMatchListResponse>(){
				@Override
				protected void onSuccess(DqMatchListResponse t) {
					if (isFirstPage && !isRefresh) {
						viewLoading.hideLoadingView();
						if(t.list.isEmpty()){
							viewLoading.showNoDataView();
							return;
						}else{						
							viewLoading.hideNoDataView();
						}
					}
					if(pageNo==1){
						for(int i =0;i<t.list.size();i++){
							t.list.get(i).orderStr = "买入"+StringUtil.formatInteger(i+1);
						}
					}else{
						for(int i =0;i<t.list.size();i++){
							t.list.get(i).orderStr = "其他价格";
						}
					}
					pageManager.bind(t.list, pageNo, 1);
				}

				@Override
				public void onFailure(ServiceException e) {
					super.onFailure(e);
					if (isFirstPage && !isRefresh) {
						if(viewLoading!=null){							
							viewLoading.hideLoadingView();
						}
					}
					pageManager.onFailure();
				}});
		}
		addRequestTag(request);
	}

	private void loadFirstPage() {
		pageManager.loadFirstPage();
	}
	/**
	 * In state 1 the currently displayed index price text is passed on as the price.
	 */
	@Click(R.id.bottomBut) void BottomClicked(){
		if(currentState ==1){
			buyDianQuan(dq_price.getText().toString());
		}else{
			goSellDianquan();
		}
	}

	void buyOrsell(DqMatchGoods data) {
		if(currentState ==1){
			buyDianQuan(data.price);
		} else{
			goSellDianquan();
			// The tapped entry's price is stored in a static field only after goSellDianquan
			// returns.
			FillSellingDianQuanActivity.selectPrice = data.price;
		}
	}

	void buyDianQuan(String price) {
		// When no user or user id is present, login runs first and the dialog opens from its
		// callback; otherwise the dialog opens directly, in both cases with null for the two
		// string arguments.
		if (Session.UserInfo == null || Session.UserInfo.mid == null) {
			ServiceGHomeApi.login(getActivity(), new ServiceGHomeApi.LoginCallback() {
				@Override
				public void callback() {
					DianQuanMatchBuyDialog.show(getActivity(), null, null, currencyId, gameId, new DefaultSampleCallback());
				}
			});
		} else {
			DianQuanMatchBuyDialog.show(getActivity(), null, null, currencyId, gameId, new DefaultSampleCallback());
		}
	}



	// 跳转到出售点券Activity
	void goSellDianquan() {
		GameResponse gameResponse ;
		// The game ids here match the ones chosen in initView for the same currencyId, so the two
		// switches must be changed together; only 58 and 256 use the route that also takes
		// currencyId.
		switch (currencyId) {
		case 58:
			gameResponse = GameResponse.getGameInfo(Long.parseLong("991002670"));
			SMSkip.goNextStepWithZhuangYongBi(getActivity(),gameResponse, currencyId);
			break;
		case 256:
			gameResponse = GameResponse.getGameInfo(Long.parseLong("991002359"));
			SMSkip.goNextStepWithZhuangYongBi(getActivity(),gameResponse, currencyId);
			break;
		default:
			gameResponse = GameResponse.getGameInfo(Long.parseLong("791000218"));
			SMSkip.goNextStepWithoutTypeChoose(getActivity(), gameResponse, TypeCondition.DianQuan);
			break;
		}
	}

}
