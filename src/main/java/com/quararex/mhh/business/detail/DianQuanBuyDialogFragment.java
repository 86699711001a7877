/*
 * Bottom-anchored dialog for buying a quantity of a DianQuan item. It offers preset quantities
 * capped by stock, shows the total price with the best coupon it can find, lets the user pick a
 * buyer account, and, after the agreement and real-name checks, places the order through
 * GBaoServiceApi. On view setup it queries coupons once to learn the lowest coupon threshold, caps
 * the stock, binds the quantity tags and fills the account field. Each quantity change from
 * TagsViewGroup recomputes totalPrice and, for goods_type 9, checks coupons for that price. The
 * buy path runs onBtnBuy, then checkAuthID, then goDQBuy, and a coupon picked on the separate
 * coupon page comes back as an EventBus ApiParams event.
 */
package com.quararex.mhh.business.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.WebViewActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleDianQuanBuy;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_dianquan_buy)
public class DianQuanBuyDialogFragment extends DialogFragment implements TagsViewGroup.OnQuantityChangeListener {

    /**
     * Item being bought; its game_id, base_price, avail_qty, goods_type and book_id drive stock,
     * price, coupon queries and the order request.
     */
    @FragmentArg
    DianQuan item;

    /**
     * Buyer account id sent with the order. It comes from the argument, the last-used account, or
     * the chooser, and goDQBuy sets it to an empty string when the typed name differs from
     * sdid_name.
     */
    @FragmentArg
    String sdid;

    /**
     * Account name shown in etBuyerSdid; goDQBuy compares it with the edit text to detect a name
     * the user typed by hand.
     */
    @FragmentArg
    String sdid_name;
    @ViewById
    ItemViewSimpleDianQuanBuy dianQuanBuyItemView;
    @ViewById
    EditText etBuyerSdid;
    @ViewById
    TagsViewGroup quantityListGroup;
    @ViewById
    TextView tvTotalPrice;
    @ViewById
    TextView tvRate;
    @ViewById
    TextView btn_buy;
    @ViewById
    CheckBox check_agreement;
    @ViewById
    TextView tv_yhq_money;
    @ViewById
    TextView tv_use_yhq;
    @ViewById
    TextView tv_buy_other;
    @ViewById
    TextView tv_agreement;
    @ViewById
    ViewGroup layout_yhq;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ScrollView scrollView;

    //是否同意购买协议
    private boolean isAgreeFlag = false;
    //默认总价格（单位：分）
    float totalPrice = 0.01f;
    //默认可用优惠券的最小价格
    private float minCouponPrice = 0;
    /**
     * Amount of the coupon whose minAmount set minCouponPrice, in the same hundredths unit. Both
     * are filled by queryCoupons and set to 0 when there are no coupons or the query fails, and
     * setCouponNotAvail then shows no threshold hint.
     */
    private float minCouponAmount = 0;
    //当前选中的优惠券金额
    private String couponForWeex;
    /**
     * Purchasable stock in units, taken from DianQuanCalUtil.pointCal on avail_qty and capped at
     * 100000 in init; it bounds the quantity tags and the buy button.
     */
    private int maxQuantity;
    /**
     * Last quantity reported by onQuantityChange; it stays 0 until a tag is picked, and
     * goCouponPage refuses that case.
     */
    private int totalQuantity;
    /**
     * Static, so each call to show replaces the callback of any earlier dialog; it runs after a
     * successful purchase.
     */
    public static SampleCallback closeCallback;
    /**
     * Preset quantities in ascending order; generateArray depends on this order to find the
     * largest preset that does not exceed maxQuantity.
     */
    public static ArrayList<TagsViewGroup.DataSet> baseArray = new ArrayList<TagsViewGroup.DataSet>(7);

    static {
        baseArray.add(new TagsViewGroup.DataSet(10, "10"));
        baseArray.add(new TagsViewGroup.DataSet(30, "30"));
        baseArray.add(new TagsViewGroup.DataSet(50, "50"));
        baseArray.add(new TagsViewGroup.DataSet(100, "100"));
        baseArray.add(new TagsViewGroup.DataSet(300, "300"));
        baseArray.add(new TagsViewGroup.DataSet(500, "500"));
        baseArray.add(new TagsViewGroup.DataSet(1000, "1000"));
    }

