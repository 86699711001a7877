/*
 * Shows one TradePeiWan order in a FrameLayout built from item_peiwan_detail and handles its copy
 * and chat buttons. bind() swaps a timeline fragment for the trade into the rootView container.
 * realBind() stores the trade, passes it to the nested trade_peiwan view and fills the order
 * texts. It then chooses the buyer or seller block from user_info.user_type and sets that block's
 * credit bar through parseCredit(). The chat handlers read the stored tradePeiWan, so realBind()
 * must run before them.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentPeiWan;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentPeiWan_;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.TradePeiWan;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_peiwan_detail)
public class ItemViewTradePeiWan extends FrameLayout {
	
	@ViewById ViewGroup containerSeller;
	@ViewById ViewGroup containerBuyer;
	@ViewById TextView tvProductId;
	@ViewById TextView tvShortOrderId;
	@ViewById TextView tvTradeTime;
	@ViewById TextView tvTradePrice;
	@ViewById TextView tvBuyerName;
	@ViewById TextView tvSellerName;
	
	@ViewById MyRatingBar seller_credit;
	@ViewById MyRatingBar buyer_credit;
	@ViewById ItemViewSimplePeiWan trade_peiwan;
	@ViewById TextView tvRoleName;
	@ViewById ImageView ivCover;
	@ViewById TextView tvTitle;
	@ViewById TextView tvArea;
	@ViewById TextView tvGameArea;
	@ViewById TextView tvTime;
	@ViewById TextView tvStartTime;
	@ViewById TextView tvPrice;
	
	TradePeiWan tradePeiWan;
	
    public ItemViewTradePeiWan(Context context) {
        super(context);
    }
    
    public ItemViewTradePeiWan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ItemViewTradePeiWan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
	
	/**
	 * Same as the three-argument bind, with no refresh listener.
	 */
	public void bind(TradePeiWan tradePeiWan, FragmentActivity a) {
	    bind(tradePeiWan, a, null);
	}
	
	/**
	 * When Safeguard.ignorable accepts the activity, it clears rootView and commits a replace with
	 * a timeline fragment built for this trade. The commit is allowed even after state loss.
	 */
	public void bind(TradePeiWan tradePeiWan, FragmentActivity a, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
	    if (Safeguard.ignorable(a)) {
	        return;
	    }
	    
	    ((ViewGroup)getRootView().findViewById(R.id.rootView)).removeAllViews();
	    FragmentTransaction ft = a.getSupportFragmentManager().beginTransaction();
	    TradeTimeLineFragmentPeiWan timeLineFragment = TradeTimeLineFragmentPeiWan_.builder().tradePeiWan(tradePeiWan).build();
	    timeLineFragment.setListener(listener);
        ft.replace(R.id.rootView, timeLineFragment);
	    ft.commitAllowingStateLoss();
	}
	
	/**
	 * The texts are set before the user_info check, so a trade without user_info still shows its
	 * order fields while both containers keep their current visibility.
	 */
	public void realBind(TradePeiWan tradePeiWan) {
	    this.tradePeiWan = tradePeiWan;
	    trade_peiwan.bind(tradePeiWan);
	    tvProductId.setText(tradePeiWan.s_book_id);
        tvShortOrderId.setText(tradePeiWan.s_order_id);
        tvTradeTime.setText(tradePeiWan.create_time);
        tvTradePrice.setText(PriceFormator.format(Float.valueOf(tradePeiWan.price)));
        tvArea.setText(tradePeiWan.matrix_name);
        tvGameArea.setText(tradePeiWan.game_area_name);
        tvStartTime.setText(tradePeiWan.play_start_time);
        tvRoleName.setText(tradePeiWan.p_role_name);
        if(tradePeiWan.user_info==null){
        	return;
        }
        // user_type is compared with the buyer and seller labels; any other value changes neither
        // container nor credit bar.
        if("买家".equals(tradePeiWan.user_info.user_type)){
        	containerSeller.setVisibility(View.GONE);
			containerBuyer.setVisibility(View.VISIBLE);
			tvBuyerName.setText(tradePeiWan.user_info.nick_name);
			// An empty, null or non-numeric credit shows 0.
			if("".equals(tradePeiWan.user_info.credit_value)){
				buyer_credit.setValue(0);
			}else{
				buyer_credit.setValue(parseCredit(tradePeiWan.user_info.credit_value));
			}
        }else if("卖家".equals(tradePeiWan.user_info.user_type)){
        	containerSeller.setVisibility(View.VISIBLE);
			containerBuyer.setVisibility(View.GONE);
			tvSellerName.setText(tradePeiWan.user_info.nick_name);
			if("".equals(tradePeiWan.user_info.credit_value)){
				seller_credit.setValue(0);
			}else{
				seller_credit.setValue(parseCredit(tradePeiWan.user_info.credit_value));
			}
			
        }
	}
	
	/**
	 * Integer.parseInt accepts only a plain integer: "87" gives 87, while "4.5" or " 12" gives 0.
	 */
	private static int parseCredit(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Copies the displayed order id, which realBind() set from s_order_id.
	 */
	@Click(R.id.btnCopy)
	void copy() {
	    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	    for (CharSequence cs : new CharSequence[] { tvShortOrderId.getText().toString() }) {
	        clipboard.setText(cs);
	    }
		ToastUtil.showToast("复制成功");
	}
	
	/**
	 * Same as copy(), but for the displayed role name.
	 */
	@Click(R.id.btnCopyRole)
	void copyRole() {
	    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	    for (CharSequence cs : new CharSequence[] { tvRoleName.getText().toString() }) {
	        clipboard.setText(cs);
	    }
		ToastUtil.showToast("复制成功");
	}

	/**
	 * Opens a chat with b_mid for this trade and passes 15 as the extra argument.
	 */
	@Click(R.id.btnContactBuyer)
	void contactBuyerClicked() {
		ServiceChatApi.contactUser((Activity) this.getContext(), tradePeiWan.b_mid, tradePeiWan, 15);
	}
	
	/**
	 * Same as contactBuyerClicked(), but with the seller's s_mid.
	 */
	@Click(R.id.btnContactSeller)
	void contactSellerClicked() {
		ServiceChatApi.contactUser((Activity) this.getContext(), tradePeiWan.s_mid, tradePeiWan, 15);
	}
}
