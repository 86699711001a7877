/*
 * Account-goods bar on the newer base, with its content taken from a GoodsManagerAccount. Each
 * bind creates a fresh manager for the item, registers this view as its change listener, hands it
 * the inherited callback, then fills the state label, buy button and action row from the manager.
 * When the manager reports a change, onGoodsChanged binds again with the new item and repeats the
 * whole setup. Buy opens the account purchase dialog, after a login if needed.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.AccountBuyDialogFragment;
import com.quararex.mhh.business.flow.common.manager.goods.AccountsManager;
import com.quararex.mhh.business.flow.common.manager.goods.GoodsManagerAccount;
import com.quararex.mhh.common.widget.ButtonData;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomBarViewAccountNew extends BaseDetailBottomBarViewNew<Accounts> implements AccountsManager.GoodsChangedListener {
    SampleCallback mCallback;
    /**
     * Own field, since the newer base keeps no item; set in bind and passed to the purchase
     * dialog.
     */
    Accounts item;

    int from = 0;
    GoodsManagerAccount goodsManagerAccount;
    List<String> requestTags = new ArrayList<>();

    public DetailBottomBarViewAccountNew(Context context, ViewGroup ParentView) {
        super(context, ParentView);
    }

    @Override
    public void onBuyClick(View v) {
        goBuyAcc();
    }

    private void goBuyAcc() {
        // A non-null mid counts as logged in; otherwise the dialog opens once the login callback
        // fires.
        if (Session.UserInfo != null && Session.UserInfo.mid != null)
            AccountBuyDialogFragment.show(activity, item, callback);
        else
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    AccountBuyDialogFragment.show(activity, item, callback);
                }
            });
    }

    @Override
    protected void bind(Accounts item) {
        this.item = item;
        // A new manager per bind, so the listener and callback must be registered on it each time.
        goodsManagerAccount = new GoodsManagerAccount(activity, item);
        goodsManagerAccount.setGoodsChangedListener(this);
        goodsManagerAccount.setCommentCallback(callback);
        setStatusBottomBar(item.state);

    }

    /**
     * state is the item's raw state code and only gates the buy button; the texts come from the
     * manager.
     */
    private void setStatusBottomBar(int state) {

        String status = goodsManagerAccount.getGoodsState();
        // An empty state text hides the label instead of showing a blank one.
        if (StringUtil.isEmpty(status)) {
            tv_state.setVisibility(View.GONE);
        } else {
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(status);// 设置商品状态
        }
        String opt = goodsManagerAccount.getGoodsOpt();
        if (StringUtil.isEmpty(opt)) {
            btn_buy.setVisibility(View.GONE);
        } else {

            // State 1 shows the button but disables it, and any other state enables it; for
            // example, state 0 with a non-empty opt gives an enabled button with that text.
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
        for (int i = 0; i < goodsManagerAccount.getActionCount(); i++) {
            ButtonData btn = new ButtonData(goodsManagerAccount.getActionText(i),
                    goodsManagerAccount.getIcon(i), goodsManagerAccount.getAction(i));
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
    public void onGoodsChanged(Accounts item) {
        // Rebuilds the manager and redraws the bar from the changed item.
        bind(item);
    }
}
