/*
 * Builds a form from a TemplateResponse. createView or addPartView turns each field of a group
 * into an Entry holding either a single ITemplateView or an ITemplateGroupView, adds its Android
 * view to a layout, and records it in groups under the group id and field id. Every value change
 * is passed to the GroupFieldChangedListener with the group id and the field. Later reads and
 * writes (setValues, validate, upload and show data) walk only the groups recorded so far, in the
 * order they were built, so a group must be created before its values can be set or read.
 */
package com.quararex.mcommon.template;

import android.view.View;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.interfaces.ITemplateGroupView;
import com.quararex.mcommon.template.interfaces.ITemplateImageView;
import com.quararex.mcommon.template.interfaces.ITemplateInputView;
import com.quararex.mcommon.template.interfaces.ITemplateMultiInputView;
import com.quararex.mcommon.template.interfaces.ITemplateMultiSelectorView;
import com.quararex.mcommon.template.interfaces.ITemplateSelectorView;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.interfaces.IViewFactory;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.listener.GroupValuesChangedListener;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.response.TemplateResponse.GroupItem;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a form template group by group: each field becomes the view the factory makes for its
 * type, in the container given for its group. The entered values come back per group or all
 * together, as upload data (field id to value) or show data (label to shown text); fields of
 * type "secret" can be taken apart from the others.
 */
public class UITemplateWithGroup {

    /**
     * A field of this type is always masked, and it is what the secret and no-secret data methods
     * filter on.
     */
    public static final String TYPE_SECRET = "secret";

    private final IViewFactory factory;
    private final TemplateResponse response;
    /** group id -> (field id -> view), in the order shown. */
    private final Map<String, Map<String, Entry>> groups = new LinkedHashMap<String, Map<String, Entry>>();
    /**
     * Read when a change happens, not when a view is built, so setting it after the views exist
     * still takes effect.
     */
    private GroupFieldChangedListener groupFieldChangedListener;

    /**
     * Exactly one of view and groupView is set; the other is null.
     */
    private static class Entry {
        final TemplateField field;
        final ITemplateView view;
        final ITemplateGroupView groupView;

        Entry(TemplateField field, ITemplateView view, ITemplateGroupView groupView) {
            this.field = field;
            this.view = view;
            this.groupView = groupView;
        }

        View androidView() {
            // The Android view comes from whichever of the two is set.
            return view != null ? view.getView() : groupView.getView();
        }
    }

    public UITemplateWithGroup(IViewFactory factory, TemplateResponse response) {
        this.factory = factory;
        this.response = response;
    }

    public void setGroupFieldChangedListener(GroupFieldChangedListener listener) {
        this.groupFieldChangedListener = listener;
    }

    /** Adds the views of the template's group groupId to the layout. */
    public void createView(LinearLayout layout, String groupId) {
        GroupItem group = findGroup(groupId);
        // Any earlier record of the group is dropped even when the template lacks it, so a missing
        // group ends up unrecorded; unlike addPartView, the layout itself is not cleared.
        groups.remove(groupId);
        if (group == null) return;
        addViews(layout, groupId, group.fields);
    }

    /** Replaces the layout's views by those of the given group (shown under groupId); null clears them. */
    public void addPartView(LinearLayout layout, String groupId, GroupItem group) {
        // The layout is emptied first, and the fields come from the caller rather than the
        // template, so a part can be shown under any id.
        layout.removeAllViews();
        groups.remove(groupId);
        if (group != null) addViews(layout, groupId, group.fields);
    }

