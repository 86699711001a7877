/*
 * Wraps AdPictureDialog with view binding and a builder. onCreate registers this instance on its
 * own OnViewChangedNotifier. onCreateView supplies the content view. onViewCreated then fires that
 * notifier, so onViewChanged can look up the image and close views, attach their click handlers
 * and call initView. onDestroyView drops the view references, and FragmentBuilder_ creates
 * instances that carry an argument Bundle.
 */
package com.quararex.mhh.business.flow.common;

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

public final class AdPictureDialog_ extends AdPictureDialog implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the prior
        // one, so the registration in init_ lands on onViewChangedNotifier_. Putting the prior
        // notifier back afterwards keeps later registrations elsewhere from attaching here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; onViewChanged checks each
        // result before wiring it.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. The layout is inflated only when that returns
        // null, with attachToRoot false because the fragment host attaches the returned view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_ad_pic, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are filled again by the next onCreateView and onViewChanged.
        contentView_ = null;
        ad_image = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first, and contentView_ is already set, so every lookup in
        // onViewChanged can reach the hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdPictureDialog_.FragmentBuilder_ builder() {
        return new AdPictureDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ad_image = (ImageView) hasViews.internalFindViewById(R.id.ad_image);
        View _id_btn_close = hasViews.internalFindViewById(R.id.btn_close);
        if (ad_image!= null) {
            ad_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdPictureDialog_.this.clickImage();
                }
            });
        }
        if (_id_btn_close!= null) {
            _id_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdPictureDialog_.this.clickClose();
                }
            });
        }
        // Called last, once ad_image is bound and both click handlers are in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AdPictureDialog_.FragmentBuilder_, AdPictureDialog>
    {


        @Override
        public AdPictureDialog build() {
            // Builds this subclass rather than the base class, so the binding above runs in the
            // lifecycle.
            AdPictureDialog_ fragment_ = new AdPictureDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
