/*
 * Bottom-sheet dialog for buying time sold in 件, where each 件 is 100 minutes. On open it fetches a
 * unit price, and each change in the quantity picker goes to onQuantityChange, which recomputes
 * the total price and the minutes shown. The buy button checks the typed account and the chosen
 * area, then shows a confirmation dialog. Only after confirmation does it send the purchase, with
 * the area and group ids picked in AreaListDialog. Callers open it through show(), which passes
 * the item as a fragment argument and keeps the success callback in a static field.
 */
package com.quararex.mhh.business.home;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.TagsViewGroup;
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.DianQuanExt;
import com.quararex.mhh.model.DianQuanTimeConfigResponse;
import com.quararex.mhh.model.RecommendPrice;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dianquan_time_buy)
public class DianQuanTimeBuyDialogFragment extends DialogFragment implements TagsViewGroup.OnQuantityChangeListener {

    @ViewById
    TextView btnBuy;
    @ViewById
    TextView tvTitle, tvRate;
    @ViewById
    EditText etBuyerSdid;
    @ViewById
    TextView tvArea;
    @FragmentArg
    DianQuanExt item;
    @ViewById
    TagsViewGroup quantityListGroup;
    @ViewById
    TextView tvDescribe, tvTotalPrice, tvPayResult, tvPrice, tvRateDetail;
    @ViewById
    ImageView ivCover;
    @ViewById
    LoadingLayout viewLoading;
    @ViewById
    ScrollView scrollView;
    @ViewById
    McTitleBarExt titleBar;
    /**
     * Quantity presets in 件, shared by every instance because the field is static; the static
     * block fills them with nine values from 10 to 5000.
     */
    public static ArrayList<TagsViewGroup.DataSet> baseArray = new ArrayList<TagsViewGroup.DataSet>();
    /**
     * Selected count of 件, refreshed by onQuantityChange; 0 until the picker reports a choice.
     */
    private int totalQuantity_m;
    /**
     * Stays 0 until the recommended price arrives, so totals computed earlier come out as 0.
     */
    private float totalPrice;
    private float singlepPrice = 0;
    private String sdid_name;//填写的买号
    private List<DianQuanTimeConfigResponse.ConfigOption> options;
    /**
     * Static, so a later show() overwrites the callback of any instance still open; the buy
     * success path calls it only when it is set.
     */
    public static SampleCallback closeCallback;
    /**
     * Checked first in onQuantityChange.
     */
    private boolean isBuying;
    /**
     * Both ids stay -1 until the area dialog reports a choice, and both are sent unchanged with
     * the buy request.
     */
    private int areaId = -1;
    private int groupId = -1;

    static {
        baseArray.add(new TagsViewGroup.DataSet(10, "10"));
        baseArray.add(new TagsViewGroup.DataSet(30, "30"));
        baseArray.add(new TagsViewGroup.DataSet(50, "50"));
        baseArray.add(new TagsViewGroup.DataSet(100, "100"));
        baseArray.add(new TagsViewGroup.DataSet(300, "300"));
        baseArray.add(new TagsViewGroup.DataSet(500, "500"));
        baseArray.add(new TagsViewGroup.DataSet(1000, "1000"));
        baseArray.add(new TagsViewGroup.DataSet(3000, "3000"));
        baseArray.add(new TagsViewGroup.DataSet(5000, "5000"));
    }

    /**
     * Builds the fragment through the generated builder so item arrives as a fragment argument,
     * then shows it under the tag "BuyFragment".
     */
    public static void show(FragmentActivity activity,
                            DianQuanExt item, SampleCallback callback) {
        DianQuanTimeBuyDialogFragment fragment = DianQuanTimeBuyDialogFragment_
                .builder()
                .item(item)
                .build();
        closeCallback = callback;
        fragment.show(activity.getSupportFragmentManager(), "BuyFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the bottom-dialog style; the window placement itself is set in
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
    }

    @AfterViews
    void init() {
        // The loading view stays up until the price request succeeds; no failure branch is handled
        // here.
        viewLoading.showLoadingView();
        ServiceApi.getTransactionRecommendPrice(getActivity(), 0, 2, new MhhReqCallback<RecommendPrice>() {
            @Override
            protected void onSuccess(RecommendPrice data) {
                viewLoading.hideLoadingView();
                // Parses the server's price string, for example "0.95" becomes 0.95f, and every
                // later total multiplies by this value.
                singlepPrice = Float.valueOf(data.price);//原单价
                tvPrice.setText(PriceFormator.formater(singlepPrice));
            }
        });

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // On a touch-down while some view in the dialog has focus, the soft keyboard is hidden and
        // the event is consumed, so that tap does not also reach the scroll view; otherwise false
        // lets scrolling go on.
        scrollView.requestDisallowInterceptTouchEvent(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getDialog().getCurrentFocus() != null && getDialog().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });

        this.tvRate.setText("1件=100分钟");
        // This fragment is the listener, so every selection change in the picker lands in
        // onQuantityChange; the unit label is "件".
        quantityListGroup.bind(baseArray, 100000, this, false, false, 10, "件");

        tvTitle.setText(item.goods_name);
        // The description row is hidden entirely when the item has no description, rather than
        // left blank.
        if (!StringUtil.isEmpty(item.goods_describe)) {
            tvDescribe.setVisibility(View.VISIBLE);
            tvDescribe.setText(item.goods_describe);
        } else {
            tvDescribe.setVisibility(View.GONE);
        }

        ImageViewHelper.show(ivCover, getActivity(), item.thumbnail);
    }

