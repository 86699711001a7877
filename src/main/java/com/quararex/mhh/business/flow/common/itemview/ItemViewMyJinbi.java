/*
 * Shows one JinBi listing as a list row: a cover, the title, a price line in one of two layouts, a
 * game/area/group path, the modify time, an optional state tag and up to three action buttons. The
 * activity and listener set through the chained setters are passed to a new JinbiManager on every
 * bind. That manager decides the number and labels of the buttons, and each click forwards its
 * index to it. transaction_mode picks between a taller row with a unit price and stock, and a
 * shorter row with a total price and a derived unit price. The generated subclass ItemViewMyJinbi_
 * inflates the layout and finds the views.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.JinbiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.JinBi;

import java.text.DecimalFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_jinbi)
public class ItemViewMyJinbi extends FrameLayout implements Bindable<JinBi> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvFavCount;
    @ViewById
    TextView tvMsgCount;
    @ViewById
    CompleteBar cb;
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
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvPriceSuggest;
    @ViewById
    ViewGroup layout_content;// 金币交易页面外层布局
    @ViewById
    TextView tv_amount;// 已售和库存


    /**
     * Passed to each JinbiManager created in bind, so a new value applies from the next bind on.
     */
    private JinbiManager.InGameMoneyChangedListener jinbiChangedListener;
    /**
     * Recreated per bind, and the button handlers act on the item from the latest bind.
     */
    private JinbiManager jinbiManager;
    private Activity activity;

    public ItemViewMyJinbi(Context context) {
        super(context);
    }

    public ItemViewMyJinbi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyJinbi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyJinbi(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ItemViewMyJinbi activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyJinbi jinbiChangedListener(JinbiManager.InGameMoneyChangedListener jinbiChangedListener) {
        this.jinbiChangedListener = jinbiChangedListener;
        return this;
    }

    @Override
    public void bind(JinBi jinbi) {
        jinbiManager = new JinbiManager(activity, jinbi);
        jinbiManager.setGoodsChangedListener(jinbiChangedListener);
        // Only trade_mode 51 loads the thumbnail as an image. All other modes use a bundled logo,
        // logo_jb_public when state is 1 and logo_jb otherwise.
        if (jinbi.trade_mode == 51) {
            ImageViewHelper.show(ivCover, getContext(), jinbi.thumbnail);
        } else {
            ivCover.setImageResource(jinbi.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);
        }
        tvStatus.setText(jinbi.state_desc);
        tvTitle.setText(jinbi.p_name);
        // The shared LayoutParams object has its height changed and is then set back on the view,
        // so the new height is applied.
        ViewGroup.LayoutParams lp = layout_content.getLayoutParams();
        // Float division of the total by the quantity. For example, total_price "12.5" with num 50
        // gives 0.25, which df prints as "0.2500". A num of 0 gives Infinity or NaN rather than an
        // exception.
        float unit_price = Float.valueOf(jinbi.total_price) / jinbi.num;
        DecimalFormat df = new DecimalFormat("0.0000");
        // Mode 10 uses an 88dp row showing price_origin per unit plus the sold and stock amounts.
        // Other modes use a 64dp row showing the total price and the derived unit price in
        // parentheses, with the amount line hidden.
        if (jinbi.transaction_mode == 10) {
            lp.height = ScreenUtil.dip2px(getContext(), 88);
            layout_content.setLayoutParams(lp);
            tvPrice.setText(PriceFormator.format4(Float.valueOf(jinbi.price_origin).floatValue()));
            tvPriceSuggest.setText("/" + jinbi.base_unit_name);
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("已售" + jinbi.sold_num + jinbi.base_unit_name + " 库存" + jinbi.invt_num + jinbi.base_unit_name);
        } else {
            lp.height = ScreenUtil.dip2px(getContext(), 64);
            layout_content.setLayoutParams(lp);
            tvPrice.setText(PriceFormator.format(Float.valueOf(jinbi.total_price).floatValue()));
            tvPriceSuggest.setText("(" + df.format(unit_price) + "元/" + jinbi.base_unit_name + ")");
            tv_amount.setVisibility(View.GONE);
        }
        // The game name is always first. Area and group are each appended after a "/" only when
        // non-empty and not "0". For example, area "0" and group "S1" give "G/S1" for game "G".
        StringBuffer buffer = new StringBuffer(jinbi.game_name);
        if (!TextUtils.isEmpty(jinbi.area_name) && !"0".equals(jinbi.area_name)) {
            buffer.append("/");
            buffer.append(jinbi.area_name);
        }
        if (!TextUtils.isEmpty(jinbi.group_name) && !"0".equals(jinbi.group_name)) {
            buffer.append("/");
            buffer.append(jinbi.group_name);
        }
        tvArea.setText(buffer);
        tvTime.setText(TimeHelper.toMessageTimeString(jinbi.modify_time));
        // The state tag appears only for state 1, with its text taken from
        // JinbiManager.getStateText.
        if (jinbi.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(JinbiManager.getStateText(jinbi.state));
        } else {
            tvState.setVisibility(View.GONE);
        }
        // State 10 keeps the bottom bar visible even when the manager offers no actions. Any other
        // state shows it only when at least one action exists.
        if (jinbi.state == 10) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(jinbiManager.getActionCount() > 0 ? View.VISIBLE
                    : View.GONE);
        }
        // Buttons 1 to 3 are shown when the action count is above 0, 1 and 2 respectively. Hidden
        // buttons also get empty text.
        tvButton1.setVisibility(jinbiManager.getActionCount() > 0 ? View.VISIBLE
                : View.GONE);
        tvButton2.setVisibility(jinbiManager.getActionCount() > 1 ? View.VISIBLE
                : View.GONE);
        tvButton3.setVisibility(jinbiManager.getActionCount() > 2 ? View.VISIBLE
                : View.GONE);
        tvButton1
                .setText(jinbiManager.getActionCount() > 0 ? jinbiManager
                        .getActionText(0) : "");
        tvButton2
                .setText(jinbiManager.getActionCount() > 1 ? jinbiManager
                        .getActionText(1) : "");
        tvButton3
                .setText(jinbiManager.getActionCount() > 2 ? jinbiManager
                        .getActionText(2) : "");
    }

    /**
     * Buttons map to action indexes 0, 1 and 2 of the current JinbiManager.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        jinbiManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        jinbiManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        jinbiManager.doAction(2);
    }
}
