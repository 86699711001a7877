/*
 * Builds the combined DaiLian filter: a price range plus optional quantity, time and password
 * selectors, all writing into the shared DaiLianFilterCondition. On view setup it restores any
 * saved price bounds, watches the two price fields, and fetches the filter template for the game.
 * The selectors and the price layout appear only when the template's 'other' group lists fields,
 * and each selector appears only when its field id is present. The quantity and time option lists
 * come from the server and are kept in static fields shared by all instances, while the password
 * options are built once from the Pwd enum.
 */
package com.quararex.mhh.business.list.filter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quararex.mcommon.support.InputFilterNumberLimit;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.DaiLianFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 代练筛选
 */
@EFragment(R.layout.fragment_dailian_filter)
public class DaiLianmFilterFragment extends FilterableFragment {

    @ViewById
    LinearLayout price_layout;

    @ViewById
    TemplateSelectorView amountSelectView;
    @ViewById
    TemplateSelectorView timeSelectView;
    @ViewById
    TemplateSelectorView pwdSelectView;

    /**
     * Static, so a later template response replaces these options for every instance;
     * hasAmountTemplate and hasTimeTemplate assign them.
     */
    static List<TemplateResponse.TemplateField> amountList = new ArrayList<>();
    static List<TemplateResponse.TemplateField> timeList = new ArrayList<>();
    static final List<TemplateResponse.TemplateField> pwdList = new ArrayList<>();
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;

    static {


        // Built once when the class loads, one field per Pwd value, using the enum id as the field
        // id and its name as the text.
        for(DaiLianFilterCondition.Pwd pwd: DaiLianFilterCondition.Pwd.values()){
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(pwd.id);
            field.text = pwd.name;
            field.type = "text";

            pwdList.add(field);
        }
    }


