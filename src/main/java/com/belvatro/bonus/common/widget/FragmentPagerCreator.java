/*
 * Pairs a changeable page title with a factory method that subclasses implement to build the
 * Fragment for that page.
 */
package com.belvatro.bonus.common.widget;

import android.support.v4.app.Fragment;

public abstract class FragmentPagerCreator {
    private CharSequence mTitle;

    public FragmentPagerCreator(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public abstract Fragment create();
}
