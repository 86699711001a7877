/*
 * Adds view binding to ActPicDialog for the dialog_ad_pic layout. onCreate registers this instance
 * with its own OnViewChangedNotifier, and onCreateView supplies the content view. onViewCreated
 * then fires the notifier, so onViewChanged looks up ad_image, ad_label and btn_close, routes
 * their taps to clickImage and clickClose, and finally calls initView. onDestroyView drops the
 * view references, and FragmentBuilder_ creates instances that carry an arguments Bundle.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActPicDialog_
    extends ActPicDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ActPicDialog_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration in init_ and any
        // made during super.onCreate land on it; the previous notifier is put back afterwards so
        // other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class takes precedence; the layout is inflated only when
        // that is null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_ad_pic, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed hierarchy be collected and makes internalFindViewById
        // return null until a new view is created.
        contentView_ = null;
        ad_image = null;
        ad_label = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the view exists, so the bound fields are set before
        // initView uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActPicDialog_.FragmentBuilder_ builder() {
        return new ActPicDialog_.FragmentBuilder_();
    }

    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        ad_image = ((ImageView) hasViews.internalFindViewById(R.id.ad_image));
        ad_label = ((ImageView) hasViews.internalFindViewById(R.id.ad_label));
        View view_btn_close = hasViews.internalFindViewById(R.id.btn_close);
        if (ad_image!= null) {
            ad_image.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ActPicDialog_.this.clickImage();
                }

            });
        }
        if (view_btn_close!= null) {
            view_btn_close.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ActPicDialog_.this.clickClose();
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ActPicDialog_.FragmentBuilder_, ActPicDialog >
    {


        @Override
        public ActPicDialog build() {
            ActPicDialog_ fragment_ = new ActPicDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
