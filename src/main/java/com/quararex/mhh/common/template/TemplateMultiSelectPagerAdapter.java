/*
 * Builds one single-select page per template field. Page n matches fieldList entry n.
 */
package com.quararex.mhh.common.template;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quararex.mcommon.template.listener.CustomFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;

import java.util.List;
import java.util.Map;

public class TemplateMultiSelectPagerAdapter extends FragmentPagerAdapter {

    private Map<String, String> selectedValues;

    private List<TemplateField> fieldList;

    private CustomFieldChangedListener valueChangeListener;

    public TemplateMultiSelectPagerAdapter(FragmentManager fm, List<TemplateField> fieldList, Map<String, String> selectedValues,
            CustomFieldChangedListener valueChangeListener) {
        super(fm);
        this.selectedValues = selectedValues;
        this.valueChangeListener = valueChangeListener;
        this.fieldList = fieldList;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its field id as a fragment argument. It also gets that field's options,
        // the shared preselected map and the same change listener through setData on the new
        // instance.
        TemplateSingleSelectFragment fragment = TemplateSingleSelectFragment_.builder().fieldId(fieldList.get(position).id).build();
        fragment.setData(fieldList.get(position).values, selectedValues, valueChangeListener);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the field list, so each menu entry has one page.
        return fieldList.size();
    }

}