    @AfterViews
    public void init(){
        // Both price fields share one filter configured with the range 0 to 9999999.
        InputFilter[] filters = new InputFilter[]{new InputFilterNumberLimit(0, 9999999 )};
        priceLow.setFilters(filters);
        priceHigh.setFilters(filters);

        // -1 means no bound, so only bounds that are set are written back into the fields.
        if (((DaiLianFilterCondition)getFilterCondition()).priceLow != -1) {
            priceLow.setText(((DaiLianFilterCondition)getFilterCondition()).priceLow + "");
        }
        if (((DaiLianFilterCondition)getFilterCondition()).priceHigh != -1) {
            priceHigh.setText(((DaiLianFilterCondition)getFilterCondition()).priceHigh + "");
        }
        // The watchers are added after the text is restored, so restoring does not write the same
        // values back into the condition. An emptied field clears its bound to -1; otherwise the
        // text is parsed, and Integer.valueOf throws on non-digit text.
        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ((DaiLianFilterCondition)getFilterCondition()).priceLow = -1;
                } else {
                    ((DaiLianFilterCondition)getFilterCondition()).priceLow(Integer.valueOf(s.toString()));
                }
            }
        });

        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ((DaiLianFilterCondition)getFilterCondition()).priceHigh = -1;
                } else {
                    ((DaiLianFilterCondition)getFilterCondition()).priceHigh(Integer.valueOf(s.toString()));
                }
            }
        });

        // The request handle is passed to addRequestTag, and gameId must parse as an integer.
        addRequestTag(ServiceApi.getDlFilterTemplateList(Integer.valueOf(getFilterCondition().gameId),
                new MhhReqCallback<TemplateResponse>(getActivity(),false) {
            @Override
            protected void onSuccess(TemplateResponse response) {
                List<TemplateResponse.TemplateField> fields = getOtherTemplate(response);
                // Without an 'other' group, or with no fields in it, neither the selectors nor the
                // price layout are shown.
                if (fields == null || fields.isEmpty()) return;

                // The quantity and time checks also store the server's option list in the static
                // field before initAmount or initTime reads it.
                if (hasAmountTemplate(fields)) {
                    initAmount();
                }
                if (hasTimeTemplate(fields)) {
                    initTime();
                }
                if (hasPwdTemplate(fields)) {
                    initPwd();
                }
                price_layout.setVisibility(View.VISIBLE);
            }

        }));
    }

    @Override
    public String getTitleName() {
        return "综合";
    }

    @Override
    public void onFilterReset() {
        getFilterCondition().reset();
        // The condition is cleared first, and the views are touched only once every one of them
        // has been injected. Emptying the price texts fires the watchers, which set both bounds to
        // -1.
        if (priceLow == null || priceHigh == null || amountSelectView == null|| timeSelectView == null) return;
        if (pwdSelectView == null) return;

        priceLow.setText("");
        priceHigh.setText("");
        // Only selectors that are visible are reset to their All id.
        if (amountSelectView.getVisibility() == View.VISIBLE) {
            amountSelectView.setValue(DaiLianFilterCondition.Amount.All.id + "");
        }
        if (timeSelectView.getVisibility() == View.VISIBLE) {
            timeSelectView.setValue(DaiLianFilterCondition.Time.All.id + "");
        }

        if (pwdSelectView.getVisibility() == View.VISIBLE) {
            pwdSelectView.setValue(DaiLianFilterCondition.Pwd.All.id + "");
        }
    }


    /**
     * Returns the fields of the first group whose id is 'other', or null when no such group
     * exists.
     */
    private List<TemplateResponse.TemplateField> getOtherTemplate(TemplateResponse response) {
        for (TemplateResponse.GroupItem group : response.content.groups) {
            if ("other".equals(group.id)) {
                return group.fields;
            }
        }
        return null;
    }

    private boolean hasAmountTemplate(List<TemplateResponse.TemplateField> fields) {
        for (TemplateResponse.TemplateField field : fields) {
            if ("quantity".equals(field.id)) {
                // Side effect: replaces the shared option list with this field's values.
                amountList = field.values;
                return true;
            }
        }
        return false;
    }

    private boolean hasTimeTemplate(List<TemplateResponse.TemplateField> fields) {
        for (TemplateResponse.TemplateField field : fields) {
            if ("dl_time_period".equals(field.id)) {
                timeList = field.values;
                return true;
            }
        }
        return false;
    }

    private boolean hasPwdTemplate(List<TemplateResponse.TemplateField> fields) {
        for (TemplateResponse.TemplateField field : fields) {
            if ("is_direct".equals(field.id)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasPriceRangeTemplate(List<TemplateResponse.TemplateField> fields) {
        for (TemplateResponse.TemplateField field : fields) {
            if ("price_range".equals(field.id)) {
                return true;
            }
        }
        return false;
    }


    private void initAmount() {
        amountSelectView.setVisibility(View.VISIBLE);
        amountSelectView.setTitle("库存");
        amountSelectView.setValues(amountList);
        // Preselects the condition's current amount, converted to its string id.
        amountSelectView.setValue(String.valueOf(((DaiLianFilterCondition)getFilterCondition()).amount));

        // Option value ids are parsed with Integer.valueOf before storing, so a non-numeric id
        // throws.
        amountSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView view, String value, String text) {
                ((DaiLianFilterCondition)getFilterCondition()).amount(Integer.valueOf(value),text);
            }
        });

    }

    private void initPwd() {
        pwdSelectView.setVisibility(View.VISIBLE);
        pwdSelectView.setTitle("接单密码");
        // The options come from the Pwd enum rather than the template; isRequirePwd chooses the
        // preselected one.
        pwdSelectView.setValues(pwdList);
        pwdSelectView.setValue(String.valueOf(((DaiLianFilterCondition)getFilterCondition()).isRequirePwd));
        pwdSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView view, String value, String text) {
                ((DaiLianFilterCondition)getFilterCondition()).pwd(Integer.valueOf(value), text);
            }
        });
    }

    private void initTime(){
        timeSelectView.setVisibility(View.VISIBLE);
        timeSelectView.setTitle("时间要求");
        timeSelectView.setValues(timeList);
        // dl_time_period holds the id of the preselected time option.
        timeSelectView.setValue(String.valueOf(((DaiLianFilterCondition)getFilterCondition()).dl_time_period));
        timeSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView view, String value, String text) {
                ((DaiLianFilterCondition)getFilterCondition()).time(Integer.valueOf(value), text);
            }
        });
    }
}
