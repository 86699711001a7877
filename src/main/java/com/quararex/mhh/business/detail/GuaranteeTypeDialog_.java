/*
 * Builds a dialog fragment that shows guarantee-type rows and closes through confirm(). It hooks
 * into the AndroidAnnotations view-binding flow. onCreate registers this instance with its own
 * notifier. onCreateView keeps the root view. onViewCreated fires the notifier, which calls
 * onViewChanged to look up every row and text view by id, attach the close click handler and then
 * run initView(). onDestroyView drops all of these references, so a later view creation binds them
 * again.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of GuaranteeTypeDialog that inflates its layout, binds its views and wires the close
 * button; build instances through builder() so this subclass, not the base class, is what gets
 * created.
 */
public final class GuaranteeTypeDialog_
    extends GuaranteeTypeDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before the view exists and after
     * onDestroyView, and internalFindViewById relies on that to return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. Listeners registered while it is the current notifier
     * during onCreate are called when notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public GuaranteeTypeDialog_() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener in init_
        // adds this fragment to its own notifier. It is restored after super.onCreate so later
        // registrations elsewhere go to the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Binding runs after super.onViewCreated returns, so the base class's onViewCreated sees
        // the view fields as they were before this pass, which is null on first creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made without a view yield null, so onViewChanged would store null in every field
        // and skip the click handler.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog layout is inflated only when the base class supplies no view. attachToRoot is
        // false because the fragment framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_guarantee_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Each field set in onViewChanged is cleared here, so the fragment holds no reference to
        // the destroyed view tree between view lifetimes.
        super.onDestroyView();
        contentView_ = null;
        guarantee_type_tu_layout = null;
        guarantee_type_jiang_layout = null;
        guarantee_type_mian_layout = null;
        guarantee_type_zhao_layout = null;
        guarantee_type_fast_layout = null;
        guarantee_type_cheap_layout = null;
        guarantee_type_tong_layout = null;
        guarantee_type_tou_layout = null;
        guarantee_type_bao_layout = null;
        tv_guarantee_zhao = null;
        guarantee_type_bao_txt = null;
        txt_y_bz_ser_detail = null;
        guarantee_type_tou_txt = null;
        txt_n_bz_ser_detail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is cast to the field's declared type. An id missing from the layout leaves the
        // field null, and a view of another type throws ClassCastException.
        guarantee_type_tu_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_tu_layout));
        guarantee_type_jiang_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_jiang_layout));
        guarantee_type_mian_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_mian_layout));
        guarantee_type_zhao_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_zhao_layout));
        guarantee_type_fast_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_fast_layout));
        guarantee_type_cheap_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_cheap_layout));
        guarantee_type_tong_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_tong_layout));
        guarantee_type_tou_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_tou_layout));
        guarantee_type_bao_layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.guarantee_type_bao_layout));
        tv_guarantee_zhao = ((TextView) hasViews.internalFindViewById(R.id.tv_guarantee_zhao));
        guarantee_type_bao_txt = ((TextView) hasViews.internalFindViewById(R.id.guarantee_type_bao_txt));
        txt_y_bz_ser_detail = ((TextView) hasViews.internalFindViewById(R.id.txt_y_bz_ser_detail));
        guarantee_type_tou_txt = ((TextView) hasViews.internalFindViewById(R.id.guarantee_type_tou_txt));
        txt_n_bz_ser_detail = ((TextView) hasViews.internalFindViewById(R.id.txt_n_bz_ser_detail));
        {
            // The confirm handler is attached only if the layout contains close; otherwise
            // confirm() is never reachable by click.
            View view = hasViews.internalFindViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        confirm();
                    }

                }
                );
            }
        }
        // initView() runs only after every field is bound and the close listener is attached, so
        // it can use all of them.
        initView();
    }

    /**
     * Chained argument setters come from FragmentBuilder; build() copies its args bundle into a
     * new GuaranteeTypeDialog_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GuaranteeTypeDialog>
    {


        @Override
        public GuaranteeTypeDialog build() {
            GuaranteeTypeDialog_ fragment_ = new GuaranteeTypeDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
