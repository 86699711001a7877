/*
 * Edits the price, level and completeness bounds of the goods condition. initView fills four
 * number fields and a radio group from the condition, then attaches text watchers that write each
 * edit straight back. Radio clicks set the completeness bound, and -1 means no bound in every
 * field. onFilterReset clears the views after the condition itself has been reset.
 */
package com.quararex.mhh.business.list.filter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quararex.mcommon.support.InputFilterNumberLimit;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mix)
public class MixFragment extends FilterableFragment{
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    EditText levelLow;
    @ViewById
    EditText levelHigh;
    @ViewById
    RadioGroup complete;
    @ViewById
    RadioButton all;
    @ViewById
    RadioButton low20;
    @ViewById
    RadioButton low50;
    @ViewById
    RadioButton low60;
    @ViewById
    RadioButton low100;

    @AfterViews
    void initView() {
        // One filter array, bounded 0 to 9999999, is shared by all four number fields.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilterNumberLimit(0, 9999999)};
        priceLow.setFilters(inputFilters);
        priceHigh.setFilters(inputFilters);

        levelLow.setFilters(inputFilters);
        levelHigh.setFilters(inputFilters);

        // -1 marks an unset bound, which leaves the field empty.
        if (getFilterCondition().priceLow != -1)
            priceLow.setText("" + getFilterCondition().priceLow);

        if (getFilterCondition().priceHigh != -1)
            priceHigh.setText("" + getFilterCondition().priceHigh);

        if (getFilterCondition().levelLow != -1)
            levelLow.setText("" + getFilterCondition().levelLow);

        if (getFilterCondition().levelHigh != -1)
            levelHigh.setText("" + getFilterCondition().levelHigh);

        // Only 20, 50, 60 and 100 have buttons, and any other value, -1 included, checks all. For
        // example, completeLow 50 checks low50, while 30 checks all.
        if (getFilterCondition().completeLow == 20) {
            low20.setChecked(true);
        } else if (getFilterCondition().completeLow == 50) {
            low50.setChecked(true);
        } else if (getFilterCondition().completeLow == 60) {
            low60.setChecked(true);
        } else if (getFilterCondition().completeLow == 100) {
            low100.setChecked(true);
        } else {
            all.setChecked(true);
        }

        // The watchers are attached after the fields are filled, so filling them does not write
        // back into the condition.
        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field writes -1 directly, while a number goes through the
                // condition's method. Typing 150 calls priceLow(150), and the other three fields
                // follow the same pattern.
                if (TextUtils.isEmpty(s.toString())) {
                    getFilterCondition().priceLow = -1;
                } else {
                    getFilterCondition().priceLow(Integer.valueOf(s.toString()));
                }
            }
        });

        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    getFilterCondition().priceHigh = -1;
                } else {
                    getFilterCondition().priceHigh(Integer.valueOf(s.toString()));
                }
            }
        });

        levelLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    getFilterCondition().levelLow = -1;
                } else {
                    getFilterCondition().levelLow(Integer.valueOf(s.toString()));
                }
            }
        });

        levelHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    getFilterCondition().levelHigh = -1;
                } else {
                    getFilterCondition().levelHigh(Integer.valueOf(s.toString()));
                }
            }
        });
    }


    /**
     * Runs on a click of any completeness button and stores that button's bound. The all button
     * stores -1, meaning no bound.
     */
    @Click({R.id.all, R.id.low20, R.id.low50, R.id.low60, R.id.low100})
    void complete(View rb) {
        switch (rb.getId()) {
            case R.id.all:
                getFilterCondition().completeLow = -1;
                break;
            case R.id.low20:
                getFilterCondition().completeLow = 20;
                break;
            case R.id.low50:
                getFilterCondition().completeLow = 50;
                break;
            case R.id.low60:
                getFilterCondition().completeLow = 60;
                break;
            case R.id.low100:
                getFilterCondition().completeLow = 100;
                break;
            default:
                break;
        }

    }

    /**
     * The tab edits the goods condition, which holds the price, level and completeness bounds.
     */
    @Override
    public GoodFilterCondition getFilterCondition() {
        // The cast assumes the adapter gave this tab a GoodFilterCondition. Any other condition
        // type makes it throw ClassCastException.
        return (GoodFilterCondition) super.getFilterCondition();
    }

    @Override
    public String getTitleName() {
        return "综合";
    }

    @Override
    public void onFilterReset() {
        // all is null until the views are injected. A tab without views has nothing to clear, and
        // its initView reads the already reset condition.
        if (all != null) {
            // setChecked does not fire the click handler, so this leaves completeLow to the
            // condition's own reset.
            all.setChecked(true);
            // Emptying each field fires its watcher, which writes -1 into the matching bound.
            priceLow.setText("");
            priceHigh.setText("");
            levelLow.setText("");
            levelHigh.setText("");
        }

    }

    /**
     * A no-op TextWatcher, so each watcher above overrides only afterTextChanged.
     */
    public class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
