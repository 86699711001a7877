/*
 * Shows a bottom-sheet purchase dialog for one JishouAccounts item. The dialog carries the item
 * view, a phone field, a warning text that the server can extend, and a price that a coupon can
 * reduce. `show` builds the fragment with the item as its argument and hands over the close
 * callback and activity. `init` then fills the views and queries coupons. A buy tap runs in order
 * through a fast-click guard, a real-name status check, phone validation and a confirm dialog.
 * After that, `CheckBeforeBuy` decides between the queued `buyJiShou` order and
 * `GBaoServiceApi.directlyJiShouBuy`; only the second dismisses the dialog and fires
 * `closeCallback`.
 */
package com.quararex.mhh.business.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.JsTradeStatusFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJishou_;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BuyTipsWarningText;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_jishou_buy)
public class JiShouBuyDialogFragment extends DialogFragment {
	@FragmentArg
	JishouAccounts item;
	@ViewById
	ViewGroup itemViewContainer;
	@ViewById
	WarningBar warningBar;
	@ViewById
	TemplateInputView phone;
	@ViewById
	TemplateInputView contactQQ;
	@ViewById
	TextView btnBuy;
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	TextView tvTotalPrice;
	@ViewById
	TextView tvTip;
	private ItemViewSimpleJishou itemView;
	private String hintText;
	private FragmentActivity activity;

	public SampleCallback closeCallback;

