/*
 * Confirms that a DianQuan listing went on shelves and lets the user open its detail or list
 * another. go packs the item, display name, shelf flag and currency id into fragment arguments and
 * opens the fragment in a GenericFragmentActivity. On view setup the item is refetched from the
 * server and bound to the item view. sellOk reopens the selling form, with SMS verification first
 * unless onshelfFlag is 0.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleDianQuan;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dianquan_onshelves_success)
public class DianQuanSellSuccessFragment extends Fragment {

    @FragmentArg
    DianQuan dianquan;

    @ViewById
    ItemViewSimpleDianQuan vDianquan;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TextView sell_ok;

    /**
     * Zero lets the next listing start straight away; any other value routes through
     * SendSmsFragment first.
     */
    @FragmentArg
    int onshelfFlag;

    @FragmentArg
    int currencyId;

    @FragmentArg
    String show_name;

    public static void go(Activity activity, int onshelfFlag, String show_name, DianQuan dianquan, int currencyId) {
        // The generated builder is built only to get its argument bundle, which is handed to the
        // generic host together with the fragment class.
        GenericFragmentActivity.start(activity, DianQuanSellSuccessFragment_.class,
                DianQuanSellSuccessFragment_.builder().dianquan(dianquan).show_name(show_name).onshelfFlag(onshelfFlag).currencyId(currencyId).build().getArguments());

    }

    private void goBack() {
        AllGoodsListActivity.go(getActivity(), String.valueOf(dianquan.game_id), dianquan.game_name, TypeCondition.DianQuan);
    }

    private void goDetail() {
        DetailActivity.go(getActivity(), dianquan.game_id, Constants.getInnerGoodType(dianquan.goods_type), dianquan.book_id);
    }

    @AfterViews
    void initView() {
        // The left button jumps to the home screen instead of just closing this page.
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                HomeActivity.goHome(getActivity());
            }
        });

        ServiceApi.getDianQuanDetail(Integer.valueOf(dianquan.game_id), dianquan.book_id, new MhhReqCallback<DianQuan>() {
            @Override
            protected void onSuccess(DianQuan dianQuan) {
                // The argument copy is replaced by the server's version, so later clicks and
                // sellOk read the refreshed fields; until this returns they use the passed-in
                // values.
                dianquan = dianQuan;
                vDianquan.bind(dianquan);
            }
        });

        vDianquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is finished before the detail screen opens, so backing out of detail
                // does not return to this confirmation.
                getActivity().finish();
                goDetail();
            }
        });
    }

    @Click(resName = "sell_ok")
    void sellOk() {
        if (onshelfFlag == 0) {
            FillSellingDianQuanActivity.go(getActivity(), dianquan.game_id, dianquan.game_name, dianquan.p_sdid, show_name, currencyId);
            getActivity().finish();
            return;
        }
        // Only the success callback is overridden here: it opens the same selling form and
        // finishes the host.
        SendSmsFragment.go(getActivity(), new DefaultSampleCallback() {
            @Override
            public void onSuccess() {
                FillSellingDianQuanActivity.go(getActivity(), dianquan.game_id, dianquan.game_name, dianquan.p_sdid, show_name, currencyId);
                getActivity().finish();
            }
        });
    }
}
