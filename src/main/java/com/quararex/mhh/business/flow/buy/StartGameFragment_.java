/*
 * Adds view binding to StartGameFragment. onCreate swaps in this fragment's own notifier while
 * init_ registers the fragment as a listener, so the registration lands there. onCreateView keeps
 * or inflates the root, and onViewCreated fires the notifier, which calls onViewChanged to look up
 * tvTip, attach the refund and confirm click handlers, and then run initView. builder() creates
 * instances that carry the builder's arguments.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quararex.mhh.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written in the generated form: StartGameFragment binds its buttons by literal ids (0x7f0b00xx), which
 * AndroidAnnotations 3.3.2 does not take because they are not in R.id; the layout gives the
 * buttons those ids through the dimen entries that values/public.xml fixes.
 */
public final class StartGameFragment_
    extends StartGameFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view searched by internalFindViewById; it is null before onCreateView and after
     * onDestroyView, and every lookup returns null then.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped during init_ so registerOnViewChangedListener
        // attaches to onViewChangedNotifier_, then restored so later registrations elsewhere go to
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buyer_check_start_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared together with tvTip so nothing here holds the destroyed view tree.
        contentView_ = null;
        tvTip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so onViewChanged binds views of the finished hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StartGameFragment_.FragmentBuilder_ builder() {
        return new StartGameFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        {
            View view = hasViews.internalFindViewById(2131427490);
            // A missing view just skips its handler; the same holds for the confirm button below.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StartGameFragment_.this.refundClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(2131427487);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        StartGameFragment_.this.confirmClicked();
                    }

                }
                );
            }
        }
        // Called last so initView already sees tvTip bound and both handlers set.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<StartGameFragment_.FragmentBuilder_, StartGameFragment>
    {

        @Override
        public StartGameFragment build() {
            StartGameFragment_ fragment_ = new StartGameFragment_();
            // args holds whatever was set on the builder before build().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
