/*
 * Subclass of PrivatePolicyDialog that carries out the view lookup and click wiring its
 * annotations declare. onCreate registers this object with a private OnViewChangedNotifier.
 * onCreateView inflates the layout when the parent returns no view. onViewCreated then fires the
 * notifier, which calls onViewChanged to assign the button and label fields, attach the click
 * listeners and finally call initView. onDestroyView clears the view references, and builder()
 * creates instances carrying any arguments set on the builder.
 */
package com.quararex.mhh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivatePolicyDialog_
    extends PrivatePolicyDialog
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily swaps in this fragment's notifier so the registration in init_ lands on it,
        // then restores the previous notifier once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass supplies no view here, so the dialog's own layout is inflated without
        // attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dialog_private_policy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references keeps the destroyed view hierarchy from being held by the
        // fragment.
        contentView_ = null;
        agree_button = null;
        disagree_button = null;
        agree_label = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying only now guarantees contentView_ is set, so the lookups in onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrivatePolicyDialog_.FragmentBuilder_ builder() {
        return new PrivatePolicyDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        agree_button = ((Button) hasViews.internalFindViewById(R.id.agree_button));
        disagree_button = ((Button) hasViews.internalFindViewById(R.id.disagree_button));
        agree_label = ((TextView) hasViews.internalFindViewById(R.id.agree_label));
        {
            View view = hasViews.internalFindViewById(R.id.agree_button);
            // If the layout has no such button, binding is skipped instead of failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickAgree();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.disagree_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickDisagree();
                    }

                }
                );
            }
        }
        // Called last because initView uses agree_label and getDialog(), both of which must
        // already be available.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PrivatePolicyDialog_.FragmentBuilder_, PrivatePolicyDialog>
    {


        @Override
        public PrivatePolicyDialog build() {
            // Builds the subclass rather than PrivatePolicyDialog, so the wiring above takes
            // effect; args is the bundle collected by FragmentBuilder.
            PrivatePolicyDialog_ fragment_ = new PrivatePolicyDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
