/*
 * Shows one common-goods item as a list row with up to three action buttons. The caller sets an
 * activity and a change listener through the chained setters before bind, which creates a
 * CommonGoodsManager from them and the item. That manager supplies the status text, the action
 * count and the labels, and it runs the action when a button is tapped. Unlike the account row,
 * the bottom bar here depends only on the action count, and bind sets no guide price or fee text.
 * The ItemViewMyCommon_ subclass inflates item_my_goods and fills the view fields that bind relies
 * on.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.CommonGoodsManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.CommonGoods;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 常用商品列表项
 * 
 */
@EViewGroup(R.layout.item_my_goods)
public class ItemViewMyCommon extends FrameLayout implements Bindable<CommonGoods> {
    /**
     * A new manager is created on each bind, so clicks go to the one for the item bound last.
     */
    private CommonGoodsManager accountsManager;
    @ViewById
    TextView tvButton1, tvButton2, tvButton3, tv_judge_price,ins_fee;
    @ViewById
    View bottomBar;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle, tvStatus, tvPrice, tvFavCount, tvMsgCount, tvArea, tvTime;
    @ViewById
    CompleteBar cb;
    private CommonGoodsManager.CommonGoodsChangedListener commonChangedListener;
    private Activity activity;

    public ItemViewMyCommon(Context context) {
        super(context);
    }

    public ItemViewMyCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyCommon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ItemViewMyCommon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be set before bind, which hands it to the manager.
     */
    public ItemViewMyCommon activity(Activity a) {
        activity = a;
        return this;
    }

    public ItemViewMyCommon commonChangedListener(
    		CommonGoodsManager.CommonGoodsChangedListener accountsChangedListener) {
        this.commonChangedListener = accountsChangedListener;
        return this;
    }

    @Override
    public void bind(CommonGoods p) {
        accountsManager = new CommonGoodsManager(activity, p);
        accountsManager.setGoodsChangedListener(commonChangedListener);
        ImageViewHelper.show(ivCover, getContext(), p.thumbnail);
        tvStatus.setText(accountsManager.getStateText());
        tvTitle.setText(p.p_name);
       
        tvPrice.setText(PriceFormator.format(Float.valueOf(p.price)));
        
        
        // Joins game, area and group with slashes, dropping an empty or "0" area or group; game G,
        // area 0 and group S give "G/S".
        StringBuffer sb = new StringBuffer(p.game_name);
        if (!TextUtils.isEmpty(p.area_name)&&!"0".equals(p.area_name)) {
        	sb.append("/");
        	sb.append(p.area_name);
        }
        if (!TextUtils.isEmpty(p.group_name)&&!"0".equals(p.group_name)) {
        	sb.append("/");
        	sb.append(p.group_name);
        }
        tvArea.setText(sb);
        
        tvTime.setText(TimeHelper.toMessageTimeString(p.modify_time));

        // With no actions, the bar and all three buttons are hidden; with three actions, every
        // button shows, with the texts for indexes 0 to 2.
        bottomBar.setVisibility(accountsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton1.setVisibility(accountsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(accountsManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(accountsManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
        tvButton1.setText(accountsManager.getActionCount() > 0 ? accountsManager.getActionText(0) : "");
        tvButton2.setText(accountsManager.getActionCount() > 1 ? accountsManager.getActionText(1) : "");
        tvButton3.setText(accountsManager.getActionCount() > 2 ? accountsManager.getActionText(2) : "");

        
    }


    /**
     * Button n calls action n-1, matching the slots set in bind.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        accountsManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        accountsManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        accountsManager.doAction(2);
    }
}
