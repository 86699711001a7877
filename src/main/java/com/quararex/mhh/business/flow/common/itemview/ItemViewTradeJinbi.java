/*
 * Shows one TradeJinBi trade in a FrameLayout built from the item_jinbi2 layout, and routes its
 * buttons to copy, detail, chat, credit and invoice actions. bind() only swaps a timeline fragment
 * into the rootView container. realBind() stores the trade and callbacks, fills the texts and row
 * visibilities from the trade, and calls initData(). initData() shows the contact-seller button
 * and asks ServiceApi for the contact-seller config, hiding the button again when the trade's
 * seller uid is listed. The handlers other than copy and the long-press read fields that
 * realBind() sets, so realBind() must run before those clicks are handled.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentJinBi;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentJinBi_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.contactSellerCfgResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jinbi2)
public class ItemViewTradeJinbi extends FrameLayout {
	
	/**
	 * These view fields are null until the layout has been inflated and injected; each field name
	 * matches an id in item_jinbi2.
	 */
	@ViewById ViewGroup containerSeller;
	@ViewById ViewGroup containerBuyer;
	@ViewById TextView tvProductId;
	@ViewById TextView tvShortOrderId;
	@ViewById TextView tvTradeTime;
	@ViewById TextView tvTradePrice;
	@ViewById TextView tvTradeRole;
	@ViewById TextView tvBuyerName;
	@ViewById TextView tvSellerName;
	
	@ViewById MyRatingBar credit;
	@ViewById MyRatingBar buyer_credit;
	@ViewById ItemViewSimpleJinBi trade_jinbi;
	@ViewById TextView btnInvoice;
	@ViewById TextView tvTradeRoleLevel;
	@ViewById ViewGroup layout_role_level;
	@ViewById ViewGroup layout_real_pay;
    @ViewById TextView tv_real_pay;
    @ViewById ViewGroup layout_accept_area;
    @ViewById TextView tvAcceptArea;
    @ViewById TextView btnContactSeller;

	/**
	 * Set by realBind(), then read by the config callback in initData() and by the detail, chat
	 * and long-press handlers.
	 */
	TradeJinBi tradeJinbi;
	/**
	 * Shared by both credit bars: the seller bar calls onSuccess and the buyer bar calls onFailed,
	 * so this one callback can tell which bar was tapped.
	 */
	SampleCallback mCreditCallback;
	SampleCallback mInvoiceCallback;
	
    public ItemViewTradeJinbi(Context context) {
        super(context);
    }
    public ItemViewTradeJinbi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ItemViewTradeJinbi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @TargetApi(21)
    public ItemViewTradeJinbi(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called from realBind() after tradeJinbi is set; the response handler reads tradeJinbi only
     * when the response arrives.
     */
    public void initData(){
        // memo maps game id -> goods type -> comma-separated seller uids; those sellers get no contact button
        btnContactSeller.setVisibility(VISIBLE);
        ServiceApi.getContactSellerCfg(new MhhReqCallback<contactSellerCfgResponse>() {
            @Override
            protected void onSuccess(contactSellerCfgResponse response) {
                // The memo keys are strings, so b_game_id and goods_type are turned into strings
                // for the lookup; a missing response, memo or game entry leaves the button shown.
                if (response!=null && response.memo!=null && response.memo.get(String.valueOf(tradeJinbi.b_game_id)) != null){
                    String configSellerList = response.memo.get(String.valueOf(tradeJinbi.b_game_id)).get(String.valueOf(tradeJinbi.goods_type));
                    if (StringUtil.isNotEmpty(configSellerList)){
                        // Matching is exact per entry: "11,22,33" with s_b_uid "22" hides the
                        // button at the second entry and stops, while a single "22" goes to the
                        // equals branch below.
                        if (configSellerList.contains(",")){
                            for (String sellerUid : configSellerList.split(",")){
                                if (sellerUid.equals(tradeJinbi.s_b_uid)){
                                    // This only hides the button; initData() makes it visible
                                    // again before each config request.
                                    btnContactSeller.setVisibility(GONE);
                                    break;
                                }
                            }
                        }else {
                            if (configSellerList.equals(tradeJinbi.s_b_uid)){
                                btnContactSeller.setVisibility(GONE);
                            }
                        }
                    }

                }
            }
        });



    }
	
	/**
	 * Same as the three-argument bind, with no refresh listener.
	 */
	public void bind(TradeJinBi tradeJinbi, FragmentActivity a) {
	    bind(tradeJinbi, a, null);
	}
	/**
	 * When Safeguard.ignorable accepts the activity, it empties the rootView container found from
	 * the window root and replaces its content with a new timeline fragment built for this trade.
	 * commitAllowingStateLoss lets the transaction commit even after the activity has saved its
	 * state. None of this view's own fields are filled here.
	 */
	public void bind(TradeJinBi tradeJinbi, FragmentActivity a, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener listener) {
	    if (Safeguard.ignorable(a)) {
	        return;
	    }
	    ((ViewGroup)getRootView().findViewById(R.id.rootView)).removeAllViews();
	    FragmentTransaction ft = a.getSupportFragmentManager().beginTransaction();
	    TradeTimeLineFragmentJinBi timeLineFragment = TradeTimeLineFragmentJinBi_.builder().tradeJinbi(tradeJinbi).build();
	    timeLineFragment.setListener(listener);
        ft.replace(R.id.rootView, timeLineFragment);
	    ft.commitAllowingStateLoss();
	}

	public void realBind(TradeJinBi tradeJinbi, SampleCallback creditCallback, SampleCallback invoiceCallback) {
	    this.tradeJinbi = tradeJinbi;
	    this.mCreditCallback = creditCallback;
		this.mInvoiceCallback = invoiceCallback;

        initData();

		// The other party is shown: when the session user is the buyer, the seller's name and
		// credit appear, otherwise the buyer's. Without credit_info the bar keeps whatever value
		// it already had.
		if (Session.iamBuyer(tradeJinbi)) {
			containerBuyer.setVisibility(GONE);
			containerSeller.setVisibility(VISIBLE);
			tvSellerName.setText(tradeJinbi.nicknames.seller.nickname);
			if (tradeJinbi.credit_info != null) {
			    credit.setValue(tradeJinbi.credit_info.s_credit_info.s_credit_value, false);
			}
		} else {
			containerBuyer.setVisibility(VISIBLE);
			containerSeller.setVisibility(GONE);
			tvBuyerName.setText(tradeJinbi.nicknames.buyer.nickname);
			if (tradeJinbi.credit_info != null) {
			    buyer_credit.setValue(tradeJinbi.credit_info.b_credit_info.b_credit_value, true);
			}
		}

		trade_jinbi.bind(tradeJinbi);
		
		// The real-pay row appears only when transaction_mode is 10, and it shows the same
		// formatted total_price as tvTradePrice.
		if(tradeJinbi.transaction_mode==10) {
		    layout_real_pay.setVisibility(View.VISIBLE);
		    tv_real_pay.setText(PriceFormator.format(Float.valueOf(tradeJinbi.total_price)));
        }
		else {
            layout_real_pay.setVisibility(View.GONE);
        }
		
        // Shows the tail of book_id: a 14-character id gives index 4, so its last 10 characters
        // appear.
        int len = tradeJinbi.book_id.length();
        int index = len - 10;
        if(index<0) {
            index = len;
        }
        tvProductId.setText(tradeJinbi.book_id.substring(index));
        tvShortOrderId.setText(tradeJinbi.getOrderIdShort());
		tvTradeTime.setText(tradeJinbi.create_time);
		tvTradePrice.setText(PriceFormator.format(Float.valueOf(tradeJinbi.total_price)));
		tvTradeRole.setText(tradeJinbi.b_character_name);
		// An empty level or group name hides the whole labelled row, not only its text.
		if (StringUtil.isEmpty(tradeJinbi.b_character_level)) {
		    layout_role_level.setVisibility(View.GONE);
		} else {
		    layout_role_level.setVisibility(View.VISIBLE);
		    tvTradeRoleLevel.setText(tradeJinbi.b_character_level);
		}
        if (StringUtil.isEmpty(tradeJinbi.b_group_name)) {
            layout_accept_area.setVisibility(View.GONE);
        } else {
            layout_accept_area.setVisibility(View.VISIBLE);
            tvAcceptArea.setText(tradeJinbi.b_group_name);
        }
        // The flag comes from the stored trade; refreshInvoiceBtn() can also be called later with
        // a new flag without rebinding.
        refreshInvoiceBtn(this.tradeJinbi.invoice_flag);
	}
	
	/**
	 * Flag 0 hides the button with INVISIBLE, so it keeps its space. Flags 1, 2 and 3 each set a
	 * fixed label. Any other non-zero flag shows the button with whatever text it already had.
	 */
	public void refreshInvoiceBtn(int flag) {
	    if (flag == 0) {
	        btnInvoice.setVisibility(INVISIBLE);
	    } else {
	        btnInvoice.setVisibility(VISIBLE);
	        switch (flag) {
            case 1:
                btnInvoice.setText("开发票");
                break;
            case 2:
                btnInvoice.setText("已申请发票");
                break;
            case 3:
                btnInvoice.setText("发票信息");
                break;

            default:
                break;
            }
	    }
	}
	
	/**
	 * Copies the short order id as it is currently displayed, which is the text realBind() set;
	 * the one-element loop makes a single setText call.
	 */
	@Click(R.id.btnCopy)
	void copy() {
	    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	    for (CharSequence cs : new CharSequence[] { tvShortOrderId.getText().toString() }) {
	        clipboard.setText(cs);
	    }
		ToastUtil.showToast("复制成功");
	}
	
	@Click(R.id.vItem)
    void itemClicked() {
	    // One fixed book_id opens no detail page. Every other id opens the detail with s_game_id,
	    // book_id and goods_type. This relies on the view's context being an Activity.
	    if(!"dnfgoldgroup2018DOUBLE11".equals(tradeJinbi.book_id)) {
            WeexServiceApi.goJinBiDetail((Activity) this.getContext(), tradeJinbi.s_game_id, tradeJinbi.book_id, tradeJinbi.goods_type);
        }
    }
	
	@Click
	void credit() {
	    if (mCreditCallback != null) {
	        mCreditCallback.onSuccess();
	    }
	}
	
    @Click
    void buyer_credit() {
        if (mCreditCallback != null) {
            mCreditCallback.onFailed();
        }
    }

	@Click(R.id.btnContactBuyer)
	void contactBuyerClicked() {
		// Opens a chat with the buyer's b_mid and passes the whole trade along.
		ServiceChatApi.contactUser((Activity) this.getContext(), tradeJinbi.b_mid, tradeJinbi);
	}
	
	@Click(R.id.btnContactSeller)
	void contactSellerClicked() {
		// Same as contactBuyerClicked(), but with the seller's s_mid.
		ServiceChatApi.contactUser((Activity) this.getContext(), tradeJinbi.s_mid, tradeJinbi);
	}
    
    /**
     * The method name matches the view id, so a long press on tvShortOrderId opens the copy popup
     * anchored to that view.
     */
    @LongClick
    void tvShortOrderId() {
        CopyPopupWindow.showPopupWindowInstance((Activity)getContext(), tvShortOrderId);
    }

    /**
     * Expects realBind() to have supplied a non-null invoice callback.
     */
    @Click(R.id.btnInvoice)
    void goInvoice() {
        mInvoiceCallback.onSuccess();
    }
}
