/*
 * Translucent, title-less dialog that lists the stored filter history for the condition given
 * through setDefaultCondition. Tapping a row reports the condition and its adapter position to the
 * item listener and dismisses; tapping a row's icon deletes that entry from both the adapter and
 * storage through FilterHistoryManager. The open-and-close listener hears onOpen when the view is
 * created and onClose on dismissal. All three setters only fill fields, so they must be called
 * before the dialog is shown.
 */
package com.quararex.mhh.business.list.history;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;

import java.util.ArrayList;
import java.util.List;

public class HistoryDialogFragment extends DialogFragment {

    public interface OnItemSelectedListener {
        void onSelected(BaseFilterCondition bean, int position);
    }

    private OpenAndCloseListener openAndCloseListener;

    public interface OpenAndCloseListener {
        void onOpen();

        void onClose();
    }

    private BaseFilterCondition mDefaultCondition;
    private OnItemSelectedListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // openAndCloseListener should be set before the dialog is shown. It is skipped here and in
        // onDismiss when absent.
        if (openAndCloseListener != null) {
            openAndCloseListener.onOpen();
        }
        View view = inflater.inflate(R.layout.fragment_filter_history, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Taps on the head and body views close the dialog.
        v.findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        v.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ListView list = (ListView) v.findViewById(R.id.list);
        // Gold-coin conditions use the filtered list from getJinbiList. For those, adapter
        // positions may not line up with stored positions.
        // A re-created dialog has no condition and lists nothing.
        list.setAdapter(mDefaultCondition == null ? new MyAdapter(getActivity(), new ArrayList<BaseFilterCondition>())
                : mDefaultCondition instanceof JinBiFilterCondition ? new MyAdapter(getActivity(), FilterHistoryManager.getInstance().getJinbiList(mDefaultCondition)) : new MyAdapter(getActivity(), FilterHistoryManager.getInstance().getList(mDefaultCondition)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so for gold-coin lists it is taken from the
                // filtered list, not the stored one.
                BaseFilterCondition bean = (BaseFilterCondition) (parent.getAdapter().getItem(position));
                if (mListener != null) {
                    mListener.onSelected(bean, position);
                }
                // dismissAllowingStateLoss avoids the exception dismiss would throw if the
                // fragment state has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onClose follows every dismissal: row selection, head or body taps and cancelling with
        // back.
        super.onDismiss(dialog);
        if (openAndCloseListener != null) {
            openAndCloseListener.onClose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelable lets the back key dismiss the dialog, which also reaches onDismiss.
        dialog.setCancelable(true);
        return dialog;
    }

    public void setDefaultCondition(BaseFilterCondition condition) {
        mDefaultCondition = condition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setOpenAndCloseListener(OpenAndCloseListener openAndCloseListener) {
        this.openAndCloseListener = openAndCloseListener;
    }

    /**
     * Adapter over the in-memory list; the resource id passed to the superclass is 0 because
     * getView inflates item_filter_history itself.
     */
    private class MyAdapter extends ArrayAdapterCompat<BaseFilterCondition> {

        public MyAdapter(Context context, List<BaseFilterCondition> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so the title, tag and click handler are all rewritten for
            // the current item each time.
            if (null == convertView) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_filter_history, parent, false);
            }
            BaseFilterCondition bean = getItem(position);
            ((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.toHistoryItemString());
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            // The tag carries the row's condition so the click handler removes the object
            // currently bound, even after recycling.
            ivSelect.setTag(bean);
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFilterCondition filterCondition = (BaseFilterCondition) (v.getTag());
                    // Removes the object from the displayed list first, then deletes by the
                    // position captured when this row was bound; FilterHistoryManager.remove
                    // reloads the stored list and rewrites it.
                    MyAdapter.this.remove(filterCondition);
                    FilterHistoryManager.getInstance().remove(filterCondition, position);
                }
            });
            return convertView;
        }
    }
}
