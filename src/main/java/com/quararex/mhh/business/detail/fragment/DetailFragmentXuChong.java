/*
 * Shows the top-up detail for an account from an earlier order. It offers a grid of amount
 * options, a quantity stepper and a running total, then routes the bottom-bar action to a
 * confirmation dialog with a direct purchase or to the fill-pay screen. The detail data comes
 * either from a fragment argument or from a request keyed by the account and order id. Loading
 * data or picking an option requests fill-page info, which stores nextPage and goods_name. The
 * bottom-bar callback reads those later, together with num and payAmountInfoSelected.
 */
package com.quararex.mhh.business.detail.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.FillShouChongBuyPayFragment;
import com.quararex.mhh.business.detail.ItemViewShouChongMoney;
import com.quararex.mhh.business.detail.ItemViewShouChongMoney_;
import com.quararex.mhh.business.detail.PayDetailBottomBarView;
import com.quararex.mhh.business.detail.sellerinfo.DetailSellerViewPay;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.ItemDetailPay;
import com.quararex.mhh.model.PayAmountInfo;
import com.quararex.mhh.model.ShouChongAccountsInfo;
import com.quararex.mhh.model.XuChongAccountFillInfo;
import com.quararex.mhh.model.XuChongDetailInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 续充详情
 *
 */
@EFragment(R.layout.fragment_xu_chong_detail)
public class DetailFragmentXuChong extends BaseFragment {

    /**
     * 首充账号信息
     */
    @FragmentArg
    ShouChongAccountsInfo shouChongAccountsInfo;


    /**
     * Bound with the detail's seller_info in refreshView.
     */
    @ViewById
    DetailSellerViewPay sellerView;

    /**
     * Created in initView and rebound after every selection change so cells redraw their
     * selected_flag.
     */
    public SimpleArrayAdapter moneyAdaper;

    /** 游戏ID */
    @FragmentArg
    int gameId;

    /**
     * Container for product tip rows; addItems clears and refills it.
     */
    @ViewById
    LinearLayout bodyView;

    /**
     * Shows the total price and next-step label; its bound callback starts the purchase flow.
     */
    @ViewById
    PayDetailBottomBarView bottomBar;

    @ViewById
    TextView discount;

    /**
     * Quantity input; edits update num and the total price.
     */
    @ViewById
    EditText etTag;

    @ViewById
    TextView tvShouChongAccount;

    @ViewById
    MyGridView grid_xuchong_money;

    @ViewById
    McTitleBarExt titleBar;

    /**
     * When supplied, initData uses it and makes no request; refreshView also stores fetched data
     * here so the dialog can read deliver_type_desc and dep_method.
     */
    @FragmentArg
    XuChongDetailInfo xuChongDetailInfo;

    /**
     * Replaced by sp_amount_info in refreshView; grid click positions index into it, so it must be
     * the same list the adapter is bound with.
     */
    private List<PayAmountInfo> payAmountInfoList = new ArrayList<>();
    /**
     * Null until refreshView finds at least one option; price code checks this before using it.
     */
    private PayAmountInfo payAmountInfoSelected;

    /**
     * Account path: the detail is fetched in initData using the account's dep_account and
     * order_id.
     */
    public static void go(Activity activity, ShouChongAccountsInfo info, int gameId) {
        GenericFragmentActivity.start(activity, DetailFragmentXuChong_.class,
                DetailFragmentXuChong_.builder().shouChongAccountsInfo(info).gameId(gameId).build().getArguments());
    }

    /**
     * Prepared-detail path: this overload does not set the shouChongAccountsInfo argument.
     */
    public static void go(Activity activity, XuChongDetailInfo info, int gameId) {
        GenericFragmentActivity.start(activity, DetailFragmentXuChong_.class,
                DetailFragmentXuChong_.builder().xuChongDetailInfo(info).gameId(gameId).build().getArguments());
    }

