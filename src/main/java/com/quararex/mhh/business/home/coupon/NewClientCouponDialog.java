/*
 * A frameless dialog that shows the sum of a new-client coupon and, on "get", logs the user in and
 * tells the caller whether they are new. initView hides the keyboard, then loads the sum from
 * getNewClientCoupon into new_client_coupon. The get button runs ServiceGHomeApi.login and then
 * checkReceiveFlag. It calls notNew when receive_flag is 1, or isNew otherwise, and then
 * dismisses.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_new_client_coupon)
public class NewClientCouponDialog extends DialogFragment {

    @ViewById
    TextView btn_to_get;
    @ViewById
    LinearLayout btn_close;
    @ViewById
    TextView new_client_coupon;

    /**
     * Set only through show(); after the fragment is recreated it is null, and the login flow
     * then reports nothing.
     */
    private newClientCallback callback;

    /**
     * When the check succeeds and a callback is set, exactly one of these methods is called, and
     * then the dialog closes.
     */
    public interface newClientCallback {
        void isNew();

        void notNew();
    }


    public void show(FragmentManager manager, newClientCallback callback) {
        super.show(manager, null);
        // The callback is set right after super.show; the fragment transaction commits later, so
        // the callback is in place before any click can happen.
        this.callback = callback;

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
                .hideSoftInputFromWindow(btn_to_get.getWindowToken(),

                        InputMethodManager.HIDE_NOT_ALWAYS);
        initData();
    }


    void initData() {

        ServiceApi.getNewClientCoupon(new MhhReqCallback<DiscountCoupon>() {
            @Override
            protected void onSuccess(DiscountCoupon result) {
                // If any part of the reply or the view is missing, the text is left as the layout
                // set it.
                if (result != null && result.memo != null && new_client_coupon != null) {
                    new_client_coupon.setText(String.valueOf(result.memo.sum));
                }
            }
        });

    }


    @Click(R.id.btn_to_get)
    void goToGet() {
        ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                // The flag check runs inside the login callback, so it starts only after login
                // finishes. A failed check leaves the dialog open, because dismiss is reached only
                // from onSuccess.
                ServiceApi.checkReceiveFlag(getActivity(), new MhhReqCallback<DiscountCoupon>() {
                    @Override
                    protected void onSuccess(DiscountCoupon result) {
                        if (callback == null) {
                            // Recreated without a caller; there is no one to report to.
                        } else if (result.receive_flag == 1) {
                            // A receive_flag of 1 maps to notNew; any other value, including 0,
                            // maps to isNew.
                            callback.notNew();
                        } else {
                            callback.isNew();
                        }
                        dismiss();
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
