/*
 * Bottom bar showing a payable amount, with a next-step button and a customer-service link. bind
 * stores the activity and the click callback and sets the button label and amount; setPrice and
 * setTvNext later update just the amount or just the label. An empty amount disables the button
 * and shows a zero price. A non-empty one enables it and must parse as a float, or Float.valueOf
 * throws NumberFormatException.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_shou_chong_detail_bottom_bar)
public class PayDetailBottomBarView extends FrameLayout {

    /**
     * Type value that labels the button as an immediate purchase; any other value, including null,
     * gives the next-step label.
     */
    public static final String PAY_CONFIRM = "payconfirm";

    @ViewById
    TextView pay_amount;

    @ViewById
    TextView tvNext;

    /**
     * Both stay null until bind runs.
     */
    private DefaultSampleCallback callback;
    private Activity activity;

    public PayDetailBottomBarView(Context context) {
        super(context);
    }

    public PayDetailBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayDetailBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(Activity activity, String type, String amount, DefaultSampleCallback callback){
        this.callback = callback;
        this.activity = activity;
        if(PAY_CONFIRM.equals(type)){
            tvNext.setText("立即购买");
        }else{
            tvNext.setText("下一步");
        }
        if(StringUtil.isEmpty(amount)){
            tvNext.setEnabled(false);
            pay_amount.setText(PriceFormator.formater("0.00"));
        }else{
            tvNext.setEnabled(true);
            // For example "12.5" is parsed to a float before PriceFormator formats it for display.
            pay_amount.setText(PriceFormator.format(Float.valueOf(amount)));
        }
    }

    public void setPrice(String price) {
        if(StringUtil.isEmpty(price)){
            tvNext.setEnabled(false);
            pay_amount.setText(PriceFormator.formater("0.00"));
        }else{
            tvNext.setEnabled(true);
            pay_amount.setText(PriceFormator.format(Float.valueOf(price)));
        }
    }


    @Click(R.id.tvAdvise)
    void goAdvise(){
        ServiceChatApi.openCustomService(activity);
    }

    @Click(R.id.tvNext)
    void goNext(){
        // Clicks before bind, or after binding a null callback, do nothing.
        if(callback != null){
            callback.onSuccess();
        }
    }

    public void setTvNext(String type) {
        if(PAY_CONFIRM.equals(type)){
            tvNext.setText("立即购买");
        }else{
            tvNext.setText("下一步");
        }
    }
}
