/*
 * Shows the detail screen for one trade order. It loads the trade by orderId, binds it to the
 * timeline item view, and builds a top status bar and a bottom button bar from a
 * TradeManagerAccount created for the buyer or seller role. While payment is pending, it shows an
 * animated "confirming" prompt and polls checkBuy through a countdown timer, adding 500 ms to the
 * delay after each round in which the state has not changed. Changes the manager reports come back
 * through refreshView, which repeats the first load's status branch. A static callback is set by
 * the launch methods, then fired and cleared in onDestroyView.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeAccountStateMap;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.MultiButton;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.AdPicResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.GChatCheckPic;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeAccount;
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

/**
 * AndroidAnnotations binds the layout and view fields and generates TradeStatusFragment_. The
 * launch methods start that generated subclass and fill its arguments through its builder.
 */
@EFragment(R.layout.fragment_trade_status)
public class TradeStatusFragment extends BaseFragment {

    private static final int fromCustomerService = 3;
    /**
     * Order id that initData passes to getTradeDetail, and that the resend-message and
     * check-picture calls reuse through tradeAccount.order_id.
     */
    @FragmentArg
    String orderId;
    /**
     * True only when the fragment is opened through goWait. The first status decision that takes
     * the normal branch sets it to false, so later refreshes stop treating state 1 as pay-wait.
     */
    @FragmentArg
    boolean isPayWait = false;
    @ViewById
    TradeStatusTopBar account_trade_topbar;
    @ViewById
    ItemViewTradeAccount vTrade;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    MultiButton remark_layout;
    @ViewById
    AdBar adBar;


    /**
     * Set from Session.iamBuyer when the detail loads. It picks role 1 (buyer) or 2 (seller) for
     * the manager and gates the buyer-only parts of the top bar.
     */
    private boolean isBuyer;
    /**
     * Static, so it is shared across every instance. goFromMessage always overwrites it, while go
     * and goWait set it only when none is pending, so an earlier caller keeps its callback.
     * onDestroyView fires it once and then nulls it.
     */
    static DefaultSampleCallback callback;
    /**
     * Latest trade snapshot. refreshView replaces it, and the timer writes its state_to_out when
     * polling sees a new state.
     */
    private TradeAccount tradeAccount;

    /**
     * Read by refresh(): when true, the timeline's newest state text becomes the prompt. It starts
     * true, and each top-bar setup resets it before the style switch decides it.
     */
    private boolean showTimelineNewestText = true;
    private boolean showTimelineNewestAndDefineText = false;
    /**
     * Null until the trade detail has loaded. onDestroyView treats null as a load that never
     * finished and reports success.
     */
    private TradeManagerAccount tradeManagerAccount;


    /**
     * Starts the screen without the clear-top flag and always replaces any pending static
     * callback.
     */
    public static void goFromMessage(Activity activity, String orderId, DefaultSampleCallback callback) {
        GenericFragmentActivity.start(activity, TradeStatusFragment_.class, TradeStatusFragment_.builder().orderId(orderId).build().getArguments());
        TradeStatusFragment.callback = callback;
    }

