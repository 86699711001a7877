/*
 * Shows one of two filter panels, picked by the title set before the views bind: a notify-state
 * picker or a price range editor. Both write straight into the host's filter condition, which must
 * be a JinBiFilterCondition for the casts to succeed. The price panel fills its fields from the
 * current values, saves on the save button and clears both sides on the clear button. For any
 * other title initView does nothing.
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

@EFragment(R.layout.fragment_jin_bi_other_screen)
public class JinBiOtherFragment extends FilterableFragment {

    @ViewById
    LinearLayout priceLayout;
    @ViewById
    EditText priceLow, priceHigh;
    @ViewById
    TextView tvPriceSave, tvPriceClear;

    @ViewById
    TemplateLstSelView temp_gsq;//模版公示确定

    /**
     * Built once for the class from ZhuangBeiFilterCondition.NotifyPublic, with each id turned
     * into its string form for the picker.
     */
    static List<TemplateResponse.TemplateField> notifyList = new ArrayList<>();

    static {
        for (ZhuangBeiFilterCondition.NotifyPublic np : ZhuangBeiFilterCondition.NotifyPublic.values()) {
            TemplateResponse.TemplateField vTempField = new TemplateResponse.TemplateField();
            vTempField.id = String.valueOf(np.id);
            vTempField.text = np.name;
            vTempField.type = "text";
            notifyList.add(vTempField);
        }
    }

    private String title = "";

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

    /**
     * Runs after the views bind; title must already be set, because a later setTitle does not
     * rebuild the panel.
     */
    @AfterViews
    void initView() {
        // A single filter with bounds 0 and 9999999 is shared by both price fields.
        InputFilter[] fs = new InputFilter[1];
        fs[0] = new InputFilterNumberLimit(0, 9999999);
        switch (title) {
            case "公示期":
                initNotifyPublic();
                break;
            case "价格区间":
                initPrice(fs);
                break;
        }
    }

    private void initNotifyPublic() {
        temp_gsq.setVisibility(View.VISIBLE);
        temp_gsq.setData(notifyList);
        // The picked field's id is parsed back to an int, which depends on the ids being the
        // decimal strings built in the static block.
        temp_gsq.setVChangedListener(new TemplateLstSelView.VChangedI() {
            @Override
            public void onVChanged(TemplateResponse.TemplateField list) {
                L.d("van---", list.text);
                ((JinBiFilterCondition) getFilterCondition()).notifyState(Integer.valueOf(list.id));
            }
        });
    }

    private void initPrice(InputFilter[] fs) {
        priceLayout.setVisibility(View.VISIBLE);
        priceLow.setFilters(fs);
        priceHigh.setFilters(fs);
        // Fills in only the bounds that are set, so unset ones stay blank rather than showing -1.
        if (((JinBiFilterCondition) getFilterCondition()).priceLow != -1)
            priceLow.setText(((JinBiFilterCondition) getFilterCondition()).priceLow + "");
        if (((JinBiFilterCondition) getFilterCondition()).priceHigh != -1)
            priceHigh.setText(((JinBiFilterCondition) getFilterCondition()).priceHigh + "");
        tvPriceSave.setOnClickListener((View view) -> {
            String low = priceLow.getText().toString();
            String high = priceHigh.getText().toString();
            // When both fields are empty nothing changes and no toast is shown.
            if (TextUtils.isEmpty(low) && TextUtils.isEmpty(high))
                return;
            // An empty side is set to -1 directly instead of through the setter, so jinbiType is
            // not touched; a filled side goes through the setter, which sets jinbiType to 2.
            if (TextUtils.isEmpty(low)) {
                ((JinBiFilterCondition) getFilterCondition()).priceLow = -1;
            } else {
                ((JinBiFilterCondition) getFilterCondition()).priceLow((Integer.valueOf(low)));
            }
            if (TextUtils.isEmpty(high)) {
                ((JinBiFilterCondition) getFilterCondition()).priceHigh = -1;
            } else {
                ((JinBiFilterCondition) getFilterCondition()).priceHigh((Integer.valueOf(high)));
            }
            ToastUtil.showToast("保存成功");
        });
        // Passing -1 to the setters clears both bounds but leaves jinbiType as it was.
        tvPriceClear.setOnClickListener((View view) -> {
            priceLow.setText("");
            priceHigh.setText("");
            ((JinBiFilterCondition) getFilterCondition()).priceLow((-1));
            ((JinBiFilterCondition) getFilterCondition()).priceHigh((-1));

        });
    }
}
