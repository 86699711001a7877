/*
 * Shows a full-screen list of choices for one named field of a shelf template and reports the
 * chosen entry. The field is looked up by name in the template's properties or, when the dialog is
 * built from a Show list, in those shows. The field's type decides the list. "select1" gives a
 * flat list of key/value entries, and "select2" (properties only) gives a list of groups, each
 * opening a second list of its entries. Picking a key/value entry dismisses the dialog and passes
 * its key and value, with the field's required and integrity values, to the caller's callback.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.model.OnShelfTemplateResponse;

import java.util.List;

public class ShelfTemplateListDialog extends Dialog {

    private Activity mActivity = null;
    private OnShelfTemplateResponse mPageTemplate;
    private List<OnShelfTemplateResponse.Property> properties;
    private List<OnShelfTemplateResponse.Show> shows;
    private String name;
    private SimpleArrayAdapter adapter;
    /**
     * Copied from the matched property or show in onCreate and passed back unchanged with the
     * picked item; both stay 0 when no entry matches name.
     */
    private int required;
    private int integrity;

    private ItemSelectedCallback mCallback;

    public ShelfTemplateListDialog(Activity act, OnShelfTemplateResponse pageTemplate, String name, ItemSelectedCallback callback) {
        super(act, android.R.style.Theme);
        mActivity = act;
        mCallback = callback;
        mPageTemplate = pageTemplate;
        this.name = name;
        setOwnerActivity(mActivity);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    public ShelfTemplateListDialog(Activity act, List<OnShelfTemplateResponse.Show> shows, String name, ItemSelectedCallback callback) {
        super(act, android.R.style.Theme);
        mActivity = act;
        mCallback = callback;
        this.shows = shows;
        this.name = name;
        setOwnerActivity(mActivity);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        final ListView listView = (ListView) findViewById(R.id.list);

        // A template with properties takes precedence. The shows list is read only when there is
        // no such template, which is always the case for the second constructor.
        if (mPageTemplate != null && mPageTemplate.property != null) {
            for (int i = 0; i < mPageTemplate.property.size(); i++) {
                OnShelfTemplateResponse.Property property = mPageTemplate.property.get(i);
                // name must be non-null, since equals is called on it. The loop stops at the first
                // entry with that name whatever its type, and a type other than select1 or select2
                // leaves adapter unset.
                if (name.equals(property.name)) {
                    required = property.required;
                    integrity = property.integrity;
                    if (property.type.equals("select1")) {
                        setAdapterForSelect1();
                        adapter.addAll(property.detail);
                        break;
                    } else if (property.type.equals("select2")) {
                        setAdapterForSelect2();
                        adapter.addAll(property.selectdata);
                        break;
                    } else {
                        break;
                    }
                }
            }
        } else if (shows != null) {
            for (int i = 0; i < shows.size(); i++) {
                OnShelfTemplateResponse.Show show = shows.get(i);
                if (name.equals(show.name)) {
                    required = show.required;
                    integrity = show.integrity;
                    // Shows support only the flat select1 list.
                    if (show.type.equals("select1")) {
                        setAdapterForSelect1();
                        adapter.addAll(show.detail);
                        break;
                    } else {
                        break;
                    }
                }
            }
        }

        // adapter is still null here when no entry matched or the matched type is not handled, and
        // the list then shows nothing.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A group entry from a select2 list swaps in a fresh select1 adapter holding that
                // group's entries. The dialog thus drills down one level and stays open, and only
                // a key/value entry ends the selection.
                if (adapter.getItem(position) instanceof OnShelfTemplateResponse.SelectData) {
                    OnShelfTemplateResponse.SelectData item = (OnShelfTemplateResponse.SelectData) adapter.getItem(position);
                    setAdapterForSelect1();
                    adapter.addAll(item.detail);
                    listView.setAdapter(adapter);
                } else {
                    OnShelfTemplateResponse.KeyValue item = (OnShelfTemplateResponse.KeyValue) adapter.getItem(position);
                    // The dialog is dismissed before the callback runs, so the callback already
                    // sees it closed.
                    dismiss();
                    mCallback.callback(item.key, item.value, required, integrity);
                }
            }
        });

    }

    /**
     * Builds a new empty adapter each time, so a drill-down starts from an empty list instead of
     * adding to the previous level.
     */
    private void setAdapterForSelect1() {
        adapter = new SimpleArrayAdapter<OnShelfTemplateResponse.KeyValue, ItemOfShelfTemplateView>(mActivity) {
            @Override
            protected ItemOfShelfTemplateView build(Context context) {
                return ItemOfShelfTemplateView_.build(context);
            }
        };
    }

    private void setAdapterForSelect2() {
        adapter = new SimpleArrayAdapter<OnShelfTemplateResponse.SelectData, ItemOfShelfLevelTemplateView>(mActivity) {
            @Override
            protected ItemOfShelfLevelTemplateView build(Context context) {
                return ItemOfShelfLevelTemplateView_.build(context);
            }
        };
    }

    /**
     * Receives the picked entry's key and value together with the matched field's required and
     * integrity values.
     */
    public interface ItemSelectedCallback {
        void callback(int key, String value, int required, int integrity);
    }
}
