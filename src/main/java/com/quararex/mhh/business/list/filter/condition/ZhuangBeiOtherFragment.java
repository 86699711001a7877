/*
 * Fragment that shows one of two editors for the shared ZhuangBeiFilterCondition, chosen by its
 * title: a price range with save and clear actions, or a single-choice list of notice states.
 * setTitle must be called before the views are injected, because initView reads title only once;
 * any other title sets up neither editor. Edits are written straight into the condition returned
 * by getFilterCondition.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.InputFilterNumberLimit;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.common.template.TemplateLstSelView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zhuang_bei_other_screen)
public class ZhuangBeiOtherFragment extends FilterableFragment {

    @ViewById
    LinearLayout priceLayout;
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    TextView tvPriceSave;
    @ViewById
    TextView tvPriceClear;
    @ViewById
    TemplateLstSelView temp_gsq;
    private String title = "";

    /**
     * Built once when the class loads, from NotifyPublic in declaration order. The ids are stored
     * as strings so that onVChanged can parse them back, for example "-1" for All.
     */
    static List<TemplateResponse.TemplateField> notifyList = new ArrayList<>();

    static {
        for (ZhuangBeiFilterCondition.NotifyPublic np : ZhuangBeiFilterCondition.NotifyPublic.values()) {
            TemplateResponse.TemplateField temp = new TemplateResponse.TemplateField();
            temp.id = String.valueOf(np.id);
            temp.text = np.name;
            temp.type = "text";
            notifyList.add(temp);
        }
    }

    @AfterViews
    void initView() {
        // Both price fields get the same filter array, built with the bounds 0 and 9999999.
        InputFilter[] priceFilter = new InputFilter[]{new InputFilterNumberLimit(0, 9999999)};
        switch (title) {
            case "价格区间":
                initPrice(priceFilter);
                break;
            case "公示期":
                initNotifyPublic();
                break;
        }
    }

    private void initNotifyPublic() {
        temp_gsq.setVisibility(View.VISIBLE);
        temp_gsq.setData(notifyList);
        temp_gsq.setVChangedListener(new TemplateLstSelView.VChangedI() {
            @Override
            public void onVChanged(TemplateResponse.TemplateField f) {
                // Picking All parses "-1" and clears the notice filter; the change takes effect
                // immediately, with no save step.
                L.d("van---", f.text + "-----" + f.id);
                ((ZhuangBeiFilterCondition) getFilterCondition()).notifyState(Integer.valueOf(f.id));
            }
        });
    }

    private void initPrice(InputFilter[] priceFilter) {
        priceLayout.setVisibility(View.VISIBLE);
        priceLow.setFilters(priceFilter);
        priceHigh.setFilters(priceFilter);
        // Saved prices are shown again when the editor opens; -1 means unset and leaves the field
        // empty.
        if (((ZhuangBeiFilterCondition) getFilterCondition()).priceLow != -1) {
            priceLow.setText(((ZhuangBeiFilterCondition) getFilterCondition()).priceLow + "");
        }
        if (((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh != -1) {
            priceHigh.setText(((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh + "");
        }
        tvPriceSave.setOnClickListener(v -> {
            String low = priceLow.getText().toString();
            String high = priceHigh.getText().toString();
            // If both fields are empty, nothing changes and no toast appears, so an earlier saved
            // range stays. Otherwise an empty side is cleared to -1 and a filled side is parsed;
            // for example, low "" and high "500" give priceLow -1 and priceHigh 500. Inverted
            // ranges are left for the condition's isValid to report.
            if (!TextUtils.isEmpty(low) || !TextUtils.isEmpty(high)) {
                if (TextUtils.isEmpty(low)) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceLow = -1;
                } else {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceLow(Integer.valueOf(low));
                }
                if (TextUtils.isEmpty(high)) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh = -1;
                } else {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh(Integer.valueOf(high));
                }
                ToastUtil.showToast("保存成功");
            }
        });
        // Empties both fields and resets both prices to -1 at once, without needing a save.
        tvPriceClear.setOnClickListener(v -> {
            priceLow.setText("");
            priceHigh.setText("");
            ((ZhuangBeiFilterCondition) getFilterCondition()).priceLow(-1);
            ((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh(-1);
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitleName() {
        return title;
    }


    @Override
    public void onFilterReset() {
    }
}
