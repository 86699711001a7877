/*
 * Warns that Wi-Fi is off and that checking may use a lot of mobile data. The buyer can then go on
 * to the installed-game check in BuyerCheckActivity_ or close the flow.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_enable_wifi)
public class EnableWifiFragment extends Fragment {

    @ViewById
    TextView tvMsg;


    @AfterViews
    void initView() {
        CharSequence text = Html.fromHtml("您的手机<font color=#ff0000>未打开WIFI</font>，验货可能会消耗您较多流量，建议您打开WIFI后继续。");
        tvMsg.setText(text);
        initData();
    }

    private void initData() {

    }

    /**
     * Continuing does not test Wi-Fi again and goes straight to the installed-game check.
     */
    @Click(2131427492)
    void continueClicked() {
        ((BuyerCheckActivity_) getActivity()).checkAndStartGame();
    }

    @Click(2131427493)
    void quitClicked() {
        ((BuyerCheckActivity_) getActivity()).finish();
    }
}
