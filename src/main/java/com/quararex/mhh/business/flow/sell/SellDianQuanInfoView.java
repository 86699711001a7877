/*
 * Builds the form for selling point coupons or ingots. init fills the labels and, for a listing
 * being edited or put back, its price and stock counts. bind receives the account balance, works
 * out how many items it can sell, and loads matching buy requests. prepareData checks the price
 * and quantity and returns the request parameters, or null after a toast. bind must run before
 * prepareData, which reads the game, sdid and sellable count that bind sets.
 */
package com.quararex.mhh.business.flow.sell;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.match.DqMatchHomeFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.DianQuanBalance;
import com.quararex.mhh.model.DqMatchListResponse;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The selling form of point coupons / ingots: unit price and quantity (items of the game's base
 * quantity), the stock of an edited listing, the buy requests matching the price, and the
 * auto-onshelf switch. prepareData checks the form and gives the request's parameters.
 */
@EViewGroup(R.layout.view_seller_dianquan_info)
public class SellDianQuanInfoView extends LinearLayout {

    @TargetApi(21)
    public SellDianQuanInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SellDianQuanInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SellDianQuanInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellDianQuanInfoView(Context context) {
        super(context);
    }

    @ViewById
    ImageView logo;
    @ViewById
    TextView sell_dianquan;
    @ViewById
    TextView good_name;
    @ViewById
    TemplateInputView price;
    @ViewById
    TemplateInputView quantity;
    @ViewById
    TextView total;
    @ViewById
    TextView sell;
    @ViewById
    TextView lock;
    @ViewById
    TextView last;
    @ViewById
    CheckBox auto_select;
    @ViewById
    TemplateSelectorView auto_onshelf_view;
    @ViewById
    View match_layout;
    @ViewById
    NonScrollListView buy_match_list;
    @ViewById
    TextView buy_dianquan_price;
    @ViewById
    TextView search_more;
    @ViewById
    View kucun_layout;
    @ViewById
    View pricebar;

    /**
     * Null for a new listing; its book_id is added to the request when present.
     */
    DianQuan dianquan;
    int currencyId;
    int gameId;
    String sdid;
    /** Items that the bound account can sell (balance / base quantity). */
    int sellable = -1;
    /**
     * Null until bind; the quantity input's done key calls it.
     */
    DefaultSampleCallback callback;

