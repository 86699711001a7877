/*
 * Lets a buyer enter requirements for screenshot-based checking of a trade account order and sends
 * them with ServiceApi.setCheckReq. go opens the fragment in GenericFragmentActivity with the
 * trade account as an argument and stores the caller's callback in a static field. onDestroyView
 * fires that callback and clears it. initView sets the hint and wires the title bar, then initData
 * refreshes tradeAccount from getTradeDetail in the background.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_img_check_require)
public class ImgCheckFragment extends BaseFragment {

    @ViewById
    McTitleBarExt titlebar;

    @ViewById
    TemplateMultiInputView check_require_edit;

    @FragmentArg
    TradeAccount tradeAccount;

    /**
     * Static so the callback given to go reaches the fragment instance created later.
     */
    private static DefaultSampleCallback callback;

    public static void go(Activity a, TradeAccount tradeAccount, DefaultSampleCallback callback) {
        GenericFragmentActivity.start(a, ImgCheckFragment_.class, ImgCheckFragment_.builder().tradeAccount(tradeAccount).build().getArguments());
        ImgCheckFragment.callback = callback;
    }

    @AfterViews
    void initView() {
        check_require_edit.setHint("截图要求：请输入您对客服提供截图的要求（如截取等级/游戏币数量/某某道具属性等）");
        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });

        titlebar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mMenuItem) {
                Complete();
                return false;
            }
        });
        initData();
    }

    void initData() {
        // Asynchronous: Complete uses the passed trade's order_id until this reply replaces the
        // object.
        ServiceApi.getTradeDetail(tradeAccount.order_id, new MhhReqCallback<TradeAccount>() {

            @Override
            protected void onSuccess(TradeAccount data) {
                tradeAccount = data;
            }

        });
    }

    /**
     * Rejects an empty entry with a toast and sends nothing; whitespace-only text passes, because
     * only exact equality with "" is checked.
     */
    void Complete() {
        String text = check_require_edit.getValue().toString();
        if(text.equals(""))
        {
            App.showToast("请填写您对截图验货的要求！");
            return;
        }

            // order_id is read at click time, so a refreshed trade is used if it has already
            // arrived.
            addRequestTag(ServiceApi.setCheckReq(

                    getActivity(),
                    tradeAccount.order_id,
                    3,
                    text,
                    new MhhReqCallback<Object>(getActivity()) {
                        @Override
                        protected void onSuccess(Object data) {
                            // Notifies the caller, then finishing the activity tears down the view
                            // and reaches onDestroyView.
                            callback.onSuccess();
                            getActivity().finish();
                        }

                    }

            ));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus reset limits this path to one call per go.
        if (null != callback) {
            callback.onSuccess();
            callback = null;
        }
    }


}
