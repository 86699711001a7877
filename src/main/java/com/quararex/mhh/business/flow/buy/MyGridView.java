/*
 * GridView that keeps the given width spec but replaces the height spec. It therefore measures to
 * the full height of all its rows instead of a height limited by its parent.
 */
package com.quararex.mhh.business.flow.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyGridView(Context context)
    {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with the largest size, so the grid measures all its rows
        int expandSpec = View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
        // Only the height is overridden; the parent's width constraint still decides the column
        // layout.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
