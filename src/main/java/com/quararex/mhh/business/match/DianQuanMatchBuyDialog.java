/*
 * Runs the coupon-buy bottom sheet from opening to order. show stores the caller's callback in a
 * static field and builds the fragment with the account, currency and game arguments. init wires
 * the price, quantity and agreement controls, fills in the account, and loads the reference price
 * and the seller list. The price box is the single source of price: the buttons and the server
 * reply call setPrice, and its text watcher parses the text back, while the quantity tags report
 * through onQuantityChange; both paths end in updateTotal. onBtnBuy checks its inputs, asks for
 * confirmation, sends the order and, on success, closes the sheet and calls closeCallback.
 */
package com.quararex.mhh.business.match;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.WebViewActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.DianQuanBuyChooseIdFragment;
import com.quararex.mhh.business.detail.TagsViewGroup;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchSell;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchSell_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.BuyerAccountInfo;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.model.DqPrice;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Bottom sheet of the point-coupon match board: the buyer sets a unit price and a quantity, sees
 * the sellers' current price list, and places a want-to-buy order at that price.
 */
@EFragment(R.layout.fragment_dianquan_match_buy)
public class DianQuanMatchBuyDialog extends DialogFragment implements TagsViewGroup.OnQuantityChangeListener {

    /**
     * The chosen account id; if it or sdid_name is null when the views load, the last buy account
     * is fetched instead. The account picker and onBtnBuy both overwrite it.
     */
    @FragmentArg
    String sdid;
    @FragmentArg
    String sdid_name;
    /**
     * Currency id used to load the reference price and sent with the order.
     */
    @FragmentArg
    int currencyId;
    /**
     * Game id used for the unit names, the base quantity and the order.
     */
    @FragmentArg
    int gameId;

    @ViewById
    EditText etBuyerSdid;
    @ViewById
    TextView tvRate;
    @ViewById
    TextView tvTotalPrice;
    @ViewById
    Button btnCancel;
    @ViewById
    TextView btnBuy;
    @ViewById
    TagsViewGroup quantityListGroup;
    @ViewById
    ScrollView scrollView;
    @ViewById
    NonScrollListView sell_list;
    @ViewById
    TextView tvPayResult;
    @ViewById
    TextView sell_more;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    WarningBar warningbar;
    @ViewById
    ViewGroup rootView;
    @ViewById
    EditText priceEdit;
    @ViewById
    TextView priceMinus;
    @ViewById
    TextView pricePlus;
    @ViewById
    TextView tvUnitName;
    @ViewById
    ViewGroup layout_yhq;
    @ViewById
    TextView tv_yhq_money;
    @ViewById
    TextView tv_use_yhq;
    @ViewById
    TextView tvTotalPriceResult;
    @ViewById
    CheckBox check_agreement;
    @ViewById
    TextView tv_agreement;
    @ViewById
    View ivBuyerSdid;

    /** One step of the price buttons, in yuan. */
    private static final float PRICE_STEP = 0.01f;

