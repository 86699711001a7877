/*
 * Displays one trade as a list row that shows the other party's nickname and lets the user open
 * the goods detail or chat with the buyer or the seller. bind stores the trade for the click
 * handlers, then picks which container to show by comparing the trade's buyer id with the session
 * user id. Clicking the row opens GoodDetailActivity for the trade's book_id, and each contact
 * button starts a chat with the buyer or seller id about the same book_id. Every handler casts
 * getContext() to Activity, so the view must be created with an Activity context.
 */
package com.quararex.mhh.business.common.trade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.detail.GoodDetailActivity;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("unused")
@EViewGroup(R.layout.item_trade)
public class ItemViewTrade extends FrameLayout implements Bindable<TradeAccount> {

    @ViewById
    TextView tvTitle;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvOrderId;
    @ViewById
    ViewGroup containerBuyer;
    @ViewById
    ViewGroup containerSeller;
    @ViewById
    TextView tvBuyerName;
    @ViewById
    TextView tvSellerName;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvTime;
    /**
     * Holds the last bound trade and is read by every click handler, so a click before bind finds
     * it null.
     */
    TradeAccount trade;

    public ItemViewTrade(Context context) {
        super(context);
    }

    public ItemViewTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewTrade(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewTrade(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(TradeAccount trade) {
        this.trade = trade;
        // equals is called on buyer_ptsdid, so that field must be non-null. When the ids match,
        // the current user is the buyer and the seller's name is shown; otherwise the buyer's name
        // is shown.
        boolean isBuyer = trade.buyer_ptsdid.equals(Session.UserInfo.mid);
        // Show the counterpart of the current user
        if (isBuyer) {
            containerBuyer.setVisibility(GONE);
            containerSeller.setVisibility(VISIBLE);
            tvSellerName.setText(trade.nicknames.seller.nickname);
        } else {
            containerBuyer.setVisibility(VISIBLE);
            containerSeller.setVisibility(GONE);
            tvBuyerName.setText(trade.nicknames.buyer.nickname);
        }

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);
        tvTitle.setText(trade.product_name);

        tvPrice.setText(PriceFormator.format(trade.price));
        // A fixed label prefix is joined to the short order id here, so the layout's text view
        // holds only the combined string.
        tvOrderId.setText("订单编号：" + trade.getOrderIdShort());

        tvTime.setText(TimeHelper.toMessageTimeString(trade.update_time));
    }

    @Click(R.id.vItem)
    void itemClicked() {
        // Reads book_id and b_game_name from the trade that bind stored.
        GoodDetailActivity.go((Activity) getContext(),
                trade.book_id, trade.b_game_name);
    }


    @Click({R.id.btnContactBuyer})
    void contactBuyerClicked() {
        // Both contact handlers pass book_id, so the chat is tied to this listing; only the user
        // id differs between them.
        ServiceChatApi.contactUser((Activity) getContext(), trade.buyer_ptsdid, trade.book_id);
    }

    @Click({R.id.btnContactSeller})
    void contactSellerClicked() {
        ServiceChatApi.contactUser((Activity) getContext(), trade.seller_ptsdid, trade.book_id);
    }
}
