/*
 * Shows one spinner row from the spinner_item layout; AndroidAnnotations' generated subclass
 * inflates that layout and fills textView, and bind sets the row's text from the item.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.models.SpinnerItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One row of SpinnerPopWindow: the item's text.
 */
@EViewGroup(resName = "spinner_item")
public class SpinnerItemView extends LinearLayout implements ItemView<SpinnerItem> {

    /**
     * Found by the id name textView in spinner_item; null until the generated subclass has
     * inflated the layout.
     */
    @ViewById(resName = "textView")
    TextView textView;

    public SpinnerItemView(Context context) {
        super(context);
    }

    public SpinnerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(SpinnerItem item) {
        // The item must be non-null; each call replaces the row's text.
        textView.setText(item.getItemText());
    }
}
