/*
 * Screen whose confirm click moves the host BuyerCheckActivity_ on to BuyConfirmFragment, the
 * credentials screen. It must be hosted there for the cast to succeed.
 */
package com.quararex.mhh.business.flow.buy;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_start_game)
public class StartGameFragment extends Fragment {

    @ViewById
    TextView tvTip;


    @AfterViews
    void initView() {
        initData();
    }



    private void initData() {

    }

    @Click(2131427490)
    void refundClicked() {

    }

    @Click(2131427487)
    void confirmClicked() {
        ((BuyerCheckActivity_) getActivity()).gotoGetTempAccount();
    }
}