    @AfterViews
    void initView() {
        // Keeps the keyboard hidden on entry even though the quantity field is editable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        GameResponse gameInfo = GameResponse.getGameInfo(gameId);
        // Without game info, the title set by the layout stays.
        if (null != gameInfo && null != gameInfo.ext_info) {
            titleBar.setTitle(gameInfo.ext_info.ad_text + "续充");
        }

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                WebViewFragment.go(getActivity(), "帮助", "https://www.help.example/pc/my/helpInfo.html?node_id=507&title=常见问题", null);
                // Returning false after opening the help page.
                return false;
            }
        });

        moneyAdaper = new SimpleArrayAdapter<PayAmountInfo, ItemViewShouChongMoney>(getActivity()) {
            @Override
            protected ItemViewShouChongMoney build(Context context) {
                // Each grid cell is built by the generated view class.
                return ItemViewShouChongMoney_.build(context);
            }
        };

        if (null != shouChongAccountsInfo) {
            tvShouChongAccount.setText(shouChongAccountsInfo.dep_account);
        }

        grid_xuchong_money.setAdapter(moneyAdaper);
        grid_xuchong_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous selection; it stops at the first flagged entry, so only one
                // entry is expected to be flagged.
                for (PayAmountInfo payAmount : payAmountInfoList) {
                    if (1 == payAmount.selected_flag) {
                        payAmount.selected_flag = 0;
                        break;
                    }
                }

                payAmountInfoList.get(position).selected_flag = 1;
                payAmountInfoSelected = payAmountInfoList.get(position);
                // Rebinding redraws the grid so the new flag shows.
                moneyAdaper.bind(payAmountInfoList, true);
                discount.setText(payAmountInfoSelected.discount + "折");

                // Total is unit price times num, e.g. price "12.5" with num 3 gives "37.5".
                bottomBar.setPrice(String.valueOf(Float.valueOf(payAmountInfoSelected.price) * num));
                // Requests fill-page info for the new book_id and current num; the response sets
                // the next-step label and stores nextPage and goods_name for the bottom-bar
                // callback.
                addRequestTag(ServiceApi.getXuChongFillPageInfo(getActivity(), payAmountInfoSelected.book_id, num, new MhhReqCallback<XuChongAccountFillInfo>() {
                    @Override
                    protected void onSuccess(XuChongAccountFillInfo data) {
                        bottomBar.setTvNext(data.next_page);
                        nextPage = data.next_page;
                        goods_name = data.goods_name;
                    }
                }));
            }
        });

        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the price but leaves num at its last value.
                if (StringUtil.isEmpty(s.toString())) {
                    bottomBar.setPrice(null);
                } else if (Integer.valueOf(s.toString()) == 0) {
                    // Setting "1" re-enters afterTextChanged, so num becomes 1 on that pass.
                    etTag.setText("1");
                } else {
                    // Typed values follow num directly; the 100 cap applies only to plusNum.
                    num = Integer.valueOf(s.toString());
                    if (null != payAmountInfoSelected && StringUtil.isNotEmpty(payAmountInfoSelected.price)) {
                        bottomBar.setPrice(String.valueOf(num * Float.valueOf(payAmountInfoSelected.price)));
                    } else {
                        bottomBar.setPrice(null);
                    }
                }
            }
        });
        // Runs after the adapter and listeners exist because refreshView binds the adapter.
        initData();
    }

    private void initData() {
        // Skips loading when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        if (xuChongDetailInfo != null) {
            refreshView(xuChongDetailInfo);
        } else {
            ServiceApi.getXuChongInfo(getActivity(), shouChongAccountsInfo.dep_account, shouChongAccountsInfo.order_id, new MhhReqCallback<XuChongDetailInfo>(getActivity()) {
                @Override
                protected void onSuccess(XuChongDetailInfo data) {
                    // A null response leaves the screen unchanged.
                    if (null != data) {
                        refreshView(data);
                    }
                }
            });
        }

    }

    /**
     * Quantity shared by the stepper, the text watcher, fill-page requests and the purchase;
     * starts at 1.
     */
    private int num = 1;
    /**
     * Taken from the latest fill-page response and placed in the confirmation message.
     */
    private String goods_name;

    /**
     * Stores the detail, rebuilds tip rows, preselects the first option, requests fill-page info,
     * then binds the seller view and bottom bar.
     */
    private void refreshView(XuChongDetailInfo data) {
        xuChongDetailInfo = data;
        if (data.product_tips != null && data.product_tips.size() > 0) {
            addItems(data.product_tips);
        }
        if (data.sp_amount_info != null && data.sp_amount_info.size() > 0) {
            payAmountInfoList = data.sp_amount_info;
            payAmountInfoSelected = data.sp_amount_info.get(0);
            // Flagging the first option makes the grid highlight it as the default.
            data.sp_amount_info.get(0).selected_flag = 1;
            moneyAdaper.bind(data.sp_amount_info, true);
            discount.setText(payAmountInfoSelected.discount + "折");
            addRequestTag(ServiceApi.getXuChongFillPageInfo(getActivity(), payAmountInfoSelected.book_id, num, new MhhReqCallback<XuChongAccountFillInfo>() {
                @Override
                protected void onSuccess(XuChongAccountFillInfo data) {
                    bottomBar.setTvNext(data.next_page);
                    nextPage = data.next_page;
                    goods_name = data.goods_name;
                }
            }));
        }
        // Runs whether or not any options were returned.
        sellerView.bind(getActivity(), data.seller_info, gameId, 4);
        if (getActivity() == null) {
            return;
        }
        // With no options the bottom bar gets no purchase callback.
        if (null != payAmountInfoSelected) {
            // nextPage may still be null here because the fill-page request is asynchronous; the
            // callback reads the field again when invoked.
            bottomBar.bind(getActivity(), nextPage, payAmountInfoSelected.price, new DefaultSampleCallback() {
                @Override
                public void onSuccess() {
                    if (getActivity() == null) {
                        return;
                    }
                    // "payconfirm" leads to the dialog and a direct buy; any other value, null
                    // included, opens the fill-pay screen.
                    if ("payconfirm".equals(nextPage)) {
                        // Total formatted to two decimals, e.g. price "9.9" with num 3 gives
                        // "29.70".
                        String priceCount = new DecimalFormat("0.00").format(Float.valueOf(payAmountInfoSelected.price) * num);
                        // Arguments fill the string template in this order: goods name, account,
                        // delivery type, item name, quantity, method, total.
                        Spanned textSpan = Html.fromHtml(String.format(getResources().getString(R.string.confirm_xuchong_account_buy_msg),  goods_name, shouChongAccountsInfo.dep_account,
                                xuChongDetailInfo.deliver_type_desc, payAmountInfoSelected.item_name, num, xuChongDetailInfo.dep_method, priceCount));

                        PublicDialog dialog = new PublicDialog(getActivity(), "确认购买", "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Payload JSON carries only dep_account.
                                HashMap<String, String> mapPayload = new HashMap<>();
                                mapPayload.put("dep_account", shouChongAccountsInfo.dep_account);
                                // The success callback is empty, so this screen does not change
                                // after a direct buy.
                                GBaoServiceApi.buyXuChongDirectly(getActivity(), payAmountInfoSelected.book_id, num, new Gson().toJson(mapPayload), new DefaultSampleCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                            }
                        }, textSpan, null);
                        dialog.show();
                    } else {
                        // Passes the selected book_id, num, true and the account's dep_account.
                        FillShouChongBuyPayFragment.go(getActivity(), gameId, null, null, payAmountInfoSelected.book_id, num,true, shouChongAccountsInfo.dep_account);
                    }
                }
            });
        }

    }


    @Click(R.id.minus_num)
    void minusNum() {
        // Quantity never drops below 1 through this button.
        if (num > 1) {
            --num;
            // setText also fires the text watcher, which recomputes the price as well.
            etTag.setText(String.valueOf(num));
            if (null != payAmountInfoSelected && StringUtil.isNotEmpty(payAmountInfoSelected.price)) {
                Float price = Float.valueOf(payAmountInfoSelected.price);
                bottomBar.setPrice(String.valueOf(num * price));
            }
        }
    }

    @Click(R.id.plus_num)
    void plusNum() {
        // Quantity never exceeds 100 through this button.
        if (num < 100) {
            ++num;
            etTag.setText(String.valueOf(num));
            if (null != payAmountInfoSelected && StringUtil.isNotEmpty(payAmountInfoSelected.price)) {
                Float price = Float.valueOf(payAmountInfoSelected.price);
                bottomBar.setPrice(String.valueOf(num * price));
            }
        }
    }

    /**
     * Set from fill-page responses; "payconfirm" selects the dialog path.
     */
    private String nextPage;

    /**
     * Rebuilds the rows from scratch; items with strikethrough_flag 1 get struck-through values.
     */
    private void addItems(List<ItemDetailPay> items) {
        bodyView.removeAllViews();
        for (ItemDetailPay k : items) {
            if (k.strikethrough_flag == 1) {
                addItem(bodyView, k.label_key, k.label_value, true);
            } else {
                addItem(bodyView, k.label_key, k.label_value, false);
            }

        }
    }


    private void addItem(ViewGroup parent, String key, String val, boolean isLine) {
        // Inflated with the parent for layout params but not attached; addView attaches it below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_body, parent, false);
        TextView tvKey = (TextView) view.findViewById(R.id.tvKey);
        tvKey.setText(key + ":");
        TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        if (isLine) {
            // Replaces the value text's paint flags with strike-through plus anti-aliasing.
            tvValue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        tvValue.setText(val);
        parent.addView(view);
    }

}
