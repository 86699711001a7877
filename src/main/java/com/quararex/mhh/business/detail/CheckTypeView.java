/*
 * FrameLayout holding a single text view, self_check, declared for the layout
 * R.layout.check_type_view. It has no logic of its own, and the field is assigned only by the
 * CheckTypeView_ subclass after it inflates that layout, so an instance made through these
 * constructors keeps it null.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.check_type_view)
public class CheckTypeView extends FrameLayout {

    @ViewById
    TextView self_check;

    public CheckTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTypeView(Context context) {
        super(context);
    }

    public CheckTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
