/*
 * A frameless dialog built by AndroidAnnotations from dialog_not_new_client. It offers a button
 * that opens the coupon service and a button that closes the dialog. After its views are bound it
 * hides the soft keyboard. The see button hands its work to a DebounceExector, which then calls
 * GBaoServiceApi.coupon() on the UI thread.
 */
package com.quararex.mhh.business.home.coupon;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quararex.mcommon.util.DebounceExector;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.service.GBaoServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_not_new_client)
public class ClientCouponFailDialog extends DialogFragment {

    @ViewById
    TextView btn_to_see;

    public void show(FragmentManager manager) {
        // Shows the dialog with a null tag, so the fragment cannot be looked up by tag later.
        super.show(manager, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int style = DialogFragment.STYLE_NO_FRAME;
        // setStyle only takes effect if it is called before the dialog is created, and calling it
        // here, ahead of super.onCreate, meets that.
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
    }

    @Click(R.id.btn_to_see)
    void goToSee() {
        // coupon() is reached only after the DebounceExector, built with 1000, runs this runnable
        // and ThreadUtil hands the inner runnable to the activity's UI thread.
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