    /**
     * Passes the arguments through the generated builder, stores the callback in the static field,
     * and shows the dialog under the tag BuyFragment.
     */
    public static void show(FragmentActivity ctx, DianQuan item, String sdid, String sdid_name, SampleCallback callback) {
        DianQuanBuyDialogFragment dialogFragment =
                DianQuanBuyDialogFragment_.builder().item(item).sdid(sdid).sdid_name(sdid_name).build();
        closeCallback = callback;
        dialogFragment.show(ctx.getSupportFragmentManager(), "BuyFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTheme in onCreateDialog returns the style set here, so it has to be set in onCreate,
        // which runs before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.quararex.mhh.R.style.Dialog_Bottom_Mhh);
        // Paired with the unregister in onDestroy, so onEvent receives coupon-page results only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void init() {
        //checkbox监听
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirrors the checkbox state so onBtnBuy can stop until the agreement is accepted.
                DianQuanBuyDialogFragment.this.isAgreeFlag = isChecked ? true : false;
            }
        });

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftBtn) {
                DianQuanBuyDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        //触摸滚动区域时收起软键盘
        scrollView.requestDisallowInterceptTouchEvent(true);
        // On a touch-down while some view has focus, this hides the keyboard and consumes the
        // event; in any other case it returns false so the scroll view handles the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs asynchronously; until its reply arrives minCouponPrice stays 0, so onQuantityChange
        // treats every price as reaching the threshold and queries coupons.
        queryCoupons();
        maxQuantity = DianQuanCalUtil.pointCal(item.game_id, item.avail_qty);
        // Caps stock at 100000, e.g. a pointCal result of 250000 becomes 100000.
        maxQuantity = maxQuantity > 100000 ? 100000 : maxQuantity;
        dianQuanBuyItemView.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        // Binds the presets plus a final max-stock tag, with this fragment as the listener, so
        // each selection lands in onQuantityChange.
        quantityListGroup.bind(generateArray(), maxQuantity, this, false, false, 1, "件");
        // Both account arguments must be non-null to be used as given; otherwise the last account
        // used to buy is fetched from the server.
        if (sdid != null && sdid_name != null) {
            etBuyerSdid.setText(sdid_name);
        } else {
            getDefaultID();
        }
    }

    /**
     * Recomputes totalPrice for the new quantity. For goods_type 9 it either shows the threshold
     * hint without a request, when the price is below the lowest coupon threshold, or queries
     * coupons valid at this price; other types hide the coupon row. It then refreshes the rate
     * text and the buy button.
     */
    @Override
    public void onQuantityChange(int quantity) {
        totalQuantity = quantity;
        // Stores the total in hundredths, rounded: base_price "1.5" times 30 gives 45, times 100
        // gives 4500.
        totalPrice = Math.round(Float.valueOf(item.base_price) * quantity * 100);
        tvTotalPrice.setText(PriceFormator.format(totalPrice / 100));

        //查询金点优惠券
        if (item.goods_type == 9) {
            // Price in whole units as text, e.g. 4500 becomes "45.0"; it serves both for the
            // threshold check and as the query amount.
            String tmp = String.valueOf(totalPrice / 100);
            // minCouponPrice is kept in hundredths, so it is divided by 100 before comparing with
            // the whole-unit price.
            if (Float.valueOf(tmp) < minCouponPrice / 100) {
                setCouponNotAvail();
            } else {
                ServiceApi.queryCoupons(getActivity(), tmp, 9, String.valueOf(item.game_id),
                        new MhhReqCallback<CouponResponse>() {
                            @Override
                            protected void onSuccess(CouponResponse couponResponse) {
                                if (couponResponse.available.size() != 0) {
                                    //有可用优惠券时使用默认排序的第一张，首张有风险时使用第二张
                                    String couponAmount = null;
                                    // When the first coupon is flagged as risky, the second one is
                                    // taken, if there is a second one.
                                    if (couponResponse.firstCouponRisk.equals("1") && couponResponse.available.size() > 1) {
                                        couponAmount = couponResponse.available.get(1).amount;
                                    } else {
                                        couponAmount = couponResponse.available.get(0).amount;
                                    }
                                    setCouponAvailble(couponAmount);
                                } else {
                                    // Passes the unusable coupons so the hint can name the lowest
                                    // threshold among those matching this game and goods type.
                                    setCouponNotAvail(couponResponse.notAvailable);
                                }
                            }
                        });
            }
        } else {
            layout_yhq.setVisibility(View.GONE);
        }
        tvRate.setText(quantity + "件=" + DianQuanCalUtil.getGoodName(quantity, item.game_id));
        // Buying is enabled only for a quantity from 1 to maxQuantity.
        btn_buy.setEnabled(totalQuantity > 0 && totalQuantity <= maxQuantity ? true : false);
    }

    /**
     * Returns the presets up to the largest one that does not exceed maxQuantity, followed by a
     * max-stock tag worth maxQuantity. With maxQuantity 120 the loop stops at 100 (index 3) and
     * gives 10, 30, 50, 100, 120. With maxQuantity 5 no preset fits, so only the max-stock tag is
     * returned.
     */
    private List<TagsViewGroup.DataSet> generateArray() {
        int index = -1;
        for (int i = baseArray.size() - 1; i >= 0; i--) {
            if (maxQuantity >= baseArray.get(i).quantity) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            List<TagsViewGroup.DataSet> tmp = baseArray.subList(0, index + 1);
            // The subList is copied into a new list so that adding the max-stock tag does not
            // change the shared static baseArray. Collections.copy needs a destination that
            // already has the same size, hence the list of nulls.
            List<TagsViewGroup.DataSet> result = new ArrayList<>(Arrays.asList(new TagsViewGroup.DataSet[tmp.size()]));
            Collections.copy(result, tmp);
            result.add(new TagsViewGroup.DataSet(maxQuantity, "最大库存"));
            return result;
        } else {
            List<TagsViewGroup.DataSet> result = new ArrayList<>();
            result.add(new TagsViewGroup.DataSet(maxQuantity, "最大库存"));
            return result;
        }
    }

    /**
     * Builds a full-width, content-height dialog pinned to the bottom, with the background dimmed
     * to 0.3, that closes on outside touches. The keyboard starts hidden, and the window pans
     * instead of resizing when the keyboard opens.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Window window;
        WindowManager.LayoutParams params;
        final Dialog dialog = new Dialog(getActivity(), getTheme());
        window = dialog.getWindow();
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(params);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Fetches the user's accounts and hands them as JSON to DianQuanBuyChooseIdFragment; a
     * selection stores its b_sdid and b_account as the order account. Return code -60015 shows a
     * binding prompt, and this override shows nothing for any other failure.
     */
    @Click(R.id.et_buyer_sdid)
    void onBuyerSdidClick() {
        etBuyerSdid.clearFocus();
        ServiceApi.getUserInfo(getActivity(), new MhhReqCallback<List<UserAccountInfo>>(this) {
            @Override
            protected void onSuccess(List<UserAccountInfo> userAccountInfos) {
                String arr = App.getInstance().gson.toJson(userAccountInfos);
                //动态获取view的高度
                getView().measure(0, 0);
                int height = getView().getMeasuredHeight();
                DianQuanBuyChooseIdFragment.show(getActivity(), arr, height, new DianQuanBuyChooseIdFragment.SelectIDCallback() {
                    @Override
                    public void onSelected(BuyerAccountInfo account) {
                        sdid = account.b_sdid;
                        sdid_name = account.b_account;
                        etBuyerSdid.setText(sdid_name);
                    }
                });
                getView().requestLayout();
            }

            @Override
            public void onFailure(ServiceException e) {
                if (e.getReturnCode() == -60015) {
                    App.getInstance().showToast("很抱歉,您当前手机未绑定盛趣游戏通行证,"
                            + " 请绑定后购买,"
                            + " 或者换个手机号登陆购买");
                }
            }
        });

    }


    /**
     * Stops with a toast if the agreement is unchecked or the account text is blank, checking in
     * that order; otherwise it starts the real-name check.
     */
    @Click(R.id.btn_buy)
    void onBtnBuy() {
        if (!isAgreeFlag) {
            ToastUtil.showToast("请同意协议");
            return;
        }
        if (TextUtils.isEmpty(etBuyerSdid.getText().toString().trim())) {
            App.getInstance().showToast("请选择账号");
            return;
        }
        checkAuthID();
    }

    //检测身份认证状态
    private void checkAuthID() {
        // Read before the request so the verify button can later pass it to WebViewFragment_.go;
        // it defaults to an empty string when unset.
        final String real_name_verify = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "real_name_verify", "");
        ServiceApi.getStatus(getActivity(), new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean authIDBean) {
                L.d("van--", authIDBean.realNameStatus);
                // Status "0" opens a prompt whose first button does nothing and whose second
                // button opens verification; any other status continues to goDQBuy.
                if (authIDBean.realNameStatus.equals("0")) {
                    PublicDialog publicDialog = new PublicDialog(getActivity(), "温馨提示", "稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewFragment_.go(getActivity(), true, real_name_verify, new DefaultSampleCallback());
                        }
                    }, "请依法完成实名认证", null);
                    publicDialog.show();
                } else {
                    goDQBuy();
                }
            }
        });
    }

    /**
     * Builds the confirmation text from the account, the quantity and the price after any coupon,
     * and sends the order only when the user confirms.
     */
    private void goDQBuy() {
        // A typed name that differs from the selected one becomes the account name, and sdid is
        // cleared so the earlier account id is not sent with it.
        if (!etBuyerSdid.getText().toString().trim().equals(sdid_name)) {
            sdid_name = etBuyerSdid.getText().toString().trim();
            sdid = "";
        }
        float trueAmount;
        if (!StringUtil.isEmpty(couponForWeex)) {
            // couponForWeex is in hundredths while base_price times quantity is in whole units,
            // hence the division: 45 minus a coupon of "500" gives 40.
            trueAmount = Float.valueOf(Float.valueOf(item.base_price) * totalQuantity) - Float.valueOf(couponForWeex) / 100;
        } else {
            trueAmount = Float.valueOf(Float.valueOf(item.base_price) * totalQuantity);
        }
        String content = String.format(getResources().getString(R.string.confirm_dianquan_buy_msg),
                sdid_name, totalQuantity + "件（" + DianQuanCalUtil.getGoodName(totalQuantity, item.game_id) + "）", PriceFormator.format(trueAmount));
        // Parsed as HTML so markup in the resource string is rendered in the dialog.
        Spanned textContent = Html.fromHtml(content);

        PublicDialog pd = new PublicDialog(getActivity(), "确认购买", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order quantity is the selected tag times the game's base unit from
                // DianQuanCalUtil, read again from quantityListGroup instead of from
                // totalQuantity.
                int realQuantity = DianQuanCalUtil.getBaseQuantity(
                        item.game_id) * quantityListGroup.getSelectedQuantity();

                GBaoServiceApi.directlyDianQuanBuy(getActivity(),
                        item.game_id,
                        sdid,
                        sdid_name,
                        item.book_id,
                        realQuantity,
                        new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                // 如果当前Fragment不在current Activity里了, 就不再关闭
                                if (getActivity() != null && getActivity().getFragmentManager() != null) {
                                    DianQuanBuyDialogFragment.this.dismissAllowingStateLoss();
                                    closeCallback.onSuccess();
                                }
                            }
                        }, true
                );
            }
        }, textContent, null);
        pd.show();
    }

    @Click(R.id.tv_buy_other)
    void goGoodList() {
        AllGoodsListActivity.go(getActivity(), String.valueOf(item.game_id), item.game_name, TypeCondition.DianQuan);
    }

    /**
     * Requires a chosen quantity, then opens coupon page 2 with the price in whole units; the
     * choice made there comes back through onEvent with page 2.
     */
    @Click(R.id.layout_yhq)
    void goCouponPage() {
        if (totalQuantity == 0) {
            ToastUtil.showToast("请先选择商品数量");
            return;
        }
        WeexServiceApi.goCouponList(getActivity(), 2, String.valueOf(totalPrice / 100), String.valueOf(item.game_id), String.valueOf(item.goods_type));
    }

    @Click(R.id.tv_agreement)
    void onAgreement() {
        WebViewActivity.go(getActivity(), "G买卖用户购买协议", Config.BUY_PROTOCOL_RUL);
    }

    /**
     * Delivered on the main thread, and only page 2 is handled. Result "0" restores the full
     * price. Any other result is parsed as a whole-unit amount, shown with ".00" appended and
     * subtracted: result "5" with totalPrice 4500 shows -￥5.00 and a total of 40.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiParams apiParams) {
        String result = apiParams.get("result");
        int page = Integer.valueOf(apiParams.get("page"));
        switch (page) {
            case 2:
                if ("0".equals(result)) {
                    tv_yhq_money.setText("未使用");
                    tv_use_yhq.setVisibility(View.GONE);
                    tvTotalPrice.setText(PriceFormator.format(totalPrice / 100));
                } else {
                    float subMoney = Float.valueOf(result);
                    String content = "-￥" + result + ".00";
                    tv_yhq_money.setText(content);
                    tv_use_yhq.setVisibility(View.VISIBLE);
                    tv_use_yhq.setText("已选一张");
                    tvTotalPrice.setText(PriceFormator.format(totalPrice / 100 - subMoney));
                }
                break;
        }
    }

    /**
     * Fills the account field from the last account used to buy; when that account reports
     * isDaiChong, sdid stays null and only the name is kept.
     */
    private void getDefaultID() {
        ServiceApi.QueryLastBuyAccount(getActivity(), new MhhReqCallback<BuyerAccountInfo>(getActivity()) {
            @Override
            protected void onSuccess(final BuyerAccountInfo bai) {
                if (bai != null) {
                    sdid = bai.isDaiChong() ? null : bai.b_sdid;
                    sdid_name = bai.b_account;
                    etBuyerSdid.setText(sdid_name);
                }
            }
        });
    }

    /**
     * Queries coupons for the fixed amount "10000000" and records the lowest minAmount with its
     * amount. These values drive the threshold check in onQuantityChange and the hint in
     * setCouponNotAvail; an empty reply or a failure resets both to 0.
     */
    private void queryCoupons() {
        ServiceApi.queryCoupons(getActivity(), "10000000", item.goods_type, String.valueOf(item.game_id),
                new MhhReqCallback<CouponResponse>() {
                    @Override
                    protected void onSuccess(CouponResponse couponResponse) {
                        if (couponResponse.available.size() != 0) {
                            // The search starts at 10000000; minAmounts "5000" and "2000" leave
                            // minCouponPrice at 2000, paired with that coupon's amount.
                            minCouponPrice = 10000000;
                            for (CouponResponse.CouponAvail couponAvail : couponResponse.available) {
                                if (Float.valueOf(couponAvail.minAmount) < minCouponPrice) {
                                    minCouponPrice = Float.valueOf(couponAvail.minAmount);
                                    minCouponAmount = Float.valueOf(couponAvail.amount);
                                }
                            }
                        } else {
                            minCouponPrice = 0;
                            minCouponAmount = 0;
                        }
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        minCouponPrice = 0;
                        minCouponAmount = 0;
                    }
                });
    }

    /**
     * Keeps the amount, in hundredths, for goDQBuy and shows the price after the coupon, floored
     * at 0: totalPrice 4500 and money "500" show 40.
     */
    private void setCouponAvailble(String money) {
        couponForWeex = money;
        tv_use_yhq.setVisibility(View.VISIBLE);
        tv_use_yhq.setText("已选优惠最多");
        tv_yhq_money.setText("-" + PriceFormator.format(Float.valueOf(money) / 100) + "");
        tvTotalPrice.setText(PriceFormator.format(Math.max(0, totalPrice / 100 - Float.valueOf(money) / 100)));
    }

    /**
     * Used when the price is below the known threshold; the empty list selects the branch that
     * shows the threshold hint.
     */
    private void setCouponNotAvail() {
        setCouponNotAvail(new ArrayList<CouponResponse.CouponAvail>());
    }

    /**
     * With no coupons in the list, it hints how much more is needed to reach the threshold from
     * queryCoupons. With a list, it finds the lowest minAmount among coupons matching this game
     * and goods type and hints the gap to it. In both branches couponForWeex is cleared and the
     * used-coupon label hidden.
     */
    private void setCouponNotAvail(List<CouponResponse.CouponAvail> couponAvails) {
        //按元计算的总价，totalPrice 保持以分为单位
        float price = Float.valueOf(item.base_price) * totalQuantity;
        if (couponAvails == null || couponAvails.size() == 0) {
            if (minCouponPrice > 0 && minCouponAmount > 0) {
                // Example: minCouponPrice 5000 and price 45 give a gap of 5, followed by
                // minCouponAmount divided by 100.
                tv_yhq_money.setText("还差" + PriceFormator.format(Math.max(minCouponPrice / 100 - price, 0))
                        + "元可用" + String.valueOf(minCouponAmount / 100) + "元优惠券");
            } else {
                tv_yhq_money.setText("未使用");
            }
            couponForWeex = "";
            tv_use_yhq.setVisibility(View.GONE);
        } else {
            boolean showCoupon = false;
            float tmp = 10000000;
            float tmpAmount = 0;
            for (CouponResponse.CouponAvail couponAvail : couponAvails) {
                //只统计与当前商品游戏和类型匹配的优惠券
                if (CouponUtil.containsId(couponAvail.gameAppIds, item.game_id) &&
                        CouponUtil.containsId(couponAvail.itemTypes, item.goods_type)) {
                    float tmpMinPrice = Float.valueOf(couponAvail.minAmount);
                    if (tmpMinPrice < tmp) {
                        tmp = tmpMinPrice;
                        tmpAmount = Float.valueOf(couponAvail.amount);
                    }
                    showCoupon = true;
                }
            }
            // Gap in whole units, e.g. tmp 5000 and price 45 give 5. With no matching coupon, tmp
            // stays 10000000, but showCoupon is false, so the not-used text is shown.
            float Spacing = Math.max(tmp / 100 - price, 0);
            if (!showCoupon || Spacing <= 0) {
                tv_yhq_money.setText("未使用");
            } else {
                tv_yhq_money.setText("还差" + PriceFormator.format(Spacing) + "元可用" + String.valueOf(tmpAmount/ 100) + "元优惠券");
            }
            couponForWeex = "";
            tv_use_yhq.setVisibility(View.GONE);
        }
    }

}
