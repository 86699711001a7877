/*
 * Fills one list row from a ZhuangBei trade. Setters supply the trade type, activity and listener,
 * and bind builds a TradeManagerZhuangBei from them for state text, tip and actions.
 * Session.iamBuyer decides whether the area line is built from the buyer's or the seller's game
 * fields. The row shows the short order id and the update time. As in the other trade rows, the
 * three buttons forward clicks by index to the manager built by the last bind.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerZhuangBei;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.model.TradeZhuangBei;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * List row for one ZhuangBei (equipment) trade; tradeType, activity and tradeChangedListener must
 * be set before bind, which builds a new TradeManagerZhuangBei from them.
 */
@EViewGroup(R.layout.item_my_trade_zhuangbei)
public class ItemViewMyTradeZhuangBei extends FrameLayout implements Bindable<TradeZhuangBei> {
    @ViewById
    TextView tvOrderId;
    @ViewById
    TextView orderStatus;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    View bottomBar;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvButton1;
    @ViewById
    TextView tvButton2;
    @ViewById
    TextView tvButton3;

    /**
     * Holds the manager of the trade bound last; the click handlers need bind to have run first.
     */
    private TradeManagerZhuangBei tradeManager;
    private int tradeType;
    private Activity activity;
    private TradeManagerZhuangBei.TradeChangedListener tradeChangedListener;

    public ItemViewMyTradeZhuangBei(Context context) {
        super(context);
    }

    public ItemViewMyTradeZhuangBei(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyTradeZhuangBei(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyTradeZhuangBei(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ItemViewMyTradeZhuangBei tradeType(int tradeType) {
        this.tradeType = tradeType;
        return this;
    }

    public ItemViewMyTradeZhuangBei activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyTradeZhuangBei tradeChangedListener(TradeManagerZhuangBei.TradeChangedListener listener) {
        this.tradeChangedListener = listener;
        return this;
    }

    @Override
    public void bind(TradeZhuangBei trade) {
        // A new manager per bind; the listener must already be set, since it is passed here only.
        tradeManager = new TradeManagerZhuangBei(activity, tradeType, trade);
        tradeManager.setTradeChangedListener(tradeChangedListener);
        // True selects the b_ fields for the area line, false the s_ fields.
        boolean iamBuyer = Session.iamBuyer(trade);

        ImageViewHelper.show(ivCover, getContext(), trade.pic_url);
        // Uses the trade's short order id.
        tvOrderId.setText(trade.getOrderIdShort());
        orderStatus.setText(tradeManager.getStateText());
        tvTitle.setText(trade.goods_name);
        // A null price clears the view; otherwise the text is parsed as a float and formatted.
        if (trade.total_price != null) {
            tvPrice.setText(PriceFormator.format(Float.valueOf(trade.total_price)));
        } else {
            tvPrice.setText("");
        }

        // game/area/group of the user's own side, skipping empty and "0" parts
        String gameName = iamBuyer ? trade.b_game_name : trade.s_game_name;
        String areaName = iamBuyer ? trade.b_area_name : trade.s_area_name;
        String groupName = iamBuyer ? trade.b_group_name : trade.s_group_name;
        // A null game name starts the text empty. Game "G", area "0", group "B" gives "G/B"; a
        // null game with area "A" gives "/A".
        StringBuffer s = new StringBuffer(gameName == null ? "" : gameName);
        if (!TextUtils.isEmpty(areaName) && !"0".equals(areaName)) {
            s.append("/").append(areaName);
        }
        if (!TextUtils.isEmpty(groupName) && !"0".equals(groupName)) {
            s.append("/").append(groupName);
        }
        tvArea.setText(s);
        // Shows update_time, not creation time.
        tvTime.setText(TimeHelper.toMessageTimeString(trade.update_time));

        // The bottom bar, holding the countdown and the buttons, is hidden when there are no
        // actions.
        bottomBar.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        String tip = tradeManager.getTip();
        // A non-empty tip starts a countdown to expire_time_seconds in tvStatus; otherwise any
        // earlier text is cleared.
        if (StringUtil.isNotEmpty(tip)) {
            new TimeRemainingUtil(tvStatus, tip).start(trade.expire_time_seconds, null);
        } else {
            tvStatus.setText("");
        }

        // A button shows only when its index is below the action count: a count of 3 or more shows
        // all three, a count of 0 hides them all.
        tvButton1.setVisibility(tradeManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(tradeManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(tradeManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
        tvButton1.setText(tradeManager.getActionCount() > 0 ? tradeManager.getActionText(0) : "");
        tvButton2.setText(tradeManager.getActionCount() > 1 ? tradeManager.getActionText(1) : "");
        tvButton3.setText(tradeManager.getActionCount() > 2 ? tradeManager.getActionText(2) : "");
    }

    /**
     * The button's index is passed straight to the manager.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        tradeManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        tradeManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        tradeManager.doAction(2);
    }
}
