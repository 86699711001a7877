/*
 * Screen that lists contact rows in one of two modes, chosen by the talkType fragment argument.
 * Mode 2 shows TalkTypeQQ rows from a list that go hands over through a static field. Any other
 * value shows a warning text and ServiceQQ rows fetched through ServiceApi. initView runs after
 * the views are injected: it makes the back button finish the host activity, builds the adapter
 * that matches the mode and fills it through initData.
 */
package com.quararex.mhh.business.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.ServiceQQ;
import com.quararex.mhh.model.TalkTypeQQ;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_service_qq)
public class ServiceQQFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titlebar;
    @ViewById
    WarningBar qq_warning;
    @ViewById
    ListView list;
    /**
     * Static so the list passed to go reaches the fragment instance created later; all instances
     * share it, and each call to go overwrites it.
     */
    private static List<TalkTypeQQ> qqList;
    List<Object> msgList = new ArrayList<Object>();
    /**
     * Defaults to -1 when no argument is supplied, which selects the ServiceQQ mode.
     */
    @FragmentArg
    int talkType = -1;

    public static void go(Activity activity,List<TalkTypeQQ> list){
        GenericFragmentActivity.start(activity, ServiceQQFragment_.class, ServiceQQFragment_.builder().talkType(2).build().getArguments());
        // Setting the field after start still works, because startActivity returns before the new
        // activity and its fragment are created, so the field is set before initView reads it.
        qqList = list;
    }
    @AfterViews
    void initView(){
        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        // Only the value 2 selects the TalkTypeQQ rows; every other value falls through to the
        // ServiceQQ rows.
        if(talkType==2){
            qq_warning.setVisibility(View.GONE);
            final SimpleArrayAdapter<TalkTypeQQ,ItemViewProvoderQQ> adapter = new SimpleArrayAdapter<TalkTypeQQ,ItemViewProvoderQQ>(getActivity()){
                @Override
                protected ItemViewProvoderQQ build(Context context) {
                    return ItemViewProvoderQQ_.build(context);
                }
            };
            list.setAdapter(adapter);
            initData(adapter);
        }else{
            qq_warning.setText("客服不会以任何方式索要账号、密码、手机验证码等信息，交易成功后货款会自动打入支付宝账户，请谨防受骗。");
            final SimpleArrayAdapter<ServiceQQ,ItemViewServiceQQ> adapter = new SimpleArrayAdapter<ServiceQQ,ItemViewServiceQQ>(getActivity()){
                @Override
                protected ItemViewServiceQQ build(Context context) {
                    return ItemViewServiceQQ_.build(context);
                }
            };
            list.setAdapter(adapter);
            initData(adapter);
        }

    }
    /**
     * The adapter is left raw so that one method can fill either adapter type; the mode is checked
     * again here to pick the source.
     */
    private void initData(final SimpleArrayAdapter adapter){
        if(talkType==2) {
            adapter.addAll(qqList);
        }else
            ServiceApi.getServiceQQ(new MhhReqCallback<List<ServiceQQ>>() {
                @Override
                protected void onSuccess(List<ServiceQQ> model) {
                    adapter.addAll(model);
                }
            });
    }
}
