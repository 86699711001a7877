/*
 * Shows one TradeJinBi trade as a header view plus a timeline of track entries. initView creates a
 * credit callback and an invoice callback and binds them with tradeJinbi to vTrade. The credit
 * callback picks the s_ or b_ credit info out of the nested credit_info object, and passes
 * trade_mode as an extra argument. The invoice callback refreshes the invoice state from
 * checkZbJbBuy. A getJinbiTrack request then fills timeline with one row per entry, once the
 * fragment is confirmed to still have an activity.
 */
package com.quararex.mhh.business.flow.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeJinbi;
import com.quararex.mhh.business.flow.invoice.InvoiceDetailFragment;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AllGoodsResponse;
import com.quararex.mhh.model.SimpleTradeZbJbModel;
import com.quararex.mhh.model.TrackItem;
import com.quararex.mhh.model.TrackResponse;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_jinbi_trade_time_line)
public class TradeTimeLineFragmentJinBi extends TradeTimeLineBaseFragment {
    @FragmentArg
    TradeJinBi tradeJinbi;

    @ViewById
    ViewGroup timeline;

    @ViewById
    ItemViewTradeJinbi vTrade;

    @AfterViews
    void initView() {
        SampleCallback callback = new SampleCallback() {

            @Override
            public void onSuccess() {
                // The user id s_b_uid is used as the goods-count key, and is final because the
                // response reads it later.
                final String uid = tradeJinbi.s_b_uid;
                ServiceApi.getAllGoodsCount(uid, new MhhReqCallback<AllGoodsResponse>() {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {

                        // The credit info comes from the nested credit_info object, so that object
                        // must be non-null when this runs. Zero goods or null s_credit_info takes
                        // the plain flow. Otherwise the fuller overload gets t_sdid, the fixed
                        // value 5, s_game_id, false and trade_mode.
                        if (ret.total_count == 0 || tradeJinbi.credit_info.s_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    tradeJinbi.credit_info.s_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    tradeJinbi.t_sdid, 5,
                                    tradeJinbi.credit_info.s_credit_info, tradeJinbi.s_game_id,
                                    false, tradeJinbi.trade_mode);
                        }
                    }
                });

            }

            @Override
            public void onFailed() {
                final String uid = tradeJinbi.b_b_uid;
                ServiceApi.getAllGoodsCount(uid, new MhhReqCallback<AllGoodsResponse>() {
                    @Override
                    protected void onSuccess(AllGoodsResponse ret) {
                        // This is the same decision on the b_ side, with b_game_id and the same
                        // t_sdid and trade_mode.
                        if (ret.total_count == 0 || tradeJinbi.credit_info.b_credit_info == null) {
                            CreditActivity.doCreditWithOutOnshellWithUid(getActivity(), uid,
                                    tradeJinbi.credit_info.b_credit_info);
                        } else {
                            CreditActivity.doCreditWithOnshellWithUid(getActivity(), uid,
                                    tradeJinbi.t_sdid, 5,
                                    tradeJinbi.credit_info.b_credit_info, tradeJinbi.b_game_id,
                                    false, tradeJinbi.trade_mode);
                        }
                    }
                });
            }
        };

        // InvoiceDetailFragment runs first. On its success, checkZbJbBuy reloads the order, with a
        // callback built from the current activity. The new invoice_flag and mail_address are then
        // stored on tradeJinbi and shown on the button.
        SampleCallback invoiceCallback = new DefaultSampleCallback() {

            @Override
            public void onSuccess() {
                InvoiceDetailFragment.go(getActivity(), tradeJinbi, new DefaultSampleCallback() {

                    @Override
                    public void onSuccess() {
                        ServiceApi.checkZbJbBuy(tradeJinbi.order_id,
                                new MhhReqCallback<SimpleTradeZbJbModel>(getActivity()) {

                                    @Override
                                    protected void onSuccess(SimpleTradeZbJbModel ret) {
                                        tradeJinbi.invoice_flag = ret.invoice_flag;
                                        tradeJinbi.mail_address = ret.mail_address;
                                        vTrade.refreshInvoiceBtn(ret.invoice_flag);
                                    }
                                });
                    }
                });
            }
        };

        // vTrade keeps both callbacks and decides when each fires.
        vTrade.realBind(tradeJinbi, callback, invoiceCallback);

        ServiceApi.getJinbiTrack(tradeJinbi.order_id, new MhhReqCallback<TrackResponse>() {

            @Override
            protected void onSuccess(TrackResponse ret) {
                // A null response or null list ends processing, with no listener call and no rows.
                if (ret == null) {
                    return;
                }
                if (ret.list == null) {
                    return;
                }
                int size = ret.list.size();
                // Only the first entry's msg reaches the listener, and only for a non-empty list.
                if (listener != null && ret.list != null && ret.list.size() > 0) {
                    listener.onFinishRefresh(ret.list.get(0).msg);
                }
                // The listener has already been told by this point, but rows are built only while
                // an activity exists. Their context is its application context.
                if (getActivity() == null) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    TextView title, desc, timestamp;
                    // The flags mark the first and last rows. For size 2 the pairs are
                    // (true,false) and (false,true).
                    View view = createTimeLineView(getActivity().getApplicationContext(), timeline, i == 0, i == size - 1);
                    title = (TextView) view.findViewById(R.id.title);
                    desc = (TextView) view.findViewById(R.id.desc);
                    timestamp = (TextView) view.findViewById(R.id.timestamp);
                    final TrackItem item = ret.list.get(i);
                    title.setText(item.msg);
                    // An empty reason hides desc with GONE instead of showing a blank line.
                    if (StringUtil.isNotEmpty(item.reason)) {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(item.reason);
                    } else {
                        desc.setVisibility(View.GONE);
                    }
                    timestamp.setText(item.create_time);
                    // Each row is appended after whatever timeline already contains.
                    timeline.addView(view);
                }
            }
        });
    }
}
