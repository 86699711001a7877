/*
 * A fragment that shows template fields as a single-choice list and reports the chosen field
 * through CustomFieldChangedListener. setData must be called before the views are built, because
 * initView reads its arguments and iterates selectedValues, which must not be null. initView wraps
 * each field in an unselected MenuItem and preselects the item whose id equals
 * selectedValues[fieldId], reporting it at once. Tapping a row moves the selection to it and
 * reports that field's id and text under fieldId.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.template.listener.CustomFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.model.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_template_single_select)
public class TemplateSingleSelectFragment extends BaseFragment {

    @ViewById
    ListView list;
    private List<TemplateResponse.TemplateField> fieldsList;
    private Map<String,String> selectedValues;
    /**
     * Replaced in initView. The tap handler reads the current list, which is the same list bound
     * to the adapter.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();
    private SimpleArrayAdapter adapter;
    public CustomFieldChangedListener changedListener;

    /**
     * Key looked up in selectedValues and passed as the first argument of every change report.
     */
    @FragmentArg
    String fieldId;

    /**
     * Stores references only; nothing is copied.
     */
    public void setData(List<TemplateResponse.TemplateField> mFieldsList,Map<String,String> mSelectedValues,CustomFieldChangedListener mChangedListener){
        changedListener = mChangedListener;
        fieldsList = mFieldsList;
        selectedValues = mSelectedValues;
    }

    @AfterViews
    void initView(){
        adapter = new SimpleArrayAdapter<MenuItem, ItemViewPageSelectView>(getActivity()) {
            @Override
            protected ItemViewPageSelectView build(Context context) {
                return ItemViewPageSelectView_.build(context);
            }
        };

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the first selected item found. Since only one item is ever selected, this
                // keeps the single-selection rule.
                if (menuItemList != null && menuItemList.size() > 0 ) {
                    for (MenuItem menuItem : menuItemList) {
                        if (menuItem.isSelected) {
                            menuItem.isSelected = false;
                            break;
                        }
                    }
                    // The row position i indexes menuItemList directly, because the adapter is
                    // bound to this same list.
                    menuItemList.get(i).isSelected = true;

                    String value = menuItemList.get(i).templateField.id;
                    String title = menuItemList.get(i).templateField.text;
                    if (changedListener != null)

                        changedListener.onCustomFieldChanged(fieldId, value, title);
                    // Redraws the rows so the moved selection shows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        menuItemList = getMenuList(fieldsList);
        // Only the entry keyed by fieldId counts. Each item whose id matches is marked selected
        // and reported, and every other item is cleared.
        for (String key: selectedValues.keySet()){
            if (key.equals(fieldId)) {
                for (MenuItem item: menuItemList){
                    if (item.templateField.id.equals(selectedValues.get(key))){
                        item.isSelected = true;
                        if (changedListener != null)
                            changedListener.onCustomFieldChanged(fieldId,item.templateField.id, item.templateField.text);
                    }else{
                        item.isSelected = false;
                    }
                }
        }
        }
        // Binds after preselection, so the first draw already shows the selected row.
        adapter.bind(menuItemList);

    }

    /**
     * Null or empty input gives an empty list. Every item starts unselected.
     */
    private List<MenuItem> getMenuList(List<TemplateResponse.TemplateField> resultList) {
        List<MenuItem> menuItems = new ArrayList<>();
        if (resultList != null && !resultList.isEmpty()) {
            for (TemplateResponse.TemplateField field : resultList) {
                menuItems.add(new MenuItem(field, false,false));
            }
        }
        return menuItems;
    }
}
