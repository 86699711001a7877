/*
 * A frameless dialog that lists the user's coupons that are currently in force, with a confirm
 * button. initView hides the keyboard and installs a SimpleArrayAdapter that builds one
 * ItemViewDiscountCouponNew per coupon. initData then queries the user's coupons and adds only
 * those whose window strictly contains the current time. Confirming marks the new coupons as read,
 * and the dialog closes only if that request succeeds.
 */
package com.quararex.mhh.business.home.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.UserDiscountCoupons;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_user_discount_coupon)
public class DiscountCouponDialogNew extends DialogFragment {
    @ViewById
    ListView list_discount_coupon;
    @ViewById
    ImageView btn_discount_coupon_confirm;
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
                .hideSoftInputFromWindow(btn_discount_coupon_confirm.getWindowToken(),

                        InputMethodManager.HIDE_NOT_ALWAYS);

        couponAdapter = new SimpleArrayAdapter<UserDiscountCoupons.DiscountCoupon, ItemViewDiscountCouponNew>(getActivity()) {

            @Override
            protected ItemViewDiscountCouponNew build(Context context) {
                return ItemViewDiscountCouponNew_.build(context);
            }
        };

        list_discount_coupon.setAdapter(couponAdapter);
        initData();
    }

    void initData() {

        ServiceApi.queryUserCoupons(getActivity(), new MhhReqCallback<UserDiscountCoupons>() {
            @Override
            protected void onSuccess(UserDiscountCoupons result) {
                // A null, missing or empty list leaves the adapter empty.
                if (result != null && result.list != null && result.list.size() > 0) {
                    // 显示有效的优惠券

                    List<UserDiscountCoupons.DiscountCoupon> userCoupons = new ArrayList<>();
                    for (UserDiscountCoupons.DiscountCoupon coupon : result.list) {
                        Date end_time = TimeHelper.convertDate(coupon.endTime);//结束时间~
                        Date start_time = TimeHelper.convertDate(coupon.startTime);//开始时间~
                        // now is taken again for each coupon, so later coupons in a long list are
                        // compared against slightly later times.
                        Date now = TimeHelper.getNow();
                        // Both bounds are exclusive, so a coupon starting or ending exactly now is
                        // left out, unlike the inclusive check in CouponUtil.getCoupon.
                        if (start_time.before(now) && end_time.after(now)) {//在时间域内才是可用的
                            userCoupons.add(coupon);
                        }


                    }

                    // Matching coupons are collected into a separate list first and then added in
                    // a single call.
                    couponAdapter.addAll(userCoupons);


                }

            }
        });

    }

    @Click(R.id.btn_discount_coupon_confirm)
    void closeDialog() {
        // dismiss runs only in onSuccess, so if readNewCoupons fails the dialog stays open. This
        // callback is given the activity, unlike the other callbacks here.
        ServiceApi.readNewCoupons(getActivity(), new MhhReqCallback<Void>(getActivity()) {
            @Override
            protected void onSuccess(Void result) {
                dismiss();
            }
        });

    }
}
