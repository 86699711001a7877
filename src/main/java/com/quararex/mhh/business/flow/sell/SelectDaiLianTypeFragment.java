/*
 * Lets the user pick one of two order types and reports the pick through a static
 * DaiLianTypeSelected callback. The pick is reported only after the queried user info shows a
 * non-negative credit value. go stores the callback and opens the fragment in
 * GenericFragmentActivity. Each click runs checkCreditValue, which queries the user and then calls
 * onSuccess or onFailed on a SampleCallback. askforDaiLian checks b_credit_value and
 * dailianService checks s_credit_value.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DaiLianTypeSelected;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_dailian_type)
public class SelectDaiLianTypeFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;

    /**
     * Written by go before the fragment starts and read in the click callbacks. A later call to go
     * replaces it for every instance.
     */
    private static DaiLianTypeSelected dailianTypeCb;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Click(R.id.askfor_dailian)
    public void askforDaiLian() {
        // true selects b_credit_value. On success the current activity is passed as the third
        // argument, and this screen does not finish itself.
        checkCreditValue(true, new SampleCallback(){
            @Override
            public void onSuccess() {
                dailianTypeCb.OnSelect(TypeCondition.DaiLian, TypeCondition.DaiLian.name, getActivity());
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("您的信用值小于0，无法购买商品");
            }
        });
    }

    @Click(R.id.dailian_service)
    public void dailianService() {
        // false selects s_credit_value. A negative value only shows a toast and keeps the screen
        // open.
        checkCreditValue(false, new SampleCallback(){
            @Override
            public void onSuccess() {
                dailianTypeCb.OnSelect(TypeCondition.DaiLianService, TypeCondition.DaiLianService.name, getActivity());
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("您的信用值小于0，无法出售商品");
            }
        });
    }

    public static void go(Activity act, DaiLianTypeSelected _callback) {
        dailianTypeCb = _callback;
        GenericFragmentActivity.start(act, SelectDaiLianTypeFragment_.class, null);
    }

    /**
     * The check is asynchronous: the result arrives in onSuccess, so callback runs later and only
     * when the query reports success.
     */
    private void checkCreditValue(final boolean isBuyer, final SampleCallback callback) {
        ServiceApi.queryUserInfo(getActivity(), new MhhReqCallback<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo ret) {
                int b_credit_value = ret.credit_info.b_credit_value;
                int s_credit_value = ret.credit_info.s_credit_value;
                // Zero passes: a value of 0 leads to onSuccess, while -1 leads to onFailed.
                if((isBuyer?b_credit_value:s_credit_value)<0){
                    callback.onFailed();
                }
                else{
                    callback.onSuccess();
                }
            }
        });
    }

}
