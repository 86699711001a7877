/*
 * Shows one DianQuan listing as a list row: a cover image, the title, price, sold and stock
 * counts, the game name, the update time, a status line and up to three action buttons. Callers
 * set the activity and the change listener through the chained setters, then call bind. Each bind
 * wraps the item and those two values in a new DianQuanManager. That manager supplies the status
 * text and the button count and labels, and each button click passes its index back to the
 * manager. Inflation and view lookup are done by the generated subclass ItemViewMyDianQuan_.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.DianQuanManager;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuan;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_dianquan)
public class ItemViewMyDianQuan extends FrameLayout implements
        Bindable<DianQuan> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvSold;
    @ViewById
    TextView tvLeft;
    @ViewById
    TextView tvGame;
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
    @ViewById
    ViewGroup trade_info;

    /**
     * Handed to each new DianQuanManager in bind, so a change made through the setter takes effect
     * only at the next bind.
     */
    private Activity activity;
    /**
     * Replaced on every bind, so after a row is reused the button clicks act on the item bound
     * most recently.
     */
    private DianQuanManager goodsManager;
    private DianQuanManager.PointsChangedListener goodsChangedListener;

    public ItemViewMyDianQuan(Context context) {
        super(context);
    }

    public ItemViewMyDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyDianQuan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyDianQuan(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns this so the setters can be chained before bind.
     */
    public ItemViewMyDianQuan activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyDianQuan goodsChangedListener(DianQuanManager.PointsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
        return this;
    }

    @Override
    public void bind(DianQuan gift) {
        // bind must have run before any button click, since the click handlers call this manager.
        goodsManager = new DianQuanManager(activity, gift);
        goodsManager.setPointsChangedListener(goodsChangedListener);
        String imageUrl = null;
        // The cover source is chosen in priority order: a non-empty thumbnail first, then the
        // special URL built for goods_type 19 from game_id and currency_id_src, then a URL built
        // from game_id alone.
        if (!StringUtil.isEmpty(gift.thumbnail)) {
            imageUrl = gift.thumbnail;
            ImageViewHelper
                    .show(ivCover, getContext(), gift.thumbnail);
        } else if (gift.goods_type == 19) {
            imageUrl = DianQuanCalUtil.getThumbnailUrlZyyb(gift.game_id, gift.currency_id_src);
        } else {
            imageUrl = DianQuanCalUtil.getThumbnailUrl(gift.game_id);
        }
        // When no URL could be built, a bundled logo is used instead: logo_dq when the type for
        // b_game_id is "点券", otherwise logo_yb.
        if (!StringUtil.isEmpty(imageUrl)) {
            ImageViewHelper
                    .show(ivCover, getContext(), imageUrl);
        } else {
            String type = DianQuanCalUtil.getType(gift.b_game_id);
            ivCover.setImageResource(type.equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
        }
        tvStatus.setText(goodsManager.getStateText());
        tvTitle.setText(gift.goods_name);
        tvPrice.setText(PriceFormator
                .formater(Float.valueOf(gift.base_price).floatValue()));
        // The trade info block is hidden on every bind, whatever the item holds.
        trade_info.setVisibility(View.GONE);
        // Both counts go through pointCal with game_id before display, so the number shown can
        // differ from the raw sold_qty or avail_qty.
        tvSold.setText("已售: "
                + DianQuanCalUtil.pointCal(gift.game_id, gift.sold_qty) + "件");
        // Stock is hidden for off-shelf items, and is made visible again otherwise, so a reused
        // row does not keep the previous item's visibility.
        if (DianQuanManager.isOffShelf(gift.state)) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setText("库存: " + DianQuanCalUtil.pointCal(gift.game_id, gift.avail_qty)
                    + "件");
            tvLeft.setVisibility(View.VISIBLE);
        }
        tvGame.setText(DianQuanCalUtil.getGameName(gift.game_id));
        tvGame.setVisibility(View.VISIBLE);
        tvTime.setText(TimeHelper.toMessageTimeString(gift.update_time));
        // Button n is shown only when the action count is at least n. For example, with two
        // actions buttons 1 and 2 are visible and labelled, while button 3 is gone with empty
        // text.
        bottomBar.setVisibility(goodsManager.getActionCount() > 0 ? View.VISIBLE
                : View.GONE);
        tvButton1.setVisibility(goodsManager.getActionCount() > 0 ? View.VISIBLE
                : View.GONE);
        tvButton2.setVisibility(goodsManager.getActionCount() > 1 ? View.VISIBLE
                : View.GONE);
        tvButton3.setVisibility(goodsManager.getActionCount() > 2 ? View.VISIBLE
                : View.GONE);
        tvButton1
                .setText(goodsManager.getActionCount() > 0 ? goodsManager
                        .getActionText(0) : "");
        tvButton2
                .setText(goodsManager.getActionCount() > 1 ? goodsManager
                        .getActionText(1) : "");
        tvButton3
                .setText(goodsManager.getActionCount() > 2 ? goodsManager
                        .getActionText(2) : "");
    }

    /**
     * Each button maps to a fixed action index (0, 1 or 2) on the current manager.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        goodsManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        goodsManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        goodsManager.doAction(2);
    }
}
