/*
 * Runs a bottom-sheet purchase dialog for one listed account item. init shows the item and its
 * price, then starts separate requests for insurance options and rates, the user's bound-account
 * info and coupons, and each callback fills fields or views when it returns. Insurance state
 * (mInsValue, insOrderId, insurance_url, isInsFlag) is written by those callbacks, by the
 * option-selection screen's callback and by a sticky InsEvent, and is read when buying. A buy
 * click runs local checks, then optional confirmation dialogs, then a real-name status request,
 * then a pre-buy check that chooses between a queued order and a direct purchase. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.WebViewActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleAccount_;
import com.quararex.mhh.business.flow.sell.SelectInsFragment;
import com.quararex.mhh.business.flow.sell.SelectInsFragment_;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.DefaultTextCfgUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.WarningDialog;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.InsEvent;
import com.quararex.mhh.model.InsOrderBean;
import com.quararex.mhh.model.InsPercent;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.UserSndaIdResponse;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_jishou_buy)
public class AccountBuyDialogFragment extends DialogFragment {
    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    ViewGroup itemViewContainer;
    @ViewById
    TextView tvTotalPrice;
    @ViewById
    TextView btnBuy;
    @ViewById
    CheckBox check_agreement;
    @ViewById
    WarningBar warningBar;

    @ViewById
    TemplateInputView phone;

    @ViewById
    TemplateInputView contactQQ;

    @ViewById
    TextView tvTip;

    @ViewById
    ViewGroup tip_ins;
    @ViewById
    TextView tv_ins_tip;
    @ViewById
    TextView txt_ins_price;

    @ViewById
    SelectBtnView select_ins;

    /**
     * The listing being bought, stored as a fragment argument so it is restored when the fragment
     * is recreated; init and every purchase request read its ids, price and insurance flags.
     */
    @FragmentArg
    Accounts item;

    @SuppressWarnings("FieldCanBeLocal")
    private ItemViewSimpleAccount itemView;

    /**
     * Mirrors the agreement checkbox; onBtnBuy refuses to go on while it is false, even when the
     * button itself was enabled by a phone edit.
     */
    private boolean isAgreeFlag = false;


    @ViewById
    ViewGroup layout_yhq;

    @ViewById
    TextView tv_use_yhq;

    @ViewById
    TextView tv_yhq_money;

    @ViewById
    ViewGroup layout_yhq_yh;

    @ViewById
    TextView tv_yhq_money_all;

    @ViewById
    TextView tv_yhq_money_cut;

    @ViewById
    TextView tv_buy_other;
    @ViewById
    TextView tv_agreement;
    /**
     * Set only by show(), so it is null after the fragment is recreated by the system; checkAuthID
     * falls back to the host activity in that case, and gotoBuy's callbacks use whatever value
     * checkAuthID left here.
     */
    private FragmentActivity activity;

    /**
     * Entry point: builds the fragment with the item as argument, attaches the close callback and
     * host activity that cannot travel as arguments, and shows it under the "BuyFragment" tag.
     */
    public static void show(FragmentActivity activity, Accounts accounts, SampleCallback sampleCallback) {
        AccountBuyDialogFragment fragment = AccountBuyDialogFragment_.builder().item(accounts).build();
        fragment.closeCallback = sampleCallback;
        fragment.activity = activity;
        fragment.show(activity.getSupportFragmentManager(), "BuyFragment");
    }

    public SampleCallback closeCallback;
    /**
     * Insurance pre-order id, empty until getNewInsId's first request succeeds; both purchase
     * paths in gotoBuy send it as it stands.
     */
    private String insOrderId = "";
    /**
     * Id of the chosen insurance option, 0 until the seller-gift branch in init or the selection
     * callback sets it; sent with the purchase and compared with each new selection to decide
     * whether the price must be recomputed.
     */
    private int mInsValue = 0;
    /**
     * Insurance cost before the percent scaling: the capped price times the option's rate, so the
     * amount shown is 0.01 times this value.
     */
    private float mInsPrice = 0;
    /**
     * Page for entering insured-person details, filled by getNewInsId's second request; null keeps
     * select_ins from opening any page.
     */
    private String insurance_url;
    /**
     * Null until getUserSnidInfo succeeds; while null, checkBoundAccoutAndBuy skips the
     * bound-account warning and goes straight to checkAuthID.
     */
    private UserSndaIdResponse userSndaIdResponse;
    private String buy_detail_indemnity_title;
    /**
     * Insurance options built from the template response; select_ins only opens the selection
     * screen once this list is non-empty.
     */
    private ArrayList<SelectInsFragment.ItemIns> listIns;
    /**
     * True once a sticky InsEvent with code 0 reports that insured-person details were entered;
     * onBtnBuy requires it when the seller accepted insurance.
     */
    private boolean isInsFlag = false;
    /**
     * Rate per insurance option, keyed by the option id as a string.
     */
    private HashMap<String,Integer> insPerList;


    /**
     * Registering here pairs with the unregister in onDestroy; because onGetStickyEvent is sticky,
     * a matching InsEvent already posted is delivered as soon as registration happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom bottom-dialog style works together with the window settings applied in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Dismissing while allowing state loss avoids the exception a normal dismiss
                // raises after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        warningBar.setText("购买后，将需要使用该手机号码验证身份，请确保该手机号码可以使用，否则无法完成过户。" +
                "另外，请确保您本人是成年人，否则会影响后续过户。");
        // The button starts disabled and is then enabled only if a prefilled phone is present; the
        // agreement checkbox listener and the phone listener overwrite this state later, whichever
        // fires last winning.
        btnBuy.setEnabled(false);
        itemView = ItemViewSimpleAccount_.build(getContext());
        itemView.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        itemViewContainer.addView(itemView);
        phone.setText("联系手机");
        phone.setHint("请填写您的手机");

        // Prefilled from the session phone, which modifyPhone may fill in later when the session
        // has none.
        phone.setValue(Session.UserInfo.phone);
        phone.setInputType("numberic");

        phone.setValueChangedListener(listener);
        phone.setEnable(0);
        contactQQ.setVisibility(View.GONE);

        //初始化tip
        tvTip.setVisibility(View.GONE);

        // item.price is a decimal string, so "199.5" is parsed to 199.5f and formatted; the coupon
        // callback may replace this total with a discounted one.
        tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.price)));
        if (StringUtil.isEmpty(phone.getValue().trim())) {
            btnBuy.setEnabled(false);
        } else {
            btnBuy.setEnabled(true);
        }
        //勾选框
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnBuy.setEnabled(true);
                    isAgreeFlag = true;
                } else {
                    isAgreeFlag = false;
                    btnBuy.setEnabled(false);
                }
            }
        });

        //优惠券
        layout_yhq.setVisibility(View.VISIBLE);
        tv_use_yhq.setVisibility(View.GONE);
        //投保
        buy_detail_indemnity_title = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "buy_detail_indemnity_title", "");
        if (select_ins != null) {
            select_ins.setTitle(buy_detail_indemnity_title);
        }
        tv_ins_tip.setText("什么是"+buy_detail_indemnity_title);
        if (item.safe_type_data != null) {
            L.d("van--", "is_support_insurance = " + item.safe_type_data.is_support_insurance
                    + "--is_accept_insurance = " + item.safe_type_data.is_accept_insurance);
        }



        // The template's first group and first field carry the insurance options; a response with
        // no groups or no fields returns early and leaves the insurance row in its layout state
        // and listIns null.
        ServiceApi.queryGameTemplateByLevel(item.game_id, item.goods_type, 1,0,null, new MhhReqCallback<TemplateResponse>() {
            @Override
            protected void onSuccess(TemplateResponse t) {
                L.d("van---", t.toString());
                if (t != null) {
                    if (t.content == null || t.content.groups == null || t.content.groups.size() <= 0
                            || t.content.groups.get(0).fields.size() <= 0) {
                        return;
                    }
                    // The option at index 1 of the first field's values is taken as the default
                    // option id.
                    String DefaultText = t.content.groups.get(0).fields.get(0).values.get(1).id;
                    // A pre-order and insured-person page are requested only when the default id
                    // differs from this literal.
                    if (!DefaultText.equals("300311")) {
                        getNewInsId(DefaultText);
                    }
                    // The insurance row and tip are shown only when the item supports or has
                    // accepted insurance; otherwise the final else hides both.
                    if (item.safe_type_data != null && (item.safe_type_data.is_support_insurance == 1
                            || item.safe_type_data.is_accept_insurance == 1)) {
                        if (!DefaultText.equals("300311")) {
                            if (item.safe_type_data.is_accept_insurance == 0 && item.safe_type_data.is_support_insurance == 0) {
                                if (select_ins != null) {
                                    select_ins.setVisibility(View.GONE);
                                }
                                if (tip_ins != null) {
                                    tip_ins.setVisibility(View.GONE);
                                }
                            } else {
                                if (select_ins != null) {
                                    select_ins.setVisibility(View.VISIBLE);
                                    select_ins.setTipBg("未选择 >");
                                }
                                if (tip_ins != null) {
                                    tip_ins.setVisibility(View.VISIBLE);
                                }
                            }

                            // When the seller has accepted insurance, the default option id is
                            // preset as the chosen value, so it is sent with the purchase even if
                            // the buyer never opens the selector.
                            if (item.safe_type_data.is_accept_insurance == 1) {
                                if (select_ins != null) {
                                    select_ins.setText("卖家已赠送30天保险，录入投保人信息");
                                    mInsValue = Integer.parseInt(DefaultText);
                                }
                            }

                        } else {
                            if (item.safe_type_data != null
                                    &&item.safe_type_data.is_support_insurance == 1) {
                                if (select_ins != null) {
                                    select_ins.setVisibility(View.VISIBLE);
                                    select_ins.setTipBg("未选择 >");
                                }
                                if (tip_ins != null) {
                                    tip_ins.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    } else {
                        if (select_ins != null) {
                            select_ins.setVisibility(View.GONE);
                        }
                        if (tip_ins != null) {
                            tip_ins.setVisibility(View.GONE);
                        }
                    }
                    // Each template value becomes an option with its id parsed as an int, and the
                    // one whose text equals the row's current text is marked selected, so the
                    // selection screen opens with the current choice ticked.
                    listIns = new ArrayList<>();
                    if (select_ins != null) {
                        String selStr = select_ins.getText().toString();
                        for (TemplateResponse.TemplateField field : t.content.groups.get(0).fields.get(0).values) {
                            SelectInsFragment.ItemIns itemIns = new SelectInsFragment.ItemIns(Integer.parseInt(field.id),
                                    field.text);
                            if (field.text.equals(selStr)) {
                                itemIns.select = true;
                            }
                            listIns.add(itemIns);
                        }
                    }
                    // insPerList stays null until this request succeeds. The price calculation in
                    // select_ins treats a null map as having no rate.
                    ServiceApi.getInsPercent(item.game_id, new MhhReqCallback<InsPercent>() {
                        @Override
                        protected void onSuccess(InsPercent t) {
                            if (t.memo != null && t.memo.data != null) {
                                insPerList = t.memo.data;
                            }
                        }
                    });
                }

            }
        });

        // Uses the phone value as it was when init ran; later edits to the phone field do not
        // refresh this response.
        ServiceApi.getUserSnidInfo(getActivity(), phone.getValue(), new MhhReqCallback<UserSndaIdResponse>() {
            @Override
            protected void onSuccess(UserSndaIdResponse result) {
                userSndaIdResponse = result;
            }
        });


        //取优惠券的列表

        ServiceApi.queryCoupons(getActivity(), item.price,
                item.goods_type, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
                    @Override
                    protected void onSuccess(CouponResponse couponResponse) {
                        //available 可用的优惠券，notAvailable 不可用的优惠券
                        if (tv_yhq_money == null || tv_use_yhq == null || tv_yhq_money_cut == null ||
                                tv_yhq_money_all == null || layout_yhq_yh == null) {
                            return;
                        }
                        if (tvTotalPrice == null) {
                            return;
                        }
                        // Example: price "30" with an available coupon amount "500" shows a 5.00
                        // discount and a total of 30 - 5 = 25.00.
                        if (couponResponse.available.size() != 0) {
                            tv_use_yhq.setVisibility(View.VISIBLE);
                            String coupon = null;
                            // When firstCouponRisk is "1", the second available coupon is used
                            // instead of the first, if there is a second one.
                            if (couponResponse.firstCouponRisk.equals("1") && couponResponse.available.size() > 1) {
                                coupon = couponResponse.available.get(1).amount;
                            } else {
                                coupon = couponResponse.available.get(0).amount;
                            }
                            // Holds the chosen coupon's amount string as received, without the
                            // division by 100 used for display.
                            couponForWeex = coupon;
                            tv_use_yhq.setText("已选优惠最多");
                            tv_yhq_money.setText("-" + PriceFormator.format(Float.valueOf(coupon) / 100));
                            layout_yhq_yh.setVisibility(View.VISIBLE);
                            tv_yhq_money_all.setText(PriceFormator.format(Float.valueOf(item.price)));
                            tv_yhq_money_cut.setText("-" + PriceFormator.format(Float.valueOf(coupon) / 100));
                            tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.price) -
                                    Float.valueOf(coupon) / 100));
                        } else {
                            if (couponResponse.notAvailable != null && couponResponse.notAvailable.size() > 0) {
                                // 在同游戏同类型的不可用券中找门槛最低的一张，提示还差多少可用
                                float minMost = 10000000;
                                float maxMost = 0;
                                float diff;
                                boolean haveChanceUse = false;
                                for (CouponResponse.CouponAvail avail : couponResponse.notAvailable) {
                                    // A coupon only counts if its gameAppIds and itemTypes lists
                                    // hold this item's game and goods type.
                                    if (CouponUtil.containsId(avail.gameAppIds, item.game_id)
                                            && CouponUtil.containsId(avail.itemTypes, item.goods_type)) {
                                        haveChanceUse = true;
                                        float minMinus = Float.valueOf(avail.minAmount);
                                        if (minMinus < minMost) {
                                            minMost = minMinus;
                                            maxMost = Float.valueOf(avail.amount);
                                        }
                                        haveChanceUse = true;
                                    }
                                }
                                // Example: lowest matching threshold "5000" and price "30" give
                                // diff 50 - 30 = 20, so the text says 20 more unlocks a coupon
                                // worth maxMost / 100; with no matching coupon haveChanceUse stays
                                // false and "未使用" is shown instead.
                                diff = minMost / 100 - Float.valueOf(item.price);
                                if (haveChanceUse&&diff>0) {
                                    tv_yhq_money.setText("还差" + String.valueOf(diff) + "元可用" + String.valueOf(maxMost / 100)
                                            + "元优惠券");
                                } else {
                                    tv_yhq_money.setText("未使用");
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
                        if (tv_yhq_money == null || tv_use_yhq == null) {
                            return;
                        }
                        if (layout_yhq_yh == null) {
                            return;
                        }
                        tv_use_yhq.setVisibility(View.GONE);
                        tv_yhq_money.setText("未使用");
                        layout_yhq_yh.setVisibility(View.GONE);
                    }
                });
    }




    /**
     * Chains two requests: the pre-order returns the order id stored in insOrderId, which is then
     * sent with the option id and book id to get the insured-person page URL; if either fails, the
     * related field keeps its earlier value.
     */
    private void getNewInsId(final String insId) {
        ServiceApi.getInsurancePreOrder(getActivity(), item.book_id,
                new MhhReqCallback<InsOrderBean>() {
                    @Override
                    protected void onSuccess(InsOrderBean t) {
                        insOrderId = t.order_id;
                        String bookId = item.book_id;
                        L.d("van--", t.order_id + "----" + insId);
                        ServiceApi.getInsuranceApplyUrl(getActivity(), insOrderId, insId, bookId,
                                new MhhReqCallback<InsOrderBean>() {
                                    @Override
                                    protected void onSuccess(InsOrderBean t) {
                                        L.d("van--", t.insurance_url);
                                        insurance_url = t.insurance_url;
                                    }
                                });
                    }
                });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        //背景透明度
        lp.dimAmount = 0.3f;
        //弹出位置
        lp.gravity = Gravity.BOTTOM;
        //弹出大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }


    @Click(R.id.btn_buy)
    void onBtnBuy() {
        if (!isAgreeFlag) {
            ToastUtil.showToast("请同意协议");
            return;
        }
        L.d("van---", "----AccountBuyDialogFragment---");

        // If the seller accepted insurance, insured-person details must have been entered
        // (isInsFlag) unless the item's insurance value equals the literal; otherwise a visible
        // insurance row must hold a real choice, not the placeholder or empty text.
        if (item.safe_type_data != null && item.safe_type_data.is_accept_insurance == 1) {
            if (!item.p_values.account_insurance.equals("300311") && !isInsFlag) {
                App.showToast("请录入投保人信息");
                select_ins.setBarBg();
                return;
            }
        } else {
            if (select_ins.getVisibility() == View.VISIBLE
                    && select_ins.getText().toString().trim().equals("未选择 >")) {
                App.showToast("请确认是否选择" + buy_detail_indemnity_title);
                select_ins.setBarBg();
                return;
            }
            if (select_ins.getVisibility() == View.VISIBLE
                    && StringUtil.isEmpty(select_ins.getText().toString().trim())) {
                App.showToast("请确认是否选择" + buy_detail_indemnity_title);
                select_ins.setBarBg();
                return;
            }
        }

        // An empty phone stops the purchase here with a toast.
        if (!modifyPhone(phone.getValue())) {
            return;
        }

        // For goods type 12, a confirmation dialog built from a string resource comes first, and
        // buying continues only from its confirm button.
        if (item.goods_type == Integer.valueOf("12").intValue()) {
            Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.item_no_mobile_game_for_buyer)));
            new PublicDialog(getActivity(), "确认购买", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoundAccoutAndBuy();
                }
            }, spanned, null).show();
            return;
        }

        checkBoundAccoutAndBuy();

    }

    @Click(R.id.tv_agreement)
    void onAgreement() {
        WebViewActivity.go(getActivity(), "G买卖用户购买协议", Config.BUY_PROTOCOL_RUL);
    }

    /**
     * Warns when the account info has open_flag 0 and more accounts are bound than the limit, for
     * example 6 bound with a limit of 5; the cancel button does nothing, while "继续下单" still
     * continues to checkAuthID.
     */
    private void checkBoundAccoutAndBuy() {
        if (userSndaIdResponse != null && userSndaIdResponse.user_sndaid_info != null
                && userSndaIdResponse.user_sndaid_info.open_flag == 0
                && userSndaIdResponse.user_sndaid_info.sdidList_size > userSndaIdResponse.user_sndaid_info.amount_limit) {
            Spanned spanned = Html.fromHtml("您的手机号下绑定超过" + userSndaIdResponse.user_sndaid_info.amount_limit + "个账号，请尽快解绑到"
                    + userSndaIdResponse.user_sndaid_info.amount_limit + "个以下再购买账号。");
            new WarningDialog(getActivity(), "下单提示", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "继续下单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAuthID();
                }
            }, spanned, null).show();
        } else {
            checkAuthID();
        }
    }

    /**
     * Reads the real-name verification URL before the request so the dialog button can open it;
     * status "0" shows a dialog offering verification and stops the purchase there, and any other
     * status goes on to gotoBuy.
     */
    private void checkAuthID() {
        // This uses the activity passed to show(), or the host activity when the dialog was
        // recreated without it.
        if (activity == null) {
            activity = getActivity();
        }
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(activity, "real_name_verify", "");
        ServiceApi.getStatus(activity, new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean t) {
                L.d("van--", t.realNameStatus);
                if (t.realNameStatus.equals("0")) {
                    //去认证
                    new PublicDialog(activity, "温馨提示",
                            "稍后再试",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, "去认证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewFragment_.go(activity, true, REAL_NAME_VERIFY, new DefaultSampleCallback());
                                }
                            }, "请依法完成实名认证", null).show();
                } else {
                    gotoBuy();
                }
            }
        });
    }

    /**
     * Written by the coupon callback in init with the chosen coupon's amount string.
     */
    private String couponForWeex;

    /**
     * The pre-buy check decides the path: buy_flag 1 places an order that must wait in a queue and
     * offers a dialog linking to the order status; any other value hands the purchase to
     * GBaoServiceApi.directlyBuy. Both paths send mInsValue and insOrderId as they stand at this
     * moment.
     */
    private void gotoBuy() {
        ServiceApi.CheckBeforeBuy(item.book_id, item.goods_type, new MhhReqCallback<CheckBuyResponse>(activity) {
            @Override
            protected void onSuccess(CheckBuyResponse t) {

                L.d("van", "-----insOrderId------" + insOrderId + "--------" + mInsValue);
                if (t.buy_flag == 1) {
                    ServiceApi.buyGoods(activity, item.book_id, item.goods_type, mInsValue,
                            insOrderId, new MhhReqCallback<TradeAccount>(activity) {
                                @Override
                                protected void onSuccess(final TradeAccount result) {
                                    new PublicDialog(activity, "提示", "继续浏览商品", null,
                                            "查看订单", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TradeStatusFragment.go((Activity) getContext(), result.order_id, new DefaultSampleCallback());
                                        }
                                    }, "已成功拍下商品，请排队等待付款。你可以进入订单排队等待或继续浏览商品",
                                            null).show();
                                }
                            });
                } else {
                    GBaoServiceApi.directlyBuy((Activity) getContext(), false, item.book_id, item.goods_type,
                            mInsValue, insOrderId,
                            new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    // Only the direct-purchase path dismisses the dialog and
                                    // reports success; after a queued order the purchase dialog
                                    // stays open beneath the result dialog.
                                    AccountBuyDialogFragment.this.dismiss();
                                    // closeCallback is set only by show(), so it can be null
                                    // after the dialog is recreated.
                                    if (closeCallback != null) {
                                        closeCallback.onSuccess();
                                    }

                                }
                            }, true);
                }
            }
        });
    }

    /**
     * Returns false with a toast for an empty phone; otherwise copies it into the session only
     * when the session has no phone yet, so an existing session phone is never replaced.
     */
    private boolean modifyPhone(String phone) {
        if (StringUtil.isEmpty(phone)) {
            App.showToast("请填写您的手机");
            return false;
        }
        if (StringUtil.isEmpty(Session.UserInfo.phone)) {
            Session.UserInfo.phone = phone;
        }
        return true;
    }


    /**
     * Re-enables or disables the buy button from the phone value alone on each edit, without
     * consulting the agreement checkbox.
     */
    private ValueChangedListener listener = new ValueChangedListener() {
        @Override
        public void onValueChanged(ITemplateView sender, String groupId, String fieldName) {
            if (StringUtil.isEmpty(phone.getValue().trim())) {
                btnBuy.setEnabled(false);
            } else {
                btnBuy.setEnabled(true);
            }
        }
    };

    /**
     * Opens the coupon list for this price, game and goods type; the page's choice does not flow
     * back into this dialog's total.
     */
    @Click(R.id.layout_yhq)
    void goCouponPage() {
        WeexServiceApi.goCouponList(getActivity(), 3, item.price, String.valueOf(item.game_id),
                String.valueOf(item.goods_type));
    }

    @Click(R.id.tv_buy_other)
    void goGoodList() {
        AllGoodsListActivity.go(getActivity(), String.valueOf(item.game_id), item.game_name, TypeCondition.Account);
    }

    /**
     * Works in two modes chosen by the row text: with options loaded and text not containing "录入",
     * it opens the option selector; otherwise the row leads to the insured-person entry page.
     */
    @Click
    void select_ins() {
        String selStr = select_ins.getText().toString();
        final String price = item.price;
        L.d("van--", "--- " + selStr);
        if ((listIns != null) && (listIns.size() > 0) && (!selStr.contains("录入"))) {
            // Tells the selector whether the current choice is the 30-day option, judged only by
            // the row text.
            boolean isSelTly = selStr.contains("投保30天");
            SelectInsFragment_.go(getActivity(), listIns, insPerList,price,false, "",
                    insOrderId, item.book_id,isSelTly, (key, value, listInsAdd) -> {
                L.d("van--", "-accountbuydialogfragment--key= " + key +
                        "--value=" + value + "---is_accept_insurance---" + item.safe_type_data.is_accept_insurance);
                select_ins.setText(value);
                // The total is recomputed only when the chosen option id changes, so choosing the
                // same option again keeps the earlier price text.
                if (mInsValue != key) {
                    //请选择未录入投保时
                    if (insPerList == null || insPerList.get(String.valueOf(key)) == null) {
                        tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.price)));
                        txt_ins_price.setVisibility(View.GONE);
                    } else {
                        float LEvalPrice = Float.valueOf(item.price);
                        // The price used for insurance is capped at 20000: for price 30000 and
                        // rate 2, mInsPrice is 20000 * 2 = 40000, so 400 is added, giving 30400.
                        if (LEvalPrice > 20000) {
                            LEvalPrice = 20000;
                        }
                        // For this option id on an item whose seller accepted insurance, no cost
                        // is added and the earlier total and cost line are left as they were.
                        if (key != 61030002 || item.safe_type_data.is_accept_insurance != 1) {
                            mInsPrice = LEvalPrice * insPerList.get(String.valueOf(key));
                            tvTotalPrice.setText(PriceFormator.format((float) (Float.valueOf(item.price) + 0.01 * mInsPrice)));
                            txt_ins_price.setVisibility(View.VISIBLE);
                            String insTitle = SharedPreferencesUtil.getSharedPreferencesValue(getActivity()
                                    , "goods_list_indemnity_title", "");
                            txt_ins_price.setText("(" + insTitle + PriceFormator.format((float) (0.01 * mInsPrice)) + ")");
                        }
                    }
                }
                mInsValue = key;

                // The selector's returned list replaces the stored one only when the selected text
                // changed, so the next opening reflects the new choice.
                if (!value.equals(selStr)) {
                    listIns.clear();
                    listIns = listInsAdd;
                }
            });
        } else {
            L.d("van---", "isInsFlag--" + isInsFlag);
            // After details were entered, re-entering requires confirmation: the earlier entry is
            // cancelled on the server, isInsFlag is cleared, and only then is the entry page
            // reopened.
            if (isInsFlag) {
                new PublicDialog(getActivity(), "修改投保人信息", "不修改",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, "进入修改",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceApi.getInsuranceCancel(getActivity(), insOrderId, 1,
                                new MhhReqCallback<InsOrderBean>() {
                                    @Override
                                    protected void onSuccess(InsOrderBean t) {
                                        isInsFlag = false;
                                        if (StringUtil.isNotEmpty(insurance_url)) {
                                            WebViewFragment.go(getActivity(), "保险", insurance_url,null);
                                        }
                                    }
                                });
                    }
                },
                        "如果进入修改投保人信息页，您之前填写的投保人信息将被清空，请确认是够修改？","",null).show();
            } else {
                // Without earlier details the entry page opens directly, and only when getNewInsId
                // has already produced a URL.
                if (StringUtil.isNotEmpty(insurance_url)) {
                    WebViewFragment.go(getActivity(), "保险", insurance_url,null);
                }
            }
        }

    }

    /**
     * Removing the sticky event keeps it from being delivered again on a later registration; code
     * 0 marks the insured-person details as entered and updates the row text, while any other code
     * clears the flag and shows a failure toast.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(InsEvent insEvent) {
        EventBus.getDefault().removeStickyEvent(insEvent);
        L.d("van--", "accountbuydialogfragment--Sticky event: " + insEvent.code);

        if (insEvent.code == 0) {
            isInsFlag = true;
            select_ins.setText("已录入投保人信息");
        } else {
            isInsFlag = false;
            ToastUtil.showToast("投保失败");
        }
    }

    /**
     * Unregistering here stops EventBus from delivering InsEvent to this destroyed instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reads the insurance title through DefaultTextCfgUtil rather than the preference value stored
     * in init, then opens a fixed explanation page.
     */
    @Click(2131690380)
    void goInsTip() {
        String buy_detail_indemnity_title1 = DefaultTextCfgUtil.buyDetailIndemnityTitle(getActivity());
        WebViewFragment.go(getActivity(), "什么是"+buy_detail_indemnity_title1
                ,"https://www.trade-portal.example/h5/static/html/insurance/special01.html",null);
    }

}
