/*
 * Adds view binding and a builder to AllowPartialRefundDialog. onCreate registers the instance on
 * a private OnViewChangedNotifier. onCreateView provides the content view, and onViewCreated fires
 * the notifier. onViewChanged then binds the content text, check image and allow button, routes
 * three clicks to agree, cancel and allow, and finishes with initView. onDestroyView clears the
 * bound fields, and FragmentBuilder_ creates instances with an argument Bundle.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllowPartialRefundDialog_ extends AllowPartialRefundDialog implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily making this notifier the current one is what lets
        // registerOnViewChangedListener in init_ attach this instance to onViewChangedNotifier_.
        // The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view outside the window between onCreateView and onDestroyView, so lookups
        // yield null then.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is used as is. Otherwise the layout is inflated
        // without attaching, since the host adds the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_allow_partial_refund, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the fields lets the destroyed hierarchy be collected; a later onCreateView and
        // onViewChanged bind fresh views.
        contentView_ = null;
        dialog_content = null;
        agree_check = null;
        btn_allow_partial_refund = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, so onViewChanged sees a set contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllowPartialRefundDialog_.FragmentBuilder_ builder() {
        return new AllowPartialRefundDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dialog_content = (TextView) hasViews.internalFindViewById(R.id.dialog_content);
        agree_check = (ImageView) hasViews.internalFindViewById(R.id.agree_check);
        btn_allow_partial_refund = (TextView) hasViews.internalFindViewById(R.id.btn_allow_partial_refund);
        View _id_agree_check_model = hasViews.internalFindViewById(R.id.agree_check_model);
        View _id_btn_consider = hasViews.internalFindViewById(R.id.btn_consider);
        // The click for agreeing goes to the agree_check_model view, not to the agree_check image,
        // which is only kept as a field.
        if (_id_agree_check_model!= null) {
            _id_agree_check_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowPartialRefundDialog_.this.agree();
                }
            });
        }
        if (_id_btn_consider!= null) {
            _id_btn_consider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowPartialRefundDialog_.this.cancel();
                }
            });
        }
        // btn_allow_partial_refund is both stored as a field and given the allow handler. A
        // missing id leaves it null and skips the handler.
        if (btn_allow_partial_refund!= null) {
            btn_allow_partial_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowPartialRefundDialog_.this.allow();
                }
            });
        }
        // Runs after all three fields are bound and the handlers attached.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AllowPartialRefundDialog_.FragmentBuilder_, AllowPartialRefundDialog>
    {


        @Override
        public AllowPartialRefundDialog build() {
            // Instantiating this subclass keeps the binding above in the fragment's lifecycle; the
            // builder's args become its arguments.
            AllowPartialRefundDialog_ fragment_ = new AllowPartialRefundDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
