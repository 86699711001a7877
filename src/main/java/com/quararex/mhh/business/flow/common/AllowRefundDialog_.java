/*
 * Adds view binding and a builder to AllowRefundDialog. onCreate registers this instance on its
 * own OnViewChangedNotifier. onCreateView returns the content view, and onViewCreated fires the
 * notifier. onViewChanged then binds the content text, check image and allow button, connects
 * clicks to agree, cancel and allow, and calls initView last. onDestroyView clears those
 * references, and FragmentBuilder_ produces instances with an argument Bundle.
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

public final class AllowRefundDialog_ extends AllowRefundDialog implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap routes the registration in init_ to onViewChangedNotifier_. The earlier
        // notifier is put back so that later registrations do not end up on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no view exists, before onCreateView or after onDestroyView. Callers in
        // onViewChanged guard each result.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is preferred. Only a null result triggers inflation, with
        // attachToRoot false because the host attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_allow_refund, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old hierarchy; a recreated view is bound again in onViewChanged.
        contentView_ = null;
        dialog_content = null;
        agree_check = null;
        btn_allow_refund = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ordered after super.onViewCreated, with contentView_ already set, so each lookup in
        // onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AllowRefundDialog_.FragmentBuilder_ builder() {
        return new AllowRefundDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dialog_content = (TextView) hasViews.internalFindViewById(R.id.dialog_content);
        agree_check = (ImageView) hasViews.internalFindViewById(R.id.agree_check);
        btn_allow_refund = (TextView) hasViews.internalFindViewById(R.id.btn_allow_refund);
        View _id_agree_check_model = hasViews.internalFindViewById(R.id.agree_check_model);
        View _id_btn_consider = hasViews.internalFindViewById(R.id.btn_consider);
        // Agreeing is triggered by the agree_check_model view, while agree_check is only stored
        // for later use.
        if (_id_agree_check_model!= null) {
            _id_agree_check_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowRefundDialog_.this.agree();
                }
            });
        }
        if (_id_btn_consider!= null) {
            _id_btn_consider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowRefundDialog_.this.cancel();
                }
            });
        }
        // The allow button is kept as a field and also wired to allow(). If the id is missing,
        // both the field and the handler are skipped.
        if (btn_allow_refund!= null) {
            btn_allow_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllowRefundDialog_.this.allow();
                }
            });
        }
        // Called last, so it can rely on the bound fields and the attached handlers.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AllowRefundDialog_.FragmentBuilder_, AllowRefundDialog>
    {


        @Override
        public AllowRefundDialog build() {
            // Creating this subclass, not the base type, keeps the view binding active; args from
            // the builder become the fragment's arguments.
            AllowRefundDialog_ fragment_ = new AllowRefundDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
