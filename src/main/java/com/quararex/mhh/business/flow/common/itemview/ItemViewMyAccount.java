/*
 * Shows one of the user's account listings as a list row and turns its available actions into up
 * to three buttons. The caller sets the activity and change listener through the chained setters,
 * then calls bind, which builds a fresh AccountsManager from them and the item and fills every
 * view. That manager supplies the status text, the action count and the action labels, and each
 * button click hands its slot index back to it. The ItemViewMyAccount_ subclass fills the view
 * fields after inflating the layout, and bind needs that to have happened first.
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

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.AccountsManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_goods)
public class ItemViewMyAccount extends FrameLayout implements Bindable<Accounts> {
    /**
     * Replaced on every bind, so button clicks act on the item that was bound last.
     */
    private AccountsManager accountsManager;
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
    private AccountsManager.GoodsChangedListener goodsChangedListener;
    private Activity activity;

    public ItemViewMyAccount(Context context) {
        super(context);
    }

    public ItemViewMyAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyAccount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ItemViewMyAccount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be set before bind, because bind passes it to the manager and uses it to read the fee
     * title from shared preferences.
     */
    public ItemViewMyAccount activity(Activity a) {
        activity = a;
        return this;
    }

    public ItemViewMyAccount goodsChangedListener(
        AccountsManager.GoodsChangedListener accountsChangedListener) {
        this.goodsChangedListener = accountsChangedListener;
        return this;
    }

    @Override
    public void bind(Accounts p) {
        accountsManager = new AccountsManager(activity, p);
        accountsManager.setGoodsChangedListener(goodsChangedListener);
        ImageViewHelper.show(ivCover, getContext(), p.thumbnail);
        tvStatus.setText(accountsManager.getStateText());
        tvTitle.setText(p.p_name);
       
        tvPrice.setText(PriceFormator.format(Float.valueOf(p.price)));
        
        
        // Builds the area line as game, then area, then group, joined by slashes; an empty or "0"
        // area or group is left out, so game G, area A and group 0 give "G/A".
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
        // The guide price shows only for this one game id, and only when a price is present and is
        // not "0.00"; otherwise the label is hidden, so a reused row drops an old value.
        if(p.game_id==791000283 && !StringUtil.isEmpty(p.guide_price) && !"0.00".equals(p.guide_price)){
        	tv_judge_price.setVisibility(View.VISIBLE);
        	tv_judge_price.setText("指导价"+PriceFormator.format(p.guide_price));
        }else{
        	tv_judge_price.setVisibility(View.GONE);
        }
        // In state 10 the bar stays visible even when there are no actions, so it can show with
        // all three buttons hidden.
        if (p.state==10) {
        	bottomBar.setVisibility(View.VISIBLE);
		}
        else {
        	bottomBar.setVisibility(accountsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
		}
        
        // Button slots fill in order: with two actions, buttons 1 and 2 show the texts for indexes
        // 0 and 1, and button 3 is hidden with empty text.
        tvButton1.setVisibility(accountsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(accountsManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(accountsManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
        tvButton1.setText(accountsManager.getActionCount() > 0 ? accountsManager.getActionText(0) : "");
        tvButton2.setText(accountsManager.getActionCount() > 1 ? accountsManager.getActionText(1) : "");
        tvButton3.setText(accountsManager.getActionCount() > 2 ? accountsManager.getActionText(2) : "");
        if(!StringUtil.isEmpty(p.insurance_fee)){
        	// a fee made only of zeros and dots counts as no fee
        	if(StringUtil.isEmpty(p.insurance_fee.replace("0", "").replace(".", ""))){
        		ins_fee.setVisibility(View.GONE);
        		return ;
        	}else{
        		ins_fee.setVisibility(View.VISIBLE);
        		// The label's prefix is the title stored under this key, or empty if none was
        		// saved.
        		String titleName =SharedPreferencesUtil.getSharedPreferencesValue(activity, "buy_detail_indemnity_title", "");
            	ins_fee.setText("（" + titleName + "费¥" + p.insurance_fee + "从售得款扣除）");
        	}
        }else{
        	ins_fee.setVisibility(View.GONE);
        }
        
    }


    /**
     * Each handler's index matches the slot filled in bind, so button 2 runs action 1.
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
