/*
 * Builds a quantity chooser: preset tags made from DataSet entries and wrapped into rows, plus an
 * optional edit area with an EditText and minus and plus buttons that step by baseUnitQty. init
 * inflates the fixed layout and wires the EditText listeners. bind stores data, limits and
 * listener, sets up the edit area and calls refreshViewGroup to rebuild the tags. tagViewList
 * holds the tag TextViews in data order with etTag last, and each view's tag is its index into
 * dataSetList (etTag's is the list size); onClick and getSelectedQuantity skip that last slot.
 * Selection is shown through setSelected, and typing, focus loss and the Done key report
 * quantities to OnQuantityChangeListener.
 */
package com.quararex.mhh.business.detail;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 商品购买数量的选择样式封装
 */
public class TagsViewGroup extends LinearLayout implements View.OnClickListener {

    /**
     * Inflated with no parent in init and added as this layout's only child.
     */
    private LinearLayout rootView;
    private LinearLayout ListLayoutView;
    private ViewGroup editLayout;
    private EditText etTag;
    private TextView tvMinus;
    private TextView tvPlus;
    private TextView tvUnitName;
    /**
     * Row being filled in refreshViewGroup. It is kept between rebuilds only so its children can
     * be removed.
     */
    private LinearLayout curLayout;
    private OnQuantityChangeListener listener;
    /**
     * Tag TextViews in dataSetList order followed by etTag. Rebuilt by refreshViewGroup.
     */
    private List<View> tagViewList;
    private List<DataSet> dataSetList;
    /**
     * Upper bound for typed and stepped values. It is 0 until bind runs.
     */
    private int maxQuantity;
    /**
     * Step for the plus and minus buttons, and the fallback in getSelectedQuantity when the field
     * is empty.
     */
    private int baseUnitQty;

    public TagsViewGroup(Context context) {
        super(context);
        init();
    }

