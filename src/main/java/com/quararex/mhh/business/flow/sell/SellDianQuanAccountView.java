/*
 * Row that shows one account's sellable balance, in whole sale units, for points or a currency.
 * bind writes the account name and the unit text, stores the listing flag, the currency id and the
 * callback, and hides the account-selection control. onDestroy cancels any network request tagged
 * with requestTag.
 */
package com.quararex.mhh.business.flow.sell;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.model.DianQuanBalance;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_seller_account)
public class SellDianQuanAccountView extends FrameLayout {

    @TargetApi(21)
    public SellDianQuanAccountView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public SellDianQuanAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SellDianQuanAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellDianQuanAccountView(Context context) {
        super(context);
    }

    @ViewById
    View selectAccount;

    @ViewById
    View seller_view;

    @ViewById
    TextView sell_dianquan;

    @ViewById
    TextView sell_account;

    @ViewById
    TextView sell_dianquan_name;

    DefaultSampleCallback callback;

    private String requestTag;

    int onshellFlag;

    int currencyId;

    public void bind(DianQuanBalance b, int onshell, int dqtype, int curId, DefaultSampleCallback callback) {
        onshellFlag = onshell;
        currencyId = curId;
        sell_account.setText(b.p_account);
        // 点券类型
        if (curId == 256 || curId == 58) {
            int baseQuantity = 100;
            int waitSell = b.balance;
            sell_dianquan_name.setText("可售" + "专用元宝");
            sell_dianquan.setText(waitSell / baseQuantity + "件" + "(" + waitSell / baseQuantity + "专用元宝"
                    + ")");
        } else {
            sell_dianquan_name.setText("可售" + DianQuanCalUtil.getType(dqtype));
            // For 点券 a unit is 100 and the bracket shows the raw balance, so 1050 gives
            // 10件(1050点券). Other types divide by their base quantity in both places; with a base
            // of 10, a balance of 35 shows 3 in both.
            int baseQuantity = DianQuanCalUtil.getType(dqtype).equals("点券") ? 100 : DianQuanCalUtil.getBaseQuantity(dqtype);
            int waitSell = b.balance;
            sell_dianquan.setText(waitSell / baseQuantity + "件" + "(" + (DianQuanCalUtil.getType(dqtype).equals("点券") ? waitSell : (waitSell / DianQuanCalUtil.getBaseQuantity(dqtype)))
                    + DianQuanCalUtil.getType(dqtype) + ")");
        }
        this.callback = callback;
        selectAccount.setVisibility(GONE);
    }

    public void onDestroy() {
        MhhHttp.cancel(requestTag);// 回收资源
    }

}
