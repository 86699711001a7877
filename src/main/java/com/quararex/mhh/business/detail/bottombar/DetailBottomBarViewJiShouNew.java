/*
 * Renders the detail-page bottom bar for a JishouAccounts item from labels computed by a
 * GoodsManagerJiShou. bind builds a new manager for the item, registers this view as its change
 * listener and gives it the base class callback. setStatusBottomBar then fills in the sale-state
 * text, the price-estimate area, the buy button and the action-button row. A manager change
 * rebinds the bar. A buy click opens the purchase dialog only once the session has a user with a
 * mid, logging in first if needed.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.JiShouBuyDialogFragment;
import com.quararex.mhh.business.detail.JudgeFragment;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerJiShou;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomBarViewJiShouNew extends BaseDetailBottomBarViewNew<JishouAccounts> implements GoodsManagerJiShou.JiShouChangedListener {
    /**
     * Item from the latest bind; the click handlers read it later, so it must be set before any
     * click fires.
     */
    JishouAccounts item;
    GoodsManagerJiShou goodsManagerJiShou;
    SampleCallback mCallback;
    int from = 0;
    List<String> requestTags = new ArrayList<>();

    public DetailBottomBarViewJiShouNew(Context context) {
        super(context);
    }

    public DetailBottomBarViewJiShouNew(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void bind(JishouAccounts item) {
        this.item = item;
        // A new manager is built on every bind, so all labels below come from the item just passed
        // in.
        goodsManagerJiShou = new GoodsManagerJiShou(activity, item);
        goodsManagerJiShou.setGoodsChangedListener(this);
        goodsManagerJiShou.setCommentCallback(callback);

        // This must run after the manager exists because every label it shows is read from that
        // manager.
        setStatusBottomBar(item.state);
    }

    private void setStatusBottomBar(int state) {
        //1.售卖状态
        String goodsState = goodsManagerJiShou.getGoodsState();
        // An empty state string hides the label instead of showing a blank one.
        if (StringUtil.isEmpty(goodsState)) {
            tv_state.setVisibility(View.GONE);
        } else {
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(goodsState);
        }

        String goodsOpt = goodsManagerJiShou.getGoodsOpt();
        String aboutPrice = goodsManagerJiShou.getAboutPrice();

        //2.估价
        if (StringUtil.isEmpty(aboutPrice)) {
            // With no estimate label, both the estimate button and the already-estimated panel are
            // hidden.
            btn_about_price.setVisibility(View.GONE);
            layout_has_judge.setVisibility(View.GONE);
        } else if (aboutPrice.equals("估价") || aboutPrice.equals("估价送金币")) {
            layout_has_judge.setVisibility(View.GONE);
            btn_about_price.setVisibility(View.VISIBLE);
            btn_about_price.setText(aboutPrice);
            if (aboutPrice.equals("估价送金币")) {
                // The gift label gets a top icon, 7dp top padding, 2px icon gap and 15dp text; the
                // plain label keeps the layout defaults.
                btn_about_price.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(activity, R.drawable.icon_eva_gift), null, null);
                btn_about_price.setPadding(0, ScreenUtil.dip2px(activity, 7), 0, 0);
                btn_about_price.setCompoundDrawablePadding(2);
                btn_about_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        } else {
            btn_about_price.setVisibility(View.GONE);
            layout_has_judge.setVisibility(View.VISIBLE);
            tv_judge_price.setText(PriceFormator.format(aboutPrice));
        }
        // Both listeners are attached whatever the visibility; tapping the estimated panel opens
        // item.evalue_activity_url in a web view.
        layout_has_judge.setOnClickListener(v -> {
            WebViewFragment.go(activity, false, item.evalue_activity_url, null);
        });
        btn_about_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //估价
                JudgeFragment.go(activity, item, new JudgeFragment.JudgeCallBack() {
                    // After a successful estimate the detail is fetched again by book_id, and only
                    // the estimate area switches to the estimated panel showing the returned
                    // evalue_price; nothing else is rebound.
                    @Override
                    public void onSuccess(String price) {
                        //刷新页面价格信息
                        ServiceApi.getGoodDetailJishou(item.book_id, null, null, new MhhReqCallback<JishouAccounts>(activity) {
                            @Override
                            protected void onSuccess(JishouAccounts data) {
                                //切换为已估价状态
                                btn_about_price.setVisibility(View.GONE);
                                layout_has_judge.setVisibility(View.VISIBLE);

                                //更新价格
                                tv_judge_price.setText(PriceFormator.format(data.evalue_price));
                            }
                        });
                    }

                    // A failed estimate leaves the bar as it was.
                    @Override
                    public void onFailed() {
                    }
                });
            }
        });
        //3.购买按钮
        if (StringUtil.isEmpty(goodsOpt)) {
            btn_buy.setVisibility(View.GONE);
        } else {
            // In state 1 the buy button is visible but disabled; other states enable it, and
            // goodsOpt is its text either way.
            if (state == 1 || state == 1) {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(false);
            } else {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(true);
            }
            btn_buy.setText(goodsOpt);
        }


        //4.限时公示
        notifyPublicBar.setVisibility(View.GONE);

        //5.功能列表
        List<ButtonData> value = new ArrayList<>();
        // Each manager action index yields one ButtonData, with its text, icon and action read at
        // that same index; if there are none, the row is hidden.
        for (int i = 0; i < goodsManagerJiShou.getActionCount(); i++) {
            value.add(new ButtonData(goodsManagerJiShou.getActionText(i), goodsManagerJiShou.getIcon(i), goodsManagerJiShou.getAction(i)));
        }
        if (value.size() == 0) {
            layout_detail_button.setVisibility(GONE);
        } else {
            layout_detail_button.setVisibility(VISIBLE);
            layout_detail_button.setValue(value);
        }
    }

    @Override
    public void onBuyClick(View view) {
        // A missing user or mid sends the user to login first; the login callback then opens the
        // same dialog with the same item and callback.
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    JiShouBuyDialogFragment.show(activity, item, callback);
                }
            });
        } else {
            JiShouBuyDialogFragment.show(activity, item, callback);
        }
    }

    @Override
    public void onGoodsChanged(JishouAccounts item) {
        // A manager-reported change rebinds, which replaces the manager and redraws every part of
        // the bar.
        bind(item);
    }
}
