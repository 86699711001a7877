/*
 * Extends GeneralFragment to bind its title bar, to make the clean view call onClean, and then to
 * call initView. onCreate makes this instance's notifier current while init_ registers the
 * fragment, and onViewCreated fires that notifier so onViewChanged runs against the root view kept
 * by onCreateView. onDestroyView clears the cached references, and builder() creates instances
 * that carry no arguments of their own.
 */
package com.quararex.mhh.business.personal.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralFragment_ extends GeneralFragment implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; null before creation and after onDestroyView, when lookups
     * return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is put back after super.onCreate, so only init_
        // registers with this instance's notifier.
        final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence, and the general layout is inflated only as a
        // fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_general, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases the title bar together with the destroyed view; onViewChanged sets it again for
        // a new view.
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        {
            View view = hasViews.internalFindViewById(R.id.clean);
            // When the layout lacks the clean view, no handler is attached and the click path is
            // simply absent.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Calls the parent's onClean on the fragment instance that owns the
                        // listener.
                        GeneralFragment_.this.onClean();
                    }

                }
                );
            }
        }
        // Runs after titleBar is assigned and after the click handler is set.
        initView();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GeneralFragment>
    {


        @Override
        public GeneralFragment build() {
            GeneralFragment_ fragment_ = new GeneralFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
