/*
 * Tells the buyer that the check account and password will be sent by SMS to their phone. The
 * buyer can then move on to the credentials screen or close the flow.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_get_temp_account)
public class GetTempAccountFragment extends Fragment {
    @FragmentArg
    TradeAccount trade;

    @ViewById
    TextView tvMsg;

    @AfterViews
    void initView() {
        // The trade must be supplied as a fragment argument, since its buyer_ptaccount is read
        // here without a null check.
        CharSequence text = Html.fromHtml(String.format("您的手机%s，将收到系统短信发送的验货账号和密码。", trade.buyer_ptaccount));
        tvMsg.setText(text);
        initData();
    }

    private void initData() {

    }
    /**
     * Continuing opens BuyConfirmFragment, whose load requests the credentials when the trade
     * status is "21".
     */
    @Click(2131427492)
    void continueClicked() {
        ((BuyerCheckActivity_) getActivity()).gotoGetTempAccount();
    }

    @Click(2131427493)
    void quitClicked() {
        ((BuyerCheckActivity_) getActivity()).finish();
    }
}