    /**
     * Starts with FLAG_ACTIVITY_CLEAR_TOP. It keeps an already pending callback, so the first
     * launcher is the one notified.
     */
    public static void go(Activity activity, String orderId, DefaultSampleCallback callback) {
        Bundle argument = TradeStatusFragment_.builder().orderId(orderId).build().getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, TradeStatusFragment_.class, argument, intent);
        if (TradeStatusFragment.callback == null) TradeStatusFragment.callback = callback;
    }

    /**
     * Same as go, except isPayWait is true, so a trade still in state 1 shows the
     * payment-confirming view instead of its normal status.
     */
    public static void goWait(Activity activity, String orderId, DefaultSampleCallback callback) {
        Bundle argument = TradeStatusFragment_.builder().orderId(orderId).isPayWait(true).build().getArguments();
        Intent intent = new Intent(activity, GenericFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GenericFragmentActivity.start(activity, TradeStatusFragment_.class, argument, intent);
        if (TradeStatusFragment.callback == null) TradeStatusFragment.callback = callback;
    }


    /**
     * Wires the back button to finish the host activity and the menu item to open the message
     * screen, then starts the detail load. Enabling the event bus delivers unread-count events to
     * onChatUnreadCountEvent.
     */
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
        initData();
        enableEventBus();
    }


    private void initData() {
        this.addRequestTag(ServiceApi.getTradeDetail(this.orderId, new MhhReqCallback<TradeAccount>(this) {
            @Override
            protected void onSuccess(final TradeAccount tradeAccount) {
                // Stored before anything else because isBuyer, the ad key and the nested callbacks
                // all read the field, not the parameter.
                TradeStatusFragment.this.tradeAccount = tradeAccount;

                isBuyer = Session.iamBuyer(TradeStatusFragment.this.tradeAccount);
                // Only this first bind also makes vTrade visible, once the timeline reports its
                // newest state. The bind in refreshView only updates the prompt.
                vTrade.bind(tradeAccount, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
                    @Override
                    public void onFinishRefresh(String state) {
                        refresh(state);
                        vTrade.setVisibility(View.VISIBLE);

                    }
                });

                int role = isBuyer ? 1 : 2;
                // The manager owns the state code, texts and actions for the role. Its change
                // listener re-renders through refreshView, and its delete listener closes the
                // screen.
                tradeManagerAccount = new TradeManagerAccount(getActivity(), role, tradeAccount);
                tradeManagerAccount.setTradeChangedListener(new TradeManagerAccount.TradeChangedListener() {
                    @Override
                    public void onTradeChanged(TradeAccount tradeAccount) {
                        refreshView(tradeAccount);
                    }

                    @Override
                    public void onTradeDeleted(TradeAccount tradeAccount) {
                        getActivity().finish();
                    }
                });
                // Only pay-wait entries ask for an ad picture. The lookup key is game_id + "_" +
                // goods_type, for example game 12 with goods type 3 gives "12_3". A missing
                // response, memo, data map or entry shows no dialog.
                if (isPayWait) {
                    ServiceApi.getGameAdPic(new MhhReqCallback<AdPicResponse>() {
                        @Override
                        protected void onSuccess(AdPicResponse adPicResponse) {
                            if(adPicResponse == null || adPicResponse.memo == null || adPicResponse.memo.data == null
                                    || adPicResponse.memo.data.get(TradeStatusFragment.this.tradeAccount.game_id + "_" + TradeStatusFragment.this.tradeAccount.goods_type) == null) {
                                return;
                            }
                            new AdPictureDialog_().show(getFragmentManager(), adPicResponse.memo.data.get(TradeStatusFragment.this.tradeAccount.game_id + "_" + TradeStatusFragment.this.tradeAccount.goods_type));
                        }
                    });
                }

                // State 9 always shows the pay-wait view, and state 1 shows it only when opened by
                // goWait. Any other case clears isPayWait and renders from the manager's state
                // code.
                if (tradeAccount.state_to_out == 9 || (isPayWait && tradeAccount.state_to_out == 1)) {
                    setPayWaitTradeStatusTopBar();
                    setPayWaitTradeStatusBottomBar();
                } else {
                    isPayWait = false;
                    setTradeStatusTopBar(tradeManagerAccount.getStateCode());
                    setTradeStatusBottomBar(tradeManagerAccount.getStateCode());
                }

                // Requests the bottom advert for this order's game and goods type. The request is
                // registered through addRequestTag like the detail request.
                TradeStatusFragment.this.addRequestTag(ServiceApi.GetAdvertiseCfg("order_detail_bottom", String.valueOf(tradeAccount.game_id), String.valueOf(tradeAccount.goods_type), new MhhReqCallback<AdCfg>() {
                    @Override
                    protected void onSuccess(AdCfg adCfg) {

                        //没有推广数据
                        if (adCfg.content == null || adCfg.content.list == null || adCfg.content.list.size() != 1) {
                            // The bar needs exactly one advert entry. Zero entries or several
                            // entries leave it as it is.
                            return;
                        }

                        AdCfg.AdInfo ad = adCfg.content.list.get(0);
                        // AdBar keeps a close tag for the advert version the user dismissed. If it
                        // matches this config's update_time, the bar stays hidden. A config with a
                        // new update_time is shown again.
                        String update_time = adBar.getCloseTag(getContext());
                        if (!StringUtil.isEmpty(update_time) && update_time.equals(adCfg.update_time)) {
                            adBar.setVisibility(View.GONE);
                            return;
                        }
                        // The bar is shown only for an entry that has a non-empty image URL.
                        // update_time is stored so that closing the bar can record it.
                        if (ad != null && !StringUtil.isEmpty(ad.img_url)) {
                            adBar.setVisibility(View.VISIBLE);
                            adBar.setUpdate_time(adCfg.update_time);
                            adBar.setUrl(ad.link_url);
                            adBar.setIsShowLabel(ad.icon_flag);
                            adBar.setImageUrl(ad.img_url);
                            adBar.init();
                        }
                    }
                }));

            }
        }));
    }

    /**
     * Called whenever the timeline finishes refreshing. With both flags false the prompt is left
     * as the style switch set it. The define variant appends the expected inspection window from
     * ext.expect_time when that value is present.
     */
    private void refresh(String state) {
        if (showTimelineNewestText) {
            account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), state);
        } else if (showTimelineNewestAndDefineText) {
            if (tradeAccount.ext != null && StringUtil.isNotEmpty(tradeAccount.ext.expect_time)) {
                account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), state + "。预计" + tradeAccount.ext.expect_time + "之间验货完成。");
            } else {
                account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), state);
            }
        }
    }


    /**
     * Re-renders after the manager reports a change. It reuses the existing manager and its state
     * code, and it does not re-fetch the ad picture or the advert bar.
     */
    void refreshView(final TradeAccount tradeAccount) {
        TradeStatusFragment.this.tradeAccount = tradeAccount;
        vTrade.bind(tradeAccount, getActivity(), new TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener() {
            @Override
            public void onFinishRefresh(String state) {
                refresh(state);
            }
        });

        // Same pay-wait rule as the first load, so a trade that changes to state 9 later also
        // switches to the confirming view.
        if (TradeStatusFragment.this.tradeAccount.state_to_out == 9 || (isPayWait && TradeStatusFragment.this.tradeAccount.state_to_out == 1)) {
            setPayWaitTradeStatusTopBar();
            setPayWaitTradeStatusBottomBar();
        } else {
            isPayWait = false;
            setTradeStatusTopBar(tradeManagerAccount.getStateCode());
            setTradeStatusBottomBar(tradeManagerAccount.getStateCode());
        }
    }

    private void setPayWaitTradeStatusBottomBar() {
        // While payment is pending, the bottom action buttons are hidden entirely.
        remark_layout.setVisibility(View.GONE);
    }

    private void setPayWaitTradeStatusTopBar() {
        account_trade_topbar.setImage(R.drawable.pic_order_trade);
        account_trade_topbar.setPromptText("付款确认中...", "网络不给力，请耐心等待！");
        // Starts polling with a 3000 ms countdown. Each unchanged poll restarts it with 500 ms
        // more.
        startTimer(3000);
    }


    /**
     * Formats the remaining time, looks up the display configuration for the state and the remark
     * type, then sets the image, reason, account info, pictures, refund button, prompt and action
     * buttons in that order. Any exception prints its trace and returns, leaving whatever was
     * already set in place.
     */
    private void setTradeStatusTopBar(int state) {
        int t = tradeAccount.expire_time_seconds;

        int minutes = 0;
        int hours = 0;
        int day = 0;

        // Worked example: t = 93780 gives 26 whole hours, so day 1 and hours 2. The remainder
        // 93780 % 3600 = 180 gives 3 minutes, and the text is "1天2小时3分钟". For t of 0 or less, all
        // parts stay 0 and the text is just "0分钟".
        if (t > 0) {
            minutes = (t % 3600) / 60;
            hours = (t / 3600);
            day = (hours / 24);
            hours = (hours % 24);
        }

        StringBuffer buffer = new StringBuffer();
        if (day > 0) {
            buffer.append(day);
            buffer.append("天");
        }

        if (hours > 0) {
            buffer.append(hours);
            buffer.append("小时");
        }

        buffer.append(minutes);
        buffer.append("分钟");

        TradeAccountStateMap.TradeStateConfiguration tradeStateConfiguration;

        try {
            // This is the first step inside the try, so a null remark or a failed lookup ends the
            // method before the top bar changes at all.
            tradeStateConfiguration = new TradeAccountStateMap().getTradeStateConfiguration(state, tradeAccount.remark.type);
            account_trade_topbar.setImage(tradeStateConfiguration.getImageDrawable());

            // The customer-service contact entry appears only for a buyer and only when the
            // configuration allows it. Tapping it calls contactUser with the current trade.
            account_trade_topbar.setQqCheck(tradeStateConfiguration.isQQVisible && isBuyer, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    ServiceChatApi.contactUser(getActivity(), "cs", tradeAccount, 10);
                }
            });

            // 1 clears the reason, 2 shows it only to the buyer, and 3 shows it to both roles. Any
            // other value leaves the previous reason in place.
            switch (tradeStateConfiguration.hasReasonDetail) {
                case 1:
                    account_trade_topbar.setReason(null);
                    break;
                case 2:
                    if (isBuyer) {
                        account_trade_topbar.setReason(tradeAccount.trade_reason_info);
                    }
                    break;
                case 3:
                    account_trade_topbar.setReason(tradeAccount.trade_reason_info);
                    break;
            }

            if (isBuyer) {
                account_trade_topbar.setAccountInfo(tradeAccount.trade_account_info, tradeStateConfiguration.isAccountInfoVisible);
                account_trade_topbar.setReSendAccountMessage(getActivity(), tradeAccount.buyer_ptaccount, tradeAccount.order_id, tradeStateConfiguration.isSendMessageVisible);
            }

            // For a buyer in state 16 with remark type 1, check pictures are fetched. Each entry's
            // small_url becomes the thumbnail and its url the full image, shown through the same
            // customer-service picture slot that the cs_append_imgs block below sets or hides.
            if (isBuyer && state == 16 && tradeAccount.remark.type == 1) {
                ServiceApi.getGchatCheckPic(tradeAccount.order_id, new MhhReqCallback<GChatCheckPic>() {
                    @Override
                    protected void onSuccess(GChatCheckPic gChatCheckPic) {
                        if (gChatCheckPic != null && gChatCheckPic.picList != null && gChatCheckPic.picList.size() > 0) {
                            List<ImageItem> itemList = new ArrayList<>();
                            List<Image> images = new ArrayList<>();
                            for (GChatCheckPic.PicItem picItem : gChatCheckPic.picList) {
                                ImageItem imageItem = new ImageItem(-1, picItem.small_url);
                                itemList.add(imageItem);
                                Image image = new Image(picItem.url, picItem.url);
                                images.add(image);
                            }
                            account_trade_topbar.setCsPictureShow(getActivity(), itemList, images);
                        }
                    }
                });
            }

            // Verification images use the same string as both the thumbnail and the full image,
            // with -1 as the item id. The section is hidden when the role, the configuration or an
            // empty list rules it out.
            if (isBuyer && tradeStateConfiguration.isPictureVisible && tradeAccount.trade_image_list != null && tradeAccount.trade_image_list.cs_verify_image_list != null && tradeAccount.trade_image_list.cs_verify_image_list.size() > 0) {
                List<ImageItem> itemList = new ArrayList<>();
                List<Image> images = new ArrayList<>();
                for (int i = 0; i < tradeAccount.trade_image_list.cs_verify_image_list.size(); i++) {
                    ImageItem imageItem = new ImageItem(-1, tradeAccount.trade_image_list.cs_verify_image_list.get(i).toString());
                    itemList.add(imageItem);
                    Image image = new Image(tradeAccount.trade_image_list.cs_verify_image_list.get(i).toString(), tradeAccount.trade_image_list.cs_verify_image_list.get(i).toString());
                    images.add(image);
                }
                account_trade_topbar.setPictureShow(getActivity(), itemList, images);
            } else {
                account_trade_topbar.setPictureHide();
            }

            // Images appended by customer service are shown by their local_path under the same
            // buyer and configuration conditions. Otherwise the slot is hidden.
            if (isBuyer && tradeStateConfiguration.isPictureVisible && tradeAccount.cs_append_imgs != null && tradeAccount.cs_append_imgs.size() > 0) {
                List<ImageItem> itemList = new ArrayList<>();
                List<Image> images = new ArrayList<>();
                for (int i = 0; i < tradeAccount.cs_append_imgs.size(); i++) {
                    ImageItem imageItem = new ImageItem(-1, tradeAccount.cs_append_imgs.get(i).local_path);
                    itemList.add(imageItem);
                    Image image = new Image(tradeAccount.cs_append_imgs.get(i).local_path, tradeAccount.cs_append_imgs.get(i).local_path);
                    images.add(image);
                }
                account_trade_topbar.setCsPictureShow(getActivity(), itemList, images);
            } else {
                account_trade_topbar.setCsPictureHide();
            }

            account_trade_topbar.setRefundDetailBtn(tradeStateConfiguration.isRefundDetailVisible, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    tradeManagerAccount.gotoRefundTrackInfo();
                }
            });

            // Reset the flags so that only the style switch decides them. Styles without a case leave
            // both timeline flags false, and the prompt is then kept as set by the switch or
            // earlier.
            showTimelineNewestText = false;
            showTimelineNewestAndDefineText = false;
            // Styles 9 to 13 build countdown prompts from the formatted time, with separate
            // wording for buyer and seller. Styles 6, 7, 8, 12, 13 and 14 hand the prompt to the
            // timeline for some roles.
            switch (tradeStateConfiguration.textDescribeStyle) {
                case 6:
                    showTimelineNewestText = true;
                    break;
                case 7:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), tradeAccount.cs_verify_hint);
                    } else {
                        showTimelineNewestText = true;
                    }
                    break;
                case 8:
                    if (isBuyer) {
                        showTimelineNewestText = true;
                    } else if (t == -1) {
                        showTimelineNewestText = true;
                    } else {
                        String tip = "剩余到账时间：" + buffer.toString();
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), tip);
                    }
                    break;
                case 9:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，卖家逾期不处理，自动同意退款");
                    } else {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，逾期不处理自动同意退款");
                    }
                    break;
                case 10:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，卖家逾期不处理，自动拒绝部分退款");
                    } else {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，逾期不处理自动拒绝部分退款");
                    }
                    break;
                case 11:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，逾期不处理自动确认购买");
                    } else {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余处理时间：" + buffer.toString() + "，买家逾期不处理自动确认购买");
                    }
                    break;
                case 12:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余验号时间：" + buffer.toString() + "，逾期不操作，自动取消交易并自动退款");
                    } else {
                        showTimelineNewestText = true;
                    }
                    break;
                case 13:
                    if (isBuyer) {
                        account_trade_topbar.setPromptText(tradeManagerAccount.getStateText(), "剩余验号时间：" + buffer.toString() + "，逾期不操作，自动确认购买");
                    } else {
                        showTimelineNewestText = true;
                    }
                    break;
                case 14:
                    if (isBuyer) {
                        // showTimelineNewestAndDefineText is reset before the switch on each
                        // top-bar setup. It only takes effect while
                        // showTimelineNewestText is false.
                        showTimelineNewestAndDefineText = true;
                    } else {
                        showTimelineNewestText = true;
                    }
                    break;
            }

            // The top bar shows one or two buttons that call the manager's actions by index. Any
            // other count, including more than two, shows none.
            if (tradeManagerAccount.getTopBarActionCount() == 1) {
                account_trade_topbar.setOneButton(tradeManagerAccount.getTopBarActionText(0), new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        tradeManagerAccount.doTopBarAction(0);
                    }
                });
            } else if (tradeManagerAccount.getTopBarActionCount() == 2) {
                account_trade_topbar.setTwoButton(tradeManagerAccount.getTopBarActionText(0), tradeManagerAccount.getTopBarActionText(1), new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        tradeManagerAccount.doTopBarAction(0);
                    }
                }, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        tradeManagerAccount.doTopBarAction(1);
                    }
                });
            } else {
                account_trade_topbar.setNoneButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Builds one button per bottom-bar action from the manager, pairing each text with its action.
     * An empty list hides the whole layout.
     */
    private void setTradeStatusBottomBar(int state) {
        List<ButtonData> items = new ArrayList<>();
        for (int i = 0; i < tradeManagerAccount.getBtmBarActionCount(); i++) {
            ButtonData item = new ButtonData(tradeManagerAccount.getBtmBarActionText(i), tradeManagerAccount.getBtmBarAction(i));
            items.add(item);
        }
        if (items.size() > 0) {
            remark_layout.setVisibility(View.VISIBLE);
            remark_layout.setValue(items);
        } else {
            remark_layout.setVisibility(View.GONE);
        }
    }

    /**
     * As a sticky subscriber on the main thread, it also receives the last unread-count event
     * posted before registration, and shows it as a badge on the msg menu item.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        titleBar.notifyWithCount(R.id.msg, event.unreadCount);
    }


    /**
     * Reports to the static callback at most once: onSuccess when the load never finished or the
     * trade is not deleted, onFailed when the manager says it was deleted. It then clears the
     * callback and cancels the polling timer so that no checkBuy call starts after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (TradeStatusFragment.callback != null) {
            if (tradeManagerAccount == null) {
                TradeStatusFragment.callback.onSuccess();
                TradeStatusFragment.callback = null;
            } else {
                if (!tradeManagerAccount.isDeleted()) {
                    TradeStatusFragment.callback.onSuccess();
                } else {
                    TradeStatusFragment.callback.onFailed();
                }
                TradeStatusFragment.callback = null;
            }
        }
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    /**
     * Text animated by the timer ticks. It cycles through "付款确认中" followed by one, two and three
     * dots.
     */
    String payStatusText = "付款确认中";
    private static final String ENDING = "...";
    /**
     * Delay added after each poll that shows no change or fails, so the countdowns run 3000, 3500,
     * 4000 ms and so on.
     */
    private static final int step = 500;
    private Timer timerUtil;

    /**
     * A countdown whose ticks animate the prompt and whose finish polls the server once. A new
     * Timer is created for every round.
     */
    public class Timer extends CountDownTimer {

        /**
         * Kept so the next round can use this round's length plus step.
         */
        public long millisInFuture;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}           until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long l) {
            if (payStatusText.indexOf(ENDING) == -1) {
                payStatusText += ".";
            } else {
                payStatusText = "付款确认中";
            }
            account_trade_topbar.setPromptText(payStatusText, "网络不给力，请耐心等待！");
        }

        @Override
        public void onFinish() {
            TradeStatusFragment.this.addRequestTag(ServiceApi.checkBuy(tradeAccount.order_id, new MhhReqCallback<SimpleTradeModel>() {
                @Override
                protected void onSuccess(SimpleTradeModel simpleTradeModel) {
                    if (simpleTradeModel.state_to_out == tradeAccount.state_to_out) {
                        startTimer(timerUtil.millisInFuture + step);
                    } else {
                        tradeAccount.state_to_out = simpleTradeModel.state_to_out;
                        tradeManagerAccount.refreshTrade(new DefaultSampleCallback());
                        if (simpleTradeModel.state_to_out == 2) {
                            tradeManagerAccount.doSelectCheckType();
                        }
                        timerUtil.cancel();
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    ToastUtil.showMessage(getActivity(), e.getReturnMessage());
                    startTimer(timerUtil.millisInFuture + step);
                }
            }));
        }
    }

    /**
     * Replaces timerUtil with a new countdown of the given length and 400 ms ticks. The cancel
     * calls and the next-round length both read this field.
     */
    private void startTimer(long interval) {
        timerUtil = new Timer(interval, 400);
        timerUtil.start();
    }
}
