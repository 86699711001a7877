/*
 * Runs the bottom-sheet purchase dialog for one equipment item. init fills the item summary and
 * the form, then starts two requests side by side: one that may extend the warning text and one
 * that picks a coupon and recomputes the payable total. The coupon display can be overwritten
 * later by an EventBus event from the coupon list page, matched by the same page code that
 * goCouponPage sends. Pressing buy checks the contact fields, asks the server whether to queue or
 * buy directly, and takes that path; only the direct path notifies closeCallback.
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
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.ZbTradeStatusFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei_;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.BuyTipsWarningText;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AndroidAnnotations generates the ZhuangBeiBuyDialogFragment_ subclass from this class; it
 * inflates the layout, injects the ViewById and FragmentArg fields, and calls init once views
 * exist, so these fields are null before then.
 */
@EFragment(R.layout.fragment_zbjb_buy)
/**
 * The buy dialog of an equipment item: the receiving role, phone and QQ, the coupon, then the order
 * (queued or paid at once), as the game-currency dialog does.
 */
public class ZhuangBeiBuyDialogFragment extends DialogFragment {
    @ViewById
    TextView tvTip;
    @ViewById
    ViewGroup itemViewContainer;
    @ViewById
    TemplateInputView roleLevel, roleName, phone, contactQQ;
    /**
     * Every price below is read from this item's total_price string, in yuan.
     */
    @FragmentArg
    ZhuangBei item;
    /**
     * tv_yhq_money shows the coupon line, tv_use_yhq its label, and layout_yhq_yh holds the
     * breakdown of full price (tv_yhq_money_all), cut (tv_yhq_money_cut) and total.
     */
    @ViewById
    TextView btnBuy, tvTotalPrice, tv_yhq_money, tv_yhq_money_all, tv_yhq_money_cut, tv_use_yhq, tv_buy_other;
    @ViewById
    ViewGroup layout_yhq, layout_yhq_yh;
    private ItemViewSimpleZhuangBei itemView;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    WarningBar warningBar;
    /**
     * Starts as the fixed notice in init and may grow with server text, so it is kept as a field
     * for the async callback.
     */
    private String hintText;
    private String couponForWeex;

    public static SampleCallback closeCallback;

