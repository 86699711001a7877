/*
 * Connects the large-picture fragment to its layout. It takes no launch arguments, so init_ only
 * registers the fragment on its notifier. When the view is created, onViewChanged binds the pager,
 * two option views, two containers and the title bar. It routes clicks on show_set to setAsCover()
 * and on show_del to deleteThisPic(), then calls initView(). onDestroyView clears the root and
 * those six fields.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TitleBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowBigPicFragment_
        extends ShowBigPicFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Inflated root used by internalFindViewById. It is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lets init_ register this fragment on its own notifier. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view is present instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the big-picture layout only when the superclass returns no view. It passes
        // false so the fragment manager does the attaching.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_look_big_pic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and all widget fields lets the old hierarchy be released while the
        // fragment instance lives on.
        contentView_ = null;
        view_pager = null;
        show_set = null;
        show_del = null;
        pic_operate = null;
        show_all = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // With no arguments to inject, registration is the only setup done before super.onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs here, after the superclass has handled the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShowBigPicFragment_.FragmentBuilder_ builder() {
        return new ShowBigPicFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        view_pager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        show_set = ((LinearLayout) hasViews.internalFindViewById(R.id.show_set));
        show_del = ((ImageView) hasViews.internalFindViewById(R.id.show_del));
        pic_operate = ((LinearLayout) hasViews.internalFindViewById(R.id.pic_operate));
        show_all = ((FrameLayout) hasViews.internalFindViewById(R.id.show_all));
        titleBar = ((TitleBar) hasViews.internalFindViewById(R.id.titleBar));
        // A click listener is set only on views the layout provides. Absent ids leave the field
        // null and the action unreachable.
        if (show_set != null) {
            show_set.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    setAsCover();
                }
            });
        }
        if (show_del != null) {
            show_del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    deleteThisPic();
                }
            });
        }
        // Called last, once the pager and title bar fields are bound.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ShowBigPicFragment_.FragmentBuilder_, ShowBigPicFragment> {
        @Override
        public ShowBigPicFragment build() {
            // The built fragment is the subclass, so view binding runs. Its arguments Bundle is
            // empty because this builder defines no setters.
            ShowBigPicFragment_ fragment_ = new ShowBigPicFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
