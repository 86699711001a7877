/*
 * Lets the user pick one of two games before the matching home screen opens. Each button launches
 * DqMatchHomeFragment with a fixed currency id, and the title bar's left button closes the host
 * activity.
 */
package com.quararex.mhh.business.match;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_zyyb_game)
public class SelectZyybGameFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;

    public static void go(Activity activity) {
        // Passes no arguments, since this screen reads none.
        GenericFragmentActivity.start(activity, SelectZyybGameFragment_.class, null);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * Passes 256, the id that DqMatchListFragment gives its first dedicated title.
     */
    @Click(R.id.btnCqyyGz)
    public void goCqyy() {
        //传奇永恒专用元宝
        DqMatchHomeFragment.goWithCurrencyIdFromSelect(getActivity(), 256);
    }

    /**
     * Passes 58, the id that DqMatchListFragment gives its second dedicated title.
     */
    @Click(R.id.btnCqyy)
    public void goCqyyGz() {
        //传奇永恒归真版专用元宝
        DqMatchHomeFragment.goWithCurrencyIdFromSelect(getActivity(), 58);
    }


}