    /**
     * Worked example: 30 件 at a unit price of 0.95 gives a total of 28.5, the line "0.95×30 = ",
     * and 3000 minutes in the rate detail. A quantity of 0 or less disables the buy button.
     */
    @Override
    public void onQuantityChange(int newQuantity) {
        if (isBuying) {
            return;
        }
        totalQuantity_m = newQuantity;
        totalPrice = totalQuantity_m * singlepPrice;
        tvPayResult.setText(PriceFormator.formater(singlepPrice) + "×" + totalQuantity_m + " = ");
        tvTotalPrice.setText(PriceFormator.format(totalPrice));
        tvRateDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.dianquan_time_msg1),
                PriceFormator.format(totalPrice), totalQuantity_m * 100)));//分钟数=件数*100
        if (totalQuantity_m <= 0) {
            btnBuy.setEnabled(false);
        } else {
            btnBuy.setEnabled(true);
        }
    }

    private List<TagsViewGroup.DataSet> generateArray(List<DianQuanTimeConfigResponse.ConfigOption> options, int count) {
        List<TagsViewGroup.DataSet> sets = new ArrayList<TagsViewGroup.DataSet>();
        int size = options.size() <= count ? options.size() : count;
        for (int i = 0; i < size; i++) {
            sets.add(new TagsViewGroup.DataSet(options.get(i).option_quantity_m, options.get(i).option_price + "元"));
        }
        return sets;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(params);
        // Pushes the edited attributes to the dialog so they take effect on the window just
        // created.
        dialog.onWindowAttributesChanged(params);
        //false时，点击空隙处不销毁对话框，true时销毁对话框。
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Click(R.id.btnCancel)
    void onBtnCancelClick() {
        dismissAllowingStateLoss();
    }

    /**
     * First unfreezes and recomputes the totals from the picker's current selection, so the
     * confirmation text uses up-to-date numbers even if earlier changes were ignored.
     */
    @Click(R.id.btnBuy)
    void onBtnBuy() {
        isBuying = false;
        onQuantityChange(quantityListGroup.getSelectedQuantity());
        sdid_name = etBuyerSdid.getText().toString().trim();
        if (TextUtils.isEmpty(sdid_name)) {
            App.showToast("请输入账号");
            return;
        }
        // The area text is empty until the area dialog's callback fills it, so this check means an
        // area and group have been picked.
        if (TextUtils.isEmpty(tvArea.getText().toString().trim())) {
            App.showToast("请选择区服");
            return;
        }

        // For 30 件 the quantity part reads "30件(3000分钟)", and the price is the unit price times
        // 30.
        Spanned text = Html.fromHtml(
                String.format(getResources().getString(R.string.confirm_time_buy_msg),
                        sdid_name, tvArea.getText(), totalQuantity_m + "件(" + (totalQuantity_m * 100) + "分钟)", PriceFormator.format(singlepPrice * totalQuantity_m)));
        PublicDialog publicDialog = new PublicDialog(getActivity(), "确认购买", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request and cleared when buy is pressed again, so quantity
                // changes stay frozen until then even if the buy fails.
                isBuying = true;
                // Minutes sent to the server come from the picker again at confirm time, at 100
                // per 件, so 30 件 sends 3000.
                int minset = quantityListGroup.getSelectedQuantity() * 100;
                GBaoServiceApi.directlyDianQuanMatchBuy(getActivity(), item.game_id, item.p_sdid, sdid_name, String.valueOf(singlepPrice), minset, 2, areaId, groupId, new DefaultSampleCallback() {
                    @Override
                    public void onSuccess() {
                        // The dialog closes first, and then the callback stored statically by
                        // show() is notified.
                        dismissAllowingStateLoss();
                        if (closeCallback != null) {
                            closeCallback.onSuccess();
                        }
                    }
                }, true);
            }
        }, text, null);
        publicDialog.show();

    }

    @Click(R.id.llArea)
    void onBtnAreaClick() {
        // The chosen area and group names are shown as "area/group", and their ids are kept for
        // the buy request.
        AreaListDialog.show(getActivity(),
                item.game_id,
                new AreaListDialog.AreaCallback() {
                    @Override
                    public void callback(int areaId, String areaName, int groupId, String groupName) {
                        tvArea.setText(areaName + "/" + groupName);
                        DianQuanTimeBuyDialogFragment.this.areaId = areaId;
                        DianQuanTimeBuyDialogFragment.this.groupId = groupId;
                    }
                }, false, true);

    }
}
