/*
 * Lists dialling codes from a string-array resource in an alphabet-indexed list and reports the
 * one picked. When the dialog binds this holder, it finds the list, the scroll plate and the close
 * button, and loads the array once into countryObjs. Then, on the UI thread, it builds a map from
 * each category to its first position, attaches a RegionAdapter and scrolls to the current code. A
 * click stores the code in the static countryCode, sets the dialog's loginByPwd, clears the saved
 * phone number, dismisses the dialog and passes the model to the callback. The close button only
 * dismisses.
 */
package com.quararex.mhh.business.acc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.nornetia.gameplus.customized.AlphabetListView;
import com.nornetia.gameplus.customized.AlphabetView;
import com.nornetia.gameplus.impl.RegionAdapter;
import com.nornetia.gameplus.model.CountryCodeModel;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.Util;
import com.nornetia.gameplus.viewhodler.LoginInputPasswordView;

import java.util.ArrayList;
import java.util.HashMap;

public class MCountryCodeView extends MViewHodler implements View.OnClickListener {

    private ArrayList<CountryCodeModel> countryObjs = new ArrayList<CountryCodeModel>();
    private HashMap<String, Integer> mAlphaIndexer;
    private ScrollView mCountryCodePlateScroll;
    /**
     * These are static, so the last chosen code outlives the dialog and is preselected on the next
     * open. "+86" is the starting value.
     */
    public static String tempCountryCode = "+86", countryCode = "+86";
    private MCCodeI logincallback;
    private static int layoutId;
    private RegionAdapter mAdapter;
    private AlphabetListView mAlphabetlistview;
    private Button mCloseButton;

    private MCountryCodeView(Activity activity, int rootViewId,
                             MCCodeI callback, MCountryCodeDialog dialog) {
        super(activity, rootViewId, callback, dialog);
    }

    public MCountryCodeView(Activity activity,
                            MCountryCodeDialog dialog, MCCodeI callback) {
        // The layout id is resolved through a static method because the this() call must come
        // before any instance code runs.
        this(activity, getlayoutId(activity), callback,
                dialog);
        this.mydialog = dialog;
        this.logincallback = callback;
    }

    public static int getlayoutId(Activity activity) {
        int logInId = ResourceUtil.getLayoutId(activity,
                "gl_activity_select_region_code_portrait");
        return logInId;
    }

