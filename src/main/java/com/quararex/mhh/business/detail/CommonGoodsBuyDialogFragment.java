/*
 * Shows a bottom-anchored dialog for buying one CommonGoods item: it renders the item, its stock
 * and a price, then fills in a form of fields and a coupon deduction from two separate requests.
 * init fires both requests after the views are bound. The template reply builds the form through
 * createTemplateUI, which prefills it and sends quantity edits to updateTotalPrice. The coupon
 * reply sets couponMoney and also recomputes the total, so itemQuantity and couponMoney are the
 * shared state behind the price label. onBtnBuy needs the form to exist, validates it, serializes
 * it to JSON and then takes one of two purchase paths chosen by a pre-buy check.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleCommonGoods;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleCommonGoods_;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.CheckBuyResponse;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.UserSndaIdResponse;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_common_goods_buy_pay)
public class CommonGoodsBuyDialogFragment extends DialogFragment {
    /**
     * Coupon amount kept as the raw server string in hundredths; updateTotalPrice divides it by
     * 100. "0" means no deduction until a coupon reply replaces it.
     */
    private String couponMoney = "0";
    /**
     * Changed only by the template's quantity field; starts at 1.
     */
    private int itemQuantity = 1;
    private Gson gson = new Gson();

    @FragmentArg
    CommonGoods item;
    private ItemViewSimpleCommonGoods itemView;
    /**
     * Set by show() and overwritten with getActivity() at the start of onBtnBuy; the purchase
     * callbacks use it.
     */
    private FragmentActivity activity;
    @ViewById
    ViewGroup itemViewContainer;
    @ViewById
    WarningBar warningBar;
    @ViewById
    LinearLayout hide_layout;
    @ViewById
    LinearLayout hidebar;
    @ViewById
    TextView tv_yhq_money_cut, tv_yhq_money_all, tv_yhq_money, tv_buy_other;
    @ViewById
    TextView stock;
    @ViewById
    TextView tvTip;
    @ViewById
    TextView tvTotalPrice;
    @ViewById
    TextView tv_use_yhq;
    @ViewById
    ViewGroup layout_yhq, layout_yhq_yh;
    @ViewById
    LinearLayout temp_layout;
    @ViewById
    McTitleBarExt titleBar;
    private UITemplateWithGroup templateWithGroup;
    private TemplateResponse templateResponse;
    @ViewById
    TextView btnBuy;
    @FragmentArg
    TypeCondition typeCondition;
    private UserSndaIdResponse userSndaIdResponse;


    /**
     * Invoked only when the direct purchase path (the GBaoServiceApi branch of onBtnBuy) succeeds.
     */
    public SampleCallback closeCallback;

    /**
     * Only item goes through the generated builder as a fragment argument; closeCallback and
     * activity are plain fields set afterwards, and typeCondition is left unset on this path.
     */
    public static void show(FragmentActivity activity, CommonGoods item, SampleCallback closeCallback) {
        CommonGoodsBuyDialogFragment fragment = CommonGoodsBuyDialogFragment_.builder().item(item).build();
        fragment.closeCallback = closeCallback;
        fragment.activity = activity;
        fragment.show(activity.getSupportFragmentManager(), "BuyFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so the style and theme given here are what getTheme()
        // returns there.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
    }


    @AfterViews
    void init() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftButton) {
                // Dismisses while allowing state loss, so closing works even after the host
                // activity's state has been saved.
                dismissAllowingStateLoss();
            }
        });

        warningBar.setText("下单后客服人员会通过G聊（即在线客服）联系您发货，超过10分钟未回复是否需要发货，客服将通过电话联系您（为避免打扰您，晚上不外呼电话）。\n此外QQ将作为备用联系方式。请注意及时关注G聊消息、电话和QQ。");
        itemView = ItemViewSimpleCommonGoods_.build(getContext());
        // The bind call casts the host activity to BaseActivity, so the dialog must be shown from
        // one.
        itemView.bind(item, (BaseActivity) getActivity(), new DefaultSampleCallback());
        itemViewContainer.addView(itemView);
        stock.setText(String.valueOf(item.avail_qty));

        tvTip.setVisibility(View.GONE);
        // The first total comes from item.price. Once either reply triggers updateTotalPrice, the
        // label switches to base_price times quantity minus the coupon.
        tvTotalPrice.setText(PriceFormator.format(Float.valueOf(item.price)));
        hidebar.setVisibility(View.GONE);

        // The coupon row is shown at once, but its hint stays hidden until the coupon reply
        // decides what to display.
        layout_yhq.setVisibility(View.VISIBLE);
        tv_use_yhq.setVisibility(View.GONE);
        // 请求游戏模板
        ServiceApi.queryGameTemplateByLevel(
                item.game_id,
                item.goods_type,
                1,
                0,
                null,
                new MhhReqCallback<TemplateResponse>() {
                    @Override
                    protected void onSuccess(TemplateResponse data) {
                        // The template UI is only built when at least one group exists; otherwise
                        // templateWithGroup stays null and the buy button stops before validate.
                        if (data != null && data.content != null && data.content.groups != null &&
                                data.content.groups.size() > 0) {
                            createTemplateUI(data);
                        }

                    }
                });

        // Coupons are matched against this item's price, goods type and game id.
        ServiceApi.queryCoupons(getActivity(), item.price, item.goods_type, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
            @Override
            protected void onSuccess(CouponResponse data) {
                // Returns early when any view field is null, so a reply that arrives while those
                // fields are unset changes nothing.
                if (tv_yhq_money == null || tv_use_yhq == null || tv_yhq_money_cut == null || tv_yhq_money_all == null || layout_yhq_yh == null)
                    return;
                if (tvTotalPrice == null) {
                    return;
                }
                if (data.available.size() != 0) {
                    tv_use_yhq.setVisibility(View.VISIBLE);
                    // When firstCouponRisk is "1" the second available coupon is taken instead of
                    // the first, unless only one coupon is available.
                    String val = (data.firstCouponRisk.equals("1") && data.available.size() > 1) ? data.available.get(1).amount : data.available.get(0).amount;
                    tv_use_yhq.setText("已选优惠最多");
                    // The amount is in hundredths. For example, val "500" is shown as the negative
                    // of PriceFormator.format(5.0).
                    tv_yhq_money.setText("-" + PriceFormator.format(Float.valueOf(val) / 100f) + "");
                    layout_yhq_yh.setVisibility(View.VISIBLE);
                    tv_yhq_money_all.setText(PriceFormator.format(Float.valueOf(item.price)) + "");
                    tv_yhq_money_cut.setText("-" + PriceFormator.format(Float.valueOf(val) / 100f) + "");
                    // Stored unconverted, because updateTotalPrice does its own division by 100.
                    couponMoney = val;
                    updateTotalPrice();
                } else {
                    // 没抵扣券的时候
                    if (data.notAvailable != null && data.notAvailable.size() > 0) {
                        // The start value sits above realistic minimums, so the first matching
                        // coupon always replaces it. The loop keeps the smallest minAmount and
                        // that coupon's amount.
                        float first_amount = 10000000;
                        float val = 0;
                        boolean has_coupon = false;
                        for (CouponResponse.CouponAvail coupon : data.notAvailable) {
                            // Only coupons whose game and goods type lists hold this item's ids
                            // count.
                            if (CouponUtil.containsId(coupon.gameAppIds, item.game_id) &&
                                    CouponUtil.containsId(coupon.itemTypes, item.goods_type)) {
                                has_coupon = true;
                                float temp = Float.valueOf((coupon).minAmount);
                                if (temp < first_amount) {
                                    first_amount = temp;
                                    val = Float.valueOf(coupon.amount);
                                }
                            }
                        }
                        // Converts the smallest minimum to yuan and subtracts the price. For
                        // example, minAmount 5000 and price "30" give 50 - 30 = 20, so the hint
                        // reads 20 more to use the coupon. With no match, has_coupon stays false
                        // and the result is ignored.
                        first_amount = first_amount / 100f - Float.valueOf(item.price);
                        if (has_coupon && first_amount > 0) {
                            tv_yhq_money.setText("还差" + String.valueOf(first_amount) + "元可用" + String.valueOf(val / 100f) + "元优惠券");
                        } else {
                            tv_yhq_money.setText("未使用");
                        }
                    } else {
                        tv_yhq_money.setText("未使用");
                    }
                    // couponMoney is not touched on this branch, so it keeps its earlier value
                    // ("0" on a first reply), and the total is not recomputed.
                    tv_use_yhq.setVisibility(View.GONE);
                    layout_yhq_yh.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // On failure the coupon row is reset to "not used" and the deduction row is
                // hidden; couponMoney is left as it is.
                if (tv_yhq_money == null || tv_use_yhq == null || layout_yhq_yh == null) return;
                tv_use_yhq.setVisibility(View.GONE);
                tv_yhq_money.setText("未使用");
                layout_yhq_yh.setVisibility(View.GONE);
            }
        });


    }


    private void createTemplateUI(TemplateResponse data) {
        // Kept because hasGroup and getLastInputViewID read the group list from it.
        templateResponse = data;
        templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), data);
        // Clearing first keeps a repeated call from stacking a second copy of the head fields.
        if (temp_layout.getChildCount() > 0)
            temp_layout.removeAllViews();
        templateWithGroup.createView(temp_layout, "head");

        // The hide group gets its bar only when it has at least one field; otherwise the bar stays
        // hidden.
        if (this.hasGroup("hide")) {
            hidebar.setVisibility(View.VISIBLE);
            if (hide_layout.getChildCount() > 0)
                hide_layout.removeAllViews();
            templateWithGroup.createView(hide_layout, "hide");
        } else {
            hidebar.setVisibility(View.GONE);
        }
        templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
            @Override
            public void onGroupFieldValueChanged(String id, TemplateResponse.TemplateField templateField, String value) {
                if ("quantity".equals(templateField.id) && !TextUtils.isEmpty(value)) {
                    try {
                        // A non-numeric value or a quantity above avail_qty ends in the same stock
                        // toast. An oversized number is already stored in itemQuantity by then,
                        // and onBtnBuy checks it again before buying.
                        itemQuantity = Integer.valueOf(value);
                        if (itemQuantity > item.avail_qty) {
                            throw new Exception();
                        }
                        updateTotalPrice();
                    } catch (Exception e) {
                        App.showToast("购买数量不能超过库存数量");
                    }
                }
            }
        });
        // Both steps need templateWithGroup, which was just created above.
        bindData2TemplateUI();
        setLastInputView();
    }

    private void bindData2TemplateUI() {
        Map<String, String> targetList = new LinkedHashMap<>();
        // Saved personal data from Session fills an insertion-ordered map that is passed to
        // setValues to preset matching fields.
        targetList = Session.loadPersonnalData(targetList, null);
        templateWithGroup.setValues(targetList); // 调用 模板组件暴露出来设置值得方法将预设值填入
    }

    /**
     * 是否包含目标ID的group
     *
     * @param id 目标ID
     * @return 若包含返回true 否则返回false
     */
    private boolean hasGroup(String id) {
        // A group that has the id but null or empty fields counts as absent. templateResponse must
        // already be set by createTemplateUI.
        for (TemplateResponse.GroupItem item : templateResponse.content.groups) {
            if (item.id.equals(id) && item.fields != null && item.fields.size() != 0) {
                return true;
            }
        }
        return false;
    }


    private ValueChangedListener listener = new ValueChangedListener() {
        @Override
        public void onValueChanged(ITemplateView itemView, String id, String value) {
        }
    };

    private void updateTotalPrice() {
        // For example, base_price "12.5", quantity 2 and couponMoney "500" give 25 - 5 = 20. A
        // coupon larger than the subtotal clamps the total to 0.
        float price = Float.valueOf(item.base_price) * itemQuantity -  Float.valueOf(couponMoney) / 100f;
        if (price < 0) {
            price = 0;
        }
        tvTotalPrice.setText(PriceFormator.format(price));
    }

    private int mInsValue = 0;
    private float mInsPrice = 0;


    private String getLastInputViewID() {
        // Returns the id of the last "input" field in the head group, because later matches
        // overwrite earlier ones. It returns "" if head has no input field and null if there is no
        // head group.
        for (TemplateResponse.GroupItem groupItem : templateResponse.content.groups) {
            if (groupItem.id.equals("head")) {
                String ID = "";
                for (TemplateResponse.TemplateField field : groupItem.fields) {
                    if (field.type.equals("input")) {
                        ID = field.id;
                    }
                }
                return ID;
            }
        }
        return null;

    }

    private void setLastInputView() {
        String id = getLastInputViewID();
        // An empty id means the group has no input field.
        if (id == null || id.isEmpty()) {
            return;
        }
        // Assumes the view built for an input field is a TemplateInputView.
        TemplateInputView lastView = (TemplateInputView) templateWithGroup.getView(id);

        EditText editText = lastView.getEditTextView();
        // Turns the keyboard action of the final field into Done. Pressing it hides the keyboard,
        // shows a toast and consumes the event by returning true; other actions fall through.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ToastUtil.show(getActivity(), "下面没有内容了！");
                    return true;
                }
                return false;
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() returns the theme set by setStyle in onCreate.
        Dialog dialog = new Dialog(getActivity(), getTheme());

        Window window = dialog.getWindow();
        // Keeps the keyboard closed on open, dims what is behind to 0.3, and anchors a full-width,
        // content-high window to the bottom of the screen.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Click(R.id.btnBuy)
    void onBtnBuy() {
        activity = getActivity();
        // The stock check runs before the template check. Without a built template the tap does
        // nothing and shows no message.
        if (itemQuantity > item.avail_qty){
            App.showToast("购买数量不能超过库存数量");
            return;
        }
        if (templateWithGroup == null) {
            return;
        }
        String validateResult = templateWithGroup.validate();
        // validate returns a message string, and only this exact success text lets the purchase go
        // on; anything else is shown to the user.
        if (!validateResult.equals("校验通过")) {// 校验未通过提示校验信息并返回
            App.showToast(validateResult);
            return;
        }

        // Both JSON strings are built once here and captured by the nested callbacks: all upload
        // data, plus the head group's shown values keyed by id.
        Map<String, String> showValues = templateWithGroup.getAllUploadData();
        Map<String, String> showValuesHead = templateWithGroup.getShowDataWithID("head");
        String head_map_str = gson.toJson(showValuesHead);
        String map_str = gson.toJson(showValues);
        ServiceApi.CheckBeforeBuy(item.book_id, item.goods_type, new MhhReqCallback<CheckBuyResponse>(activity) {
            @Override
            protected void onSuccess(CheckBuyResponse data) {
                // With buy_flag 1 the order is placed through ServiceApi and a dialog offers to
                // open its status by order_id. This path neither dismisses the fragment nor calls
                // closeCallback.
                if (data.buy_flag == 1) {
                    ServiceApi.buyCommonGoods(activity,
                            item.game_id, item.book_id, item.goods_type,
                            head_map_str, map_str,
                            new MhhReqCallback<TradeCommonGoods>(activity) {
                                @Override
                                protected void onSuccess(final TradeCommonGoods data) {
                                    new PublicDialog(activity, "提示", "继续浏览商品",
                                            null,
                                            "查看订单",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TradeStatusFragment.go((Activity) CommonGoodsBuyDialogFragment.this.getContext(),
                                                            data.order_id,
                                                            new DefaultSampleCallback());
                                                }
                                            }, "已成功拍下商品，请排队等待付款。你可以进入订单排队等待或继续浏览商品",
                                            null)
                                            .show();
                                }
                            });
                } else {
                    // Any other buy_flag goes through the direct purchase. Only its success
                    // dismisses the dialog and notifies closeCallback.
                    GBaoServiceApi.directlyCommonGoodsBuy(
                            (Activity) CommonGoodsBuyDialogFragment.this.getContext(),
                            item.game_id,
                            item.book_id,
                            item.goods_type,
                            head_map_str,
                            map_str,
                            new DefaultSampleCallback() {
                                @Override
                                public void onSuccess() {
                                    dismiss();
                                    if (closeCallback != null) {
                                        closeCallback.onSuccess();
                                    }
                                }
                            },true);
                }
            }
        });
    }

    @Click
    void goCouponPage() {
        // Opens the coupon list with this item's price, game id and goods type.
        WeexServiceApi.goCouponList(getActivity(), 3, item.price, String.valueOf(item.game_id), String.valueOf(item.goods_type));
    }

    @Click
    void goGoodList() {
        // Passes a copy of the buy configs, or null when there are none; item.ext_info must be
        // non-null here.
        ArrayList<CommonGoodsCfg> cfgs = item.ext_info.getBuyCommonGoodsCfg();
        AllGoodsListActivity.go(getActivity(), String.valueOf(item.game_id), item.game_name, typeCondition, cfgs == null ? null : new ArrayList<CommonGoodsCfg>(cfgs));
    }
}
