/*
 * Form widget for a multi-field template entry: it shows a title, a button that opens the
 * multi-select screen, and a list of chosen field/option text pairs. It keeps two maps: uploadData
 * holds raw option ids by field id and is returned by getValues, and showData holds option texts
 * by field text and feeds the list. setValues merges both maps using the fields given to
 * setFields. The picker's dismiss callback replaces both maps. After either path, the value
 * listener receives both maps as JSON.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.template.interfaces.ITemplateMultiSelectorView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateMultiSelectorView extends LinearLayout implements ITemplateMultiSelectorView {

    private ValueChangedListener changedListener;

    private TextView title;

    private View selectBtn;

    private NonScrollListView listView;

    private ListAdapter adapter;

    private List<TemplateField> templateFields;

    private LinearLayout selectContent;

    private TextView not_allow_empty;

    private String id;

    private Gson gson = new Gson();

    /**
     * Field text to option text, as listed on screen.
     */
    public Map<String, String> showData = new HashMap<String, String>();

    /**
     * Field id to raw option id, passed to the picker as its preselection.
     */
    public Map<String, String> uploadData = new HashMap<String, String>();

    private String htmlTip;

    public TemplateMultiSelectorView(Context context) {
        super(context);
        initView(context, null);
    }

    public TemplateMultiSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attr) {
        LayoutInflater inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        inflater.inflate(R.layout.template_multi_select_view, this);
        title = (TextView) this.findViewById(R.id.title);
        selectBtn = this.findViewById(R.id.selectBtn);
        selectContent = (LinearLayout) this.findViewById(R.id.select_content);
        not_allow_empty = (TextView) this.findViewById(R.id.not_allow_empty);
        listView = (NonScrollListView) this.findViewById(R.id.listView);
        // The adapter copies the entries once, so later changes to showData show only after its
        // list is refilled.
        adapter = new ListAdapter(showData);
        selectContent.setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
        listView.setAdapter(adapter);
        selectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectFragment();
            }

        });
    }

    public void showSelectFragment() {
        // Until setFields has run, the select button does nothing.
        if (templateFields==null) {
            return;
        }
        // The context must be a FragmentActivity, and the current title becomes the picker
        // screen's title.
        TemplateMultiSelectFragment.go((FragmentActivity) getContext(), htmlTip,getText().toString(), templateFields, uploadData,
                new TemplateMultiSelectFragment.DisMissCallback() {

                    @Override
                    public void dismissed(Map<String, String> selectedValues, Map<String, String> selectShows) {
                        if (adapter.getCount() > 0) {
                            adapter.list.clear();
                        }
                        // selectShows is non-null here because the picker calls back only when it
                        // has display values.
                        adapter.list.addAll(selectShows.entrySet());
                        adapter.notifyDataSetChanged();
                        // The picker's maps replace the old ones rather than merging into them.
                        showData = selectShows;
                        uploadData = selectedValues;
                        if (changedListener != null) {
                            changedListener.onValueChanged(TemplateMultiSelectorView.this, gson.toJson(selectedValues), gson.toJson(selectShows));
                        }
                        selectContent.setVisibility(adapter.getCount() > 0 ? VISIBLE : GONE);
                    }

                });
    }

    @Override
    public Map<String, String> getValues() {
        return uploadData;
    }

    @Override
    public void setFields(List<TemplateField> tempateFields) {
        templateFields = tempateFields;
    }

    @Override
    public void setValues(Map<String, String> valueMap) {
        // Merges into the existing maps; keys that match no field id are skipped, and nothing is
        // added while no fields are set.
        if (valueMap != null && valueMap.size() > 0) {
            for (String key : valueMap.keySet()) {
                if (templateFields != null && templateFields.size() > 0) {
                    for (TemplateField field : templateFields) {
                        if (field.id.equals(key)) {
                            // Example: key "f1" with value "o2" stores the text of option "o2"
                            // under field f1's text, or null when no option id matches.
                            showData.put(field.text, getShowText(field, valueMap.get(key)));
                            uploadData.put(field.id, valueMap.get(key));
                        }
                    }
                }
            }
        }
        if (adapter != null && showData.size() > 0) {
            selectContent.setVisibility(View.VISIBLE);
            if (adapter.getCount() > 0) {
                adapter.list.clear();
            }
            adapter.list.addAll(showData.entrySet());
            adapter.notifyDataSetChanged();
        } else {
            selectContent.setVisibility(GONE);
        }

        // The listener is notified on every call, even when nothing was added.
        if (changedListener != null) {
            changedListener.onValueChanged(TemplateMultiSelectorView.this, gson.toJson(uploadData), gson.toJson(showData));
        }
    }

    /**
     * Linear search of the field's options for an id equal to value.
     */
    private String getShowText(TemplateField field, String value) {
        for (TemplateField tf : field.values) {
            if (value.equals(tf.id)) {
                return tf.text;
            }
        }
        return null;
    }

    @Override
    public void setAllowEmpty(int allowEmpty) {
        // A value of 1 hides the required marker but keeps its space; any other value shows it.
        not_allow_empty.setVisibility(allowEmpty == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setFieldId(String id) {
        this.id = id;
    }

    @Override
    public String getFieldId() {
        return id;
    }

    @Override
    public void setId(String id) {
    }

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar progressBar) {
    }

    @Override
    public void setTip(String tip) {
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public void setIntegrity(int integrity) {
    }

    @Override
    public CharSequence getText() {
        return title.getText();
    }

    @Override
    public String getValue() {
        // Values are read through getValues; this single-value getter returns null.
        return null;
    }

    @Override
    public void setText(String text) {
        title.setText(text);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setEnable(int isEnabled) {
        // 0 disables the select button; any other value enables it.
        selectBtn.setClickable(isEnabled == 0 ? false : true);
        selectBtn.setEnabled(isEnabled == 0 ? false : true);
    }

    @Override
    public void setFocus(View view) {
        // The view is made focusable in touch mode first so requestFocus can succeed during touch
        // input.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void setHtmlTip(String htmlTip) {
        this.htmlTip = htmlTip;
    }

    @Override
    public void setValueChangedListener(ValueChangedListener listener) {
        changedListener = listener;
    }

    /**
     * Holds its own list of map entries, which callers clear and refill before
     * notifyDataSetChanged.
     */
    private class ListAdapter extends BaseAdapter {

        public List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();

        public ListAdapter(Map<String, String> rawList) {
            list.addAll(rawList.entrySet());
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Map.Entry<String, String> getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row showing the entry key and value.
            View root = LayoutInflater.from(TemplateMultiSelectorView.this.getContext()).inflate(R.layout.item_multi_select_show, null);
            TextView key = (TextView) root.findViewById(R.id.key);
            key.setText(getItem(position).getKey());
            TextView value = (TextView) root.findViewById(R.id.value);
            value.setText(getItem(position).getValue());
            return root;
        }

    }

}