    public TagsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_dianquan_buy_custom_tag_group, null);
        ListLayoutView = (LinearLayout) rootView.findViewById(R.id.tagListLayout);
        editLayout = (ViewGroup) rootView.findViewById(R.id.editLayout);
        etTag = (EditText) rootView.findViewById(R.id.etTag);
        // Focus clears the text and deselects every tag except etTag, which marks custom entry as
        // the active choice. Losing focus reports getSelectedQuantity.
        etTag.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTag.setText("");
                    for (View view : tagViewList) {
                        view.setSelected(view.equals(etTag));
                    }
                } else {
                    if (listener != null) {
                        listener.onQuantityChange(getSelectedQuantity());
                    }
                }
            }
        });
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text reports 0. Otherwise the value is capped: typing 150 with maxQuantity 100
            // rewrites the field to "100". That setText re-enters this watcher, which reports 100,
            // and then the outer call reports 100 again. Non-numeric or overflowing text is reset
            // to "0", which re-enters the watcher and reports 0.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    if (listener != null) {
                        listener.onQuantityChange(0);
                    }
                } else {
                    try {
                        int quantity = Integer.parseInt(s.toString());
                        if (quantity > maxQuantity) {
                            quantity = maxQuantity;
                            etTag.setText(String.valueOf(quantity));
                        }

                        if (listener != null) {
                            listener.onQuantityChange(quantity);
                        }
                    } catch (NumberFormatException e) {
                        etTag.setText("0");
                    }
                    // Puts the cursor at the end of the text, but no further than the digit count
                    // of maxQuantity. For example, a maxQuantity of 100 caps it at position 3.
                    etTag.setSelection(etTag.length() < String.valueOf(maxQuantity).length() ? etTag.length() : String.valueOf(maxQuantity).length());
                }
            }
        });
        // Done hides the soft keyboard when an input method is active, reports getSelectedQuantity
        // and consumes the action. Other actions return false, so default handling continues.
        etTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handleStatus = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        handleStatus = true;
                        if (listener != null) {
                            listener.onQuantityChange(getSelectedQuantity());
                        }
                        break;
                }
                return handleStatus;
            }
        });
        tvMinus = (TextView) rootView.findViewById(R.id.tvMinus);
        tvMinus.setOnClickListener(this);
        tvPlus = (TextView) rootView.findViewById(R.id.tvPlus);
        tvPlus.setOnClickListener(this);
        tvUnitName = (TextView) rootView.findViewById(R.id.tvUnitName);
        addView(rootView);
    }

    /**
     * Delegates with fixed values: edit area hidden, input disabled, step 1 and no unit name.
     */
    public void bind(List<DataSet> dataSetList, int maxQuantity, OnQuantityChangeListener listener, boolean hideEdit) {
        bind(dataSetList, maxQuantity, listener, true, true, 1, null);
    }

    /**
     * A null list returns before any state changes. With the edit area shown, the step labels read
     * 1 when baseUnitQty is 0, but the stored step stays 0. etTag is only ever disabled here, so a
     * field disabled by one bind stays disabled on later binds.
     */
    public void bind(List<DataSet> dataSetList, int maxQuantity, OnQuantityChangeListener listener, boolean hideEdit, boolean disableInput, int baseUnitQty, String unitName) {
        if (dataSetList == null) {
            return;
        }

        this.dataSetList = dataSetList;
        this.listener = listener;
        this.maxQuantity = maxQuantity;
        this.baseUnitQty = baseUnitQty;

        if (hideEdit) {
            editLayout.setVisibility(GONE);
        } else {
            tvPlus.setText("+" + (baseUnitQty == 0 ? "1" : String.valueOf(baseUnitQty)));
            tvMinus.setText("-" + (baseUnitQty == 0 ? "1" : String.valueOf(baseUnitQty)));
            tvUnitName.setText("(" + unitName + ")");
            if (disableInput) {
                etTag.setEnabled(false);
            }
        }
        refreshViewGroup();
    }

    /**
     * Returns the quantity of the first selected preset tag and writes it into etTag. With no tag
     * selected, it reads etTag, using baseUnitQty when the field is empty, caps the value at
     * maxQuantity and writes it back (field "80" with a max of 50 becomes 50). Returns 0 before
     * bind. Each setText passes through the text watcher, so the listener also hears the value.
     */
    public int getSelectedQuantity() {
        int quantity = 0;
        if (tagViewList != null) {
            for (View view : tagViewList.subList(0, tagViewList.size() - 1)) {
                if (view.isSelected()) {
                    quantity = dataSetList.get((Integer) view.getTag()).quantity;
                    etTag.setText(String.valueOf(quantity));
                    return quantity;
                }
            }
            quantity = TextUtils.isEmpty(etTag.getText()) ? baseUnitQty : Integer.valueOf(etTag.getText().toString());
            quantity = Math.min(quantity, maxQuantity);
            etTag.setText(String.valueOf(quantity));
        }
        return quantity;
    }

    /**
     * Rebuilds the tag rows from dataSetList. Each item is inflated, its TextView gets its index
     * as tag, and each item gets a fixed width of one third of the screen.
     */
    private void refreshViewGroup() {
        ListLayoutView.removeAllViews();
        if (tagViewList == null) {
            tagViewList = new ArrayList<View>();
        } else {
            tagViewList.clear();
        }

        List<View> viewList = new ArrayList<View>();
        LinearLayout inflate;
        for (int i = 0; i < dataSetList.size(); i++) {
            inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_dianquan_buy_custom_tag_item, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tvTag);
            textView.setText(dataSetList.get(i).displayName);
            textView.setTag(i);
            textView.setOnClickListener(this);
            tagViewList.add(textView);
            viewList.add(inflate);
        }

        // etTag goes last with the data size as its tag. Resetting it to "0" passes through the
        // text watcher and reports 0 to any set listener.
        etTag.setTag(dataSetList.size());
        etTag.setText("0");
        etTag.setOnClickListener(this);
        tagViewList.add(etTag);

        // Three items fit in each row. On a 1080 px screen each item is 360 wide: the first three
        // total 1080 and fit, and the fourth reaches 1440, so a new row starts with it.
        int screenWidth = ScreenUtil.getWidth(getContext());
        int maxItemWidth = (screenWidth / 3);

        int totalWidth = 0;
        // Detaches the old row's children before a new row is made. ListLayoutView itself was
        // cleared at the start.
        if (curLayout != null) curLayout.removeAllViews();
        curLayout = generateDefaultLayout();

        for (View view : viewList) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.setLayoutParams(new LayoutParams(maxItemWidth, view.getMeasuredHeight()));

            totalWidth += maxItemWidth;
            if (totalWidth <= screenWidth) {
                curLayout.addView(view);
            } else {
                ListLayoutView.addView(curLayout);
                curLayout = generateDefaultLayout();
                curLayout.addView(view);
                totalWidth = maxItemWidth;
            }
        }
        // The last row is added after the loop, and it is empty when the data list is empty.
        ListLayoutView.addView(curLayout);
    }

    private LinearLayout generateDefaultLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        // Minus and plus step etTag by baseUnitQty within 0..maxQuantity. Above the max, minus
        // first pulls down: 130 with max 100 and step 10 gives 100. Plus skips a step that would
        // pass the max, so 95 stays 95. Minus skips a step below 0.
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (v.equals(tvMinus)) {
                int quantity = TextUtils.isEmpty(etTag.getText().toString()) ? 0 : Integer.valueOf(etTag.getText().toString());
                quantity = quantity > maxQuantity ? maxQuantity + baseUnitQty : quantity;
                quantity -= baseUnitQty;
                if (quantity >= 0) {
                    etTag.setText(String.valueOf(quantity));
                }
            } else if (v.equals(tvPlus)) {
                int quantity = TextUtils.isEmpty(etTag.getText().toString()) ? 0 : Integer.valueOf(etTag.getText().toString());
                quantity = quantity < 0 ? 0 : quantity;
                quantity += baseUnitQty;
                if (quantity <= maxQuantity) {
                    etTag.setText(String.valueOf(quantity));
                }
            }

            if (etTag.isEnabled()) {
                etTag.setSelected(true);
            }
        }

        // A tapped tag is selected, the field is deselected and filled with that tag's quantity,
        // and every other tag is deselected. Taps on etTag or the step buttons deselect all tags.
        for (View view : tagViewList.subList(0, tagViewList.size() - 1)) {
            if (v.equals(view)) {
                view.setSelected(true);
                etTag.setSelected(false);
                etTag.setText(String.valueOf(dataSetList.get((Integer) v.getTag()).quantity));
            } else {
                view.setSelected(false);
            }
        }
    }

    public interface OnQuantityChangeListener {
        public void onQuantityChange(int quantity);
    }

    /**
     * One preset: its label text and the quantity it stands for.
     */
    public static class DataSet {
        public String displayName;
        public int quantity;

        public DataSet(int quantity, String displayName) {
            this.quantity = quantity;
            this.displayName = displayName;
        }
    }
}
