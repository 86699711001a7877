/*
 * Subclass that does the view binding and click wiring asked for by the annotations on
 * AccountInsuranceDialog. onCreate installs this instance's OnViewChangedNotifier while init_
 * registers the fragment with it. onCreateView inflates the dialog layout, and onViewCreated fires
 * the notifier, so onViewChanged looks up each view by id, attaches the cancel and confirm
 * handlers and finally calls initView. onDestroyView drops every view reference between view
 * lifecycles. builder() returns a FragmentBuilder whose build creates this subclass, not the plain
 * AccountInsuranceDialog.
 */
package com.quararex.mhh.business.flow.sell.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountInsuranceDialog_
    extends AccountInsuranceDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // this fragment's own notifier. The previous notifier is put back afterwards, so other
        // objects set up around the same time keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment's own onCreateView returns null unless a subclass overrides it, so
        // normally the layout is inflated on the next line.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.dialog_onshelf_insurance, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields lets the old view hierarchy be freed while the fragment instance
        // survives, for example on the back stack.
        contentView_ = null;
        dialog_content = null;
        dialog_title = null;
        text_need_know = null;
        text_agreement = null;
        check_agreement = null;
        text_agr_acc = null;
        btn_confirm = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which was registered through init_ during onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dialog_content = ((TextView) hasViews.internalFindViewById(R.id.dialog_content));
        dialog_title = ((TextView) hasViews.internalFindViewById(R.id.dialog_title));
        text_need_know = ((TextView) hasViews.internalFindViewById(R.id.text_need_know));
        text_agreement = ((TextView) hasViews.internalFindViewById(R.id.text_agreement));
        check_agreement = ((CheckBox) hasViews.internalFindViewById(R.id.check_agreement));
        text_agr_acc = ((TextView) hasViews.internalFindViewById(R.id.text_agr_acc));
        btn_confirm = ((TextView) hasViews.internalFindViewById(R.id.btn_confirm));
        // btn_cancel has no field in the parent class, so it is only looked up long enough to
        // attach the click handler.
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        if (view_btn_cancel!= null) {
            view_btn_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountInsuranceDialog_.this.cancel();
                }

            }
            );
        }
        // The null checks skip wiring when the layout lacks that id, instead of failing here.
        if (btn_confirm!= null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccountInsuranceDialog_.this.allow();
                }

            }
            );
        }
        // initView runs last because it dereferences every bound field and the checkbox.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AccountInsuranceDialog>
    {


        @Override
        public AccountInsuranceDialog build() {
            AccountInsuranceDialog_ fragment_ = new AccountInsuranceDialog_();
            // args holds whatever was put into the builder; the parent class declares no fragment
            // arguments, so an unused builder gives an empty bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
