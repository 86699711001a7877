/*
 * Shows a full-screen picker for several template fields: a list names each field, and a pager
 * holds one single-select page per field at the same index. `go` stores the callback, the
 * preselected values and the fields in static fields, then starts a generic host activity, and
 * `initView` reads them back once the views are bound. Each page reports a choice through a
 * listener. The listener records the value by field id and the shown text by field name, marks
 * that field filled, and enables confirm once every field has reported. Confirm copies both maps,
 * passes them to the callback and finishes the activity.
 */
package com.quararex.mhh.common.template;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.template.listener.CustomFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.model.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_multi_select_list)
public class TemplateMultiSelectFragment extends BaseFragment {

    /**
     * Receives the chosen raw values keyed by field id and their display texts keyed by field
     * text.
     */
    public static interface DisMissCallback {
        public void dismissed(Map<String, String> selectedValues, Map<String, String> selectShows);
    }

    // Handed over statically because the fragment is started in a separate activity
    private static DisMissCallback callback;

    /**
     * Preselected values given to every page; confirm replaces it with a fresh copy of the new
     * choices.
     */
    private static Map<String, String> selectedValues;

    /**
     * Read by initView, initData and getFieldName, so go must have set it before the fragment's
     * views are built.
     */
    private static List<TemplateField> templateFields;

    /**
     * Keyed by field id, so choosing again on the same field overwrites its entry and the size
     * counts distinct fields.
     */
    private Map<String, String> templateSelectedValues = new HashMap<String, String>();

    /**
     * Keyed by field display text from getFieldName, so two fields with the same text share one
     * entry.
     */
    private Map<String, String> templateSelectedShowValues = new HashMap<String, String>();

    /**
     * Stays null until confirm finds at least one display value, and the callback is skipped while
     * it is null.
     */
    private Map<String, String> showValues;

    @FragmentArg
    String title;

    @FragmentArg
    String htmlTip;

    @ViewById
    TemplateViewPager viewPager;

    @ViewById
    ListView list;

    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    TextView tv_htmlTip;

    @ViewById
    RelativeLayout warning_bar;

    @ViewById
    TextView confirmBtn;

    private SimpleArrayAdapter leftAdapter;

    private List<MenuItem> menuItemList = new ArrayList<MenuItem>();

    /**
     * Static state is set before the activity starts because the fragment arguments carry only
     * title and tip; a second call overwrites it for any instance still open.
     */
    public static void go(Activity from, String htmlTip, String title, List<TemplateField> fields, Map<String, String> selectedItems,
            TemplateMultiSelectFragment.DisMissCallback disMissCb) {
        callback = disMissCb;
        selectedValues = selectedItems;
        templateFields = fields;
        GenericFragmentActivity
                .start(from, TemplateMultiSelectFragment_.class, TemplateMultiSelectFragment_.builder().title(title).htmlTip(htmlTip).build().getArguments());
    }

    @AfterViews
    void initView() {
        titleBar.setTitle(title);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }

        });

        // The tip bar is shown only for a non-empty tip, and links inside the tip open a help web
        // view.
        if (StringUtil.isNotEmpty(htmlTip)) {
            warning_bar.setVisibility(View.VISIBLE);
            tv_htmlTip.setText(Html.fromHtml(htmlTip));
            TextViewUtil.observeUrlClick(tv_htmlTip, new TextViewUtil.OnLinkClickListener() {

                @Override
                public void onLinkClick(String url) {
                    if (!StringUtil.isEmpty(url)) {
                        WebViewFragment.go((Activity) getContext(), "帮助", url, new DefaultSampleCallback());
                    }

                }

            });
        } else {
            warning_bar.setVisibility(View.GONE);
        }

        initData(templateFields);
    }

    private void initData(List<TemplateField> templateFields) {
        leftAdapter = new SimpleArrayAdapter<MenuItem, ItemMenuSelectView>(this.getActivity()) {

            @Override
            protected ItemMenuSelectView build(Context context) {
                return ItemMenuSelectView_.build(context);
            }

        };
        list.setAdapter(leftAdapter);
        menuItemList = getMenuList(templateFields);
        // Requires at least one field: with a null or empty list getMenuList returns an empty
        // list, so get(0) has nothing to mark.
        menuItemList.get(0).isSelected = true;
        leftAdapter.bind(menuItemList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List entries and pager pages share the index of templateFields, so the tapped
                // position is also the page to show.
                viewPager.setCurrentItem(position);
                // Only one entry is marked selected at a time, so clearing the first marked one is
                // enough before marking the tapped entry.
                for (MenuItem item : menuItemList) {
                    if (item.isSelected) {
                        item.isSelected = false;
                        break;
                    }
                }
                menuItemList.get(position).isSelected = true;
                leftAdapter.bind(menuItemList, true);
            }
        });

        viewPager.setNoScroll(true);
        viewPager.setAdapter(new TemplateMultiSelectPagerAdapter(getChildFragmentManager(), templateFields, selectedValues,
                new CustomFieldChangedListener() {

                    @Override
                    public void onCustomFieldChanged(String fieldId, String selectValue, String selectShowValue) {
                        templateSelectedValues.put(fieldId, selectValue);
                        templateSelectedShowValues.put(getFieldName(fieldId), selectShowValue);
                        // With three fields, confirm enables only after the third distinct field
                        // id reports; nothing here disables it again.
                        if (templateSelectedValues.size() == menuItemList.size()) {
                            confirmBtn.setEnabled(true);
                        }
                        // Marks the matching entry filled so the list can redraw it.
                        for (MenuItem item : menuItemList) {
                            if (item.templateField.id.equals(fieldId)) {
                                item.isFilled = true;
                                break;
                            }
                        }

                        leftAdapter.bind(menuItemList, true);
                    }

                }));
        // Setting the limit to the field count keeps every page's fragment attached instead of
        // dropping pages that are far from the current one.
        viewPager.setOffscreenPageLimit(templateFields.size());
    }

    @Click(R.id.confirmBtn)
    void confirm() {
        // With nothing chosen, selectedValues keeps the map passed to go.
        if (templateSelectedValues.keySet().size() > 0) {
            selectedValues = new HashMap<String, String>();
            for (String key : templateSelectedValues.keySet()) {
                if (templateSelectedValues.containsKey(key)) {
                    selectedValues.put(key, templateSelectedValues.get(key));
                }
            }
        }

        if (templateSelectedShowValues.keySet().size() > 0) {
            showValues = new HashMap<String, String>();
            for (String key : templateSelectedShowValues.keySet()) {
                if (templateSelectedShowValues.containsKey(key)) {
                    showValues.put(key, templateSelectedShowValues.get(key));
                }
            }
        }

        // The callback fires only when some display value was recorded; the activity finishes
        // either way.
        if (callback != null&&showValues!=null) {
            callback.dismissed(selectedValues, showValues);
        }
        getActivity().finish();
    }

    /**
     * Returns the text of the last field whose id matches, or an empty string when none does.
     */
    private String getFieldName(String fieldId) {
        String name = "";
        for (TemplateField field : templateFields) {
            if (field.id.equals(fieldId)) {
                name = field.text;
            }
        }
        return name;
    }

    /**
     * Builds one unselected, unfilled entry per field in list order; a null or empty list gives an
     * empty result.
     */
    private List<MenuItem> getMenuList(List<TemplateField> templateFields) {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        if (templateFields != null && !templateFields.isEmpty()) {
            for (TemplateField field : templateFields) {
                menuItems.add(new MenuItem(field, false, false));
            }
        }
        return menuItems;
    }

}
