/*
 * Builds itself by inflating title_bar_search into the bar, then sends the clicks of its back,
 * search and filter views, every text change and the keyboard's search action to one
 * OnButtonClickListener. The listener may be null, and each path checks for it before calling. The
 * keyboard's search key calls onSearch4Pan and then onSearchButtonClick, while the search button
 * calls only onSearchButtonClick.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

/**
 * Title bar with a search box: back, the keyword field, a search button and a filter button.
 */
public class TitleBarSearch extends LinearLayout implements View.OnClickListener {

    private View btnBack;
    private View btnSearch;
    private View btnScreen;
    private EditText edtSearch;
    /**
     * This listener receives every callback of the bar. Events that happen before it is set are
     * dropped.
     */
    private OnButtonClickListener mListener;

    public TitleBarSearch(Context context) {
        super(context);
        init(context);
    }

    public TitleBarSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views to the bar. The lookups below need
        // the layout to contain all four ids, or the listener calls that follow get null views.
        LayoutInflater.from(context).inflate(R.layout.title_bar_search, this);
        btnBack = findViewById(R.id.btnBack);
        btnSearch = findViewById(R.id.btnSearch);
        btnScreen = findViewById(R.id.btnScreen);
        edtSearch = (EditText) findViewById(R.id.edtSearch);

        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnScreen.setOnClickListener(this);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // This runs after every edit, including the one made by setText.
                    mListener.onEdtChanged(s);
                }
            }
        });
        // The keyboard's search key searches as well.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action. Any other editor action returns false
                // and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    mListener.onSearch4Pan(edtSearch.getText());
                    mListener.onSearchButtonClick(v, edtSearch.getText());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This replaces the listener for the inner views, not the click listener of the bar itself.
     */
    public void setOnClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        edtSearch.setText(text);
        // The cursor is moved after the last character so that typing continues the keyword. A
        // null text skips this step.
        if (text != null) {
            edtSearch.setSelection(edtSearch.getText().length());
        }
    }

    public Editable getText() {
        return edtSearch.getText();
    }

    @Override
    public void onClick(View v) {
        if (mListener == null)
            return;
        // Clicks are told apart by view id, so the layout's three buttons need distinct ids.
        if (v.getId() == btnBack.getId()) {
            mListener.onBackButtonClick(v);
        } else if (v.getId() == btnSearch.getId()) {
            mListener.onSearchButtonClick(v, edtSearch.getText());
        } else if (v.getId() == btnScreen.getId()) {
            mListener.onScreenClick(v);
        }
    }

    /**
     * Callers implement all five methods, even those they don't need.
     */
    public interface OnButtonClickListener {
        void onSearchButtonClick(View v, Editable edt);

        void onScreenClick(View v);

        void onBackButtonClick(View v);

        void onEdtChanged(Editable edt);

        void onSearch4Pan(Editable edt);
    }
}