    private void addViews(LinearLayout layout, final String groupId, List<TemplateField> fields) {
        Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
        // The group is registered before the fields are checked, so a group with null fields still
        // exists, with no entries.
        groups.put(groupId, entries);
        if (fields == null) return;
        for (final TemplateField field : fields) {
            // Fields without a type, and types the factory makes no view for, are skipped and
            // never reach groups.
            if (field == null || field.type == null) continue;
            Entry entry = build(field);
            if (entry == null) continue;
            // The field id is the key that getView, setValueById and the data methods use.
            entries.put(field.id, entry);
            layout.addView(entry.androidView());
            if (entry.view != null) {
                // Both listener kinds pass on only the new value, tagged with the group id and the
                // field.
                entry.view.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void onValueChanged(ITemplateView view, String oldVal, String newVal) {
                        if (groupFieldChangedListener != null) {
                            groupFieldChangedListener.onGroupFieldValueChanged(groupId, field, newVal);
                        }
                    }
                });
            } else {
                entry.groupView.setValueChangedListener(new GroupValuesChangedListener() {
                    @Override
                    public void onValueChanged(ITemplateGroupView view, String oldVal, String newVal) {
                        if (groupFieldChangedListener != null) {
                            groupFieldChangedListener.onGroupFieldValueChanged(groupId, field, newVal);
                        }
                    }
                });
            }
        }
    }

    private Entry build(TemplateField field) {
        // The factory is asked for a single view first; a group view is tried only when it has
        // none for the type.
        ITemplateView view = factory.createView(field.type);
        if (view == null) {
            ITemplateGroupView groupView = factory.createGroupView(field.type);
            if (groupView == null) return null;
            groupView.setText(field.text);
            groupView.setFields(field.values);
            // disabled == 1 gives enable 0; any other value enables the view.
            groupView.setEnable(field.disabled == 1 ? 0 : 1);
            return new Entry(field, null, groupView);
        }
        view.setId(field.id);
        view.setText(field.text);
        view.setAllowEmpty(field.allow_empty);
        if (field.tip != null) view.setTip(field.tip);
        if (field.html_tip != null) view.setHtmlTip(field.html_tip);
        if (view instanceof ITemplateInputView) {
            ITemplateInputView input = (ITemplateInputView) view;
            if (field.hint != null) input.setHint(field.hint);
            if (field.input_type != null) input.setInputType(field.input_type);
            if (field.unit != null) input.setUnitName(field.unit);
            if (field.max_length > 0) input.setMaxLength(field.max_length);
            // Lengths and limits are passed on only when positive, so 0 or a negative value leaves
            // the view's own default.
            if (field.max_value > 0) input.setmaxValue(field.max_value);
            if (field.min_value > 0) input.setminiValue(field.min_value);
            // Input is masked when the field asks for it or its type is secret.
            input.setMask(field.mask == 1 || TYPE_SECRET.equals(field.type));
            input.setIntegrity(field.integrity);
        } else if (view instanceof ITemplateMultiInputView) {
            ITemplateMultiInputView input = (ITemplateMultiInputView) view;
            if (field.hint != null) input.setHint(field.hint);
            if (field.max_length > 0) input.setMaxLength(field.max_length);
            if (field.max_value > 0) input.setmaxValue(field.max_value);
            if (field.min_value > 0) input.setminiValue(field.min_value);
            input.setIntegrity(field.integrity);
        } else if (view instanceof ITemplateSelectorView) {
            ITemplateSelectorView selector = (ITemplateSelectorView) view;
            if (field.hint != null) selector.setHint(field.hint);
            selector.setTimeSelector(field.time_selector);
            selector.setIntegrity(field.integrity);
            // A missing values list becomes an empty one, so selectors always receive a list.
            selector.setValues(field.values == null ? new ArrayList<TemplateField>() : field.values);
        } else if (view instanceof ITemplateMultiSelectorView) {
            ITemplateMultiSelectorView selector = (ITemplateMultiSelectorView) view;
            selector.setFieldId(field.id);
            selector.setIntegrity(field.integrity);
            selector.setFields(field.values == null ? new ArrayList<TemplateField>() : field.values);
        } else if (view instanceof ITemplateImageView) {
            ITemplateImageView images = (ITemplateImageView) view;
            if (field.description != null) images.setDescription(field.description);
            if (field.max_count > 0) images.setMaxCount(field.max_count);
            if (field.min_count > 0) images.setMiniCount(field.min_count);
        }
        // The preset value is applied last, after all the type-specific setup above.
        if (field.value != null) view.setValue(field.value);
        view.setEnable(field.disabled == 1 ? 0 : 1);
        return new Entry(field, view, null);
    }

    private GroupItem findGroup(String groupId) {
        if (response == null || response.content == null || response.content.groups == null) return null;
        for (GroupItem g : response.content.groups) {
            // Only the first group with the id is used; groupId must not be null, since equals is
            // called on it.
            if (g != null && groupId.equals(g.id)) return g;
        }
        return null;
    }

    /** The view of the field with the id, in whichever group shows it; null if none. */
    public ITemplateView getView(String fieldId) {
        // Groups are searched in build order, and the first match with a single view wins; group
        // views are never returned.
        for (Map<String, Entry> entries : groups.values()) {
            Entry e = entries.get(fieldId);
            if (e != null && e.view != null) return e.view;
        }
        return null;
    }

    /** The template's field with the id, shown or not; null if none. */
    public TemplateField getFieldWithID(String fieldId) {
        // Searches the whole template, not just the groups that were built.
        if (response == null || response.content == null || response.content.groups == null) return null;
        for (GroupItem g : response.content.groups) {
            if (g == null || g.fields == null) continue;
            for (TemplateField f : g.fields) {
                if (f != null && fieldId.equals(f.id)) return f;
            }
        }
        return null;
    }

    /** Gives each shown field whose id is a key its value. */
    public void setValues(Map<String, String> values) {
        if (values == null) return;
        // Every built group is given the same map.
        for (String groupId : new ArrayList<String>(groups.keySet())) {
            setValuesById(values, groupId);
        }
    }

    public void setValuesById(Map<String, String> values, String groupId) {
        Map<String, Entry> entries = groups.get(groupId);
        if (values == null || entries == null) return;
        for (Map.Entry<String, Entry> e : entries.entrySet()) {
            // A single view whose id is not a key keeps its value, while a group view always
            // receives the whole map.
            if (e.getValue().view != null && !values.containsKey(e.getKey())) continue;
            Entry entry = e.getValue();
            if (entry.view != null) {
                entry.view.setValue(values.get(e.getKey()));
            } else {
                entry.groupView.setValues(values);
            }
        }
    }

    public void setValueById(String groupId, String fieldId, String value) {
        Map<String, Entry> entries = groups.get(groupId);
        Entry entry = entries == null ? null : entries.get(fieldId);
        // Only a single view can be set this way; unknown groups, unknown fields and group views
        // are ignored.
        if (entry != null && entry.view != null) entry.view.setValue(value);
    }

    /**
     * The first field that must be filled and is empty, as a message ("请填写..." or "请选择...");
     * "校验通过" when the form is complete.
     */
    public String validate() {
        // Groups and fields are checked in build order, and the first problem found is returned.
        for (Map<String, Entry> entries : groups.values()) {
            for (Entry e : entries.values()) {
                if (e.groupView != null) {
                    // A group view validates itself regardless of visibility or allow_empty, and
                    // any non-empty message stops the check.
                    String msg = e.groupView.validate();
                    if (msg != null && msg.length() > 0) return msg;
                    continue;
                }
                // Optional fields (allow_empty == 1) and views that are not currently VISIBLE are
                // not required.
                if (e.field.allow_empty == 1 || e.androidView().getVisibility() != View.VISIBLE) continue;
                if (isEmpty(e)) {
                    boolean choose = e.view instanceof ITemplateSelectorView || e.view instanceof ITemplateMultiSelectorView
                            || e.view instanceof ITemplateImageView;
                    // Selectors, multi-selectors and image views get the choose prompt and all
                    // other views the fill-in prompt, followed by the field's text.
                    return (choose ? "请选择" : "请填写") + (e.field.text == null ? "" : e.field.text);
                }
            }
        }
        return "校验通过"; // the callers compare with this text
    }

    private static boolean isEmpty(Entry e) {
        // A multi-selector is empty with no selected values, an image view with no images, and any
        // other view when its value is null or only whitespace, such as "  ".
        if (e.view instanceof ITemplateMultiSelectorView) {
            Map<String, String> v = ((ITemplateMultiSelectorView) e.view).getValues();
            return v == null || v.isEmpty();
        }
        if (e.view instanceof ITemplateImageView) {
            List<?> images = ((ITemplateImageView) e.view).getImageList();
            return images == null || images.isEmpty();
        }
        String value = e.view.getValue();
        return value == null || value.trim().length() == 0;
    }

    /**
     * Which fields the data methods take: all of them, only secret-type ones, or all but those.
     */
    private static final int ALL = 0, SECRET = 1, NO_SECRET = 2;

    private static boolean keep(TemplateField f, int which) {
        boolean secret = TYPE_SECRET.equals(f.type);
        // For example, a secret field is kept for ALL and SECRET and dropped for NO_SECRET, while
        // a text field is kept for ALL and NO_SECRET.
        return which == ALL || (which == SECRET) == secret;
    }

    private Map<String, String> upload(String groupId, int which) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        Map<String, Entry> entries = groups.get(groupId);
        // An unknown group gives an empty map, never null.
        if (entries == null) return out;
        for (Entry e : entries.values()) {
            if (!keep(e.field, which)) continue;
            if (e.view instanceof ITemplateMultiSelectorView) {
                Map<String, String> v = ((ITemplateMultiSelectorView) e.view).getValues();
                // A multi-selector and a group view contribute their own keys instead of the field
                // id, so they can overwrite other entries in the same map.
                if (v != null) out.putAll(v);
            } else if (e.view != null) {
                String v = e.view.getValue();
                // A null value is sent as an empty string, so every kept single field appears.
                out.put(e.field.id, v == null ? "" : v);
            } else {
                Map<String, String> v = e.groupView.getUploadData();
                if (v != null) out.putAll(v);
            }
        }
        return out;
    }

    private Map<String, String> show(String groupId, int which) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        Map<String, Entry> entries = groups.get(groupId);
        if (entries == null) return out;
        for (Entry e : entries.values()) {
            if (!keep(e.field, which)) continue;
            // The label is the field's text, or its id when it has no text.
            String label = e.field.text != null ? e.field.text : e.field.id;
            if (e.view instanceof ITemplateSelectorView) {
                // Selectors give their value text rather than the stored value.
                String v = ((ITemplateSelectorView) e.view).getValueText();
                out.put(label, v == null ? "" : v);
            } else if (e.view instanceof ITemplateMultiSelectorView) {
                Map<String, String> v = ((ITemplateMultiSelectorView) e.view).getValues();
                // Multi-selectors add their values map as it is, just as in upload.
                if (v != null) out.putAll(v);
            } else if (e.view != null) {
                String v = e.view.getValue();
                out.put(label, v == null ? "" : v);
            } else {
                Map<String, String> v = e.groupView.getShowData();
                if (v != null) out.putAll(v);
            }
        }
        return out;
    }

    /** Field id -> value of the group's fields. */
    public Map<String, String> getUploadDataWithID(String groupId) {
        return upload(groupId, ALL);
    }

    public Map<String, String> getSecretUploadDataWithID(String groupId) {
        return upload(groupId, SECRET);
    }

    public Map<String, String> getNoSecretUploadDataWithID(String groupId) {
        return upload(groupId, NO_SECRET);
    }

    /** Label -> shown text of the group's fields. */
    public Map<String, String> getShowDataWithID(String groupId) {
        return show(groupId, ALL);
    }

    public Map<String, String> getShowSecretDataWithID(String groupId) {
        return show(groupId, SECRET);
    }

    public Map<String, String> getShowNoSecretDataWithID(String groupId) {
        return show(groupId, NO_SECRET);
    }

    public Map<String, String> getAllUploadData() {
        Map<String, String> out = new LinkedHashMap<String, String>();
        // Groups are merged in build order; when two give the same key, the later group's value
        // wins.
        for (String groupId : groups.keySet()) out.putAll(upload(groupId, ALL));
        return out;
    }

    public Map<String, String> getAllShowData() {
        Map<String, String> out = new LinkedHashMap<String, String>();
        // Merged in the same order and with the same overwriting as getAllUploadData, keyed by
        // label.
        for (String groupId : groups.keySet()) out.putAll(show(groupId, ALL));
        return out;
    }
}
