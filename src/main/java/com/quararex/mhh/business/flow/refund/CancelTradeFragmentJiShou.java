/*
 * Builds the 寄售 cancel-order screen. initView fills a reason list from ServiceApi, with "其他原因"
 * appended last; that row reveals a footer text box. Taps on rows update refund_reason and the
 * selection flags. The title-bar menu item calls refund(), which validates the reason and passes
 * state to queryCancelTrade. States 1, 2 and 4 close the trade with the reason, and state 8 calls
 * ServiceApi.setResult instead. Leaving by either back control clears RefundActivity_.mCallback
 * first.
 */
package com.quararex.mhh.business.flow.refund;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quararex.mcommon.support.Wrapper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 取消订单页面 .
 */
@EFragment(R.layout.fragment_cancel_trade)
public class CancelTradeFragmentJiShou extends com.quararex.mhh.base.BaseFragment {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    WarningBar warningBar;
    @ViewById
    ListView list;
    @FragmentArg
    String orderId;
    @FragmentArg
    int userType;
    @FragmentArg
    int state; // 订单当前的状态

    /**
     * Footer text box used for the free-text reason; it is only read when visible or when
     * refund_reason is "".
     */
    private EditText edit_refund_reason = null;
    /**
     * null until a row is tapped; "" marks the free-text row, otherwise it holds the tapped
     * reason's text. After a successful free-text check it holds the typed text sent by
     * queryCancelTrade.
     */
    private String refund_reason = null;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Drops the static callback held by RefundActivity_ and then finishes, the same as
                // back().
                RefundActivity_.mCallback = null;
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // 执行退款
                refund();
                // Returns false once refund() has run.
                return false;
            }
        });


        warningBar.setText("提醒: 如已付款, 取消订单成功后货款将退到您的钱包, 您可以到\"我->钱包\"查看钱包余额.");

        final SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView> adapter = new SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView>(
                getActivity()) {
            @Override
            protected ItemRefundReasonView build(Context ctx) {
                return ItemRefundReasonView_.build(ctx);
            }
        };

        // Inflated without a parent and attached as a list footer before the adapter is set.
        View footerView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_select_refund_reason_bottom_part, null);
        edit_refund_reason = (EditText) footerView
                .findViewById(R.id.edit_refund_reason);
        // The one-argument form leaves the footer clickable; its item is null, which the
        // listener's null check handles.
        list.addFooterView(footerView);

        list.setAdapter(adapter);
        // Captured by both the reason callback and the click listener; select() walks it to flag
        // the chosen row. If the reason request fails it remains empty and the list shows no rows.
        final List<Wrapper<String>> arrayList = new ArrayList<Wrapper<String>>(5);

        // The boolean argument is true only for state 1.
        ServiceApi.getCancelTradeReasonList(userType, (state == 1), new MhhReqCallback<List<String>>(this) {
            @Override
            protected void onSuccess(List<String> reasons) {
                for (String reason : reasons) {
                    arrayList.add(new Wrapper<String>(reason));
                }
                // Always appended last, so with 2 server reasons it sits at position 2 and tapping
                // it opens the text box.
                arrayList.add(new Wrapper<String>("其他原因"));
                adapter.addAll(arrayList);
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> v, View view, int pos,
                                    long arg3) {
                Wrapper<String> item = (Wrapper<String>) v.getAdapter().getItem(pos);
                if (item == null) {
                    return;
                }
                String reason = item.value();
                select(arrayList, reason);
                adapter.notifyDataSetChanged();
                // getCount() excludes the footer, so this is the "其他原因" row.
                if (pos == adapter.getCount() - 1) {
                    edit_refund_reason.setVisibility(View.VISIBLE);
                    refund_reason = "";
                } else {
                    edit_refund_reason.setVisibility(View.GONE);
                    refund_reason = item.value();
                }
            }

        });

    }

    /**
     * Marks each wrapper whose value equals reason and unmarks the rest; duplicate texts would
     * both be marked.
     */
    void select(List<Wrapper<String>> arrayList, String reason) {
        for (Wrapper<String> item : arrayList) {
            item.setExtra(item.value().equals(reason));
        }
    }

    @Click(R.id.btn_back)
    void back() {
        RefundActivity_.mCallback = null;
        getActivity().finish();
    }

    void refund() {

        String txt = null;
        if (refund_reason != null) { // 判断是否选中
            // A non-empty preset reason with the box hidden is sent directly. Otherwise the box
            // text is checked: empty is refused, and so is a length over 140 chars, so 141 fails
            // and 140 passes.
            if (!"".equals(refund_reason) && edit_refund_reason.getVisibility() != View.VISIBLE) {
                queryCancelTrade(state);
            } else {
                // 得到输出框的内容
                refund_reason = edit_refund_reason.getText().toString();
                if (StringUtil.isEmpty(refund_reason)) {
                    txt = "请输入具体取消订单的原因！";
                } else if (refund_reason.length() > 140) {
                    // Set to "" rather than null so the next tap re-enters the text branch instead
                    // of asking for a selection.
                    refund_reason = "";
                    txt = "文字超长，最多输入140个汉字！";
                } else {
                    queryCancelTrade(state);
                }
            }
        } else {
            txt = "请选择取消原因";
        }
        //统一提示
        if (txt != null) {
            App.showToast(txt);
        }
    }

    private void queryCancelTrade(int state) {
        String reqTag = null;
        switch (state) {
            case 1:
                // Sends orderId together with refund_reason, which at this point is either a
                // preset reason or the validated typed text.
                reqTag = ServiceApi.closeJiShouTrade(orderId, refund_reason,
                        new MhhReqCallback<Object>(this) {
                            @Override
                            protected void onSuccess(Object data) {
                                getActivity().finish();
                            }
                        });
                break;
            // Same request and completion handling as state 1.
            case 2:
                reqTag = ServiceApi.closeJiShouTrade(orderId, refund_reason,
                        new MhhReqCallback<Object>(this) {
                            @Override
                            protected void onSuccess(Object data) {
                                getActivity().finish();
                            }
                        });
                break;
            // Also the same close request as states 1 and 2.
            case 4:
                reqTag = ServiceApi.closeJiShouTrade(orderId, refund_reason,
                        new MhhReqCallback<Object>(this) {
                            @Override
                            protected void onSuccess(Object data) {
                                getActivity().finish();
                            }
                        });
                break;
            case 8:
                // Does not use refund_reason; it passes the activity, orderId and the fixed value
                // 5. Unlike the other callbacks, this one is constructed without the fragment
                // argument.
                reqTag = ServiceApi.setResult(getActivity(), orderId, 5, new MhhReqCallback<Void>(){
                    @Override
                    protected void onSuccess(Void texts) {
                        getActivity().finish();
                    }
                });
                break;
            // Any other state only shows a toast and returns before addRequestTag.
            default:
                App.showToast("订单状态错误, 无法取消订单!");
                return;
        }
        addRequestTag(reqTag);
    }
}
