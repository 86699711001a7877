/*
 * Shows the detail screen for one game's first-charge (首充) account offer and drives its purchase.
 * The go helpers start it with a gameId and, optionally, an account already loaded. After view
 * injection, initView sets up the title bar and calls initData, which requests the account either
 * by game alone or by the known book_id. refreshView stores the response in the shouChongAccounts
 * field, picks the selected channel and OS names, fills the body rows, and binds the top, bottom
 * and seller views. The top view's refresh callback repeats these steps, and click handlers read
 * the field when clicked, so a purchase uses the latest stored account.
 */
package com.quararex.mhh.business.detail.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.FillShouChongBuyPayFragment;
import com.quararex.mhh.business.detail.PayDetailBottomBarView;
import com.quararex.mhh.business.detail.ShouChongDetailTopView;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewPay;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ItemDetailPay;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 首充类详情
 */
@EFragment(R.layout.fragment_shou_chong_detail)
public class DetailFragmentShouChong extends BaseFragment {

    /**
     * Game key used for the cached GameResponse lookup, for every account request and for the
     * purchase page navigation.
     */
    @FragmentArg
    int gameId;
    /**
     * Optional initial account. When null, initData asks for the game's first offer. Otherwise
     * only its book_id is sent, and the field is then replaced by whatever refreshView receives.
     */
    @FragmentArg
    ShouChongAccounts shouChongAccounts;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    ShouChongDetailTopView topView;

    @ViewById
    LinearLayout bodyView;

    @ViewById
    PayDetailBottomBarView bottomBar;

    @ViewById
    DetailSellerViewPay sellerView;

    /**
     * Serializes the Reason list from addModifyData into the JSON string sent with a direct
     * purchase.
     */
    private Gson gson = new Gson();
    /**
     * Holds the game_operator_name of the first operator entry with selected_flag 1. It is not
     * cleared when a later response has no selected entry, so the previous value stays.
     */
    private String channelName;
    private String appName;

    /**
     * Opens the screen without an account, which makes initData use getShouChongInfoFirst.
     */
    public static void go(Activity activity, int gameId) {
        GenericFragmentActivity.start(activity, DetailFragmentShouChong_.class, DetailFragmentShouChong_
                .builder().gameId(gameId).build().getArguments());
    }

    /**
     * Opens the screen for a specific account. initData then requests by that account's book_id.
     */
    public static void go(Activity activity, int gameId, ShouChongAccounts shouChongAccounts) {
        GenericFragmentActivity.start(activity, DetailFragmentShouChong_.class, DetailFragmentShouChong_
                .builder().gameId(gameId).shouChongAccounts(shouChongAccounts).build().getArguments());
    }

