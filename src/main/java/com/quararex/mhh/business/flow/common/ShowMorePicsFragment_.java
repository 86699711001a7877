/*
 * Extends ShowMorePicsFragment so that its arguments, views and layout are filled in during the
 * fragment lifecycle. onCreate registers this object with a private notifier and copies the title
 * and picture model from the arguments bundle. onCreateView keeps the view it returns, falling
 * back to fragment_more_pics_layout. onViewCreated then triggers onViewChanged, which looks up the
 * title bar and grid and calls initView. FragmentBuilder_ writes the same two keys into the bundle
 * that build attaches to a new instance.
 */
package com.quararex.mhh.business.flow.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.model.ShowPicsModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowMorePicsFragment_ extends ShowMorePicsFragment implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ShowMorePicsFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes the registration in init_ land on this fragment's own notifier, and
        // restoring the previous notifier afterwards leaves any outer one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        if (contentView_ == null)
        {
            // This is null before onCreateView and after onDestroyView, so a lookup then yields
            // null fields.
            return null;
        } else
        {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means it supplied no view, so the fixed layout is inflated
        // without attaching it to container.
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_more_pics_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these drops references to the destroyed view hierarchy, and onViewChanged sets
        // them again on the next view creation.
        contentView_ = null;
        titleBar = null;
        pics_display = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews views)
    {
        titleBar = (McTitleBarExt)views.internalFindViewById(R.id.titleBar);
        pics_display = (MyGridView)views.internalFindViewById(R.id.pics_display);
        // initView runs only after both fields have been looked up.
        initView();
    }

    private void injectFragmentArguments_()
    {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field at its current value.
        if (args != null)
        {
            if (args.containsKey("showPicsModel"))
            {
                showPicsModel = (ShowPicsModel)args.getSerializable("showPicsModel");
            }
            if (args.containsKey("mTitleName"))
            {
                mTitleName = args.getString("mTitleName");
            }
        }
    }

    public static final String M_TITLE_NAME_ARG = "mTitleName";
    public static final String SHOW_PICS_MODEL_ARG = "showPicsModel";

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ShowMorePicsFragment>
    {
        public FragmentBuilder_ showPicsModel(ShowPicsModel model)
        {
            args.putSerializable("showPicsModel", model);
            return this;
        }

        public FragmentBuilder_ mTitleName(String s)
        {
            args.putString("mTitleName", s);
            return this;
        }

        public ShowMorePicsFragment build()
        {
            ShowMorePicsFragment_ fragment = new ShowMorePicsFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
