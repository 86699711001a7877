/*
 * Shows one TradeAccount consignment trade, held in tradeJiShou, as a header view plus a timeline
 * of track entries. initView builds two local callbacks and binds them with the trade to vTrade.
 * The first callback requests a goods count and opens a credit flow, from the s_ fields on
 * onSuccess or the b_ fields on onFailed. The second handles invoices and writes the refreshed
 * flag and address back into tradeJiShou. Finally initView fetches the order's track list through
 * getJishouTrack and appends one row per entry, but only while the fragment is still attached to
 * an activity.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJiShou;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trade_jishou_time_line)
public class TradeTimeLineFragmentJiShou extends TradeTimeLineBaseFragment {
    @FragmentArg
    TradeAccount tradeJiShou;

    @ViewById
    ViewGroup timeline;

    @ViewById
    ItemViewTradeJiShou vTrade;

    @AfterViews
    void initView() {
        SampleCallback callback = new SampleCallback() {

            @Override
            public void onSuccess() {
                // Unlike the sdid used for the other trade types, the user id itself is sent as
                // the goods-count key. uid is final because the response reads it later.
                final String uid = tradeJiShou.s_b_uid;
                ServiceApi.getAllGoodsCount(uid, new MhhReqCallback<AllGoodsResponse>() {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {
                        // No goods (total_count 0), or null credit info, takes the plain credit
                        // flow. Otherwise the fuller call gets t_sdid, the fixed value 2, the
                        // credit info, game_id and false. For example, total_count 5 with credit
                        // info present takes the second branch.
                        if (ret.total_count == 0 || tradeJiShou.s_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    tradeJiShou.s_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    tradeJiShou.t_sdid, 2,
                                    tradeJiShou.s_credit_info, tradeJiShou.game_id, false);
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                final String uid = tradeJiShou.b_b_uid;
                ServiceApi.getAllGoodsCount(uid, new MhhReqCallback<AllGoodsResponse>() {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {
                        // This mirrors onSuccess with the b_ fields, while game_id and t_sdid are
                        // the same ones used on that side.
                        if (ret.total_count == 0 || tradeJiShou.b_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    tradeJiShou.b_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    tradeJiShou.t_sdid, 2,
                                    tradeJiShou.b_credit_info, tradeJiShou.game_id, false);
                        }
                    }
                });
            }
        };

        // After InvoiceDetailFragment reports success, checkZbJbBuy re-reads the order.
        // invoice_flag and mail_address are copied onto tradeJiShou so later binds see them, and
        // then the button is refreshed.
        SampleCallback invoiceCallback = new DefaultSampleCallback() {

            @Override
            public void onSuccess() {
                InvoiceDetailFragment.go(getActivity(), tradeJiShou, new DefaultSampleCallback() {

                    @Override
                    public void onSuccess() {
                        ServiceApi.checkZbJbBuy(tradeJiShou.order_id,
                                new MhhReqCallback<SimpleTradeZbJbModel>() {
                                    @Override
                                    protected void onSuccess(SimpleTradeZbJbModel ret) {
                                        tradeJiShou.invoice_flag = ret.invoice_flag;
                                        tradeJiShou.mail_address = ret.mail_address;
                                        vTrade.refreshInvoiceBtn(ret.invoice_flag);
                                    }
                                });
                    }
                });
            }
        };
        // Binding happens only after both callbacks exist, because vTrade holds them for its own
        // buttons.
        vTrade.realBind(tradeJiShou, callback, invoiceCallback);

        ServiceApi.getJishouTrack(tradeJiShou.order_id, new MhhReqCallback<TrackResponse>() {
            @Override
            protected void onSuccess(TrackResponse ret) {
                // A null response or list stops here, so the listener is never called with empty
                // data.
                if (ret == null) {
                    return;
                }
                if (ret.list == null) {
                    return;
                }
                int size = ret.list.size();
                // The listener receives only the first entry's msg, and only when the list has at
                // least one entry.
                if (listener != null && ret.list != null && ret.list.size() > 0) {
                    listener.onFinishRefresh(ret.list.get(0).msg);
                }
                // This check comes after the listener call, so the listener is still told even
                // when the fragment has been detached. The rows themselves need an activity as the
                // context for createTimeLineView.
                if (getActivity() == null) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    TextView title, desc, timestamp;
                    // The first/last flags let createTimeLineView style the row ends; a one-entry
                    // list passes true for both.
                    View view = createTimeLineView(getActivity(), timeline, i == 0, i == size - 1);
                    title = (TextView) view.findViewById(R.id.title);
                    desc = (TextView) view.findViewById(R.id.desc);
                    timestamp = (TextView) view.findViewById(R.id.timestamp);

                    final TrackItem item = ret.list.get(i);
                    title.setText(item.msg);
                    // desc is shown only for a non-empty reason and otherwise set to GONE, so the
                    // row collapses.
                    if (StringUtil.isNotEmpty(item.reason)) {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(item.reason);
                    } else {
                        desc.setVisibility(View.GONE);
                    }
                    timestamp.setText(item.create_time);
                    timeline.addView(view);
                }
            }
        });
    }
}
