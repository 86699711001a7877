/*
 * Shows a translucent, titleless dialog that lists the categories passed to typeConditionList and
 * marks the one equal to the default condition. Tapping a row reports it to the selection listener
 * and closes the dialog. Callers configure it through typeConditionList and the setters before
 * showing it. The view then sizes the head area to the given height, closes on taps outside the
 * list, and tells the open/close listener when it opens and closes.
 */
package com.quararex.mhh.business.list;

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
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.compt.ArrayAdapterCompat;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_type_select)
public class TypeDialogFragment extends DialogFragment {
    /**
     * Area above the list; its height comes from setHeight, and tapping it closes the dialog.
     */
    View head;
    private TypeCondition mDefaultTypeCondition;
    private OnTypeSelectedListener mListener;
    private OpenAndCloseListener openAndCloseListener;
    List<TypeCondition> typeConditionList;

    /**
     * Pixel height for head; 0 keeps the layout's own height.
     */
    private int height;

    public TypeDialogFragment typeConditionList(List<TypeCondition> typeConditionList) {
        this.typeConditionList = typeConditionList;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme lets the screen behind show through the head and body areas.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // openAndCloseListener should be set before the view is created. It is skipped here and in
        // onDismiss when absent.
        if (openAndCloseListener != null) {
            openAndCloseListener.onOpen();
        }
        View view = inflater.inflate(R.layout.fragment_type_select, container, false);
        head = view.findViewById(R.id.head);
        // Runs on the first layout pass and then removes itself, so a height set after that pass
        // does not change this view.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (height != 0) {
                    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps on head or body close the dialog with plain dismiss; only a tap on a list row
        // reports a selection.
        view.findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.list);
        // typeConditionList must be set before this point. A null list (as in a re-created picker)
        // gives no rows.
        MyAdapter adapter = new MyAdapter(getActivity(),
                typeConditionList != null ? typeConditionList : new ArrayList<TypeCondition>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so it is the same object that was in the
                // supplied list.
                TypeCondition condition = (TypeCondition) parent.getAdapter().getItem(position);
                if (mListener != null) {
                    mListener.onSelected(condition);
                }
                // Unlike dismiss, dismissAllowingStateLoss does not throw when the host's state
                // has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (openAndCloseListener != null) {
            openAndCloseListener.onClose();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cancelable, so the back button closes the dialog, and onDismiss still runs.
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Used only for highlighting. Matching uses equals on typeId and name, so a different object
     * with the same pair is still highlighted.
     */
    public void setDefaultCondition(TypeCondition defaultOrderStatusCondition) {
        mDefaultTypeCondition = defaultOrderStatusCondition;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.mListener = listener;
    }

    public void setOpenAndCloseListener(OpenAndCloseListener openAndCloseListener) {
        this.openAndCloseListener = openAndCloseListener;
    }

    /**
     * Takes effect only when set before the view's first layout.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public interface OnTypeSelectedListener {
        void onSelected(TypeCondition selectedOption);
    }

    public interface OpenAndCloseListener {
        void onOpen();

        void onClose();
    }

    private class MyAdapter extends ArrayAdapterCompat<TypeCondition> {

        public MyAdapter(Context context, List<TypeCondition> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both selected states are set on every call to clear any state
            // left from a previous row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_select, parent, false);
            }
            TypeCondition condition = getItem(position);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvTitle.setText(condition.name);
            ImageView ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            // equals(null) returns false, so with no default condition no row is highlighted.
            if (condition.equals(mDefaultTypeCondition)) {
                tvTitle.setSelected(true);
                ivSelect.setSelected(true);
            } else {
                tvTitle.setSelected(false);
                ivSelect.setSelected(false);
            }
            return convertView;
        }
    }
}
