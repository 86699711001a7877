/*
 * AndroidAnnotations subclass that supplies DateSelector's layout, binds its @ViewById wheels and
 * @Click handlers, and then runs its @AfterViews method. During onCreate it installs its own
 * notifier, so init_ registers this fragment as the listener. onViewCreated then fires that
 * notifier, which calls onViewChanged to look up the views and wire them. The views are released
 * again in onDestroyView, and builder() creates instances with their arguments set.
 */
package com.quararex.mhh.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DateSelector_
    extends DateSelector
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ so that the registration lands on this
        // fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here unless the superclass already returned a view; it is not
        // attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_date_selector, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are cleared so the destroyed view hierarchy is not held, and a later
        // onViewChanged sets them again.
        contentView_ = null;
        year_duration = null;
        month_duration = null;
        day_duration = null;
        hour_duration = null;
        min_duration = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Each button is wired only if it is found in the layout. initView runs last, after the wheels
     * are assigned, because it uses them right away.
     */
    public void onViewChanged(HasViews hasViews) {
        year_duration = ((WheelView) hasViews.internalFindViewById(R.id.year_duration));
        month_duration = ((WheelView) hasViews.internalFindViewById(R.id.month_duration));
        day_duration = ((WheelView) hasViews.internalFindViewById(R.id.day_duration));
        hour_duration = ((WheelView) hasViews.internalFindViewById(R.id.hour_duration));
        min_duration = ((WheelView) hasViews.internalFindViewById(R.id.min_duration));
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        if (view_btn_cancel != null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DateSelector_.this.doCancel();
                }

            }

            );
        }
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DateSelector_.this.doConfirm();
                }

            }
            );
        }
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DateSelector_.this.cancel();
                }

            }
            );
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DateSelector_.FragmentBuilder_, DateSelector>
    {


        @Override
        public DateSelector build() {
            // build() creates this subclass so the bindings above apply, while the declared type
            // stays DateSelector.
            DateSelector_ fragment_ = new DateSelector_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
