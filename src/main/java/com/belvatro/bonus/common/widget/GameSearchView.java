/*
 * Builds a horizontal search bar in code with three children: a back image, a single-line
 * suggestion box and a search label. Taps on the two ends go to one listener held in a field. The
 * keyboard's search action is routed through the label's performClick, so both ways of searching
 * reach onSearchButtonClick with the box's current text. Until setOnClickListener is given a
 * listener, every tap is ignored.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;

/**
 * The search bar of the game search screen: a back button, a text box with suggestions and a
 * search button (the keyboard's search key acts as the button).
 */
public class GameSearchView extends LinearLayout {

    /**
     * Receives the bar's two actions; the text passed is the box's own Editable, so reading it
     * later sees any edits made since.
     */
    public interface OnButtonClickListener {
        void onBackButtonClick(View v);

        void onSearchButtonClick(View v, Editable text);
    }

    private ImageView ivBack;
    private AutoCompleteTextView etSearch;
    private TextView tvSearch;
    /**
     * Null until setOnClickListener is called; each click handler checks it before calling.
     */
    private OnButtonClickListener onButtonClickListener;

    public GameSearchView(Context context) {
        super(context);
        init(context);
    }

    public GameSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Eight dp in whole pixels, truncated: density 2.0 gives 16 px, density 1.5 gives 12 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        ivBack = new ImageView(context);
        ivBack.setImageResource(R.drawable.back);
        ivBack.setPadding(padding, padding, padding, padding);
        addView(ivBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        etSearch = new AutoCompleteTextView(context);
        etSearch.setSingleLine(true);
        // Suggestions drop down once one character is typed, provided an adapter has been set on
        // the box through getEtSearch.
        etSearch.setThreshold(1);
        etSearch.setHint("搜索游戏");
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setTextColor(Color.WHITE);
        etSearch.setHintTextColor(0xCCFFFFFF);
        // Width 0 with weight 1 lets the box take all the width the two wrap-content ends leave
        // over.
        addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvSearch = new TextView(context);
        tvSearch.setText("搜索");
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setPadding(padding, padding, padding, padding);
        addView(tvSearch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBackButtonClick(v);
                }
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onSearchButtonClick(v, etSearch.getText());
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action lets
                // the keyboard's default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reuses the label's click handler, so the null-listener check lives in one
                    // place.
                    tvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This overloads View.setOnClickListener by parameter type and does not make the bar itself
     * clickable; a new call replaces the previous listener and null turns both actions off.
     */
    public void setOnClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Exposed so callers can attach a suggestion adapter or text watchers to the box.
     */
    public AutoCompleteTextView getEtSearch() {
        return etSearch;
    }

    public Editable getText() {
        return etSearch.getText();
    }
}
