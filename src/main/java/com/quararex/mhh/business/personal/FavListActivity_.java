/*
 * Binds the favourites list screen of FavListActivity and routes its clicks through the
 * AndroidAnnotations notifier. onCreate registers the activity with its own notifier, runs the
 * superclass, then sets fragment_fav_list as content. Every setContentView overload fires
 * onViewChanged, which looks up the title bar, list, loading view, order and type labels,
 * selection container and select-all box. It then attaches handlers for the two delete actions and
 * for order and type, and calls initView. IntentBuilder_ starts the activity from a context, a
 * platform fragment or a support fragment.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class FavListActivity_
    extends FavListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so the superclass's onCreate runs before any view
        // field is bound; the call goes through the override below and so triggers onViewChanged.
        setContentView(R.layout.fragment_fav_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's window; returns null when the id is absent or no content is set
        // yet.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the superclass has installed the content, so onViewChanged
        // sees the new tree; another setContentView call rebinds every field and listener.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavListActivity_.IntentBuilder_ intent(Context context) {
        return new FavListActivity_.IntentBuilder_(context);
    }

    public static FavListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new FavListActivity_.IntentBuilder_(fragment);
    }

    public static FavListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FavListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        tvOrder = ((TextView) hasViews.internalFindViewById(R.id.tvOrder));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        selectContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.selectContainer));
        selectAll = ((CheckBox) hasViews.internalFindViewById(R.id.selectAll));
        // These two views need click handlers but no field, so they stay local and need no
        // clearing.
        View deleteInvalidView = hasViews.internalFindViewById(R.id.delete_invalid);
        View deleteSelectedView = hasViews.internalFindViewById(R.id.delete_selected);
        if (deleteInvalidView != null) {
            deleteInvalidView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavListActivity_.this.deleteInvalidGoods();
                }
            });
        }
        if (deleteSelectedView != null) {
            deleteSelectedView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavListActivity_.this.deleteSelectedGoods();
                }
            });
        }
        if (tvOrder != null) {
            tvOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavListActivity_.this.doOrder();
                }
            });
        }
        if (tvType != null) {
            tvType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FavListActivity_.this.doType();
                }
            });
        }
        // Called after all lookups and listeners, so initView sees the bound fields.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FavListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor; both stay null for the
         * Context constructor.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FavListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), which is null while the fragment is
            // not attached.
            super(fragment.getActivity(), FavListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FavListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context, so
            // the result returns to the fragment or activity that started it. The support-fragment
            // call passes only the intent and request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so the activity is started
                        // normally and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
