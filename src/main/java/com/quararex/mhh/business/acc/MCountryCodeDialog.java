/*
 * Hosts one swappable content view, picked by a string tag, inside a dialog whose showing is
 * guarded by a static flag. The constructor stores the activity, callback and starting tag.
 * onCreate restores the saved phone number, then selectDialogView maps the tag to a lazily built
 * holder, sets that holder's layout as the content and lets the holder bind its widgets. The
 * hasShowDialog flag is static and shared by every instance: show sets it and dismiss clears it,
 * so calling show while it is set dismisses the dialog instead of showing it.
 */
package com.quararex.mhh.business.acc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nornetia.gameplus.impl.BaseDialog;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.StringUtils;
import com.nornetia.gameplus.viewhodler.LoginInputPasswordView;

import java.util.ArrayList;

public class MCountryCodeDialog extends BaseDialog {

    public static final String VIEW_TAG_SELECT_COUNTRY_CODE = "VIEW_TAG_SELECT_COUNTRY_CODE";

    private int backLayout;
    private String currentViewTag;
    private MViewHodler currentview;
    private MCountryCodeView mCountryCodeView;
    private ArrayList<Integer> backLayouts = new ArrayList<Integer>();
    private ArrayList<String> backViewTags = new ArrayList<String>();
    public boolean loginByPwd = false;
    private MCCodeI mycallback;
    private Activity myactivity;

    public static boolean hasShowDialog;
	private String mViewTag;

    public MCountryCodeDialog(Activity activity, int theme,
    		MCCodeI callback, String mViewTag) {
        super(activity, theme);
        setOwnerActivity(activity);
        setCanceledOnTouchOutside(false);
        this.mycallback = callback;
        this.myactivity = activity;
        this.mViewTag = mViewTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Restores the phone number saved under "gl_phone", or an empty string, before the view
        // binds, because selecting a code later clears it.
        LoginInputPasswordView.phoneNum = SharedPreferencesUtil.getSharedPreferencesValue(myactivity,"gl_phone","");
        selectDialogView(this.mViewTag);
    }

    public void selectDialogView(String viewTag) {
        MViewHodler hodler = getViewHodlerByViewTag(myactivity, viewTag);
        goContentView(hodler.getRootViewId(), true, viewTag);
        onDialogChanged(hodler);
    }

    public MViewHodler getViewHodlerByViewTag(Activity activity, String viewTag) {
        MViewHodler hodler = null;
        // Only this tag maps to a holder, and any other tag yields null. The view is built once
        // and reused on later selections, so it keeps the list it has already loaded.
        if (VIEW_TAG_SELECT_COUNTRY_CODE.equals(viewTag)) {
            if (this.mCountryCodeView == null)
                this.mCountryCodeView = new MCountryCodeView(this.myactivity,
                        this, mycallback);
            hodler = this.mCountryCodeView;
        }
        return hodler;
    }

    public void gobackView() {
        dismiss();
    }

    public void goContentView(int viewId, boolean addToBackStack,
                              String currentViewTag) {
        super.setContentView(viewId);
        // backLayout is 0 before the first call, so the first layout is never pushed. Later calls
        // with addToBackStack push the previous layout id and tag before they are replaced.
        if (this.backLayout != 0) {
            if (addToBackStack) {
                View backView = factory.inflate(this.backLayout, null);
                if (backView != null)
                    this.backLayouts.add(Integer.valueOf(this.backLayout));
            }
        }
        if (addToBackStack) {
            if (!StringUtils.isNull(this.currentViewTag)) {
                this.backViewTags.add(this.currentViewTag);
            }
        }
        this.currentViewTag = currentViewTag;
        this.backLayout = viewId;

        // hide keyboard first
        InputMethodManager imm = (InputMethodManager) this.myactivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(factory.inflate(viewId, null).getWindowToken(), 0);
        }
    }

    protected void onDialogChanged(MViewHodler hodler) {
        this.currentview = hodler;
        this.currentview.initDataAndSetLiscener();
    }

    @Override
    public void show() {
        // Shows only if no dialog is flagged and the activity is not finishing.
        if (!hasShowDialog) {
            hasShowDialog = true;
            if (!myactivity.isFinishing()) {
                super.show();
            }
        } else {
            MCountryCodeDialog.this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        hasShowDialog = false;
        super.dismiss();
    }
}
