/*
 * Bottom bar for common goods on the newer base, driven by a GoodsManagerCommon. Each bind creates
 * a fresh manager, registers this view for change events, passes it the inherited callback and
 * redraws the state label, buy button and action row from the manager's data. A change event binds
 * again with the new item. Buy opens the common-goods purchase dialog, after a login if needed.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CommonGoodsBuyDialogFragment;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerCommon;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomBarViewCommon extends BaseDetailBottomBarViewNew<CommonGoods> implements GoodsManagerCommon.CommonChangedListener {

    SampleCallback mCallback;
    /**
     * Own field, since the newer base keeps no item; set in bind and passed to the purchase
     * dialog.
     */
    CommonGoods item;

    int from = 0;
    GoodsManagerCommon goodsManagerJiShou;
    List<String> requestTags = new ArrayList<>();

    public DetailBottomBarViewCommon(Context context) {
        super(context);
    }

    public DetailBottomBarViewCommon(Context context, ViewGroup ParentView) {
        super(context, ParentView);
    }

    @Override
    protected void bind(CommonGoods item) {
        this.item = item;
        // A new manager per bind; the listener and callback are registered again on each instance.
        goodsManagerJiShou = new GoodsManagerCommon(activity, item);
        goodsManagerJiShou.setGoodsChangedListener(this);
        goodsManagerJiShou.setCommentCallback(callback);
        setStatusBottomBar(item.state);
    }

    /**
     * state only gates the buy button; the label and button texts come from the manager.
     */
    private void setStatusBottomBar(int state) {

        String status = goodsManagerJiShou.getGoodsState();
        // An empty state text hides the label instead of showing a blank one.
        if (StringUtil.isEmpty(status)) {
            tv_state.setVisibility(View.GONE);
        } else {
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(status);// 设置商品状态
        }
        String opt = goodsManagerJiShou.getGoodsOpt();

        btn_about_price.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // No purchase text from the manager hides the buy button whatever the state.
        if (StringUtil.isEmpty(opt)) {
            btn_buy.setVisibility(View.GONE);
        } else {

            // State 1 shows the button disabled, and any other state enables it; for example,
            // state 2 with a non-empty opt gives an enabled button.
            if (1 != state) {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(true);
            } else {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(false);
            }

            btn_buy.setText(opt);// 设置商品购买文字
        }
        notifyPublicBar.setVisibility(View.GONE);
        List<ButtonData> mbtnlist = new ArrayList<>();

        // One ButtonData per manager action, in index order; with zero actions the row is hidden.
        for (int i = 0; i < goodsManagerJiShou.getActionCount(); i++) {
            ButtonData btn = new ButtonData(goodsManagerJiShou.getActionText(i),
                    goodsManagerJiShou.getIcon(i), goodsManagerJiShou.getAction(i));
            mbtnlist.add(btn);
        }
        if (mbtnlist.size() == 0) {
            layout_detail_button.setVisibility(View.GONE);
        } else {
            layout_detail_button.setVisibility(View.VISIBLE);
            layout_detail_button.setValue(mbtnlist);
        }
    }

    @Override
    public void onBuyClick(View v) {
        // A non-null mid counts as logged in; otherwise the dialog opens once the login callback
        // fires.
        if (Session.UserInfo != null && Session.UserInfo.mid != null)
            CommonGoodsBuyDialogFragment.show(activity, item, callback);
        else
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    CommonGoodsBuyDialogFragment.show(activity, item, callback);
                }
            });
    }

    @Override
    public void onGoodsChanged(CommonGoods item) {
        // Rebuilds the manager and redraws the bar from the changed item.
        bind(item);
    }
}
