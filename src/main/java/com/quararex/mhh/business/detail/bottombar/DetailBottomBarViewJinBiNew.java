/*
 * Renders the newer JinBi detail bottom bar from labels computed by a GoodsManagerJinbi,
 * rebuilding the manager on each bind and rebinding when it reports a change. setStatusBottomBar
 * sets the sale-state text, the buy button, a public-notice countdown for state 1 and the
 * action-button row. Unlike the JishouAccounts bar, it has no price-estimate area. A buy click
 * opens the JinBi purchase dialog once the session has a user with a mid, logging in first if
 * needed.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.JinBiBuyDialogFragment;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerJinbi;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomBarViewJinBiNew extends BaseDetailBottomBarViewNew<JinBi> implements GoodsManagerJinbi.InGameMoneyChangedListener {
    JinBi item;
    GoodsManagerJinbi goodsManagerJinbi;
    SampleCallback mCallback;
    int from = 0;
    List<String> requestTags = new ArrayList<>();

    public DetailBottomBarViewJinBiNew(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void bind(JinBi item) {
        this.item = item;

        // A new manager per bind means every label reflects the item just passed in; the manager
        // also gets the base class callback.
        goodsManagerJinbi = new GoodsManagerJinbi(activity, item);
        goodsManagerJinbi.setGoodsChangedListener(this);
        goodsManagerJinbi.setCommentCallback(callback);

        // This must follow manager creation, since every label below is read from it.
        setStatusBottomBar(item.state);
    }

    private void setStatusBottomBar(int state) {
        //1.售卖状态
        String goodsState = goodsManagerJinbi.getGoodsState();
        if (StringUtil.isEmpty(goodsState)) {
            tv_state.setVisibility(View.GONE);
        } else {
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(goodsState);
        }
        //3.购买按钮
        String goodsOpt = goodsManagerJinbi.getGoodsOpt();
        // An empty goodsOpt hides the buy button completely.
        if (StringUtil.isEmpty(goodsOpt)) {
            btn_buy.setVisibility(View.GONE);
        } else {
            // State 1 shows the button disabled; other states enable it, and goodsOpt is its text
            // in both cases.
            if (state == 1) {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(false);
            } else {
                btn_buy.setVisibility(View.VISIBLE);
                btn_buy.setEnabled(true);
            }
            btn_buy.setText(goodsOpt);
        }

        //4.限时公示
        if (item.state == 1) {
            // The state-1 notice counts down from public_left_seconds and calls callback.onSuccess
            // when it ends.
            notifyPublicBar.setVisibility(View.VISIBLE);
            time_limit.setTimes(item.public_left_seconds);
            time_limit.setOnCountDownFinishListener(new TimelimitText.OnCountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    callback.onSuccess();
                }
            });
            // The timer starts only if idle, so a rebind from a manager change does not restart
            // it.
            if (!time_limit.isRun()) {
                time_limit.run();
            }

        } else {
            notifyPublicBar.setVisibility(View.GONE);
        }
        //5.功能列表
        List<ButtonData> value = new ArrayList<>();
        // Each action index gives one ButtonData built from the text, icon and action at that
        // index; an empty list hides the row.
        for (int i = 0; i < goodsManagerJinbi.getActionCount(); i++) {
            value.add(new ButtonData(goodsManagerJinbi.getActionText(i), goodsManagerJinbi.getIcon(i), goodsManagerJinbi.getAction(i)));
        }
        if (value.size() == 0) {
            layout_detail_button.setVisibility(GONE);
        } else {
            layout_detail_button.setVisibility(VISIBLE);
            layout_detail_button.setValue(value);
        }

    }

    @Override
    public void onBuyClick(View v) {

        // With no user or mid, login runs first and its callback opens the dialog with the same
        // item.
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    JinBiBuyDialogFragment.show(activity, item, callback);
                }
            });
        } else {
            JinBiBuyDialogFragment.show(activity, item, callback);
        }
    }

    @Override
    public void onInGameMoneyChanged(JinBi item) {
        // A manager-reported change rebinds, which replaces the manager and redraws the bar.
        bind(item);
    }

    /**
     * The passed item is not used; the method calls onDestroy, then finishes the host activity
     * when there is one.
     */
    public void onDeleteGood(JinBi item) {
        onDestroy();
        if (activity != null) {
            activity.finish();
        }
    }

    public void onDestroy() {
    }

}
