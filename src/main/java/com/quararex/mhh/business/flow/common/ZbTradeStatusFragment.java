/*
 * Shows one trade order's detail and status screen, loaded by orderId, and keeps it in step with
 * TradeManagerZhuangBei. initView wires the title bar and calls initData. On a successful detail
 * request, initData binds the item view, builds the manager for the buyer or seller role, and
 * picks either the pay-wait bars or the bars driven by the state code. It also loads an optional
 * picture dialog and a bottom ad. In pay-wait mode, Timer animates the prompt and polls the
 * purchase state when each countdown ends, while the static callback is reported once when the
 * view is destroyed.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeZhuangbei;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerZhuangBei;
import com.quararex.mhh.business.flow.common.manager.trades.TradeZbJbStateMap;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_trade_zhuangbei_status)
public class ZbTradeStatusFragment extends BaseFragment {

	/**
	 * Order key passed through the generated builder by all three launch methods; initData sends
	 * it to the detail request.
	 */
	@FragmentArg
	String orderId;

	/**
	 * Only goWait sets this to true; it is cleared whenever the state-code bars are drawn, so
	 * later refreshes do not go back to the waiting prompt.
	 */
	@FragmentArg
	boolean isPayWait = false;

	@ViewById
	AdBar adBar;

	@ViewById
	TradeStatusTopBar zb_trade_topbar;

	@ViewById
	ItemViewTradeZhuangbei vTrade;

	@ViewById
	RelativeLayout remark_layout;

	@ViewById
	TextView trade_zhuangbei_btn1;

	@ViewById
	TextView trade_zhuangbei_btn2;

	private TradeManagerZhuangBei tradeManagerZhuangBei;

	private TradeZhuangBei tradeZhuangBei;

	private boolean isBuyer;

	/**
	 * Most recent countdown created by startTimer, which replaces it on every restart;
	 * onDestroyView cancels it.
	 */
	private Timer timerUtil;

	@ViewById
	McTitleBarExt titleBar;

	/**
	 * Gates refresh(): setTradeStatusTopBar clears it and sets it again only for style 6 and some
	 * role cases of styles 7 to 9, so timeline text replaces the prompt only then.
	 */
	private boolean showTimelineNewestText = true;

	private static final String ENDING = "...";

	/**
	 * Milliseconds added to each retry countdown, so durations run 3000, 3500, 4000 and so on
	 * while the state is unchanged.
	 */
	private static final int step = 500;

	/**
	 * Unlike go and goWait, this passes no clear-top intent and always overwrites the static
	 * callback.
	 */
	public static void goFromMessage(Activity from, String orderId,
			DefaultSampleCallback callback) {
		GenericFragmentActivity.start(from, ZbTradeStatusFragment_.class,
				ZbTradeStatusFragment_.builder().orderId(orderId).build()
						.getArguments());
		ZbTradeStatusFragment.callback = callback;
	}

	public static void go(Activity from, String orderId,
			DefaultSampleCallback callback) {
		Bundle arguments = ZbTradeStatusFragment_.builder().orderId(orderId)
				.build().getArguments();

		Intent it = new Intent(from, GenericFragmentActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		GenericFragmentActivity.start(from, ZbTradeStatusFragment_.class,
				arguments, it);

		// An already stored callback wins; the new one is dropped until onDestroyView reports and
		// clears the stored one.
		if (null == ZbTradeStatusFragment.callback) {
			ZbTradeStatusFragment.callback = callback;
		}
	}

	public static void goWait(Activity from, String orderId,
			DefaultSampleCallback callback) {
		Bundle arguments = ZbTradeStatusFragment_.builder().orderId(orderId)
				.isPayWait(true).build().getArguments();
		Intent it = new Intent(from, GenericFragmentActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		GenericFragmentActivity.start(from, ZbTradeStatusFragment_.class,
				arguments, it);

		if (null == ZbTradeStatusFragment.callback) {
			ZbTradeStatusFragment.callback = callback;
		}
	}

	/**
	 * Static, so it is shared by every instance of this fragment; set by the launch methods and
	 * consumed once in onDestroyView.
	 */
	static DefaultSampleCallback callback;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				MessageFragment.goAlone(getActivity());
				return false;
			}
		});

		// The sticky subscription is enabled after @AfterViews has bound titleBar, so a replayed
		// unread-count event can update the badge at once.
		initData();

		enableEventBus();
	}

	private void initData() {
		addRequestTag(ServiceApi.getZhuangBeiTradeDetail(getActivity(), orderId,
				new MhhReqCallback<TradeZhuangBei>(this) {

					@Override
					protected void onSuccess(TradeZhuangBei data) {
						tradeZhuangBei = data;
						// isBuyer selects the role passed to the manager and which prompt variants
						// setTradeStatusTopBar shows.
						isBuyer = Session.iamBuyer(tradeZhuangBei);
						vTrade.bind(tradeZhuangBei, getActivity(),
								new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
									@Override
									public void onFinishRefresh(String content) {
										refresh(content);
										if (vTrade != null) {
											vTrade.setVisibility(View.VISIBLE);
										}
									}
								});

						// role: 1 for the buyer, 2 for the seller
						int role = isBuyer ? 1 : 2;

						// Every top and bottom bar method reads this manager, so they may only run
						// after it is built here.
						tradeManagerZhuangBei = new TradeManagerZhuangBei(
								getActivity(), role, data);
						tradeManagerZhuangBei
								.setTradeChangedListener(new TradeManagerZhuangBei.TradeChangedListener() {

									@Override
									public void onTradeChanged(
											TradeZhuangBei tradeZhuangBei) {
										refreshView(tradeZhuangBei);
									}

									@Override
									public void onTradeDeleted(
											TradeZhuangBei tradeZhuangBei) {
										getActivity().finish();
									}
								});
						// The picture is looked up by game id and goods type joined with an
						// underscore, for example 12 and 3 give the key "12_3"; the dialog opens
						// only if that entry exists.
						if (isPayWait) {
							ServiceApi
									.getGameAdPic(new MhhReqCallback<AdPicResponse>() {

										@Override
										protected void onSuccess(
												AdPicResponse data) {
											if (data != null && data.memo != null
													&& data.memo.data != null
													&& data.memo.data
															.get(tradeZhuangBei.b_game_id
																	+ "_"
																	+ tradeZhuangBei.goods_type) != null) {
												new AdPictureDialog_().show(
														getFragmentManager(),
														data.memo.data
																.get(tradeZhuangBei.b_game_id
																		+ "_"
																		+ tradeZhuangBei.goods_type));
											}
										}

									});
						}
						// Pay-wait mode is kept only while the state code is not 2; otherwise the
						// normal state-based bars are drawn.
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

						ServiceApi.GetAdvertiseCfg("order_detail_bottom",
								String.valueOf(tradeZhuangBei.b_game_id),
								String.valueOf(tradeZhuangBei.goods_type),
								new MhhReqCallback<AdCfg>() {

									@Override
									protected void onSuccess(AdCfg data) {
										// The ad request can finish after the view or context is
										// gone, so it returns early instead of touching the views.
										if (adBar == null || getContext() == null) {
											return;
										}
										// The ad bar is changed only when the config holds exactly
										// one entry; zero or several entries leave it untouched.
										if (data.content != null
												&& data.content.list != null
												&& data.content.list.size() == 1) {
											AdCfg.AdInfo ad = data.content.list
													.get(0);
											String updateTime = adBar
													.getCloseTag(getContext());
											// If the tag stored by adBar matches this config's
											// update_time, the bar is hidden; a different
											// update_time shows the ad again.
											if (!StringUtil
													.isEmpty(updateTime)
													&& updateTime
															.equals(data.update_time)) {
												adBar.setVisibility(View.GONE);
											} else if (ad != null
													&& !StringUtil.isEmpty(ad.img_url)) {
												adBar.setVisibility(View.VISIBLE);
												adBar.setUpdate_time(data.update_time);
												adBar.setUrl(ad.link_url);
												adBar.setIsShowLabel(ad.icon_flag);
												adBar.setImageUrl(ad.img_url);
												adBar.init();
											}
										}
									}
								});

					}
				}));
	}

	/**
	 * Called through the manager's change listener; it rebinds and makes the same mode choice as
	 * initData, but does not set vTrade visible again.
	 */
	private void refreshView(TradeZhuangBei tradeZhuangBei) {
		this.tradeZhuangBei = tradeZhuangBei;
		vTrade.bind(tradeZhuangBei, getActivity(),
				new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
					@Override
					public void onFinishRefresh(String content) {
						refresh(content);
					}
				});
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
	 * The manager's state text becomes the first line and the timeline content the second, but
	 * only when the current text style allows it.
	 */
	private void refresh(String content) {
		if (showTimelineNewestText) {
			zb_trade_topbar.setPromptText(tradeManagerZhuangBei.getStateText(),
					content);
		}
	}

	private void setPayWaitTradeStatusBottomBar() {

		remark_layout.setVisibility(View.GONE);
	}

	private void setPayWaitTradeStatusTopBar() {
		zb_trade_topbar.setImage(R.drawable.pic_order_trade);
		zb_trade_topbar.setPromptText("\u4ed8\u6b3e\u786e\u8ba4\u4e2d...",
				"\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff01");
		// The first poll happens after 3000 ms, with the prompt animating at each 400 ms tick.
		startTimer(3000);
	}

	private void setTradeStatusTopBar(int stateCode) {
		// Builds "game/area/group", for example "G/A/B"; when the game name is null or empty the
		// leading part and its slash are left out, giving "A/B".
		StringBuffer game = new StringBuffer(
				tradeZhuangBei.b_game_name == null ? "" : tradeZhuangBei.b_game_name);
		if (!StringUtil.isEmpty(tradeZhuangBei.b_game_name)) {
			game.append("/");
		}
		game.append(tradeZhuangBei.b_area_name).append("/")
				.append(tradeZhuangBei.b_group_name);
		String qq = tradeZhuangBei.trade_hint;
		String account = tradeZhuangBei.b_character_name;

		int expire_time_seconds = tradeZhuangBei.expire_time_seconds;
		int date = 0;
		int hour = 0;
		int min = 0;
		// Splits the seconds into days, hours and minutes, dropping leftover seconds: 93784 gives
		// 26 whole hours, so 1 day, 2 hours, and 184 seconds left for 3 minutes. Zero or negative
		// values leave all three at 0.
		if (expire_time_seconds > 0) {
			min = (expire_time_seconds % 3600) / 60;
			int hourm = expire_time_seconds / 3600;
			date = (hourm) / 24;
			hour = hourm % 24;
		}
		// Day and hour parts are appended only when non-zero, while the minute part is always
		// appended, so 0 seconds still yields a minute count of 0.
		StringBuffer dateDesc = new StringBuffer();
		if (date > 0) {
			dateDesc.append(date).append("\u5929");
		}
		if (hour > 0) {
			dateDesc.append(hour).append("\u5c0f\u65f6");
		}
		dateDesc.append(min).append("\u5206\u949f");

		// The configuration for this state code sets the image, the QQ check, the reason, the
		// refund button, the user info and the text style below.
		TradeZbJbStateMap.TradeStateConfiguration configuration = new TradeZbJbStateMap()
				.getTradeStateConfiguration(stateCode);
		zb_trade_topbar.setImage(configuration.getImageDrawable());
		// The check is shown only to buyers; its callback passes "cs" and the trade to
		// ServiceChatApi.contactUser.
		zb_trade_topbar.setQqCheck(configuration.isQQVisible && isBuyer,
				new DefaultSampleCallback() {
					@Override
					public void onSuccess() {
						ServiceChatApi.contactUser(getActivity(), "cs",
								tradeZhuangBei);
					}
				});
		if (configuration.hasReasonDetail) {
			zb_trade_topbar.setReason(tradeZhuangBei.trade_reason_info);
		}
		zb_trade_topbar.setRefundDetailBtn(
				configuration.isRefundDetailVisible,
				new DefaultSampleCallback() {

					@Override
					public void onSuccess() {
						tradeManagerZhuangBei.gotoRefundTrackInfo();
					}
				});
		// When hidden, the user info is set to empty strings so text from an earlier state does
		// not stay on screen.
		if (configuration.isUserInfoVisible) {
			zb_trade_topbar.setUserInfoText(account, game.toString(), qq,
					isBuyer);
		} else {
			zb_trade_topbar.setUserInfoText("", "", "", false);
		}
		// Reset before the switch, so only styles that set it again let the timeline text through.
		showTimelineNewestText = false;
		// Styles 0 to 5 and unknown values leave the current prompt with the timeline off; style 6
		// defers to the timeline; styles 7 to 11 write the prompt from the hint or the countdown,
		// depending on role.
		switch (configuration.textDescribeStyle) {
		default:
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5: {
			;
		}
			break;
		case 6: {
			showTimelineNewestText = true;
		}
			break;
		case 7: {
			if (isBuyer) {
				zb_trade_topbar.setPromptText(tradeManagerZhuangBei
						.getStateText(), tradeZhuangBei.cs_verify_hint);
			} else {
				showTimelineNewestText = true;
			}
		}
			break;
		case 8: {
			if (isBuyer) {
				zb_trade_topbar.setPromptText(tradeManagerZhuangBei
						.getStateText(), "\u5269\u4f59\u6536\u8d27\u65f6\u95f4\uff1a"
						+ dateDesc.toString()
						+ "\uff0c\u903e\u671f\u4e0d\u64cd\u4f5c\uff0c\u81ea\u52a8\u786e\u8ba4\u6536\u8d27");
			} else {
				showTimelineNewestText = true;
			}
		}
			break;
		case 9: {
			if (isBuyer) {
				showTimelineNewestText = true;
			} else {
				// For sellers, -1 means no countdown is shown and the timeline text is used
				// instead.
				if (expire_time_seconds == -1) {
					showTimelineNewestText = true;
				} else {
					zb_trade_topbar
							.setPromptText(
									tradeManagerZhuangBei.getStateText(),
									"\u5269\u4f59\u5230\u8d26\u65f6\u95f4\uff1a"
											+ dateDesc.toString());
				}
			}
		}
			break;
		case 10: {
			zb_trade_topbar.setPromptText(tradeManagerZhuangBei.getStateText(),
					"\u5269\u4f59\u5904\u7406\u65f6\u95f4\uff1a"
							+ dateDesc.toString());
		}
			break;
		case 11: {
			zb_trade_topbar
					.setPromptText(
							tradeManagerZhuangBei.getStateText(),
							"\u5269\u4f59\u4ed8\u6b3e\u65f6\u95f4"
									+ dateDesc.toString()
									+ "\uff0c\u8d85\u65f6\u8ba2\u5355\u5c06\u53d6\u6d88");
		}
			break;
		}
		// Top-bar buttons follow the manager's action count, with the same index used for the text
		// and for doTopBarAction; any count other than 1 or 2 clears the buttons.
		if (tradeManagerZhuangBei.getTopBarActionCount() == 1) {
			zb_trade_topbar.setOneButton(
					tradeManagerZhuangBei.getTopBarActionText(0),
					new DefaultSampleCallback() {

						@Override
						public void onSuccess() {
							tradeManagerZhuangBei.doTopBarAction(0);
						}
					});

		} else if (tradeManagerZhuangBei.getTopBarActionCount() == 2) {
			zb_trade_topbar.setTwoButton(
					tradeManagerZhuangBei.getTopBarActionText(0),
					tradeManagerZhuangBei.getTopBarActionText(1),
					new DefaultSampleCallback() {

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

	}

	private void setTradeStatusBottomBar(int stateCode) {

		// Same count rule as the top bar; with no actions or an unexpected count, the whole
		// remark_layout is hidden.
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

	/**
	 * Sticky and delivered on the main thread, so the latest unread count reaches the title-bar
	 * badge even if it was posted before registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
		titleBar.notifyWithCount(R.id.msg, event.unreadCount);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With no manager, the detail never loaded and success is reported; otherwise success is
		// reported unless the manager marks the trade deleted. The callback is nulled so it is
		// reported once.
		if (null != callback) {
			if (null == tradeManagerZhuangBei) {
				callback.onSuccess();
				callback = null;
			} else {
				if (!tradeManagerZhuangBei.isDeleted()) {
					callback.onSuccess();
				} else {
					callback.onFailed();
				}
				callback = null;
			}
		}
		// Stops further ticks and polls that would touch views after the view is destroyed.
		if (null != timerUtil) {
			timerUtil.cancel();
		}
	}

	/**
	 * Current animated prompt text; it lives on the fragment, so the dot cycle carries on across
	 * timer restarts.
	 */
	String s = "\u4ed8\u6b3e\u786e\u8ba4\u4e2d";

	// Animates the waiting text and polls the purchase state when the countdown ends.
	public class Timer extends CountDownTimer {

		/**
		 * The duration is kept here because onFinish reads it to set the next, longer countdown.
		 */
		public long millisInFuture;

		public Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.millisInFuture = millisInFuture;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Dots are added one per tick until the text contains ENDING, then it resets, so it
			// cycles through base text, then one, two and three dots, every 400 ms.
			if (s.indexOf(ENDING) == -1) {
				s = s + ".";
			} else {
				s = "\u4ed8\u6b3e\u786e\u8ba4\u4e2d";
			}
			zb_trade_topbar
					.setPromptText(
							s,
							"\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff01");
		}

		@Override
		public void onFinish() {
			// When each countdown ends, the purchase check request is sent for this order.
			addRequestTag(ServiceApi.checkZbJbBuy(tradeZhuangBei.order_id,
					new MhhReqCallback<SimpleTradeZbJbModel>() {
						@Override
						protected void onSuccess(SimpleTradeZbJbModel data) {
							// A changed state_to_out is stored and the manager is asked to
							// refresh, which reaches refreshView through the listener; an
							// unchanged state restarts the countdown with step more milliseconds.
							if (data.state_to_out != tradeZhuangBei.state_to_out) {
								tradeZhuangBei.state_to_out = data.state_to_out;
								tradeManagerZhuangBei
										.refreshTrade(new DefaultSampleCallback());
								timerUtil.cancel();
							} else {
								startTimer(timerUtil.millisInFuture + step);
							}
						}

						@Override
						public void onFailure(ServiceException exception) {
							// Failures show the server message and retry with the same growing
							// delay as an unchanged state.
							ToastUtil.showMessage(getActivity(),
									exception.getReturnMessage());
							startTimer(timerUtil.millisInFuture + step);
						}

					}));
		}
	}

	private void startTimer(long delay) {
		// The tick interval is fixed at 400 ms, and only the total duration changes between
		// restarts.
		timerUtil = new Timer(delay, 400L);
		timerUtil.start();
	}
}
