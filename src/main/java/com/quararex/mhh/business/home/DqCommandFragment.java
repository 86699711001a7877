/*
 * Recommendation tab listing items from the recommended-item request. initView shows the loading
 * view, creates an adapter whose rows are DqRecommendItemView, and starts the request. The
 * response is filtered to entries with trade_type 0 before it is bound, and the request tag is
 * handed to the base fragment through addRequestTag.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.DianQuanExt;
import com.quararex.mhh.model.DianQuanTimeRecommendResponse;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 点券-推荐
 */
@EFragment(R.layout.fragment_dq_command)
public class DqCommandFragment extends BaseFragment {
    @ViewById
    View root;
    @ViewById
    NonScrollListView lvDianQuan;
    @ViewById
    LoadingLayout home_dianquan;
    /**
     * Created in initView before the request starts, so the success callback can always bind into
     * it.
     */
    SimpleArrayAdapter<DianQuanExt, DqRecommendItemView> mAdapter;
    private String requestTag;

    @AfterViews
    void initView() {
        home_dianquan.showLoadingView();
        mAdapter = new SimpleArrayAdapter<DianQuanExt, DqRecommendItemView>(getActivity()) {
            @Override
            protected DqRecommendItemView build(Context context) {
                return DqRecommendItemView_.build(context);
            }
        };
        lvDianQuan.setAdapter(mAdapter);
        loadCommand();
    }

    private void loadCommand() {
        // The returned tag is stored and then registered with BaseFragment, which receives every
        // request this fragment makes.
        requestTag = ServiceApi.getRecommendDqInfo(new MhhReqCallback<DianQuanTimeRecommendResponse>() {
            @Override
            protected void onSuccess(DianQuanTimeRecommendResponse data) {
                // Guarded in case the view field is null when the response arrives; the loading
                // view is hidden even for an empty response.
                if (home_dianquan != null)
                    home_dianquan.hideLoadingView();

                // A null or empty response leaves the adapter unbound. A non-empty response with
                // no trade_type 0 entries binds an empty list.
                if (data != null && data.list != null && data.list.size() > 0) {
                    List<DianQuanExt> newList = new ArrayList<DianQuanExt>();
                    for (DianQuanExt ext : data.list) {
                        if (ext.trade_type == 0) {
                            newList.add(ext);
                        }

                    }
                    mAdapter.bind(newList);
                }
            }
        });
        addRequestTag(requestTag);
    }
}