    /**
     * Building through the generated builder is what puts item into the fragment arguments that
     * the injected field reads.
     */
    public static void show(FragmentActivity activity, ZhuangBei item, SampleCallback callback) {
        ZhuangBeiBuyDialogFragment dialog = ZhuangBeiBuyDialogFragment_.builder()
                .item(item).build();
        // The callback is held in a static field, so each show replaces it for every open
        // instance. The direct-buy success path calls it only when it is set.
        closeCallback=callback;
        dialog.show(activity.getSupportFragmentManager(), "BuyFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog reads getTheme.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
        // EventBus needs at least one Subscribe method on a registered object; onEvent supplies
        // it, and the unregister in onDestroy balances this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @AfterViews
    void init() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View btnText) {
                // Dismissing with state loss allowed avoids a crash if the state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });

        hintText = "下单后客服人员会通过G聊（即在线客服）联系您发货，超过10分钟未回复是否需要发货，客服将通过电话联系您（为避免打扰您，晚上不外呼电话）。此外QQ将作为备用联系方式。请注意及时关注G聊消息、电话和QQ。";
        warningBar.setText(hintText);
        // No failure handler is overridden here, so when this request fails the fixed notice stays
        // as set above.
        ServiceApi.getGameWarningText(new MhhReqCallback<BuyTipsWarningText>() {
            @Override
            protected void onSuccess(final BuyTipsWarningText result) {
                if (result != null && result.memo != null) {
                    // For example game_id 12 with goods_type 3 looks up the key
                    // "buy_tips_cfg_12_3" in memo.
                    String hint = "buy_tips_cfg_" + item.game_id + "_" + item.goods_type;
                    if (result.memo.get(hint) != null) {
                        // The text is appended as an HTML font tag, so warningBar receives
                        // markup. Each successful reply appends the text again.
                        hintText += ("<font color=#FF6008>" + result.memo.get(hint) + "</font>");
                        warningBar.setText(hintText);
                    }
                }
            }
        });

        // Buying stays disabled until the listener sees all four fields with non-blank values.
        btnBuy.setEnabled(false);
        itemView = ItemViewSimpleZhuangBei_.build(getActivity());
        // The host activity must be a BaseActivity, since it is cast here.
        itemView.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        itemViewContainer.addView(itemView);

        // Each input gets a label, a hint and the same shared listener, which reacts to all four.
        roleName.setText("角色名");
        roleName.setHint("请填写您要收货的角色名称");
        roleName.setValueChangedListener(listener);

        roleLevel.setText("角色等级");
        roleLevel.setHint("请填写您要收货的角色等级");
        roleLevel.setValueChangedListener(listener);

        phone.setText("联系手机");
        phone.setHint("请填写您的手机");
        // Phone and QQ start from the session profile, so a returning user may only need to fill
        // in the role fields.
        phone.setValue(Session.UserInfo.phone);
        phone.setInputType("numberic");
        phone.setValueChangedListener(listener);

        contactQQ.setText("联系QQ");
        contactQQ.setHint("发货遇到问题通过QQ联系您");
        contactQQ.setValue(Session.UserInfo.u_qq);
        contactQQ.setInputType("numberic");
        contactQQ.setValueChangedListener(listener);

        if (!StringUtil.isEmpty(item.trade_hint)) {
            tvTip.setText(item.trade_hint);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        // total_price is a string parsed as a float. A non-numeric value throws here.
        tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));
        // The coupon label starts hidden; the query reply below decides what shows.
        tv_use_yhq.setVisibility(View.GONE);
        // Only this goods type shows the coupon row. Other types hide it.
        layout_yhq.setVisibility(View.VISIBLE);
        // The query sends the price string, goods type and game id; its reply either shows how far
        // the price is from the nearest coupon or applies one coupon to the total.
        ServiceApi.queryCoupons(getActivity(), item.total_price, item.goods_type, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
            @Override
            protected void onSuccess(CouponResponse o) {
                // An empty available list leads to the no-coupon display; the shortfall text is
                // built only from coupons not yet usable.
                if (o.available.size() == 0) {
                    if (o.notAvailable != null && o.notAvailable.size() > 0) {
                        // This starts far above any expected minimum so the first coupon in
                        // the list replaces it. If every minAmount is at least this value, the
                        // shortfall and the coupon value stay at these starting numbers.
                        float minSpend = 10000000f;
                        // Holds the chosen coupon's amount in cents; it is divided by 100 only
                        // when shown.
                        float hasCoupon = 0;
                        for (CouponResponse.CouponAvail obj : o.notAvailable) {
                            float minAm = Float.valueOf(obj.minAmount);
                            if (minAm < minSpend) {//找到最小
                                minSpend = minAm;
                                // The coupon value shown is the one paired with the smallest
                                // minimum, not the largest discount.
                                hasCoupon = Float.valueOf(obj.amount);
                            }
                        }
                        // Coupon minimum amounts are in cents and total_price is in yuan, so
                        // the minimum is divided by 100 first. For example, minAmount "5000"
                        // with a total of 30 gives 50 - 30 = 20, shown as "还差20.0元". The float
                        // is printed unformatted.
                        float canBuy = minSpend / 100 - Float.valueOf(item.total_price);
                        tv_yhq_money.setText("还差" + String.valueOf(canBuy) + "元可用" + String.valueOf(hasCoupon / 100) + "元优惠券");
                    } else {
                        tv_yhq_money.setText("未使用");
                    }
                    tv_use_yhq.setVisibility(View.GONE);
                    layout_yhq_yh.setVisibility(View.GONE);
                } else {
                    // With a usable coupon, the breakdown row shows the full price, the cut and
                    // the payable total together.
                    tv_use_yhq.setVisibility(View.VISIBLE);
                    CouponResponse.CouponAvail couponCanUse;
                    // When the flag is "1" and a second coupon exists, the second entry is
                    // taken. An empty list is already handled above.
                    if (o.firstCouponRisk.equals("1") && o.available.size() > 1) {
                        couponCanUse = o.available.get(1);
                    } else {
                        couponCanUse = o.available.get(0);
                    }
                    // amount is a string in cents, parsed again at each use below.
                    String yuhuiquan = couponCanUse.amount;
                    // The raw amount in cents is kept here.
                    couponForWeex = yuhuiquan;
                    tv_use_yhq.setText("已选优惠最多");
                    // Coupon amounts arrive in cents. For example, "1500" is shown as -15.00
                    // after dividing by 100.
                    tv_yhq_money.setText("-" + PriceFormator.format(Float.valueOf(yuhuiquan) / 100));
                    layout_yhq_yh.setVisibility(View.VISIBLE);
                    tv_yhq_money_all.setText(PriceFormator.format(Float.valueOf(item.total_price)));
                    tv_yhq_money_cut.setText("-" + PriceFormator.format(Float.valueOf(yuhuiquan) / 100));
                    // The payable total is the item price minus the coupon in yuan. For
                    // example, 30 - 1500/100 = 15.
                    tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price) - Float.valueOf(yuhuiquan) / 100));
                }
            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                // On failure the dialog falls back to the no-coupon display. The total already
                // set from the full price stays unchanged.
                tv_use_yhq.setVisibility(View.GONE);
                tv_yhq_money.setText("未使用");
                layout_yhq_yh.setVisibility(View.GONE);
            }
        });
    }

    /**
     * As a field initializer this listener already exists when init attaches it to the four
     * inputs, even though it is declared after init.
     */
    private ValueChangedListener listener = new ValueChangedListener() {
        @Override
        public void onValueChanged(ITemplateView view, String oldValue, String newValue) {
            // Values are trimmed here, so whitespace-only input keeps the button disabled.
            // onBtnBuy checks the untrimmed values.
            if (!StringUtil.isEmpty(roleName.getValue().trim()) && !StringUtil.isEmpty(phone.getValue().trim()) && !StringUtil.isEmpty(contactQQ.getValue().trim()) && !StringUtil.isEmpty(roleLevel.getValue().trim())) {
                btnBuy.setEnabled(true);
            } else {
                btnBuy.setEnabled(false);
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme set in onCreate is passed here so the bottom style applies.
        Dialog dialog = new Dialog(getActivity(), getTheme());

        // The window settings are applied before the dialog is returned, so the first showing
        // already uses them.
        Window window = dialog.getWindow();
        // The keyboard stays hidden when the dialog opens, even though it has input fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is full width at the bottom with a light dim. The attributes are written back
        // and the dialog is told they changed.
        lp.dimAmount = 0.3f;
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.onWindowAttributesChanged(lp);
        // A tap outside dismisses the dialog, like the title bar back button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Click(R.id.btnBuy)
    void onBtnBuy() {
        // Only the role name is checked here; the role level is gated only by the listener that
        // enables the button.
        if (StringUtil.isEmpty(roleName.getValue())) {
            App.showToast("请填写您要建立的角色名称");
            return;
        }
        // The phone is checked before the QQ, and each failure shows its own toast and stops the
        // purchase.
        if (!modifyPhone(phone.getValue())) {
            return;
        }
        if (!modifyQQ(contactQQ.getValue())) {
            return;
        }
        // The server decides the path from book_id and goods_type; nothing is bought until this
        // check replies.
        ServiceApi.CheckBeforeBuy(item.book_id, item.goods_type, new MhhReqCallback<CheckBuyResponse>(getActivity()) {
            @Override
            protected void onSuccess(CheckBuyResponse checkBuyResponse) {
                // A buy_flag of 1 places a queued order and then offers the order status page. Any
                // other value takes the direct purchase path.
                if (checkBuyResponse.buy_flag == 1) {
                    // The delivery window is always sent as the full day. The static time slots
                    // are not used here.
                    ServiceApi.buyZhuangBei(getActivity(), item.game_id, item.book_id, null, roleName.getValue(),
                        phone.getValue(), contactQQ.getValue(), "0:00 - 24:00",
                        new MhhReqCallback<TradeZhuangBei>(getActivity()) {
                                @Override
                                protected void onSuccess(final TradeZhuangBei result) {
                                    // The queued path leaves this dialog open and shows a prompt
                                    // whose order button opens the status page for the new
                                    // order_id.
                                    new PublicDialog(getActivity(), "提示", "继续浏览商品", null, "查看订单",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ZbTradeStatusFragment.go(getActivity(), result.order_id, new DefaultSampleCallback());
                                            }
                                        }, "已成功拍下商品，请排队等待付款。你可以进入订单排队等待或继续浏览商品", null).show();
                                }
                            }
                        );
                } else {
                    //直接下单
                    GBaoServiceApi.directlyZhuangBeiBuy(getActivity(), item.game_id, item.book_id, null, roleName.getValue(),
                        phone.getValue(), contactQQ.getValue(), "0:00 - 24:00", new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                dismissAllowingStateLoss();
                                if (closeCallback != null) {
                                    closeCallback.onSuccess();
                                }
                            }
                        }, true);

                    // The dialog closes as soon as the direct purchase starts. The success
                    // callback dismisses again, allowing state loss, and then notifies
                    // closeCallback.
                    dismiss();
                }
            }
        });
    }

    private boolean modifyQQ(final String qq) {
        if (StringUtil.isEmpty(qq)) {
            App.showToast("请填写联系QQ");
            return false;
        } else if (qq.length() > 16) {
            App.showToast("QQ号长度超过16！");
            return false;
        }
        // The QQ is saved to the profile only when the session has none. The session copy changes
        // only after the server accepts it.
        if (StringUtil.isEmpty(Session.UserInfo.u_qq)) {
            // The update runs in the background and this method returns true at once, so the
            // purchase goes ahead whatever the update's outcome.
            ServiceApi.updateUserInfo(getActivity(), "u_qq", qq, new MhhReqCallback<Object>(getActivity()) {
                @Override
                protected void onSuccess(Object result) {
                    // The session changes only inside the reply, so a second buy before that reply
                    // sends the update again.
                    Session.UserInfo.u_qq = qq;
                }
            });
        }
        return true;
    }

    /**
     * The parameter phone shadows the phone input field, so inside this method phone is the
     * entered string.
     */
    private boolean modifyPhone(String phone) {
        if (StringUtil.isEmpty(phone)) {
            App.showToast("请填写您的手机");
            return false;
        }
        // The phone is stored only in the session, and only when none is set. No server update is
        // made.
        if (StringUtil.isEmpty(Session.UserInfo.phone)) {
            // Because the session phone is set here, the next dialog opened fills it in at start.
            Session.UserInfo.phone = phone;
        }
        return true;
    }

    @Click(R.id.layout_yhq)
    void goCouponPage() {
        //选择别的优惠券
        WeexServiceApi.goCouponList(getActivity(), JinBiBuyDialogFragment.WEEX_YHQ_ZHUANGBEI, item.total_price, String.valueOf(item.game_id), String.valueOf(item.goods_type));

    }

    /**
     * Handled on the main thread so the views can be set directly; every registered instance
     * receives the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiParams event) {
        String fromPage = event.get("page");
        String result = event.get("result");
        // page must be a numeric string, or parseInt throws. Only events tagged JinBiBuyDialogFragment.WEEX_YHQ_ZHUANGBEI
        // update this dialog.
        if (Integer.parseInt(fromPage) == JinBiBuyDialogFragment.WEEX_YHQ_ZHUANGBEI) {
            // A result of "0" means no coupon is chosen, so the full price is restored.
            if ("0".equals(result)) {
                tv_yhq_money.setText("未使用");
                tv_use_yhq.setVisibility(View.GONE);
                layout_yhq_yh.setVisibility(View.GONE);
                tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));
            } else {
                // The result from the coupon page is used as yuan with no division by 100, unlike
                // the amounts from queryCoupons.
                tv_yhq_money.setText("-" + result);
                tv_use_yhq.setVisibility(View.VISIBLE);
                tv_use_yhq.setText("已选一张");
                layout_yhq_yh.setVisibility(View.VISIBLE);
                tv_yhq_money_all.setText(PriceFormator.format(Float.valueOf(item.total_price)));
                tv_yhq_money_cut.setText("-" + PriceFormator.format(Float.valueOf(result)));
                // For example a total of 30 with result "5" shows a cut of 5 and 25 payable.
                tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.total_price) - Float.valueOf(result)));
            }
        }
    }

    @Click(R.id.tv_buy_other)
    void goGoodList() {
        //选择其他商品
        AllGoodsListActivity.go(getActivity(), String.valueOf(item.game_id), item.game_name, TypeCondition.ZhuangBei);

    }

}