	/**
	 * Only `item` goes through the builder as a fragment argument; `closeCallback` and `activity`
	 * are plain field assignments made before the fragment is shown under the tag "BuyFragment".
	 */
	public static void show(FragmentActivity activity, JishouAccounts item, SampleCallback callback) {
		JiShouBuyDialogFragment fragment = JiShouBuyDialogFragment_.builder().item(item).build();
		fragment.closeCallback = callback;
		fragment.activity = activity;
		fragment.show(activity.getSupportFragmentManager(), "BuyFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bottom dialog style set here is what `getTheme()` returns later in `onCreateDialog`.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
	}

	@AfterViews
	void init() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View leftButton) {
				dismissAllowingStateLoss();
			}
		});
		// This is the base hint; the request below may append a game-specific suffix to it.
		hintText = "下单后客服人员会通过G聊（即在线客服）联系您发货，超过10分钟未回复是否需要发货，客服将通过电话联系您（为避免打扰您，晚上不外呼电话）。此外QQ将作为备用联系方式。请注意及时关注G聊消息、电话和QQ。另外，请准备一个可以绑定到新账号上的手机号。另外，请确保您本人是成年人，否则会影响后续过户。";
		warningBar.setText(hintText);
		ServiceApi.getGameWarningText(new MhhReqCallback<BuyTipsWarningText>() {
			@Override
			protected void onSuccess(BuyTipsWarningText result) {
				// The config key joins game and goods type, e.g. game_id 12 and goods_type 3 give
				// "buy_tips_cfg_12_3"; a match is appended inside a font tag, and no match keeps
				// the base text.
				if(result!=null && result.memo!=null && result.memo.get("buy_tips_cfg_"+item.game_id+"_"+item.goods_type)!=null){
					hintText = hintText + "<font color=#FF6008>"+result.memo.get("buy_tips_cfg_"+item.game_id+"_"+item.goods_type)+"</font>";
					warningBar.setText(hintText);
				}
			}
		});
		// The button starts disabled and is re-evaluated once the phone field has been prefilled
		// below.
		btnBuy.setEnabled(false);
		itemView = ItemViewSimpleJishou_.build(getActivity());
		itemView.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
		itemViewContainer.addView(itemView);
		phone.setText("联系手机");
		phone.setHint("请填写您的手机");
		// The field is prefilled from the session phone; if that is empty, the check below leaves
		// the button disabled.
		phone.setValue(Session.UserInfo.phone);
		phone.setInputType("numberic");
		phone.setValueChangedListener(listener);

		if (!StringUtil.isEmpty(item.trade_hint)) {
			tvTip.setText(item.trade_hint);
			tvTip.setVisibility(View.VISIBLE);
		} else {
			tvTip.setVisibility(View.GONE);
		}

		// `total_price` is a string parsed as a float here, so a non-numeric value throws
		// NumberFormatException.
		tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));

		// This is the same rule the value listener applies: a phone that is blank after trimming
		// keeps buying disabled.
		if (StringUtil.isEmpty(phone.getValue().trim())) {
			btnBuy.setEnabled(false);
		} else {
			btnBuy.setEnabled(true);
		}
		// Both coupon views start hidden; `checkCoupons` shows `layout_yhq` right away and shows
		// `tv_use_yhq` only when a coupon is usable.
		layout_yhq.setVisibility(View.GONE);
		tv_use_yhq.setVisibility(View.GONE);

		checkCoupons();
	}

	/**
	 * Coupon amounts are divided by 100 before they are subtracted, e.g. a total of "50" with
	 * amount "500" shows 50 - 5 = 45. This displayed total is the text later passed to the confirm
	 * dialog.
	 */
	private void checkCoupons() {
		layout_yhq.setVisibility(View.VISIBLE);
		ServiceApi.queryCoupons(getActivity(), item.total_price, item.goods_type, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
			@Override
			protected void onSuccess(CouponResponse result) {
				// `result.available` is dereferenced without a null check, so the response must
				// carry the list even when it is empty.
				if (result.available.size() != 0) {
					tv_use_yhq.setVisibility(View.VISIBLE);
					String amount;
					// When firstCouponRisk is "1" the second available coupon is taken instead of
					// the first, if the list holds at least two entries.
					if (result.firstCouponRisk.equals("1") && result.available.size() > 1) {
						amount = result.available.get(1).amount;
					} else {
						amount = result.available.get(0).amount;
					}
					couponForWeex = amount;
					tv_use_yhq.setText("已选优惠最多");
					tv_yhq_money.setText("-" + PriceFormator.format(Float.valueOf(amount) / 100));

					layout_yhq_yh.setVisibility(View.VISIBLE);
					tv_yhq_money_all.setText(PriceFormator.format(Float.valueOf(item.total_price)));
					tv_yhq_money_cut.setText("-" + PriceFormator.format(Float.valueOf(amount) / 100));
					tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price) - Float.valueOf(amount) / 100));
				} else {
					// Among the unusable coupons that match this game and goods type, the code
					// picks the one with the lowest `minAmount` and reports how far the price
					// falls short of it. For example, with a total of 30, minAmount "5000" and
					// amount "800", cha = 50 - 30 = 20 and the text reads 还差20.0元可用8.0元优惠券.
					if (result.notAvailable != null && result.notAvailable.size() > 0) {
						// This starting bound means a coupon whose `minAmount` is 10000000 or more
						// is never picked; on ties, the strict comparison keeps the first one.
						float temp = 10000000;
						boolean hasRes = false;
						float res = 0;
						for (CouponResponse.CouponAvail avail : result.notAvailable) {
							// Only coupons whose gameAppIds and itemTypes lists contain this
							// item's game and goods type are considered.
							if (CouponUtil.containsId(avail.gameAppIds, item.game_id) && CouponUtil.containsId(avail.itemTypes, item.goods_type)) {
								float min = Float.valueOf(avail.minAmount);
								hasRes = true;
								if (min < temp) {
									temp = min;
									res = Float.valueOf(avail.amount);
								}
							}
						}
						float cha = temp / 100 - Float.valueOf(item.total_price);
						// If no coupon matched, or the price already reaches the lowest threshold,
						// the text falls back to 未使用.
						if (!hasRes || cha <= 0) {
							tv_yhq_money.setText("未使用");
						} else {
							tv_yhq_money.setText("还差" + String.valueOf(cha) + "元可用" + String.valueOf(res / 100) + "元优惠券");
						}
					} else {
						tv_yhq_money.setText("未使用");
					}
					tv_use_yhq.setVisibility(View.GONE);
					layout_yhq_yh.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				tv_use_yhq.setVisibility(View.GONE);
				tv_yhq_money.setText("未使用");
				layout_yhq_yh.setVisibility(View.GONE);
			}
		});
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The window is full width, anchored to the bottom, wraps its content height, dims the
		// background to 0.3, keeps the soft keyboard hidden at first and closes on an outside
		// touch.
		Dialog dialog = new Dialog(getActivity(), getTheme());
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = 0.3f;
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		window.setAttributes(layoutParams);

		dialog.onWindowAttributesChanged(layoutParams);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * On every edit this keeps the buy button's enabled state in step with whether the trimmed
	 * phone value is empty.
	 */
	private ValueChangedListener listener = new ValueChangedListener() {
		@Override
		public void onValueChanged(ITemplateView view, String oldValue, String newValue) {
			if (StringUtil.isEmpty(phone.getValue().trim())) {
				btnBuy.setEnabled(false);
			} else {
				btnBuy.setEnabled(true);
			}

		}
	};

	@ViewById
	ViewGroup btn_buy_other, layout_yhq, layout_yhq_yh;
	@ViewById
	TextView tv_buy_other, tv_use_yhq, tv_yhq_money, tv_yhq_money_all, tv_yhq_money_cut;

	@Click(R.id.btnBuy)
	void onBtnBuy() {
		// Taps that `CommUtil.isFastClick` reports as too quick are dropped, so one tap starts one
		// status check.
		if (!CommUtil.isFastClick()) {
			checkAuthID();
		}
	}

	/**
	 * The phone is validated first, and nothing is ordered until the user accepts the confirm
	 * dialog.
	 */
	private void goBuy() {
		if (!modifyPhone(phone.getValue())) {
			return;
		}
		// The confirm dialog gets the displayed price text, which already includes any coupon
		// discount.
		new ConfirmJiShouBuyDialog_().show(getActivity().getSupportFragmentManager(), item, tvTotalPrice.getText().toString(),
				new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						ServiceApi.CheckBeforeBuy(item.book_id, item.goods_type, new MhhReqCallback<CheckBuyResponse>(getActivity()) {
							@Override
							protected void onSuccess(CheckBuyResponse response) {
								// When `buy_flag` is 1, the order goes through `buyJiShou`; its
								// success dialog offers the order page, and this dialog is not
								// dismissed on that path.
								if (response.buy_flag == 1) {
									// An empty string and the fixed window "0:00 - 24:00" are
									// passed together with the phone value.
									ServiceApi.buyJiShou(getActivity(), item.game_id, item.book_id, phone.getValue(), "", "0:00 - 24:00", new MhhReqCallback<TradeAccount>(getActivity()) {
										@Override
										protected void onSuccess(final TradeAccount result) {
											new PublicDialog(getActivity(), "提示", "继续浏览商品", null, "查看订单", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													//跳转到订单页面
													JsTradeStatusFragment.go(getActivity(), result.order_id, new DefaultSampleCallback());
												}
											}, "已成功拍下商品，请排队等待付款。你可以进入订单排队等待或继续浏览商品", null).show();
										}
									});
								} else {
									// For any other `buy_flag`, the direct purchase runs; only its
									// success dismisses this dialog and notifies `closeCallback`,
									// if one was set.
									GBaoServiceApi.directlyJiShouBuy(getActivity(), item.game_id, item.book_id, phone.getValue(), "", "0:00 - 24:00", new DefaultSampleCallback() {
										@Override
										public void onSuccess() {
											dismiss();
											if (closeCallback != null) {
												closeCallback.onSuccess();
											}
										}
									}, true);
								}

							}
						});

					}
				});
	}
	//校验实名
	private void checkAuthID() {
		// The verification URL is read before the request, and it is final so that the "去认证" click
		// listener can capture it.
		final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "real_name_verify", "");
		ServiceApi.getStatus(getActivity(), new MhhReqCallback<AuthIDBean>() {
			@Override
			protected void onSuccess(AuthIDBean result) {
				L.d("dev--", result.realNameStatus);

				// Only the status "0" stops the flow and shows the verify prompt; the "稍后再试"
				// listener is empty. Any other status goes on to `goBuy`.
				if (result.realNameStatus.equals("0")) {
					new PublicDialog(getActivity(), "温馨提示", "稍后再试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, "去认证", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WebViewFragment_.go(getActivity(), true, REAL_NAME_VERIFY, new DefaultSampleCallback());
						}
					}, "请依法完成实名认证", null).show();
					return;
				}
				goBuy();
			}
		});
	}

	private boolean modifyQQ(String QQ) {
		if (StringUtil.isEmpty(QQ)) {
			App.showToast("请填写联系QQ");
			return false;
		}
		if (QQ.length() > 16) {
			App.showToast("QQ号长度超过16！");
			return false;
		}
		if (StringUtil.isEmpty(Session.UserInfo.u_qq)) {
			ServiceApi.updateUserInfo(getActivity(), "u_qq", QQ, new MhhReqCallback<Object>(getActivity()) {
				@Override
				protected void onSuccess(Object result) {
					Session.UserInfo.u_qq = QQ;
				}
			});
		}
		return true;
	}

	/**
	 * An empty phone shows a toast and blocks the purchase. A non-empty phone is copied into the
	 * session only when the session has none, so an existing session phone is never overwritten.
	 */
	private boolean modifyPhone(String phoneStr) {
		if (StringUtil.isEmpty(phoneStr)) {
			App.showToast("请填写您的手机");
			return false;
		}
		if (StringUtil.isEmpty(Session.UserInfo.phone)) {
			Session.UserInfo.phone = phoneStr;
		}
		return true;
	}

	@Click(R.id.layout_yhq)
	void goCouponPage() {
		// The constant 3 and the item's price, game and goods type are forwarded to the coupon
		// list page as they stand.
		WeexServiceApi.goCouponList(getActivity(), 3, item.total_price, String.valueOf(item.game_id), String.valueOf(item.goods_type));
	}

	@Click(R.id.tv_buy_other)
	void goOhterGoodList() {
		// Opens the full goods list for this item's game, filtered with `TypeCondition.Account`.
		AllGoodsListActivity.go(getActivity(), String.valueOf(item.game_id), item.game_name, TypeCondition.Account);
	}

	private String couponForWeex;
}