    /**
     * Mirrors check_agreement; onBtnBuy refuses to continue while it is false.
     */
    private boolean isAgreeFlag = false;
    /**
     * Set only by onQuantityChange; while it is 0 the buy button stays disabled and the coupon
     * page is refused.
     */
    private int totalQuantity;
    /**
     * Written only by the priceEdit watcher, so it matches what the box shows, or is 0 when the
     * box is empty or unparsable.
     */
    private float price;
    /**
     * Static, so the callback of the latest show() receives the purchase success.
     */
    public static SampleCallback closeCallback;
    /**
     * Preset quantity tags from 10 to 1000, shared by every instance.
     */
    public static ArrayList<TagsViewGroup.DataSet> baseArray = new ArrayList<TagsViewGroup.DataSet>();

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
     * Builds the dialog with its arguments, keeps the callback for the success path of onBtnBuy,
     * and shows the dialog under the tag MatchBuyFragment.
     */
    public static void show(FragmentActivity ctx, String sdid, String sdid_name, int currencyId, int gameId, SampleCallback callback) {
        DianQuanMatchBuyDialog dialog = DianQuanMatchBuyDialog_.builder()
                .sdid(sdid).sdid_name(sdid_name).currencyId(currencyId).gameId(gameId).build();
        closeCallback = callback;
        dialog.show(ctx.getSupportFragmentManager(), "MatchBuyFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before onCreateDialog reads getTheme().
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sheet is anchored to the bottom, full width and as tall as its content, with a 0.3
        // dim behind it. The keyboard starts hidden, and the window pans rather than resizes when
        // the keyboard opens.
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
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

    @AfterViews
    void init() {
        check_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeFlag = isChecked;
            }
        });
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View leftBtn) {
                dismissAllowingStateLoss();
            }
        });
        // A touch on the scroll area hides the keyboard, as in the other buy sheets.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On the first touch of a gesture, if a view in the dialog has focus, the keyboard
                // is hidden and the down event is consumed; every other touch goes on to the
                // scroll view.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getDialog() != null
                        && getDialog().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        tvUnitName.setText("元/件");
        tvRate.setText("1件=" + DianQuanCalUtil.getGoodName(1, gameId));
        priceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 0, so a step down from 0.01 gives 0.00, and from 0 the price stays 0.
                setPrice(Math.max(0, price - PRICE_STEP));
            }
        });
        pricePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrice(price + PRICE_STEP);
            }
        });
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // An empty or unparsable box counts as price 0, which updateTotal turns into a
                    // disabled buy button.
                    price = StringUtil.isEmpty(s.toString()) ? 0 : Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    price = 0;
                }
                updateTotal();
            }
        });
        layout_yhq.setVisibility(View.GONE);
        // The dialog itself is the quantity listener, so tapping a tag runs onQuantityChange.
        quantityListGroup.bind(baseArray, 100000, this, false, false, 1, "件");
        if (sdid != null && sdid_name != null) {
            etBuyerSdid.setText(sdid_name);
        } else {
            getDefaultID();
        }
        // The reference price is requested after the watcher is attached, so the price it sets
        // flows into price and the totals.
        loadPrice();
    }

    /**
     * The reference price fills the price box, and the sellers' price list shows under it.
     */
    private void loadPrice() {
        ServiceApi.getTransactionIndexData(currencyId, new MhhReqCallback<DqPrice>(getActivity(), true) {
            @Override
            protected void onSuccess(DqPrice dqPrice) {
                // A reply that arrives after the sheet has left its activity or lost its views is
                // dropped.
                if (DianQuanMatchBuyDialog.this.getActivity() == null || priceEdit == null) {
                    return;
                }
                // An empty reference price leaves the box as it is.
                if (!StringUtil.isEmpty(dqPrice.price)) {
                    setPrice(Float.parseFloat(dqPrice.price));
                }
                List<DqMatchListResponse.DqMatchGoods> selling = dqPrice.selling_list == null
                        ? new ArrayList<DqMatchListResponse.DqMatchGoods>() : dqPrice.selling_list;
                // Rows are numbered counting down: with 3 sellers the first row gets 卖出 with
                // formatInteger of 3, and the last row gets it with 1.
                for (int i = 0; i < selling.size(); i++) {
                    selling.get(i).orderStr = "卖出" + StringUtil.formatInteger(selling.size() - i);
                }
                SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell> adapter =
                        new SimpleArrayAdapter<DqMatchListResponse.DqMatchGoods, ItemViewDqMatchSell>(DianQuanMatchBuyDialog.this.getActivity()) {
                            @Override
                            protected ItemViewDqMatchSell build(Context context) {
                                return ItemViewDqMatchSell_.build(context);
                            }
                        };
                sell_list.setAdapter(adapter);
                adapter.addAll(selling);
                // The more link is hidden when nobody is selling.
                sell_more.setVisibility(selling.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Example: 1.234 gives Math.round(123.4) = 123, then 1.23, shown as "1.23"; the cursor then
     * moves to the end of the text.
     */
    private void setPrice(float newPrice) {
        // Rounded to fen; the text watcher reads the value back into price.
        priceEdit.setText(String.format("%.2f", Math.round(newPrice * 100) / 100f));
        priceEdit.setSelection(priceEdit.getText().length());
    }

    @Override
    public void onQuantityChange(int quantity) {
        totalQuantity = quantity;
        tvRate.setText(quantity + "件=" + DianQuanCalUtil.getGoodName(quantity, gameId));
        updateTotal();
    }

    private void updateTotal() {
        // Example: 0.95 yuan for 100 items gives 95, shown in both total views; the button is
        // enabled only when both price and quantity are above 0.
        float total = price * totalQuantity;
        tvPayResult.setText(PriceFormator.formater(price) + "×" + totalQuantity + " = ");
        tvTotalPrice.setText(PriceFormator.format(total));
        tvTotalPriceResult.setText(PriceFormator.format(total));
        btnBuy.setEnabled(totalQuantity > 0 && price > 0);
    }

    @Click(R.id.ivBuyerSdid)
    void onBuyerSdidClick() {
        // Focus leaves the account box before the picker opens.
        etBuyerSdid.clearFocus();
        ServiceApi.getUserInfo(getActivity(), new MhhReqCallback<List<UserAccountInfo>>(this) {
            @Override
            protected void onSuccess(List<UserAccountInfo> userAccountInfos) {
                // The account list is handed to the picker as JSON, together with this sheet's
                // measured height.
                String arr = App.getInstance().gson.toJson(userAccountInfos);
                getView().measure(0, 0);
                int height = getView().getMeasuredHeight();
                DianQuanBuyChooseIdFragment.show(DianQuanMatchBuyDialog.this.getActivity(), arr, height, new DianQuanBuyChooseIdFragment.SelectIDCallback() {
                    @Override
                    public void onSelected(BuyerAccountInfo account) {
                        sdid = account.b_sdid;
                        sdid_name = account.b_account;
                        etBuyerSdid.setText(sdid_name);
                    }
                });
            }

            @Override
            public void onFailure(ServiceException e) {
                // This override shows a message only for return code -60015.
                if (e.getReturnCode() == -60015) {
                    App.getInstance().showToast("很抱歉,您当前手机未绑定盛趣游戏通行证,"
                            + " 请绑定后购买,"
                            + " 或者换个手机号登陆购买");
                }
            }
        });
    }

    @Click(R.id.btnCancel)
    void onBtnCancelClick() {
        dismissAllowingStateLoss();
    }

    @Click(R.id.btnBuy)
    void onBtnBuy() {
        // Checks run in this order: agreement, then a non-blank account, then price and quantity;
        // the first failure shows its message and stops.
        if (!isAgreeFlag) {
            ToastUtil.showToast("请同意协议");
            return;
        }
        if (TextUtils.isEmpty(etBuyerSdid.getText().toString().trim())) {
            App.getInstance().showToast("请选择账号");
            return;
        }
        if (price <= 0 || totalQuantity <= 0) {
            App.getInstance().showToast("请输入价格和数量");
            return;
        }
        // A typed account that differs from the chosen one is sent by name alone.
        if (!etBuyerSdid.getText().toString().trim().equals(sdid_name)) {
            sdid_name = etBuyerSdid.getText().toString().trim();
            sdid = "";
        }
        // The price is fixed to two decimals once, so the confirmation text and the order carry
        // the same string.
        final String priceStr = String.format("%.2f", price);
        String content = sdid_name + "<br/>" + totalQuantity + "件（" + DianQuanCalUtil.getGoodName(totalQuantity, gameId)
                + "）<br/>单价" + priceStr + "元，合计" + PriceFormator.format(price * totalQuantity) + "元";
        new PublicDialog(getActivity(), "确认买入", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order quantity is the game's base quantity times the selected tag count; for
                // example, a base of 10 with 30 selected gives 300.
                int realQuantity = DianQuanCalUtil.getBaseQuantity(gameId) * quantityListGroup.getSelectedQuantity();
                GBaoServiceApi.directlyDianQuanMatchBuy(getActivity(), gameId, sdid, sdid_name, priceStr,
                        realQuantity, currencyId, -1, -1, new DefaultSampleCallback() {
                            @Override
                            public void onSuccess() {
                                // Only a sheet still attached to its activity closes itself and
                                // reports success to closeCallback.
                                if (getActivity() != null) {
                                    dismissAllowingStateLoss();
                                    closeCallback.onSuccess();
                                }
                            }
                        }, true);
            }
        }, Html.fromHtml(content), null).show();
    }

    @Click(R.id.tv_agreement)
    void onAgreement() {
        // Opens the purchase agreement in a web page.
        WebViewActivity.go(getActivity(), "G买卖用户购买协议", Config.BUY_PROTOCOL_RUL);
    }

    @Click(R.id.layout_yhq)
    void goCouponPage() {
        // The coupon list needs a quantity first; it then receives the current total price as a
        // string.
        if (totalQuantity == 0) {
            ToastUtil.showToast("请先选择商品数量");
            return;
        }
        WeexServiceApi.goCouponList(getActivity(), 2, String.valueOf(price * totalQuantity), String.valueOf(gameId), "9");
    }

    private void getDefaultID() {
        ServiceApi.QueryLastBuyAccount(getActivity(), new MhhReqCallback<BuyerAccountInfo>(getActivity()) {
            @Override
            protected void onSuccess(BuyerAccountInfo bai) {
                if (bai != null && etBuyerSdid != null) {
                    // When isDaiChong() is true, no id is kept, only the account name.
                    sdid = bai.isDaiChong() ? null : bai.b_sdid;
                    sdid_name = bai.b_account;
                    etBuyerSdid.setText(sdid_name);
                }
            }
        });
    }
}