    @AfterViews
    void initView() {
        // The title comes from cached game info. It is only set when both the game and its
        // ext_info exist; otherwise the title bar text is left unchanged.
        GameResponse gameResponse = GameResponse.getGameInfo(gameId);
        if (gameResponse != null && gameResponse.ext_info != null) {
            titleBar.setTitle(gameResponse.ext_info.ad_text);
        }
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        //充值帮助
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
                // The help menu opens a web page titled 帮助. The listener returns false.
                WebViewFragment.go(getActivity(), "帮助", "https://help.example/pc/my/helpInfo.html?node_id=508&title=常见问题", null);
                return false;
            }
        });
        // Listeners are attached before the request is sent, so the bar responds while data is
        // still loading.
        initData();
    }

    private void initData() {
        // A fragment not attached to an activity cannot build the callbacks, which take the
        // activity, so nothing is requested.
        if (getActivity() == null) {
            return;
        }
        // The first branch runs when no account was passed in; the second asks by book_id. Either
        // branch hands its result to refreshView.
        addRequestTag(shouChongAccounts == null ?
                ServiceApi.getShouChongInfoFirst(gameId, new MhhReqCallback<ShouChongAccounts>(getActivity()) {
                    @Override
                    protected void onSuccess(ShouChongAccounts shouChongAccounts) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning here avoids touching views and resources that need it.
                        if (getActivity() == null) {
                            return;
                        }
                        refreshView(shouChongAccounts);
                    }
                }) :
                ServiceApi.getShouChongInfoWithBookId(gameId, shouChongAccounts.book_id, new MhhReqCallback<ShouChongAccounts>(getActivity()) {
                    @Override
                    protected void onSuccess(ShouChongAccounts shouChongAccounts) {
                        if (getActivity() == null) {
                            return;
                        }
                        refreshView(shouChongAccounts);
                    }
                }));
    }

    /**
     * A null response leaves the screen and all stored fields as they were.
     */
    private void refreshView(ShouChongAccounts shouChongAccounts) {
        if (shouChongAccounts == null) {
            return;
        }
        // addItems clears bodyView itself, so a null or empty tips list keeps the previously shown
        // rows instead of blanking them.
        if (shouChongAccounts.product_tips != null && shouChongAccounts.product_tips.size() > 0) {
            addItems(shouChongAccounts.product_tips);
        }
        // Stored before any binding because the bottom bar and dialog callbacks read this field,
        // not the parameter, at click time.
        this.shouChongAccounts = shouChongAccounts;
        //获取渠道  操作系统
        if (null != shouChongAccounts.operator_info_list
                && shouChongAccounts.operator_info_list.size() > 0) {
            for (ShouChongAccounts.ShouChongOperatorInfo info : shouChongAccounts.operator_info_list) {
                // The first selected entry wins. For example, with entries (flag 0, "A"), (flag 1,
                // "B"), (flag 1, "C"), channelName becomes "B". appName is chosen the same way
                // from os_info_list.
                if (info.selected_flag == 1) {
                    DetailFragmentShouChong.this.channelName = info.game_operator_name;
                    break;
                }
            }
        }
        if (null != shouChongAccounts.os_info_list
                && shouChongAccounts.os_info_list.size() > 0) {
            for (ShouChongAccounts.ShouChongOsInfo info : shouChongAccounts.os_info_list) {
                if (info.selected_flag == 1) {
                    DetailFragmentShouChong.this.appName = info.game_app_os_name;
                    break;
                }
            }
        }
        // The top view gets the stored account and a callback. When it supplies a new account, the
        // callback updates rows, fields, bottom bar and seller view in the same way as this
        // method.
        topView.bind(getActivity(), gameId, this.shouChongAccounts, new ShouChongDetailTopView.RefreshCallback() {
            @Override
            public void onRefresh(ShouChongAccounts shouChongAccounts) {
                if (shouChongAccounts == null) {
                    return;
                }
                if (shouChongAccounts.product_tips != null && shouChongAccounts.product_tips.size() > 0) {
                    addItems(shouChongAccounts.product_tips);
                }
                // Replacing the field here makes the rebinds below, and any later purchase click,
                // work on the refreshed account.
                DetailFragmentShouChong.this.shouChongAccounts = shouChongAccounts;
                //获取渠道  操作系统
                if (null != shouChongAccounts.operator_info_list
                        && shouChongAccounts.operator_info_list.size() > 0) {
                    for (ShouChongAccounts.ShouChongOperatorInfo info : shouChongAccounts.operator_info_list) {
                        if (info.selected_flag == 1) {
                            DetailFragmentShouChong.this.channelName = info.game_operator_name;
                            break;
                        }
                    }
                }
                if (null != shouChongAccounts.os_info_list
                        && shouChongAccounts.os_info_list.size() > 0) {
                    for (ShouChongAccounts.ShouChongOsInfo info : shouChongAccounts.os_info_list) {
                        if (info.selected_flag == 1) {
                            DetailFragmentShouChong.this.appName = info.game_app_os_name;
                            break;
                        }
                    }
                }
                // The activity check comes after the field updates, so stored state is refreshed
                // even when the views can no longer be rebound.
                if (getActivity() == null) {
                    return;
                }
                // Rebinding passes the new next_page and price, so the bottom bar reflects the
                // refreshed account.
                bottomBar.bind(getActivity(), DetailFragmentShouChong.this.shouChongAccounts.next_page,
                        DetailFragmentShouChong.this.shouChongAccounts.price,
                        new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                if (getActivity() == null) {
                                    return;
                                }
                                // next_page equal to "payconfirm" leads to a confirmation dialog
                                // and direct payment. Any other value, including null, opens
                                // FillShouChongBuyPayFragment to enter the game server, passing
                                // appName, channelName and book_id.
                                if ("payconfirm".equals(DetailFragmentShouChong.this.shouChongAccounts.next_page)) {
                                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                    // The price string is parsed as a Float and shown with two
                                    // decimals. For example, "12.5" becomes "12.50" and "3"
                                    // becomes "3.00".
                                    String price = decimalFormat.format(Float.valueOf(DetailFragmentShouChong.this.shouChongAccounts.price));
                                    // The format arguments fill the message in this order:
                                    // goods_name, deliver_type_desc, item_name, dep_method,
                                    // formatted price. Html.fromHtml lets the string resource
                                    // carry markup.
                                    Spanned span = Html.fromHtml(String.format(getResources()
                                            .getString(R.string.confirm_shouchong_account_buy_msg), DetailFragmentShouChong
                                            .this.shouChongAccounts.goods_name, DetailFragmentShouChong
                                            .this.shouChongAccounts.deliver_type_desc, DetailFragmentShouChong
                                            .this.shouChongAccounts.item_name, DetailFragmentShouChong
                                            .this.shouChongAccounts.dep_method, price));
                                    // The dialog is titled 确认购买. The 取消 button has no listener;
                                    // only the 确定 button triggers payment.
                                    new PublicDialog(getActivity(), "确认购买", "取消", null, "确定",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Payment sends the current account's book_id and
                                                    // the JSON list of game, OS and channel entries
                                                    // built when the button is pressed.
                                                    GBaoServiceApi.directlyShouChonguBuyPay(getActivity(),
                                                            DetailFragmentShouChong.this.shouChongAccounts.book_id, gson.toJson(addModifyData()),
                                                            new DefaultSampleCallback() {
                                                                @Override
                                                                public void onSuccess() {

                                                                }
                                                            });
                                                }
                                            }, span, null).show();
                                } else {
                                    //跳转输入游戏区服界面
                                    FillShouChongBuyPayFragment.go(getActivity(), gameId,
                                            appName, channelName, DetailFragmentShouChong.this
                                                    .shouChongAccounts.book_id, 0, false,null);
                                }
                            }
                        });
                // Seller info is rebound from the refreshed account.
                sellerView.bind(getActivity(), DetailFragmentShouChong.this.shouChongAccounts.seller_info,
                        gameId, 3);
            }
        });
        // The initial binding of the bottom bar. Its click logic matches the one inside the
        // refresh callback and also reads the stored field, not the parameter.
        bottomBar.bind(getActivity(), this.shouChongAccounts.next_page, this.shouChongAccounts.price,
                new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() == null) {
                            return;
                        }
                        if ("payconfirm".equals(DetailFragmentShouChong.this.shouChongAccounts.next_page)) {
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            String price = decimalFormat.format(Float.valueOf(DetailFragmentShouChong.this.shouChongAccounts.price));
                            Spanned span = Html.fromHtml(String.format(getResources()
                                    .getString(R.string.confirm_shouchong_account_buy_msg), DetailFragmentShouChong
                                    .this.shouChongAccounts.goods_name, DetailFragmentShouChong
                                    .this.shouChongAccounts.deliver_type_desc, DetailFragmentShouChong
                                    .this.shouChongAccounts.item_name, DetailFragmentShouChong
                                    .this.shouChongAccounts.dep_method, price));
                            new PublicDialog(getActivity(), "确认购买", "取消", null, "确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            GBaoServiceApi.directlyShouChonguBuyPay(getActivity(),
                                                    DetailFragmentShouChong.this.shouChongAccounts.book_id, gson.toJson(addModifyData()),
                                                    new DefaultSampleCallback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }
                                                    });
                                        }
                                    }, span, null).show();
                        } else {
                            //跳转输入游戏区服界面
                            FillShouChongBuyPayFragment.go(getActivity(), gameId,
                                    appName, channelName, DetailFragmentShouChong
                                            .this.shouChongAccounts.book_id, 0, false,null);
                        }
                    }
                });
        // Uses the parameter, which at this point is the same object just stored in the field.
        sellerView.bind(getActivity(), shouChongAccounts.seller_info, gameId, 3);
    }

    //添加修改数据
    private List<Reason> addModifyData() {
        // Builds at most three name/value entries, in the fixed order 游戏, 手机系统, 渠道, and skips any
        // whose value is missing. For example, with the game cached, appName "Android" and
        // channelName null, the list holds two entries.
        List<Reason> reasons = new ArrayList<>();
        // The game entry depends on the cached game info and is left out when nothing is cached
        // for gameId.
        GameResponse gameResponse = GameResponse.getGameInfo(gameId);
        if (null != gameResponse) {
            Reason reason = new Reason();
            reason.name = "游戏";
            reason.value = gameResponse.game_name;
            reasons.add(reason);
        }
        if (StringUtil.isNotEmpty(appName)) {
            Reason reason = new Reason();
            reason.name = "手机系统";
            reason.value = appName;
            reasons.add(reason);
        }
        if (StringUtil.isNotEmpty(channelName)) {
            Reason reason = new Reason();
            reason.name = "渠道";
            reason.value = channelName;
            reasons.add(reason);
        }
        return reasons;
    }

    /**
     * Clearing first keeps rows from piling up when the top view's refresh calls this again.
     */
    private void addItems(List<ItemDetailPay> items) {
        bodyView.removeAllViews();
        for (ItemDetailPay item : items) {
            // Only strikethrough_flag equal to 1 strikes the value through; any other number shows
            // plain text.
            if (item.strikethrough_flag == 1) {
                addItem(bodyView, item.label_key, item.label_value, true);
            } else {
                addItem(bodyView, item.label_key, item.label_value, false);
            }
        }
    }

    private void addItem(ViewGroup parent, String key, String value, boolean cross) {
        // The row is inflated with attachToRoot false, so the parent's layout params apply, and it
        // is added explicitly at the end.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_body, parent, false);
        TextView tvKey = (TextView) item.findViewById(R.id.tvKey);
        // Each key is shown with a trailing colon, for example "原价" becomes "原价:".
        tvKey.setText(key + ":");
        TextView tvValue = (TextView) item.findViewById(R.id.tvValue);
        if (cross) {
            // setFlags replaces the paint flags with strike-through plus anti-aliasing. This is
            // safe to do because each row is freshly inflated, so no earlier flags carry over.
            tvValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        tvValue.setText(value);
        parent.addView(item);
    }

}
