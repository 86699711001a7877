/*
 * Screen for putting DianQuan goods up for sale, editing a listing or reshelving one, with the
 * mode chosen by onShelfFlag. The static go, gotoEdit and gotoReshelf methods start it with
 * extras; initViews then queries the balance of sdid and binds the account and info views.
 * Confirming, from the title-bar menu or the info view, runs checkAuthID, which checks real-name
 * status. It then runs checkPublish, which computes the quantity and fetches the trade fee for a
 * confirmation dialog, and then publish, which sends the on-shelf, modify or reshelf request.
 * Choosing another account in the chooser replaces sdid and show_name and reruns initViews, and
 * the static fromSelectAct and selectPrice are shared across instances and reset in onDestroy.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DianQuanBuyChooseIdFragment;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.GoodsReshelfResponse;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_dianquan_onshell)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class FillSellingDianQuanActivity extends BaseActivity {

    // Listing being edited or reshelved; it is null for a new listing, and checkPublish uses that
    // to pick how quantity is computed.
    @Extra
    DianQuan dianquan;

    // Id whose balance is queried and which goes into the new-listing result; it is replaced when
    // the user picks another account in the chooser.
    @Extra
    String sdid;
    // Name shown on the success screen and used in the placeholder balance when the balance query
    // fails.
    @Extra
    String show_name;

    @Extra
    String bookId;

    @Extra
    long gameId;

    @Extra
    String gameName;

    // 0: new listing, 1: edit, 2: reshelf
    @Extra
    int onShelfFlag;

    // Currency ids 256 and 58 switch the goods type to 19 in checkPublish and publish, and any
    // nonzero value is sent as currency_id.
    @Extra
    int currencyId;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    SellDianQuanAccountView dianquan_account;

    @ViewById
    SellDianQuanInfoView dianquan_info;

    @ViewById
    ImageView btnLeft;

    // Static, so it is shared by all instances; onDestroy resets it to null.
    public static String selectPrice;
    // Caller passed to go, held statically until onDestroy clears it.
    static Activity fromSelectAct;

    // Unit text for the confirmation dialog, set in checkPublish; the fee callback there declares
    // a local of the same name, so it reads this field through FillSellingDianQuanActivity.this.
    private String tip;

    private String title;

    // Quantity shown in the confirm dialog and multiplied by the unit price to get the total sent
    // for the fee quote.
    private int quantity;

    // Starts a new listing with currency id 3 by default.
    public static void go(FragmentActivity context, long game_id, String gameName, String sdid,
            String showName) {
        go(context, game_id, gameName, sdid, showName, 3);
    }

    public static void go(FragmentActivity context, long game_id, String gameName, String sdid,
            String showName, int currencyId) {
        // Kept until onDestroy of the started screen clears it; the launch below uses onShelfFlag
        // DEL, which initViews treats as the new-listing mode.
        fromSelectAct = context;
        FillSellingDianQuanActivity_.intent(context)
                .gameId(game_id)
                .gameName(gameName)
                .sdid(sdid)
                .show_name(showName)
                .onShelfFlag(FillSellingEnum.DEL)
                .currencyId(currencyId)
                .start();
    }

    // Fetches the listing detail first, so the screen opens only after that request succeeds, with
    // the server copy as dianquan and its p_sdid as sdid.
    public static void gotoEdit(Activity context, DianQuan dianquan, long game_id, String gameName,
            String bookid, int currencyId) {
        Log.d("gotoEdit", "dianquandetail");
        ServiceApi.getDianQuanDetail((int) game_id, bookid,
                new MhhReqCallback<DianQuan>(context, true) {

                    @Override
                    protected void onSuccess(DianQuan response) {
                        FillSellingDianQuanActivity_.intent(context)
                                .dianquan(response)
                                .gameId(game_id)
                                .gameName(gameName)
                                .bookId(bookid)
                                .sdid(response.p_sdid)
                                .onShelfFlag(1)
                                .currencyId(currencyId)
                                .start();
                    }
                }
        );
    }

    // Opens at once in reshelf mode with the caller's dianquan, whose p_sdid becomes sdid, so
    // dianquan must be non-null here.
    public static void gotoReshelf(Activity context, DianQuan dianquan, long game_id,
            String gameName, String bookid, int currencyId) {
        Log.d("gotoReshelf", "dianquandetail");
        FillSellingDianQuanActivity_.intent(context)
                .dianquan(dianquan)
                .gameId(game_id)
                .gameName(gameName)
                .bookId(bookid)
                .sdid(dianquan.p_sdid)
                .onShelfFlag(2)
                .currencyId(currencyId)
                .start();
    }

    // Runs once the views are injected, and again from the account chooser after sdid changes; the
    // second run re-sets the listeners and re-queries the balance for the new id.
    @AfterViews
    void initViews() {
        reportPage("P113");
        // DEL gives the publish title; the edit and reshelf modes both get the edit title.
        titleBar
                .setTitle(onShelfFlag == FillSellingEnum.DEL ? "发布商品" : "编辑商品");
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // Taps that CommUtil.isFastClick reports as fast are ignored; the handler returns
                // false either way.
                if (!CommUtil.isFastClick()) {
                    checkAuthID();
                }
                return false;
            }
        });

        // The info view is set up for the mode before the balance arrives; bind below adds the
        // balance later.
        dianquan_info.init(onShelfFlag, dianquan, currencyId);

        // Both result paths of this query bind the account view, so the screen shows an account
        // whether or not the balance loads.
        ServiceApi.QueryDianQuanBalance(this, sdid, currencyId,
                new MhhReqCallback<DianQuanBalance>(this, true) {

                    @Override
                    protected void onSuccess(DianQuanBalance dianQuanBalance) {
                        // The account view's callback opens the account chooser: it loads the
                        // user's accounts, and picking one replaces show_name and sdid and reruns
                        // initViews.
                        dianquan_account.bind(dianQuanBalance, onShelfFlag, (int) gameId,
                                currencyId, new DefaultSampleCallback() {

                                    @Override
                                    public void onSuccess() {
                                        ServiceApi.getUserInfo(FillSellingDianQuanActivity.this,
                                                new MhhReqCallback<List<UserAccountInfo>>() {

                                                    @Override
                                                    protected void onSuccess(
                                                            List<UserAccountInfo> list) {
                                                        // An empty list leaves nothing to choose from, so a
                                                        // toast is shown instead of the chooser.
                                                        if (list.size() > 0) {
                                                            // The chooser takes the list as a JSON string, so
                                                            // the list is serialized with Gson.
                                                            String json = new Gson().toJson(list);
                                                            DianQuanBuyChooseIdFragment
                                                                    .show(FillSellingDianQuanActivity.this,
                                                                            json,
                                                                            new DianQuanBuyChooseIdFragment.SelectIDCallback() {

                                                                                @Override
                                                                                public void onSelected(
                                                                                        BuyerAccountInfo buyerAccountInfo) {
                                                                                    show_name = buyerAccountInfo.b_account;
                                                                                    sdid = buyerAccountInfo.b_sdid;
                                                                                    initViews();
                                                                                }
                                                                            });
                                                        } else {
                                                            App.getInstance().showToast(
                                                                    "很抱歉,您当前手机未绑定盛趣游戏通行证, 请绑定后购买, 或者换个手机号登陆购买");
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(ServiceException e) {
                                                        // Only return code -60015 shows the toast; this
                                                        // override doesn't call super, so other failures
                                                        // show nothing here.
                                                        if (e.getReturnCode() == -60015) {
                                                            App.getInstance().showToast(
                                                                    "很抱歉,您当前手机未绑定盛趣游戏通行证, 请绑定后购买, 或者换个手机号登陆购买");
                                                        }
                                                    }
                                                });

                                    }
                                });
                        // The info view gets the balance and the current sdid, and its callback
                        // starts the same confirm chain.
                        dianquan_info
                                .bind(dianQuanBalance, (int) gameId, sdid, currencyId,
                                        new DefaultSampleCallback() {

                                            @Override
                                            public void onSuccess() {
                                                // The info view triggers the same confirm flow as
                                                // the title-bar menu item, including the real-name
                                                // check.
                                                checkAuthID();
                                            }
                                        });

                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        // Lets the base callback handle the error before the screen falls back to
                        // a placeholder.
                        super.onFailure(e);
                        // Placeholder balance built from show_name with a balance of 0, so the
                        // account view still renders and the chooser stays reachable.
                        DianQuanBalance tmp = new DianQuanBalance();
                        tmp.p_account = show_name;
                        tmp.balance = 0;
                        // Only the account view is bound on this path; dianquan_info.bind is not
                        // called here.
                        dianquan_account.bind(tmp, onShelfFlag, (int) gameId, currencyId,
                                new DefaultSampleCallback() {

                                    @Override
                                    public void onSuccess() {
                                        ServiceApi.getUserInfo(FillSellingDianQuanActivity.this,
                                                new MhhReqCallback<List<UserAccountInfo>>() {

                                                    @Override
                                                    protected void onSuccess(
                                                            List<UserAccountInfo> list) {
                                                        if (list.size() > 0) {
                                                            String json = new Gson().toJson(list);
                                                            DianQuanBuyChooseIdFragment
                                                                    .show(FillSellingDianQuanActivity.this,
                                                                            json,
                                                                            new DianQuanBuyChooseIdFragment.SelectIDCallback() {

                                                                                @Override
                                                                                public void onSelected(
                                                                                        BuyerAccountInfo buyerAccountInfo) {
                                                                                    // Like the success branch, this branch updates
                                                                                    // show_name together with sdid.
                                                                                    show_name = buyerAccountInfo.b_account;
                                                                                    sdid = buyerAccountInfo.b_sdid;
                                                                                    initViews();
                                                                                }

                                                                            });

                                                        } else {
                                                            App.getInstance().showToast(
                                                                    "很抱歉,您当前手机未绑定盛趣游戏通行证, 请绑定后购买, 或者换个手机号登陆购买");
                                                        }

                                                    }

                                                    @Override
                                                    public void onFailure(ServiceException e) {
                                                        if (e.getReturnCode() == -60015) {
                                                            App.getInstance().showToast(
                                                                    "很抱歉,您当前手机未绑定盛趣游戏通行证, 请绑定后购买, 或者换个手机号登陆购买");
                                                        }
                                                    }
                                                });

                                    }
                                });

                    }

                }
        );
    }

    // First step of confirming: it checks real-name status and continues to checkPublish only when
    // the status isn't "0".
    private void checkAuthID() {
        // Address of the verification page, read from saved preferences with an empty default; it
        // is final so the dialog's click listener can capture it.
        final String REAL_NAME_VERIFY = SharedPreferencesUtil
                .getSharedPreferencesValue(FillSellingDianQuanActivity.this, "real_name_verify",
                        "");

        ServiceApi.getStatus(FillSellingDianQuanActivity.this,
                new MhhReqCallback<AuthIDBean>() {

                    protected void onSuccess(AuthIDBean name) {
                        L.d("van--", name.realNameStatus);
                        // Status "0" stops the flow: a dialog offers to open the verification page
                        // in a web view, and its other button's listener does nothing itself.
                        if (name.realNameStatus.equals("0")) {
                            new PublicDialog(FillSellingDianQuanActivity.this, "温馨提示",
                                    "稍后再试",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                        }
                                    }, "去认证", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    String url = REAL_NAME_VERIFY;
                                    WebViewFragment_.go(
                                            FillSellingDianQuanActivity.this,
                                            true, url, new DefaultSampleCallback());
                                }
                            }, "请依法完成实名认证", null).show();
                            return;
                        } else {
                            // Any status other than "0" continues to the fee quote and
                            // confirmation.
                            checkPublish();
                        }
                    }
                }
        );
    }

    @Click(R.id.btnLeft)
    void goback() {
        finish();
    }

    // Clears the static references so they don't outlive this screen.
    @Override
    protected void onDestroy() {
        fromSelectAct = null;
        selectPrice = null;
        super.onDestroy();
    }

    // Second step: it validates the form, works out the quantity, title and goods type, asks for
    // the trade fee, and shows a confirmation dialog whose OK button calls publish.
    private void checkPublish() {
        // When prepareData returns null, nothing further happens.
        ApiParams params = dianquan_info.prepareData(onShelfFlag);
        if (null == params) {
            return;
        }

        // New listing: quantity is the entered amount, and an empty field counts as 0.
        if (dianquan == null) {
            quantity =
                    dianquan_info.quantity.getValue().equals("") ? 0 : Integer.valueOf(
                            dianquan_info.quantity.getValue());
        } else {
            // Reshelf uses only the entered amount.
            if (onShelfFlag == 2) {
                quantity = dianquan_info.quantity.getValue().equals("") ? 0 : Integer.valueOf(
                        dianquan_info.quantity.getValue());
            } else {
                // Edit adds the entered amount to the listing's avail_qty converted by pointCal;
                // for example, an entry of 5 with a pointCal result of 20 gives 25.
                quantity = (dianquan_info.quantity.getValue().equals("") ? 0 : Integer.valueOf(
                        dianquan_info.quantity.getValue())) + DianQuanCalUtil
                        .pointCal(dianquan.game_id,
                                dianquan.avail_qty);
            }
        }

        // Goods type for the fee request is 9 by default and 19 for currency ids 256 and 58. Those
        // two ids also build tip from the quantity plus a fixed unit suffix.
        int goodType = 9;
        if (currencyId == 256) {
            tip = quantity + "专用元宝";
            goodType = 19;
            title = "确认出售传奇永恒专用元宝";
        } else if (currencyId == 58) {
            tip = quantity + "专用元宝";
            goodType = 19;
            title = "确认出售传奇永恒归真版专用元宝";
        } else {
            // Other currencies take their goods name from getGoodName for the quantity and game.
            tip = DianQuanCalUtil.getGoodName(quantity, (int) gameId);
            title = "确认出售点券/元宝";
        }

        // The total is the unit price times the quantity; for example, a unit price of "1.5" and a
        // quantity of 10 give "15.0".
        String price = String.valueOf(
                Float.valueOf(dianquan_info.price.getValue()) * quantity);
        ServiceApi.getTradeFee(this,
                String.valueOf(price), String.valueOf(this.gameId), goodType,
                new MhhReqCallback<Fee>() {

                    protected void onSuccess(Fee response) {
                        // Fills the confirm message template with the shown sell account, the
                        // formatted unit price, the quantity with its unit text and the fee from
                        // the response, then parses it as HTML.
                        Spanned tip = Html.fromHtml(
                                String.format(
                                        getResources().getString(
                                                R.string.confirm_dianquan_sell_msg),
                                        dianquan_account.sell_account.getText(),
                                        PriceFormator.formater(Float.valueOf(
                                                dianquan_info.price.getValue())),
                                        quantity + "件(" + FillSellingDianQuanActivity.this.tip + ")",
                                        response.s_fee
                                )
                        );

                        // Cancel's listener does nothing itself; OK calls publish.
                        new PublicDialog(FillSellingDianQuanActivity.this, title, "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                    }
                                }, "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FillSellingDianQuanActivity.this.publish();
                            }
                        }, tip, null).show();
                    }

                }
        );
    }

    // Last step: it rebuilds the parameters from the form, adds the currency fields and sends the
    // request that matches onShelfFlag.
    void publish() {
        // The parameters are rebuilt here rather than reused from checkPublish, so they reflect
        // the form as it is when OK is tapped.
        ApiParams params = dianquan_info.prepareData(onShelfFlag);
        if (null == params) {
            return;
        }
        // Currency id 0 sends neither field; for example, id 3 adds only currency_id=3, while 256
        // or 58 also add goods_type 19.
        if (currencyId != 0) {
            if (currencyId == 256 || currencyId == 58) {
                params.add("goods_type", 19);
            }
            params.add("currency_id", currencyId);
        }
        // The launch methods set the mode to 0, 1 or 2; any other value sends nothing.
        switch (onShelfFlag) {
            case FillSellingEnum.DEL:
                ServiceApi.DianQuanOnShelf(FillSellingDianQuanActivity.this, params,
                        new MhhReqCallback<GoodsOnShelfResponse>(this, true) {

                            protected void onSuccess(GoodsOnShelfResponse response) {
                                // A new listing has no dianquan, so a fresh one is built from the
                                // screen's sdid and game plus the book_id the server returned, for
                                // the success screen.
                                final DianQuan dianquan = new DianQuan();
                                dianquan.sdid = sdid;
                                dianquan.game_id = (int) gameId;
                                dianquan.game_name = gameName;
                                dianquan.book_id = response.book_id;

                                // Opens the success screen, then closes this one.
                                DianQuanSellSuccessFragment
                                        .go(FillSellingDianQuanActivity.this, onShelfFlag,
                                                show_name, dianquan, currencyId);
                                finish();
                            }
                        }
                );
                break;
            case 1:
                ServiceApi.DianQuanModify(FillSellingDianQuanActivity.this, params,
                        new MhhReqCallback<Object>(this, true) {

                            protected void onSuccess(Object response) {
                                // Edit passes on the dianquan received at launch unchanged.
                                DianQuanSellSuccessFragment
                                        .go(FillSellingDianQuanActivity.this, onShelfFlag,
                                                show_name, dianquan, currencyId);
                                finish();
                            }
                        }
                );

                break;
            case 2:
                // Unlike the other two modes, this callback uses the no-argument constructor and
                // overrides onFailure without super, only showing the server's message as a toast.
                ServiceApi.DianQuanReShelf(FillSellingDianQuanActivity.this, params,
                        new MhhReqCallback<GoodsReshelfResponse>() {

                            protected void onSuccess(GoodsReshelfResponse response) {
                                // The book_id is updated only when a response arrives; otherwise
                                // the old id stays.
                                if (null != response) {
                                    dianquan.book_id = response.book_id;
                                }
                                DianQuanSellSuccessFragment
                                        .go(FillSellingDianQuanActivity.this, onShelfFlag,
                                                show_name, dianquan, currencyId);
                                finish();
                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                App.showToast(e.getReturnMessage());
                            }

                        }
                );

                break;

            default:
                break;
        }

    }

    // The fee tip opens the fee help page in a web view.
    @Click(R.id.fee_tip)
    void goFeeWebView() {
        WebViewFragment.go(this, "帮助",
                "https://www.gmmsj.com/pc/my/helpInfo.html?node_id=506", null);
    }

}
