/*
 * Grid of letters that reports each tapped letter item and its position to one registered
 * listener, and lets callers mark a letter as selected. The adapter exists from construction,
 * while the grid is wired to it in initView after the layout's views are bound.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.fragment_letter_select)
public class LetterSelectView extends LinearLayout {

    @ViewById
    GridView gv_select_letter;
    private GridAdapter adapter;
    private OnItemClickListener ls;

    public LetterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in both constructors so setLetterSelected can be called before the grid is
        // bound.
        adapter = new GridAdapter(getContext());
    }

    public LetterSelectView(Context context) {
        super(context);
        adapter = new GridAdapter(getContext());
    }

    public void setLetterSelected(int i) {
        // Sets the flag on item i only and redraws; no other item is touched here.
        adapter.getItem(i).isSelected = true;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener ls) {
        this.ls = ls;
    }

    public static interface OnItemClickListener {
        public void onClick(GridAdapter.letterItem item, int position);
    }

    @AfterViews
    void initView() {

        gv_select_letter.setAdapter(adapter);
        gv_select_letter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // refresh runs before the listener and notifyDataSetChanged after it, so the grid
                // redraws once with any changes both made; a listener must be registered before
                // the first tap.
                adapter.refresh();
                GridAdapter.letterItem item = (GridAdapter.letterItem) parent.getAdapter().getItem(position);
                ls.onClick(item, position);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