    /**
     * onShelfFlag: FillSellingEnum.DEL (new), 1 edit, 2 reshelf; dianquan is the listing being
     * edited or put back (null for a new one).
     */
    public void init(int onShelfFlag, DianQuan dianquan, int currencyId) {
        // Labels and hints are set on every init. For an existing listing, the game, price and
        // sold, locked and remaining counts come from it, and the stock block is shown.
        this.dianquan = dianquan;
        this.currencyId = currencyId;
        price.setText("单价");
        price.setHint("请输入每件的价格(元)");
        quantity.setText("数量");
        quantity.setHint("请输入出售件数");
        if (dianquan != null) {
            gameId = dianquan.game_id;
            good_name.setText(DianQuanCalUtil.getGoodName(dianquan.game_id));
            price.setValue(dianquan.price);
            kucun_layout.setVisibility(VISIBLE);
            sell.setText("已售: " + dianquan.sold_qty);
            lock.setText("锁定: " + dianquan.lock_qty);
            last.setText("剩余: " + dianquan.avail_qty);
        } else {
            kucun_layout.setVisibility(GONE);
        }
        // A price held in the activity's static selectPrice replaces the listing's price when set.
        if (FillSellingDianQuanActivity.selectPrice != null) {
            price.setValue(FillSellingDianQuanActivity.selectPrice);
        }
        // The auto-onshelf options follow the checkbox; the match list stays hidden until
        // loadMatches finds rows.
        auto_onshelf_view.setVisibility(auto_select.isChecked() ? VISIBLE : GONE);
        match_layout.setVisibility(GONE);
        // Pressing the quantity input's editor action runs the callback, once bind has set it;
        // returning true consumes the action.
        quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (callback != null) callback.onSuccess();
                return true;
            }
        });
    }

    /**
     * The account's balance arrived; callback is the form's confirm (run by the price input's done
     * key).
     */
    public void bind(DianQuanBalance balance, int gameId, String sdid, int currencyId, DefaultSampleCallback callback) {
        // Overwrites the game and currency that init may have set from the listing.
        this.gameId = gameId;
        this.sdid = sdid;
        this.currencyId = currencyId;
        this.callback = callback;
        String type = DianQuanCalUtil.getType(gameId);
        // Currency 256 or 58 always gets the yb logo; other currencies get the dq logo only when
        // the game's type is "点券".
        logo.setImageResource(currencyId == 256 || currencyId == 58 ? R.drawable.logo_yb
                : "点券".equals(type) ? R.drawable.logo_dq : R.drawable.logo_yb);
        if (dianquan == null) {
            good_name.setText(DianQuanCalUtil.getGoodName(gameId));
        }
        // Whole items only: a balance of 2500 with a base of 1000 gives 2. A base of 0 gives 0,
        // avoiding division by zero.
        int base = "点券".equals(type) ? DianQuanCalUtil.DIAN_QUAN_BASE_QUANTITY : DianQuanCalUtil.getBaseQuantity(gameId);
        sellable = base > 0 ? balance.balance / base : 0;
        sell_dianquan.setText("可售: " + sellable + "件");
        loadMatches();
    }

    /** Buy requests at the entered price (or all, with no price yet). */
    void loadMatches() {
        String p = price.getValue();
        // Sends an empty price when none has been entered.
        ServiceApi.queryMatchedSellingPriceStockList(p == null ? "" : p, currencyId, new MhhReqCallback<DqMatchListResponse>() {
            @Override
            protected void onSuccess(DqMatchListResponse response) {
                List<String> rows = new ArrayList<String>();
                // Each row shows a price and a stock; the block is hidden when no row comes back,
                // while the total requested stock is shown either way.
                for (DqMatchListResponse.DqMatchGoods goods : response.list) {
                    rows.add(goods.price + "元  " + goods.stock + "件");
                }
                match_layout.setVisibility(rows.isEmpty() ? GONE : VISIBLE);
                buy_dianquan_price.setText("求购: " + response.total_stock + "件");
                buy_match_list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Click(R.id.auto_select)
    void onSwitch(View v) {
        auto_onshelf_view.setVisibility(auto_select.isChecked() ? VISIBLE : GONE);
    }

    @Click(R.id.search_more)
    void onSearchMoreClicked(View v) {
        // Opens the match screen only when the view sits directly in an Activity context.
        if (getContext() instanceof Activity) {
            DqMatchHomeFragment.goWithCurrencyId((Activity) getContext(), currencyId);
        }
    }

    /**
     * Checks the form: a price above 0 and, for a new listing or a reshelf, a quantity from 1 to
     * the sellable items. Null (after a toast) when a check fails.
     */
    public ApiParams prepareData(int onShelfFlag) {
        // Checks run in order: price present, numeric, above 0, then quantity. The first failure
        // shows its toast and returns null.
        String p = price.getValue();
        if (StringUtil.isEmpty(p)) {
            App.showToast("请输入单价");
            return null;
        }
        float unit;
        try {
            unit = Float.parseFloat(p);
        } catch (NumberFormatException e) {
            App.showToast("请输入正确的单价");
            return null;
        }
        if (unit <= 0) {
            App.showToast("单价必须大于0");
            return null;
        }
        String q = quantity.getValue();
        // An empty quantity counts as 0.
        int count = 0;
        if (!StringUtil.isEmpty(q)) {
            try {
                count = Integer.parseInt(q);
            } catch (NumberFormatException e) {
                App.showToast("请输入正确的数量");
                return null;
            }
        }
        // Flag 1 (edit) accepts a quantity of 0; a new listing or a reshelf needs at least 1.
        if (onShelfFlag != 1 && count <= 0) {
            App.showToast("请输入出售数量");
            return null;
        }
        // sellable stays -1 until bind runs, and this cap is skipped then. With sellable 3, a
        // count of 5 fails.
        if (sellable >= 0 && count > sellable) {
            App.showToast("出售数量超过可售数量");
            return null;
        }
        // The price is sent as the text entered, not the parsed float; auto_onshelf is 1 when
        // checked, otherwise 0.
        ApiParams params = new ApiParams("game_id", gameId);
        params.add("sdid", sdid);
        params.add("price", p);
        params.add("quantity", count);
        if (dianquan != null) {
            params.add("book_id", dianquan.book_id);
        }
        params.add("auto_onshelf", auto_select.isChecked() ? 1 : 0);
        return params;
    }
}
