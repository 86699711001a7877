/*
 * Offers two ways to list an account for sale and reports the choice through a callback kept in a
 * static field. go saves the GoodsTypeSelected callback and starts the fragment inside
 * GenericFragmentActivity. The first option hands that callback on to AutoOnshelfWebViewFragment;
 * the second calls it directly with TypeCondition.Account. Both options and the back button finish
 * the host activity.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.list.TypeCondition;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_account_type)
public class SelectAccountTypeFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;
    /**
     * Static, so one pending callback is shared by all instances and replaced by each call to go.
     * It must be set before a click arrives.
     */
    private static GoodsTypeSelected callback;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Click(R.id.view1)
    public void sellWxQQAcount() {
        // The callback is forwarded as is, possibly null, and this screen closes right after
        // starting the next one.
        AutoOnshelfWebViewFragment.go(getActivity(), callback);
        getActivity().finish();
    }

    @Click(R.id.view2)
    public void sellyoukeAcount() {
        // This is the only path that checks for null; without a callback the screen simply closes.
        if (callback != null) {
            callback.OnSelect(TypeCondition.Account, "游客", null);
        }
        getActivity().finish();
    }

    public static void go(Activity act, GoodsTypeSelected _callback) {
        callback = _callback;
        GenericFragmentActivity.start(act, SelectAccountTypeFragment_.class, null);
    }

}
