/*
 * Builds the 点券 cancel-order screen. initView wires the title bar, loads cancel reasons from
 * ServiceApi into a list whose last row is a free-text "其他原因" option, and records the tapped
 * choice in refund_reason. The title-bar menu item runs refund(), which checks that choice or the
 * typed text and then calls queryCancelTrade. queryCancelTrade sends a close request only when
 * state is 1. Both back paths clear the static RefundActivity_.mCallback before finishing the
 * activity.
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
 * 点券取消订单
 */
@EFragment(R.layout.fragment_cancel_trade)
public class CancelTradeFragmentDianQuan extends com.quararex.mhh.base.BaseFragment {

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
    int state;// 订单状态
    /**
     * Text box inside the list footer, found in initView; refund() reads it whenever the free-text
     * row is chosen.
     */
    private EditText edit_refund_reason = null;
    /**
     * null means no row has been tapped yet, "" means the last (free-text) row is chosen, and any
     * other value is the text of a server-supplied reason.
     */
    private String refund_reason = null;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // Clears the static callback on RefundActivity_ before finishing, the same as
                // back().
                RefundActivity_.mCallback = null;
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                refund();
                // Returns false after running the reason check and, if it passes, the cancel
                // request.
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

        // Inflated with a null parent and added to the list before setAdapter is called.
        View footerView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_select_refund_reason_bottom_part, null);
        edit_refund_reason = (EditText) footerView
                .findViewById(R.id.edit_refund_reason);
        // Added with the one-argument addFooterView, so the footer row itself can be tapped; its
        // item is null and the click listener returns early for it.
        list.addFooterView(footerView);

        list.setAdapter(adapter);
        // Shared by the reason callback and the click listener. The same Wrapper objects go to the
        // adapter, so flags set by select() show up in the rows. It stays empty if the request
        // never succeeds, and then not even "其他原因" is shown.
        final List<Wrapper<String>> arrayList = new ArrayList<Wrapper<String>>(5);
        // The second argument is true only when the order state is 1.
        ServiceApi.getCancelTradeReasonList(userType, (state == 1), new MhhReqCallback<List<String>>(this) {
            @Override
            protected void onSuccess(List<String> reasons) {
                for (String reason : reasons) {
                    arrayList.add(new Wrapper<String>(reason));
                }
                // Appended after the server reasons, so it is always last. For example, 3 reasons
                // give 4 rows at positions 0–3, and position 3 is the free-text choice.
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
                // adapter.getCount() counts only the reason rows, not the footer, so this matches
                // the appended "其他原因" row.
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
     * Sets the extra flag on every wrapper whose text equals reason and clears it on all others;
     * two rows with identical text would both be flagged.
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

    /**
     * A preset reason is sent as is. For the free-text row, the box must be non-empty and at most
     * 140 chars (UTF-16 units): 140 passes and 141 is rejected. Any failure produces exactly one
     * toast.
     */
    void refund() {
        String txt = null;
        if (refund_reason != null) {
            if (!"".equals(refund_reason) && edit_refund_reason.getVisibility() != View.VISIBLE) {
                queryCancelTrade(state);
            } else {
                // 得到输出框的内容
                refund_reason = edit_refund_reason.getText().toString();
                if (StringUtil.isEmpty(refund_reason)) {
                    txt = "请输入具体取消订单的原因！";
                } else if (refund_reason.length() > 140) {
                    // Resetting to "" instead of null keeps the next tap on the free-text path, so
                    // the edited text is read again.
                    refund_reason = "";
                    txt = "文字超长，最多输入140个汉字！";
                } else {
                    queryCancelTrade(state);
                }
            }
        } else {
            txt = "请选择取消原因";
        }
        if (txt != null) {
            App.showToast(txt);
        }
    }

    private void queryCancelTrade(int state) {
        String reqTag = null;
        switch (state) {
            case 1:
                // Passes only orderId and the callback; on success the activity finishes.
                reqTag = ServiceApi.closeDianQuanTrade(orderId,
                        new MhhReqCallback<Object>(this) {
                            @Override
                            protected void onSuccess(Object result) {
                                getActivity().finish();
                            }
                        });
                break;
            // Other states show a toast and return before addRequestTag, so no null tag is
            // registered.
            default:
                App.showToast( "订单状态错误, 无法取消订单!");
                return;
        }
        addRequestTag(reqTag);
    }

}
