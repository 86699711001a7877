package com.quararex.mhh.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class DiyTextView extends AppCompatTextView {

    private String colorRegex = "";
    private int color = 0;
    private ArrayList<Integer> indexArr = new ArrayList<>();
    private ArrayList<String> strArr = new ArrayList<>();

    public DiyTextView(Context context) {
        super(context);
    }

    public DiyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Delegates unchanged to the superclass, so the text renders exactly as AppCompatTextView
     * would render it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
