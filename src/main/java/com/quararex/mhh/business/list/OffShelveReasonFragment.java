/*
 * Takes a listing off the shelf with a reason. initView fills a ListView with reasons fetched from
 * ServiceApi and adds a footer with a text box. Tapping a listed reason sends it at once, while
 * the title-bar menu goes through refund, which falls back to the typed text. queryCancelTrade
 * picks the request by goodsType; on success it closes the activity and calls the static callback
 * that go stores, so go has to run before any reason is sent.
 */
package com.quararex.mhh.business.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.Wrapper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.refund.ItemRefundReasonView;
import com.quararex.mhh.business.flow.refund.ItemRefundReasonView_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_off_shelve)
public class OffShelveReasonFragment extends BaseFragment {
    @FragmentArg
    int goodsType;
    @FragmentArg
    String goodsId;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ListView list;

    /**
     * Static so that go can store it before the activity and fragment exist. All instances share
     * it, and it is called without a null check when a request returns.
     */
    public static OffShelveCallback callback;
    private EditText  edit_refund_reason = null;
    /**
     * The reason to send; empty means nothing has been picked from the list. queryCancelTrade
     * reads this field when building the request.
     */
    private String refund_reason = "";


    /**
     * Stores the callback, then starts GenericFragmentActivity hosting the generated fragment
     * class, with goodsId and goodsType as arguments.
     */
    public static void go(Activity activity, String goodsId, int goodsType, OffShelveCallback callback) {
        OffShelveReasonFragment.callback = callback;
        GenericFragmentActivity.start(activity, OffShelveReasonFragment_.class, OffShelveReasonFragment_.builder()
                .goodsId(goodsId).goodsType(goodsType).build().getArguments());
    }

    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                refund();
                return false;
            }
        });
        final SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView> adapter = new SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView>(getActivity()) {
            @Override
            protected ItemRefundReasonView build(Context context) {
                return ItemRefundReasonView_.build(context);
            }
        };
        @SuppressLint("InflateParams") View item = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_refund_reason_bottom_part, null);
        edit_refund_reason = ((EditText) item.findViewById(R.id.edit_refund_reason));
        edit_refund_reason.setHint("请输入下架原因");
        controlKeyboardLayout(edit_refund_reason);
        // Added before setAdapter, which ListView requires on older Android versions. It is marked
        // not selectable, so taps on it never reach the item click handler.
        list.addFooterView(item, null, false);
        list.setAdapter(adapter);

        final List<Wrapper<String>> arrayList = new ArrayList<>(5);
        ServiceApi.getOffShelveReasonList(new MhhReqCallback<List<String>>() {

            @Override
            protected void onSuccess(List<String> data) {
                for (String s : data) {
                    arrayList.add(new Wrapper<>(s));
                }
                adapter.addAll(arrayList);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // parent.getAdapter() is the footer-wrapping adapter, so position maps straight
                // onto the reason rows.
                Wrapper<String> listItem = (Wrapper<String>) parent.getAdapter().getItem(position);
                adapter.notifyDataSetChanged();
                refund_reason = listItem.value();

                // A tapped reason is sent immediately instead of waiting for the menu.
                queryCancelTrade();
            }
        });

    }

    /**
     * Sets each wrapper's extra flag to whether its value equals data, so every matching entry is
     * marked and all others are cleared.
     */
    void select(List<Wrapper<String>> list, String data) {
        for (Wrapper<String> ws : list) {
            ws.setExtra(ws.value().equals(data));
        }

    }

    @Click(R.id.btn_back)
    void back() {
        getActivity().finish();
    }

    /**
     * Menu submit: a reason picked from the list is sent as is; otherwise the typed text must be
     * non-empty and at most 140 characters. With nothing picked, refund_reason is empty and the
     * typed text is checked and sent.
     */
    void refund() {
        // The toast message; each failing branch fills it.
        String reason = "";
        if (refund_reason != null) {
            if (!"".equals(refund_reason)) {
                queryCancelTrade();
                return;
            }
            refund_reason = edit_refund_reason.getText().toString();
            if (StringUtil.isEmpty(refund_reason)) {
                reason = "请输入具体下架的原因！";
            } else {
                // String.length counts UTF-16 units, so each common Chinese character counts as
                // one toward the 140 limit.
                if (refund_reason.length() <= 140) {
                    queryCancelTrade();
                    // Cleared after queryCancelTrade has already passed the text to the request,
                    // so the next submit reads the text box again.
                    refund_reason = "";
                    return;
                } else {
                    reason = "文字超长，最多输入140个汉字！";
                }
            }
        } else {
            reason = "请选择下架原因";
        }
        // A failed check also clears the field, so the next submit re-reads the text box instead
        // of reusing rejected text.
        refund_reason = "";
        App.showToast(reason);
    }

    /**
     * 下架请求
     */
    private void queryCancelTrade() {

        // Types 1, 5 and 51 share one endpoint and type 2 uses another. Any other type sends
        // nothing and shows nothing.
        switch (goodsType) {
            case 1:
            case 5:
            case 51:
                ServiceApi.ZbJbOffShelfWithReason(this.goodsId,refund_reason,
                        new MhhReqCallback<Object>(this.getActivity()) {
                            @Override
                            protected void onSuccess(Object data) {
                                // finish() is requested before the callback runs, so the callback
                                // runs while this screen is already closing.
                                getActivity().finish();
                                callback.callback();
                                ToastUtil.showToast("商品下架成功");
                            }
                            @Override
                            public void onFailure(ServiceException e) {
                                // The base failure handling runs first, then the caller's failed
                                // hook, then the toast.
                                super.onFailure(e);
                                callback.failed();
                                ToastUtil.showToast("商品下架失败");

                            }
                        });
                break;

            case 2:
                ServiceApi.JiShouOffShelfWithReason(this.goodsId, refund_reason,
                        new MhhReqCallback<Object>(this.getActivity()) {
                            @Override
                            protected void onSuccess(Object data) {
                                getActivity().finish();
                                callback.callback();
                                ToastUtil.showToast("商品下架成功");
                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                super.onFailure(e);
                                callback.failed();
                                ToastUtil.showToast("商品下架失败");

                            }
                        });
                this.addRequestTag(null);
                break;
            default:
                break;
        }
    }

    public interface IOffShelveCallback{
        void failed();
    }
    /**
     * failed has an empty default, so callers only need to implement callback.
     */
    public static abstract class OffShelveCallback implements IOffShelveCallback{
        public abstract  void  callback();
        @Override
        public void failed() {
        }
    }
}
