/*
 * Shows a frameless dialog that lists a listing's guarantee services. The caller passes a
 * comma-separated string of numeric type codes as the tag argument of show, and can also pass a
 * day count. When the views are bound, initView hides every service row and then shows one row for
 * each code it recognises. Some rows also get a day count or texts read from shared preferences,
 * and the close button dismisses the dialog.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_guarantee_type)
public class GuaranteeTypeDialog extends DialogFragment {
    /**
     * Raw code string taken from show, for example "2,9"; when it is empty, every row stays
     * hidden.
     */
    private String GuaranteeType;
    
    /**
     * Codes that may appear in GuaranteeType; each one selects a single row in showTypeLayout, and
     * any other number shows nothing.
     */
    private static final int GUARANTEE_TYPE_MIAN = 1;
    private static final int GUARANTEE_TYPE_ZHAO = 2;
    private static final int GUARANTEE_TYPE_TU = 3;
    private static final int GUARANTEE_TYPE_JIANG = 4;
    private static final int GUARANTEE_TYPE_FAST = 5;
    private static final int GUARANTEE_TYPE_CHEAP = 6;
    private static final int GUARANTEE_TYPE_TONG = 7;
    private static final int GUARANTEE_TYPE_TOU = 8;
    private static final int GUARANTEE_TYPE_BAO = 9;
    
    @ViewById RelativeLayout guarantee_type_mian_layout;
    @ViewById RelativeLayout guarantee_type_zhao_layout;// 找回
    @ViewById RelativeLayout guarantee_type_tu_layout;
    @ViewById RelativeLayout guarantee_type_jiang_layout;
    @ViewById RelativeLayout guarantee_type_fast_layout;
    @ViewById RelativeLayout guarantee_type_cheap_layout;
    @ViewById RelativeLayout guarantee_type_tong_layout;
    @ViewById RelativeLayout guarantee_type_bao_layout;
    @ViewById RelativeLayout guarantee_type_tou_layout;

    @ViewById TextView guarantee_type_bao_txt;
    @ViewById TextView guarantee_type_tou_txt;

    @ViewById TextView txt_y_bz_ser_detail;
    @ViewById TextView txt_n_bz_ser_detail;

    @ViewById TextView tv_guarantee_zhao;

    /**
     * Day count for the retrieval row; it stays 0 unless the three-argument show sets it.
     */
    private int guaranteeDay;

    /**
     * The tag is kept as the code string, and null is passed to the superclass instead. Storing
     * the field after show still works, because the transaction that show commits runs later,
     * before initView reads the field.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, null);
        GuaranteeType = tag;

    }

    public void show(FragmentManager manager, String tag, int guarantee_day) {
        super.show(manager, null);
        GuaranteeType = tag;
        guaranteeDay = guarantee_day;
    }

    /**
     * The style is set before super.onCreate so the frameless theme applies when the dialog is
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeDialog);
        super.onCreate(savedInstanceState);
    }

    /**
     * Trace for "2,,9": every row is hidden, split gives "2", "" and "9", the empty part is
     * skipped, and rows 2 and 9 become visible. A part that is not an integer, such as "a", makes
     * Integer.valueOf throw NumberFormatException.
     */
    @AfterViews
    void initView() {
        clearLayout();
        if (StringUtil.isNotEmpty(GuaranteeType)) {
            if (GuaranteeType.contains(",")) {
                String[] guarantee_types = GuaranteeType.split(",");
                for (String type : guarantee_types) {
                    if (StringUtil.isNotEmpty(type)) {
                        showTypeLayout(Integer.valueOf(type));
                    }
                }
            } else {
                showTypeLayout(Integer.valueOf(GuaranteeType));
            }
        }
    }

    /**
     * Hides all nine rows so that only codes from the current string end up visible.
     */
    void clearLayout() {
        guarantee_type_mian_layout.setVisibility(View.GONE);
        guarantee_type_zhao_layout.setVisibility(View.GONE);
        guarantee_type_tu_layout.setVisibility(View.GONE);
        guarantee_type_jiang_layout.setVisibility(View.GONE);
        guarantee_type_fast_layout.setVisibility(View.GONE);
        guarantee_type_cheap_layout.setVisibility(View.GONE);
        guarantee_type_tong_layout.setVisibility(View.GONE);
        guarantee_type_bao_layout.setVisibility(View.GONE);
        guarantee_type_tou_layout.setVisibility(View.GONE);
    }

    void showTypeLayout(int type) {
        switch (type) {
        case GUARANTEE_TYPE_MIAN:
            guarantee_type_mian_layout.setVisibility(View.VISIBLE);
            break;
        case GUARANTEE_TYPE_ZHAO:
            guarantee_type_zhao_layout.setVisibility(View.VISIBLE);
            // With guaranteeDay 7 the text reads "卖家承诺7天内商品找回全额赔付"; with 0 the row keeps its
            // layout text.
            if (guaranteeDay != 0) {
                tv_guarantee_zhao.setText("卖家承诺" + guaranteeDay + "天内商品找回全额赔付");
            }
            break;
        case GUARANTEE_TYPE_TU:
            guarantee_type_tu_layout.setVisibility(View.VISIBLE);
            break;
        case GUARANTEE_TYPE_JIANG:
            guarantee_type_jiang_layout.setVisibility(View.VISIBLE);
            break;
        case GUARANTEE_TYPE_FAST:
            guarantee_type_fast_layout.setVisibility(View.VISIBLE);
            break;
        case GUARANTEE_TYPE_CHEAP:
            guarantee_type_cheap_layout.setVisibility(View.VISIBLE);
            break;
        case GUARANTEE_TYPE_TONG:
            guarantee_type_tong_layout.setVisibility(View.VISIBLE);
            break;
        // Title and description come from shared preferences; a missing key falls back to an empty
        // string, so the row still shows, with blank text.
        case GUARANTEE_TYPE_BAO:
            guarantee_type_bao_layout.setVisibility(View.VISIBLE);
            guarantee_type_bao_txt.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(),
                    "goods_detail_indemnity_title", ""));
            txt_y_bz_ser_detail.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(),
                    "goods_detail_indemnity_desc", ""));
            break;
        // Works like code 9, but uses the no_indemnity keys and the other pair of text views.
        case GUARANTEE_TYPE_TOU:
            guarantee_type_tou_layout.setVisibility(View.VISIBLE);
            guarantee_type_tou_txt.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "goods_detail_no_indemnity_title", ""));
            txt_n_bz_ser_detail.setText(SharedPreferencesUtil.getSharedPreferencesValue(getActivity(),
                    "goods_detail_no_indemnity_desc", ""));
            break;
        }
    }

    @Click(R.id.close)
    void confirm() {
        dismiss();
    }

}