    @Override
    public void initDataAndSetLiscener() {
        System.out.println("init data and setLiscener");
        this.mAlphabetlistview = (AlphabetListView) this.mydialog
                .findViewById(ResourceUtil.getId(myact, "alphabetListView"));
        this.mCountryCodePlateScroll = (ScrollView) this.mydialog
                .findViewById(ResourceUtil.getId(myact, "gl_country_code_plate_scroll"));

        mCloseButton = ((Button) this.mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close")));
        mCloseButton.setOnClickListener(this);

        // Must run after mCloseButton is found, because hideKeyboard uses that button's window
        // token.
        this.showCountryCodes();
        AlphabetView.initList(Util.mAlphabetList);
    }

    private void showCountryCodes() {
        // The array is parsed only while countryObjs is empty, so reopening the cached view reuses
        // the list. If the dialog's processingFlag is already set, nothing is loaded or shown on
        // this call.
        if ((this.countryObjs == null) || (this.countryObjs.size() < 1)) {
            if (!this.mydialog.processingFlag) {
                this.mydialog.processingFlag = true;
                hideKeyboard();
                initializeCountrycodeList(myact);
                this.mydialog.processingFlag = false;
                getCountrycodeSuccess();
            }
        } else {
            getCountrycodeSuccess();
        }
    }

    public void hideCountryCodes() {
        if (this.mCountryCodePlateScroll != null)
            this.mCountryCodePlateScroll.setVisibility(View.GONE);
    }

    private boolean initializeCountrycodeList(Activity activity) {
        String countryCodesStr[] = getArray("gl_youyun_region_codes", activity);
        int countryCodeCount = countryCodesStr.length;
        for (int i = 0; i < countryCodeCount; i++) {
            String item = countryCodesStr[i];
            // Only entries with exactly three space-separated fields become models. For example,
            // "a b c d" splits into four fields and is dropped.
            String itemChildren[] = item.split(" ");
            if (itemChildren.length == 3) {
                CountryCodeModel CountryCodeModelObj = new CountryCodeModel(itemChildren[0],
                        itemChildren[1], itemChildren[2]);
                this.countryObjs.add(CountryCodeModelObj);
            }
        }

        return true;
    }

    public String[] getArray(String key, Activity activity) {
        if (activity == null) {
            return null;
        }
        // Resolves the array id by name on each call, and returns null only when activity is null.
        int id = ResourceUtil.getStringArrayId(activity, key);
        String[] strArray = activity.getResources().getStringArray(id);
        return strArray;
    }

    /**
     * Returns the index of the first model whose code equals value, or 0 when none matches, so an
     * unknown code scrolls to the top.
     */
    private int getCodePositonFromlist(String value) {
        int codeIndex = 0;
        if (this.countryObjs != null) {
            for (int i = 0; i < this.countryObjs.size(); i++) {
                if (value.equals(this.countryObjs.get(i).getCode())) {
                    codeIndex = i;
                    break;
                }
            }
        }
        return codeIndex;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) myact.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(this.mCloseButton.getWindowToken(), 0);
            }
        }
    }

    private void getCountrycodeSuccess() {
        if ((this.countryObjs != null) && (this.countryObjs.size() > 0))
            initCountryCodeView(myact);
    }

    protected void onCountryCodeSelected(CountryCodeModel model) {
        MCountryCodeView.countryCode = model.getCode();
        // Any code other than "+86" sets loginByPwd to true.
        this.mydialog.loginByPwd = !"+86".equals(MCountryCodeView.countryCode);
        LoginInputPasswordView.phoneNum = "";
        // Dismissing before the callback clears hasShowDialog, so the callback can show a dialog
        // again.
        this.gobackView();
        System.out.println("CODEPICK   +++++++++++++   " + model.getCode());
        this.logincallback.callback(model);
    }

    private void initCountryCodeView(Activity activity) {
        // The list and adapter changes go through runOnUiThread so that they happen on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MCountryCodeView.this.mAlphaIndexer == null) {
                    MCountryCodeView.this.mAlphaIndexer = new HashMap();
                }
                // remember the first position of each alphabet category
                for (int i = 0; i < MCountryCodeView.this.countryObjs.size(); i++) {
                    CountryCodeModel item = MCountryCodeView.this.countryObjs.get(i);
                    int lastPosition = i - 1;
                    CountryCodeModel lastItem = null;
                    if (lastPosition >= 0) {
                        lastItem = MCountryCodeView.this.countryObjs.get(lastPosition);
                    }

                    // Records the first position of each category: categories A, A, B at positions
                    // 0, 1, 2 give {A=0, B=2}. The list must be grouped by category, because a
                    // category that reappears later, as in A, B, A, is overwritten with its later
                    // position, 2.
                    if (item != null && lastItem == null) {
                        MCountryCodeView.this.mAlphaIndexer.put(item.getCountrycodeCategoryCategory(), i);
                    } else if (!lastItem.getCountrycodeCategoryCategory().equals(item.getCountrycodeCategoryCategory())) {
                        MCountryCodeView.this.mAlphaIndexer.put(item.getCountrycodeCategoryCategory(), i);
                    }
                }
                MCountryCodeView.this.mAdapter = new RegionAdapter(MCountryCodeView.this.myact, MCountryCodeView.this.countryObjs, MCountryCodeView.this.countryCode);
                MCountryCodeView.this.mAlphabetlistview.setAlphabetIndex(MCountryCodeView.this.mAlphaIndexer);
                MCountryCodeView.this.mAlphabetlistview.setAdapter(MCountryCodeView.this.mAdapter);
                MCountryCodeView.this.mAlphabetlistview.SetAlphabetListToPosition(MCountryCodeView.this.getCodePositonFromlist(MCountryCodeView.this.countryCode));
                MCountryCodeView.this.mAlphabetlistview.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position indexes countryObjs directly, so the adapter must
                        // show items in the same order as that list.
                        CountryCodeModel model = MCountryCodeView.this.countryObjs.get(position);
                        MCountryCodeView.this.onCountryCodeSelected(model);
                    }
                });
                MCountryCodeView.this.hideKeyboard();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Matches by the id resolved from the resource name, the same id the close button was
        // found with.
        if (v.getId() == ResourceUtil.getId(this.myact, "gl_btn_close")) {
            this.gobackView();
        }
    }

}
