/*
 * Lets the user pick one TypeCondition from every type GameResponse.getAllSupportTypeList returns,
 * marking the row equal to the default condition as selected. Tapping a row reports it to
 * OnTypeSelectedListener, if set, and then dismisses the dialog. The caller configures it through
 * setters before showing: setHeight resizes the head view once after the first layout, and the
 * open/close listener is told in onCreateView and onDismiss.
 */
package com.quararex.mhh.business.personal;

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
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.GameResponse;

import java.util.List;

/**
 * Full-screen, translucent picker for a TypeCondition. Tapping the header or body area dismisses
 * it. setOpenAndCloseListener should be called before showing; onOpen and onClose are skipped
 * when no listener is set.
 */
public class SelectTypeConditionDialog extends DialogFragment {

    /**
     * Compared with each row through equals in getView; when never set it stays null and no row is
     * marked.
     */
    private TypeCondition mDefaultTypeCondition;
    /**
     * Filled once when the fragment object is created, so every row the adapter shows comes from
     * this list.
     */
    private List<TypeCondition> conditions = GameResponse.getAllSupportTypeList();
    private OnTypeSelectedListener mListener;
    private OpenAndCloseListener openAndCloseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (openAndCloseListener != null) {
            openAndCloseListener.onOpen();
        }
        View v = inflater.inflate(R.layout.fragment_order_select, container, false);
        head = v.findViewById(R.id.head);
        // One-shot hook: after the first layout it applies the height given to setHeight, or keeps
        // the layout's own height when that is 0, then removes itself, so setHeight only has an
        // effect if called before that layout.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (height != 0){
                    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return v;
    }
    private View head;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTypeConditionDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTypeConditionDialog.this.dismiss();
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.list);
        lv.setAdapter(new MyAdapter(getActivity(), conditions));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The condition is read back from the adapter so it matches the row as drawn.
                TypeCondition condition = (TypeCondition) parent.getAdapter().getItem(position);
                if (mListener != null) {
                    mListener.onSelected(condition);
                }

                // dismissAllowingStateLoss lets the dialog close even if the host has already
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Head height in pixels for the layout listener; 0, the default, leaves the head unchanged.
     */
    private int height;

    public void setHeight(int height) {
        this.height = height;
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
        // Back presses and touches outside the window also dismiss the dialog, which triggers
        // onDismiss and onClose.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setDefaultCondition(TypeCondition defaultCondition) {
        mDefaultTypeCondition = defaultCondition;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener Listener) {
        mListener = Listener;
    }

    public void setOpenAndCloseListener(OpenAndCloseListener openAndCloseListener){
        this.openAndCloseListener=openAndCloseListener;
    }

    /**
     * Passes 0 as the row resource because getView inflates item_order_select itself.
     */
    private class MyAdapter extends ArrayAdapterCompat<TypeCondition> {

        public MyAdapter(Context mContext, List<TypeCondition> data) {
            super(mContext, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_order_select, parent, false);
            }
            TypeCondition condition = getItem(position);
            TextView TvTitle = (TextView) v.findViewById(R.id.tvTitle);
            TvTitle.setText(condition.name);
            ImageView IvSelect = (ImageView) v.findViewById(R.id.ivSelect);

            // Selected state is set in both branches because recycled rows would otherwise keep
            // the mark from an earlier position.
            if (condition.equals(mDefaultTypeCondition)) {
                TvTitle.setSelected(true);
                IvSelect.setSelected(true);
            } else {
                TvTitle.setSelected(false);
                IvSelect.setSelected(false);
            }
            return v;
        }
    }

    public interface OnTypeSelectedListener {
        void onSelected(TypeCondition condition);
    }

    public interface OpenAndCloseListener{
        void onOpen();
        void onClose();
    }
}
