/*
 * A labelled row for personal-info screens that, when built from XML, inflates its own layout and
 * takes its title from a styled attribute. Callers then read and write the title and value texts
 * and toggle the arrow image through the accessors, which look the child views up on each call.
 */
package com.quararex.mhh.business.personal.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class ItemPersonalInfoView extends RelativeLayout {

    public ItemPersonalInfoView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemPersonalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the attribute-set constructor reaches the inflate below; with the Context-only
        // constructor the layout is never inflated.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.mhh_common, 0, 0);
        // Reads the attribute at index 2 of the mhh_common styleable as the title; it is null when
        // the XML leaves it unset.
        String title = a.getString(2);
        // The TypedArray is recycled right after the one read, since it must not be used after
        // recycle.
        a.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.show_personal_info_view, this);

        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public CharSequence getTitle() {
        return ((TextView) findViewById(R.id.title)).getText();
    }


    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public CharSequence getValue() {
        return ((TextView) findViewById(R.id.value)).getText();
    }


    public void setValue(CharSequence value) {
        ((TextView) findViewById(R.id.value)).setText(value);
    }


    public void setRightImgVisibility(int visibility) {
        ((ImageView) findViewById(R.id.arrow_img)).setVisibility(visibility);
    }

}
