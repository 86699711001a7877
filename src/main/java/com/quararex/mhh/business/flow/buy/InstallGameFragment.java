/*
 * Tells the buyer the trade's game is not installed and offers to open its download page or to
 * skip. Either choice then moves the flow to the credentials confirmation screen.
 */
package com.quararex.mhh.business.flow.buy;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buyer_check_install_game)
public class InstallGameFragment extends Fragment {

    @FragmentArg
    TradeAccount trade;
    @FragmentArg
    GameInfo gameInfo;

    @ViewById
    TextView tvMsg;

    @AfterViews
    void initView() {
        // The game name comes from the trade and the download link from gameInfo, so both
        // arguments must be set.
        CharSequence text = Html.fromHtml(String.format("您的手机<font color=#ff0000>未安装“%s”</font>游戏，请先下载安装后，再开始验证账号", trade.s_game_name));
        tvMsg.setText(text);
        initData();
    }

    private void initData() {
    }

    @Click(2131427494)
    void installClicked() {
        // Opens the download page with a view intent, then advances the flow at once without
        // waiting for the install.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(gameInfo.ext_info.android_download_page));
        startActivity(intent);
        ((BuyerCheckActivity_) getActivity()).gotoGetTempAccountConfirm();
    }

    @Click(2131427495)
    void skipClicked() {
        ((BuyerCheckActivity_) getActivity()).gotoGetTempAccountConfirm();
    }
}
