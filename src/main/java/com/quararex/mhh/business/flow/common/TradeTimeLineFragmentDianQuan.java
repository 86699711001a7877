/*
 * Shows one TradeDianQuan trade: its header view plus a timeline of track entries. Once views are
 * injected, initView binds trade to vTrade with two callbacks. The first starts a credit flow
 * using either the s_ fields (onSuccess) or the b_ fields (onFailed), chosen after a goods-count
 * request. The second is the invoiceCallback field. initView then requests the order's track list
 * and appends one row per entry under timeline. The trade object is shared state: invoice results
 * write back into it, and later callbacks read it.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeDianQuan;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_dianquan_time_line)
public class TradeTimeLineFragmentDianQuan extends TradeTimeLineBaseFragment {
    @FragmentArg
    TradeDianQuan trade;

    @ViewById
    ViewGroup timeline;

    @ViewById
    ItemViewTradeDianQuan vTrade;

    /**
     * Opens InvoiceDetailFragment for this trade. When that screen reports success, the order is
     * queried again with checkDianQuanBuy. The returned invoice_flag and mail_address are copied
     * onto trade, so later reads see the new state, and the invoice button is refreshed from the
     * same flag.
     */
    SampleCallback invoiceCallback = new DefaultSampleCallback() {

        @Override
        public void onSuccess() {
            InvoiceDetailFragment.go(getActivity(), trade, new DefaultSampleCallback() {

                @Override
                public void onSuccess() {
                    ServiceApi.checkDianQuanBuy(trade.order_id,
                            new MhhReqCallback<SimpleTradeModel>() {
                                @Override
                                protected void onSuccess(SimpleTradeModel ret) {
                                    trade.invoice_flag = ret.invoice_flag;
                                    trade.mail_address = ret.mail_address;
                                    vTrade.refreshInvoiceBtn(ret.invoice_flag);
                                }
                            });
                }
            });
        }
    };

    @AfterViews
    void initView() {
        // Which of onSuccess or onFailed runs is decided inside ItemViewTradeDianQuan. Both follow
        // the same steps, but onSuccess reads the s_ fields and onFailed reads the b_ fields.
        vTrade.realBind(trade, new SampleCallback() {

            @Override
            public void onSuccess() {
                String sdid = trade.s_sdid;
                final String uid = trade.s_b_uid;
                // uid is final because it is read later inside the asynchronous response. The
                // callback is constructed with this fragment.
                ServiceApi.getAllGoodsCount(sdid, new MhhReqCallback<AllGoodsResponse>(
                        TradeTimeLineFragmentDianQuan.this) {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {
                        // A total_count of 0, or missing credit info, takes the plain credit flow
                        // with just uid and credit info. Otherwise the fuller call also gets
                        // s_mid, the fixed value 9, the game id and false. For example,
                        // total_count 3 with non-null s_credit_info takes the second branch.
                        if (ret.total_count == 0 || trade.s_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    trade.s_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    trade.s_mid, 9,
                                    trade.s_credit_info, trade.s_game_id, false);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                String sdid = trade.b_sdid;
                final String uid = trade.b_b_uid;
                ServiceApi.getAllGoodsCount(sdid, new MhhReqCallback<AllGoodsResponse>(
                        TradeTimeLineFragmentDianQuan.this) {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {
                        // This is the same choice as above, made on the b_ credit info and
                        // b_game_id, while still passing s_mid.
                        if (ret.total_count == 0 || trade.b_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    trade.b_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    trade.s_mid, 9,
                                    trade.b_credit_info, trade.b_game_id, false);
                        }
                    }
                });
            }
        }, invoiceCallback);

        // The track request's handle is passed to the base fragment's addRequestTag. Its callback
        // is bound to this fragment.
        addRequestTag(ServiceApi.getDianQuanTrack(trade.order_id,
                new MhhReqCallback<TrackResponse>(this) {
                    @Override
                    protected void onSuccess(TrackResponse ret) {
                        // A null response or a null list ends here, without notifying the listener
                        // or adding rows.
                        if (ret == null) {
                            return;
                        }
                        if (ret.list == null) {
                            return;
                        }
                        int size = ret.list.size();
                        // The listener hears only the first entry's msg, and only when the list is
                        // non-empty. The null check on ret.list is already guaranteed by the
                        // return above.
                        if (listener != null && ret.list != null && ret.list.size() > 0) {
                            listener.onFinishRefresh(ret.list.get(0).msg);
                        }
                        for (int i = 0; i < size; i++) {
                            TextView title, desc, timestamp;
                            // The two flags mark the first and last rows. With size 3 the pairs
                            // are (true,false), (false,false), (false,true); a single entry gets
                            // (true,true).
                            View view = createTimeLineView(getActivity().getApplicationContext(),
                                    timeline, i == 0, i == size - 1);
                            title = (TextView) view.findViewById(R.id.title);
                            desc = (TextView) view.findViewById(R.id.desc);
                            timestamp = (TextView) view.findViewById(R.id.timestamp);

                            final TrackItem item = ret.list.get(i);
                            title.setText(item.msg);
                            // Rows without a reason hide desc entirely, so they take no space for
                            // it.
                            if (StringUtil.isNotEmpty(item.reason)) {
                                desc.setVisibility(View.VISIBLE);
                                desc.setText(item.reason);
                            } else {
                                desc.setVisibility(View.GONE);
                            }
                            timestamp.setText(item.create_time);
                            // addView appends after any children timeline already holds.
                            timeline.addView(view);
                        }
                    }
                }));
    }
}
