/*
 * Shows a translucent popup that lists sort options and reports the one the user taps. The
 * orderType fragment argument picks which OrderCondition values appear, and in what order, when
 * onViewCreated runs. The row equal to the value given through setDefaultCondition is drawn as
 * selected. Tapping a row passes it to the OnOrderSelectedListener and dismisses the dialog;
 * tapping the head or body areas only dismisses it. The setters only store fields that are read
 * later (on create, at first layout, at render or on click), so each must be called before the
 * point where its value is read.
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
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.fragment_order_select)
public class OrderDialogFragment extends DialogFragment {

    /**
     * Gets the condition the user tapped, just before the dialog dismisses itself.
     */
    public interface OnOrderSelectedListener {
        void onSelected(OrderCondition condition);
    }
    /**
     * Paired callbacks: onOpen runs when the view is created and onClose when the dialog is
     * dismissed by any path.
     */
    public interface OpenAndCloseListener{
        void onOpen();
        void onClose();
    }

    /**
     * Compared with equals in MyAdapter. If it stays null, no row is highlighted.
     */
    private OrderCondition mDefaultOrderCondition;

    private OnOrderSelectedListener mListener;
    private OpenAndCloseListener openAndCloseListener;

    /**
     * Holds one of the OrderCondition.SORT_TYPE codes. A value matched by no case leaves the list
     * empty.
     */
    @FragmentArg
    int orderType;

    /**
     * Filled in onViewCreated, and the adapter shows it as is.
     */
    private ArrayList<OrderCondition> conditions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and uses the platform translucent theme for the dialog window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    View head;
    /**
     * Pixel height for head, set through setHeight. A value of 0 keeps the layout's own height.
     */
    int height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setOpenAndCloseListener should be called before the dialog is shown; otherwise this call,
        // and the one in onDismiss, is skipped.
        if (null != openAndCloseListener) {
            openAndCloseListener.onOpen();
        }

        View v = inflater.inflate(R.layout.fragment_order_select, container, false);
        head = v.findViewById(R.id.head);
        // Waits for the first layout pass so the view tree exists, then applies the height once.
        head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (height!=0){
                    // Replaces head's params with MATCH_PARENT width and height pixels.
                    head.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
                }
                // Unregisters so later layout passes do not reset the params.
                head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cases that fall through share a list, and the order of add calls is the order shown.
        // For example, SORT_TYPE_SHOUCHONG (3) and its favourite code 55 both show only Time.
        switch (orderType) {
            case OrderCondition.SORT_TYPE_ZHUANGBEI:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.PriceUp);
                conditions.add(OrderCondition.PriceDown);
                conditions.add(OrderCondition.Credit);
                break;
            case OrderCondition.SORT_TYPE_ZHUANGBEI_FAVORATE:
            case OrderCondition.SORT_TYPE_DIANQUAN_FAVORATE:
            case OrderCondition.SORT_TYPE_INGAMEMONEY_FAVORATE:
                conditions.add(OrderCondition.PriceDown);
                conditions.add(OrderCondition.Hot);
                conditions.add(OrderCondition.Credit);
                break;
            case OrderCondition.SORT_TYPE_SHOUCHONG:
            case OrderCondition.SORT_TYPE_SHOUCHONG_FAVORATE:
                conditions.add(OrderCondition.Time);
                break;

            case OrderCondition.SORT_TYPE_GOOD:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.PriceUp);
                conditions.add(OrderCondition.PriceDown);
                conditions.add(OrderCondition.Hot);
                break;
            case OrderCondition.SORT_TYPE_GOOD_FAVORATE:
                conditions.add(OrderCondition.PriceDown);
                conditions.add(OrderCondition.Time);
                conditions.add(OrderCondition.Hot);
                break;
            case OrderCondition.SORT_TYPE_DIANQUAN:
                conditions.add(OrderCondition.PriceUp);
                conditions.add(OrderCondition.PriceDown);
                break;

            case OrderCondition.SORT_TYPE_INGAMEMONEY:
            case OrderCondition.SORT_TYPE_SHENYUANPIAO:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.QtyUp);
                conditions.add(OrderCondition.QtyDown);
                conditions.add(OrderCondition.SinglePriceUp);
                conditions.add(OrderCondition.TotalPriceUp);
                conditions.add(OrderCondition.TotalPriceDown);
                conditions.add(OrderCondition.Credit);
                break;
            // These two favourite codes fall through to the same five options as the two codes
            // below them.
            case OrderCondition.SORT_TYPE_DAILIANSERVICE_FAVORATE:
            case OrderCondition.SORT_TYPE_DAILIAN_FAVORATE:

            case OrderCondition.SORT_TYPE_DAILIAN_SERVICE:
            case OrderCondition.SORT_TYPE_DAILIAN:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.PriceUp);
                conditions.add(OrderCondition.PriceDown);
                conditions.add(OrderCondition.Time);
                conditions.add(OrderCondition.Credit);
                break;

            // Same seven options as SORT_TYPE_INGAMEMONEY, with FaHuoTime appended.
            case OrderCondition.SORT_TYPE_INGAMEMONEY_DNF:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.QtyUp);
                conditions.add(OrderCondition.QtyDown);
                conditions.add(OrderCondition.SinglePriceUp);
                conditions.add(OrderCondition.TotalPriceUp);
                conditions.add(OrderCondition.TotalPriceDown);
                conditions.add(OrderCondition.Credit);
                conditions.add(OrderCondition.FaHuoTime);
                break;
            case OrderCondition.SORT_TYPE_INGAMEMONEY_AMOUNT_DNF:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.AmountDown);
                conditions.add(OrderCondition.AmountUp);
                conditions.add(OrderCondition.SinglePriceUp);
                conditions.add(OrderCondition.Credit);
                conditions.add(OrderCondition.FaHuoTime);
                break;
            case OrderCondition.SORT_TYPE_INGAMEMONEY_AMOUNT:
            case OrderCondition.SORT_TYPE_SHENYUANPIAO_AMOUNT:
                conditions.add(OrderCondition.Default);
                conditions.add(OrderCondition.AmountDown);
                conditions.add(OrderCondition.AmountUp);
                conditions.add(OrderCondition.SinglePriceUp);
                conditions.add(OrderCondition.Credit);
                break;
        }


        // Taps on the area around the list close the dialog without calling mListener.
        view.findViewById(R.id.head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDialogFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDialogFragment.this.dismiss();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new MyAdapter(getActivity(), conditions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back from the adapter, so the position maps into conditions.
                OrderCondition condition = (OrderCondition) parent.getAdapter().getItem(position);
                if (null != mListener) {
                    mListener.onSelected(condition);
                }
                // Unlike dismiss(), this does not throw IllegalStateException if the host's state
                // has already been saved.
                OrderDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for row taps, head or body taps, and back-key cancels, so onClose pairs with each
        // onOpen.
        super.onDismiss(dialog);
        if (null != openAndCloseListener) {
            openAndCloseListener.onClose();
        }
    }

    /**
     * Passes resource id 0 to the superclass because getView inflates item_order_select itself.
     */
    private class MyAdapter extends ArrayAdapterCompat<OrderCondition> {

        public MyAdapter(Context context, List<OrderCondition> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given and inflates only when none exists.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_select, viewGroup, false);
            }

            OrderCondition condition = getItem(i);
            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            textView.setText(condition.name);

            ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);

                // Both views are marked selected, presumably so that state-based drawables can
                // style the current order. Every other row is cleared explicitly, because recycled
                // rows keep their old state.
                if (condition.equals(mDefaultOrderCondition)) {
                    textView.setSelected(true);
                    ivSelect.setSelected(true);
                } else {
                    textView.setSelected(false);
                    ivSelect.setSelected(false);
                }


            return view;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Lets the back key or outside touches cancel the dialog, which then still reaches
        // onDismiss.
        d.setCancelable(true);
        return d;
    }

    /**
     * 设置当前顺序
     */
    public void setDefaultCondition(OrderCondition orderCondition) {
        mDefaultOrderCondition = orderCondition;
    }

    public void setOnOrderSelectedListener(OnOrderSelectedListener mListener) {
        this.mListener = mListener;
    }

    public void setOpenAndCloseListener(OpenAndCloseListener openAndCloseListener) {
        this.openAndCloseListener = openAndCloseListener;
    }

    /**
     * The value is only read at the first global layout, so set it before the dialog is shown.
     */
    public void setHeight(int height) {
        this.height = height;
    }
}
