/*
 * A frameless dialog that lists raffle coupons from the server and lets the user open the coupon
 * service or close the dialog. Once the views are bound, initView hides the keyboard and attaches
 * a SimpleArrayAdapter that builds one ItemViewDiscountCoupon row per DiscountCoupon.Coupon. Only
 * after that does it call initData, whose two requests fill the list and update the receive flag.
 * The see button defers through a DebounceExector and then calls GBaoServiceApi.coupon() on the UI
 * thread.
 */
package com.quararex.mhh.business.home.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.util.DebounceExector;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_discount_coupon)
public class DiscountCouponDialog extends DialogFragment {
    @ViewById
    ListView list_discount_coupon;
    @ViewById
    LinearLayout btn_close;
    @ViewById
    TextView btn_to_see;
    /**
     * Rows are added only in checkReceiveFlag's onSuccess, so the list stays empty until that
     * reply arrives.
     */
    private SimpleArrayAdapter couponAdapter;

    public void show(FragmentManager manager) {
        super.show(manager, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int style = DialogFragment.STYLE_NO_FRAME;
        setStyle(style, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initView() {
        //软件盘隐藏(逐层隐藏)
        ((InputMethodManager) getActivity()  //Context中得到InputMethodManager对象
                .getSystemService(getActivity().INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(btn_to_see.getWindowToken(),

                        InputMethodManager.HIDE_NOT_ALWAYS);

        couponAdapter = new SimpleArrayAdapter<DiscountCoupon.Coupon, ItemViewDiscountCoupon>(getActivity()) {

            @Override
            protected ItemViewDiscountCoupon build(Context context) {
                return ItemViewDiscountCoupon_.build(context);
            }
        };

        list_discount_coupon.setAdapter(couponAdapter);
        // The adapter must be in place before this call, because the success callback adds rows to
        // it.
        initData();
    }

    void initData() {

        // The two requests go out back to back without waiting for each other. Nothing orders
        // their replies, and the flag update is sent whether or not the coupon fetch succeeds.
        ServiceApi.checkReceiveFlag(getActivity(), new MhhReqCallback<DiscountCoupon>() {
            @Override
            protected void onSuccess(DiscountCoupon result) {
                // A reply without raffle_info or coupon leaves the list empty while the dialog
                // stays open.
                if (result!=null&&result.raffle_info!=null){
                    if (result.raffle_info.coupon!=null){
                        couponAdapter.addAll(result.raffle_info.coupon);
                    }

                }

            }
        });
        //用户显示后，更新此状态为已读
        ServiceApi.updateReceiveFlag(getActivity(), new MhhReqCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {

            }
        });
    }

    @Click(R.id.btn_to_see)
    void goToSee() {
        // The action runs through DebounceExector(1000) and is then posted to the activity's UI
        // thread, where it calls GBaoServiceApi.coupon().
        new DebounceExector(1000).execute(new Runnable() {
            public void run() {
                ThreadUtil.runOnUiThread(getActivity(), new Runnable() {
                    public void run() {
                        new GBaoServiceApi(getActivity()).coupon();
                    }
                });

            }
        });
    }


    @Click(R.id.btn_close)
    void closeDialog() {
        dismiss();
    }
}
