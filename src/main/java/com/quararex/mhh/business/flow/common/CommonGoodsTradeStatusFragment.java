/*
 * Shows one common-goods trade order: it loads the order by `orderId`, binds it to the trade item
 * view, and builds a `TradeManagerCommonGoods` that supplies state codes, texts and button actions
 * for the top status bar and bottom button bar. Changes reported by the manager re-run the same
 * binding through `refreshView`. When opened with `isPayWait`, a repeating countdown animates a
 * waiting prompt and polls the order until its `state_to_out` changes, then asks the manager to
 * refresh. A static callback, set by the `go` methods, is told on view destruction whether the
 * order still exists.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeCommonGoods;
import com.quararex.mhh.business.flow.common.manager.trades.TradeCommonStateMap;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerCommonGoods;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_trade_common_goods_status)
public class CommonGoodsTradeStatusFragment extends BaseFragment {

	/**
	 * Static and shared by every instance; `goFromMessage` always overwrites it, `go` only fills
	 * it when empty, and `onDestroyView` fires it once and clears it.
	 */
	static DefaultSampleCallback callback;
	/**
	 * Milliseconds added to the countdown length on each poll that finds no change or fails, so
	 * waits grow 3000, 3500, 4000 and so on.
	 */
	private static final int step = 500;
	     
	@FragmentArg
	String orderId;
	/**
	 * Null until the detail request succeeds; the timer, bar setters and ad lookup all read it, so
	 * they must only run after that.
	 */
	private TradeCommonGoods tradeCommongGoods;
	/**
	 * When true and the state code is not 2, the waiting prompt and polling replace the normal
	 * bars; once cleared it is never set true again by this class.
	 */
	@FragmentArg
	boolean isPayWait = false;

	@ViewById
	TradeStatusTopBar zb_trade_topbar;
	@ViewById
	AdBar adBar;
	@ViewById
	TextView trade_zhuangbei_btn1;
	@ViewById
	TextView trade_zhuangbei_btn2;
	@ViewById
	RelativeLayout remark_layout;

	@ViewById
	McTitleBarExt titleBar;

	@ViewById
	ItemViewTradeCommonGoods vTrade;

	private boolean isBuyer;
	/**
	 * Created in the detail success callback; `onDestroyView` treats null as "never loaded".
	 */
	private TradeManagerCommonGoods tradeManagerZhuangBei;

	/**
	 * Starts the fragment without extra intent flags and always replaces any callback still
	 * pending from an earlier screen.
	 */
	public static void goFromMessage(Activity activity, String orderId,
			DefaultSampleCallback callback) {
		GenericFragmentActivity.start(activity,
				CommonGoodsTradeStatusFragment_.class, CommonGoodsTradeStatusFragment_
						.builder().orderId(orderId).build().getArguments());
		CommonGoodsTradeStatusFragment.callback = callback;
	}

	public static void go(Activity activity, String orderId,
			DefaultSampleCallback callback) {

		Bundle args = CommonGoodsTradeStatusFragment_.builder().orderId(orderId)
				.build().getArguments();

		Intent intent = new Intent(activity, GenericFragmentActivity.class);

		// `FLAG_ACTIVITY_CLEAR_TOP` is set on the intent handed to
		// `GenericFragmentActivity.start`.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		GenericFragmentActivity.start(activity,
				CommonGoodsTradeStatusFragment_.class, args, intent);
		// Keeps an earlier pending callback instead of replacing it, unlike `goFromMessage`.
		if (CommonGoodsTradeStatusFragment.callback == null) {
			CommonGoodsTradeStatusFragment.callback = callback;
		}
	}

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});
		// The menu tap opens the message screen and returns false.
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
				MessageFragment.goAlone(getActivity());
				return false;
			}
		});
		initData();
		// Registration happens after the request is sent; because the unread-count subscriber is
		// sticky, it receives the last posted count as soon as it registers.
		enableEventBus();
	}

	private void initData() {

		addRequestTag(ServiceApi.getCommonGoodsTradeDetail(getActivity(),
				orderId, new MhhReqCallback<TradeCommonGoods>(this) {
					@Override
					protected void onSuccess(final TradeCommonGoods trade) {

						// Stored before anything else so the bar setters and timer can read the
						// loaded order.
						tradeCommongGoods = trade;

						isBuyer = Session.iamBuyer(trade);

						vTrade.bind(trade, getActivity(),
								new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {

									@Override
									public void onFinishRefresh(
											String showTimelineText) {
										refresh(showTimelineText);
										vTrade.setVisibility(View.VISIBLE);
									}
								});

						// Role passed to the manager: 1 when `Session.iamBuyer` says the user is
						// the buyer, 2 otherwise.
						int iamType = 1;

						if (!isBuyer) {
							iamType = 2;
						}

						tradeManagerZhuangBei = new TradeManagerCommonGoods(
								getActivity(), iamType, trade);
						tradeManagerZhuangBei
								.setTradeChangedListener(new TradeManagerCommonGoods.TradeChangedListener() {

									@Override
									public void onTradeChanged(
											TradeCommonGoods trade) {
										refreshView(trade);
									}

									@Override
									public void onTradeDeleted(
											TradeCommonGoods trade) {
										getActivity().finish();
									}
								});

						// The ad picture is looked up by the key game id, underscore, goods type;
						// for example, game 12 with goods type 3 gives "12_3", and a dialog
						// appears only if that key has data.
						if (isPayWait) {
							ServiceApi
									.getGameAdPic(new MhhReqCallback<AdPicResponse>() {
										@Override
										protected void onSuccess(
												AdPicResponse response) {
											if (response != null
													&& response.memo != null
													&& response.memo.data != null
													&& response.memo.data
															.get(tradeCommongGoods.b_game_id
																	+ "_"
																	+ tradeCommongGoods.goods_type) != null) {
												new AdPictureDialog_()
														.show(getFragmentManager(),
																response.memo.data
																		.get(tradeCommongGoods.b_game_id
																				+ "_"
																				+ tradeCommongGoods.goods_type));
											}
										}

									});

						}
						// The waiting view is skipped if the order already has state code 2; in
						// that case the flag is dropped and the normal bars are drawn instead.
						if (isPayWait
								&& tradeManagerZhuangBei.getStateCode() != 2) {
							setPayWaitTradeStatusTopBar();
							setPayWaitTradeStatusBottomBar();
						} else {
							isPayWait = false;
							setTradeStatusTopBar(tradeManagerZhuangBei
									.getStateCode());
							setTradeStatusBottomBar(tradeManagerZhuangBei
									.getStateCode());

						}

						ServiceApi
								.GetAdvertiseCfg(
										"order_detail_bottom",
										String.valueOf(trade.b_game_id),
										String.valueOf(trade.goods_type),
										new MhhReqCallback<AdCfg>() {

											@Override
											protected void onSuccess(
													AdCfg result) {
												// The ad reply may arrive after the view or context
												// is gone, so it is ignored then.
												if (adBar == null || getContext() == null) {
													return;
												}

												// The bottom ad is used only when the list holds
												// exactly one entry; empty or longer lists leave the
												// bar as it was.
												if (null!=result.content&&null!=result.content.list&&result.content.list.size()==1) {
													AdCfg.AdInfo info = result.content.list.get(0);
													// A stored close tag equal to the config's
													// `update_time` means the user already closed this
													// version, so the bar stays hidden.
													String tag = adBar.getCloseTag(getContext());
													if(!StringUtil.isEmpty(tag)&&tag.equals(result.update_time)){
														 adBar.setVisibility(View.GONE);
														 return;
													}
													if (null!=info&&!StringUtil.isEmpty(info.img_url)) {
														adBar.setVisibility(View.VISIBLE);
														adBar.setUpdate_time(result.update_time);
														adBar.setUrl(info.link_url);
														adBar.setIsShowLabel(info.icon_flag);
														adBar.setImageUrl(info.img_url);
														adBar.init();
													}
												}
											}
										});

					}

				}));
	}

	/**
	 * Re-binds after the manager reports a change; unlike the first load, it does not force the
	 * item view visible or request ads again.
	 */
	private void refreshView(TradeCommonGoods trade) {
		tradeCommongGoods = trade;
		vTrade.bind(trade, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {

			@Override
			public void onFinishRefresh(String showTimelineText) {
				refresh(showTimelineText);
			}
		});
		// While the waiting state still holds, the normal bars stay replaced; otherwise the flag
		// is cleared for good.
		if (isPayWait && tradeManagerZhuangBei.getStateCode() != 2) {
			setPayWaitTradeStatusTopBar();
			setPayWaitTradeStatusBottomBar();
		} else {
			isPayWait = false;
			setTradeStatusTopBar(tradeManagerZhuangBei.getStateCode());
			setTradeStatusBottomBar(tradeManagerZhuangBei.getStateCode());

		}

	}

	/**
	 * Timeline text reaches the top bar only when the last `setTradeStatusTopBar` call chose a
	 * timeline-driven style; the field starts true until that first call.
	 */
	private void refresh(String showTimelineText) {
		if (showTimelineNewestText) {
			zb_trade_topbar.setPromptText(tradeManagerZhuangBei.getStateText(),
					showTimelineText);
		}
	}

	private void setPayWaitTradeStatusBottomBar() {
		remark_layout.setVisibility(View.GONE);
	}

	/**
	 * Starts polling with a 3000 ms countdown; the timer's ticks then take over the animated first
	 * prompt line.
	 */
	private void setPayWaitTradeStatusTopBar() {
		zb_trade_topbar.setImage(R.drawable.pic_order_trade);
		zb_trade_topbar.setPromptText("付款确认中...", "网络不给力，请耐心等待！");
		startTimer(3000);
	}

	/**
	 * Builds the top status bar from the manager's state configuration: image, support-chat link,
	 * reason, refund link, user info, prompt text, buttons and verification images.
	 */
	private void setTradeStatusTopBar(int stateCode) {
		String gamename = TextUtils.isEmpty(tradeCommongGoods.b_game_name) ? tradeCommongGoods.s_game_name
				: tradeCommongGoods.b_game_name;
		String aq = TextUtils.isEmpty(tradeCommongGoods.b_area_name) ? tradeCommongGoods.s_area_name
				: tradeCommongGoods.b_area_name;
		String fw = TextUtils.isEmpty(tradeCommongGoods.b_group_name) ? tradeCommongGoods.s_group_name
				: tradeCommongGoods.b_group_name;
		// Each part prefers the `b_` field and falls back to the `s_` field when it is empty,
		// joined as game/area/group, for example "G/A/S".
		StringBuffer sb = new StringBuffer(gamename);
		sb.append("/").append(aq).append("/").append(fw);
		String tradeHint = tradeCommongGoods.trade_hint;
		int balcktime = tradeCommongGoods.expire_time_seconds;
		int minutes = 0;
		int days = 0;
		int hours = 0;
		// Zero or negative `expire_time_seconds` leaves days, hours and minutes all at 0.
		if (balcktime > 0) {
			minutes = balcktime % 3600 / 60;
			days = (balcktime / 3600) / 24;
			// Worked example: expire_time_seconds 93784 gives 1 day (93784/3600=26 hours, /24=1),
			// 2 hours (26%24) and 3 minutes (93784%3600=184 seconds, /60=3).
			hours = (balcktime / 3600) % 24;
		}

		// Days and hours are added only when above zero, while minutes are always added, so 300
		// seconds yields just a count of 5 with the minute unit and 0 seconds yields 0 minutes.
		StringBuffer syTime = new StringBuffer();
		if (days > 0) {
			syTime.append(days);
			syTime.append("天");
		}
		if (hours > 0) {
			syTime.append(hours);
			syTime.append("小时");
		}
		syTime.append(minutes);
		syTime.append("分钟");

		// A fresh `TradeCommonStateMap` is created on every call to resolve the configuration for
		// this state code.
		TradeCommonStateMap.TradeStateConfiguration tradeStateConfiguration = new TradeCommonStateMap()
				.getTradeStateConfiguration(stateCode);

		zb_trade_topbar.setImage(tradeStateConfiguration.getImageDrawable());
		// The support-chat entry shows only when the state allows it and the user is the buyer;
		// tapping it contacts "cs" about this order.
		zb_trade_topbar.setQqCheck(
				tradeStateConfiguration.isQQVisible && isBuyer,
				new DefaultSampleCallback() {

					@Override
					public void onSuccess() {
						ServiceChatApi.contactUser(getActivity(), "cs",
								tradeCommongGoods);
					}
				});
		if (tradeStateConfiguration.hasReasonDetail) {
			zb_trade_topbar.setReason(tradeCommongGoods.trade_reason_info);
		}

		zb_trade_topbar.setRefundDetailBtn(
				tradeStateConfiguration.isRefundDetailVisible,
				new DefaultSampleCallback() {

					@Override
					public void onSuccess() {
						tradeManagerZhuangBei.gotoRefundTrackInfo();
					}
				});
		if (tradeStateConfiguration.isUserInfoVisible) {
			zb_trade_topbar.setUserInfoText("", sb.toString(), tradeHint, isBuyer);
		} else {
			zb_trade_topbar.setUserInfoText("", "", "", false);
		}

		// Reset before the switch so only styles 6 to 9 can turn timeline text back on; any other
		// style leaves the prompt text as it was.
		showTimelineNewestText = false;

		switch (tradeStateConfiguration.textDescribeStyle) {
		case 6:
			showTimelineNewestText = true;
			break;
		case 7:
			if (isBuyer) {
				zb_trade_topbar.setPromptText(tradeManagerZhuangBei
						.getStateText(), tradeCommongGoods.cs_verify_hint);
			} else {
				showTimelineNewestText = true;
			}
			break;
		case 8:
			if (isBuyer) {
				zb_trade_topbar.setPromptText(tradeManagerZhuangBei
						.getStateText(), "剩余收货时间："
						+ syTime.toString()
						+ "，逾期不操作，自动确认收货");
			} else {
				showTimelineNewestText = true;
			}
			break;
		case 9:
			if (isBuyer) {
				showTimelineNewestText = true;
			} else {
				// -1 marks no deadline, so the seller sees the timeline text; any other value,
				// even 0 or other negatives, shows the remaining time, which then reads 0 minutes.
				if (balcktime == -1) {
					showTimelineNewestText = true;
					break;
				} else {
					zb_trade_topbar.setPromptText(tradeManagerZhuangBei
							.getStateText(),

					"剩余到账时间：" + syTime.toString());
				}
			}
			break;
		case 10:
			zb_trade_topbar.setPromptText(tradeManagerZhuangBei.getStateText(),
					"剩余处理时间：" + syTime.toString());
			break;
		case 11:
			zb_trade_topbar.setPromptText(
					tradeManagerZhuangBei.getStateText(),
					"剩余付款时间"
							+ syTime.toString()
							+ "，超时订单将取消");
			break;
		}

		// 顶部按钮的设置
		if (tradeManagerZhuangBei.getTopBarActionCount() == 1) {
			// The manager reports how many top actions exist; one or two get buttons wired to
			// action indexes 0 and 1, and any other count clears the buttons.
			zb_trade_topbar.setOneButton(tradeManagerZhuangBei
					.getTopBarActionText(0), new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					tradeManagerZhuangBei.doTopBarAction(0);
				}
			});
		} else if (tradeManagerZhuangBei.getTopBarActionCount() == 2) {
			zb_trade_topbar.setTwoButton(tradeManagerZhuangBei
					.getTopBarActionText(0), tradeManagerZhuangBei
					.getTopBarActionText(1), new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					tradeManagerZhuangBei.doTopBarAction(0);
				}
			}, new DefaultSampleCallback() {

				@Override
				public void onSuccess() {
					tradeManagerZhuangBei.doTopBarAction(1);
				}
			});
		} else {
			zb_trade_topbar.setNoneButton();
		}

		// 图片
		if (isBuyer && tradeCommongGoods.trade_image_list != null
				&& tradeCommongGoods.trade_image_list.cs_verify_image_list !=null &&
				tradeCommongGoods.trade_image_list.cs_verify_image_list.size() > 0) {
			// Each verification entry's `toString` is used as the thumbnail item with id -1 and as
			// both arguments of the large image, so one source serves both views.
			List<ImageItem> smallImages = new ArrayList<ImageItem>();
			List<Image> bigImages = new ArrayList<Image>();
			for (int i = 0; i < tradeCommongGoods.trade_image_list.cs_verify_image_list
					.size(); i++) {
				smallImages.add(new ImageItem(-1,
						tradeCommongGoods.trade_image_list.cs_verify_image_list
								.get(i).toString()));
				bigImages.add(new Image(
						tradeCommongGoods.trade_image_list.cs_verify_image_list
								.get(i).toString(),
						tradeCommongGoods.trade_image_list.cs_verify_image_list
								.get(i).toString()));
			}
			zb_trade_topbar.setPictureShow(getActivity(), smallImages,
					bigImages);

		} else {
			zb_trade_topbar.setPictureHide();
		}

	}

	/**
	 * Shows one or two bottom buttons bound to the manager's bottom actions by index; with any
	 * other count the whole `remark_layout` is hidden.
	 */
	private void setTradeStatusBottomBar(int stateCode) {
		// 底部按钮的设置
		if (tradeManagerZhuangBei.getBtmBarActionCount() == 1) {
			remark_layout.setVisibility(View.VISIBLE);
			trade_zhuangbei_btn1.setVisibility(View.VISIBLE);
			trade_zhuangbei_btn2.setVisibility(View.GONE);
			trade_zhuangbei_btn1.setText(tradeManagerZhuangBei
					.getBtmBarActionText(0));
			trade_zhuangbei_btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tradeManagerZhuangBei.doBtmBarAction(0);
				}
			});
		} else if (tradeManagerZhuangBei.getBtmBarActionCount() == 2) {
			remark_layout.setVisibility(View.VISIBLE);
			trade_zhuangbei_btn1.setVisibility(View.VISIBLE);
			trade_zhuangbei_btn1.setText(tradeManagerZhuangBei
					.getBtmBarActionText(0));
			trade_zhuangbei_btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tradeManagerZhuangBei.doBtmBarAction(0);
				}
			});
			trade_zhuangbei_btn2.setVisibility(View.VISIBLE);
			trade_zhuangbei_btn2.setText(tradeManagerZhuangBei
					.getBtmBarActionText(1));
			trade_zhuangbei_btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tradeManagerZhuangBei.doBtmBarAction(1);

				}
			});
		} else {
			remark_layout.setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
		titleBar.notifyWithCount(R.id.msg, event.unreadCount);
	}

	/**
	 * Reports the outcome to the static callback once: success if loading never finished or the
	 * manager says the order is not deleted, failure if it is deleted; the callback is then
	 * cleared, and any running poll timer is cancelled.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (callback != null) {
			// Returns early, so a timer started before loading finished would not be cancelled
			// here; this happens only when the manager is null.
			if (tradeManagerZhuangBei == null) {
				callback.onSuccess();
				callback = null;
				return;
			}
			if (!tradeManagerZhuangBei.isDeleted()) {
				callback.onSuccess();
			} else {
				callback.onFailed();
			}
			callback = null;
		}
		if (timerUtil != null)
			timerUtil.cancel();
	}

	private Timer timerUtil;

	private boolean showTimelineNewestText = true;

	// 等待付款确认时的动画提示文字
	String payWaitPromptText = "付款确认中";

	/**
	 * `CountDownTimer` subclass that animates the waiting prompt on each 400 ms tick and polls the
	 * order when the countdown ends.
	 */
	public class Timer extends CountDownTimer {
		/**
		 * Kept so the next countdown can be `step` milliseconds longer than this one.
		 */
		public long millisInFuture;

		/**
		 * @param millisInFuture
		 *            倒计时的总数，如总共1分钟
		 * @param countDownInterval
		 *            转动频率
		 */
		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
		}

		@Override
		public void onFinish() {
			// The request is tagged through `addRequestTag`, like the detail request.
			addRequestTag(ServiceApi.checkCommonGoodsBuy(
					tradeCommongGoods.order_id,
					new MhhReqCallback<SimpleTradeZbJbModel>() {

						@Override
						protected void onSuccess(SimpleTradeZbJbModel result) {
							// A changed `state_to_out` ends polling: the new value is stored and
							// the manager refreshes the order, which comes back through
							// `onTradeChanged`.
							if (result.state_to_out != tradeCommongGoods.state_to_out) {
								tradeCommongGoods.state_to_out = result.state_to_out;
								tradeManagerZhuangBei
										.refreshTrade(new DefaultSampleCallback());
								timerUtil.cancel();
							} else {
								// No change yet, so a new, longer countdown replaces this timer.
								startTimer(timerUtil.millisInFuture + step);
							}
						}

						@Override
						public void onFailure(ServiceException error) {
							ToastUtil.showMessage(getActivity(),
									error.getReturnMessage());
							// A failed check shows the server message and keeps polling with the
							// same growing countdown, so polling stops only after a change is seen
							// or the view is destroyed.
							startTimer(timerUtil.millisInFuture + step);
						}

					}));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Adds one dot per tick until the text contains "...", then resets on the next tick:
			// three dots, then back to none.
			if (payWaitPromptText.indexOf(ENDING) == -1) {
				payWaitPromptText = payWaitPromptText + ".";
			} else {
				payWaitPromptText = "付款确认中";
			}

			zb_trade_topbar.setPromptText(payWaitPromptText, "网络不给力，请耐心等待！");
		}

	}

	private void startTimer(long milliSeconds) {
		// Each call replaces `timerUtil` with a new timer; the previous one is not cancelled here.
		timerUtil = new Timer(milliSeconds, 400l);
		timerUtil.start();
	}

	/**
	 * `onTick` compares against this three-dot marker.
	 */
	private static final String ENDING = "...";

}
