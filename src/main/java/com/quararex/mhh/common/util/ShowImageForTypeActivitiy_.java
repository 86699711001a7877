/*
 * Subclass of ShowImageForTypeActivitiy that copies its intent extras into the parent's fields,
 * binds views and click handlers once a layout is set, and offers an intent builder for launching
 * it. onCreate registers this activity as a view-change listener and injects the extras before the
 * parent's onCreate runs, then sets the layout. Each setContentView overload fires onViewChanged,
 * which looks up the views, wires leftBtn and rightBtn to clickLeftBtn and clickRightBtn, and
 * calls initView. Callers start it through intent(...), setting imagesList, currentImageIndex and
 * currentTabIndex on the builder.
 */
package com.quararex.mhh.common.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.HackyViewPager;
import com.quararex.mhh.R;
import com.quararex.mhh.model.NewItemPic;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowImageForTypeActivitiy_ extends ShowImageForTypeActivitiy
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; the builder's setters write the same literal strings, so
     * renaming a key must change both places.
     */
    public static final String IMAGES_LIST_EXTRA = "imagesList";
    public static final String CURRENT_IMAGE_INDEX_EXTRA = "currentImageIndex";
    public static final String CURRENT_TAB_INDEX_EXTRA = "currentTabIndex";
    /**
     * Notifier owned by this instance; onCreate makes it the current notifier so that init_
     * registers this activity with it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ and the parent's onCreate run, then
        // restores the previous one, so listeners registered in that window attach here and not to
        // another activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so extras are already
        // injected when initView runs, but the parent's onCreate runs before any view field is
        // bound.
        setContentView(R.layout.activity_show_image_for_type);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: the assignment target decides T, so a view of the wrong type fails with
        // ClassCastException in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after the view hierarchy exists, so calling any of them again rebinds
     * the views, reattaches listeners and reruns initView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ShowImageForTypeActivitiy_.IntentBuilder_ intent(Context context) {
        return new ShowImageForTypeActivitiy_.IntentBuilder_(context);
    }

    public static ShowImageForTypeActivitiy_.IntentBuilder_ intent(Fragment fragment) {
        return new ShowImageForTypeActivitiy_.IntentBuilder_(fragment);
    }

    public static ShowImageForTypeActivitiy_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ShowImageForTypeActivitiy_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the layout; only the two buttons are
        // null-checked before use, the other fields are assigned as found.
        viewPager = ((HackyViewPager) hasViews.internalFindViewById(R.id.viewPager));
        img_num_suggest_tip = ((TextView) hasViews.internalFindViewById(R.id.img_num_suggest_tip));
        tab_image_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.tab_image_layout));
        image_tab_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.image_tab_layout));
        tabBarScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.tabBarScrollView));
        leftBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.leftBtn));
        rightBtn = ((LinearLayout) hasViews.internalFindViewById(R.id.rightBtn));
        if (leftBtn!= null) {
            leftBtn.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(android.view.View view) {
                    ShowImageForTypeActivitiy_.this.clickLeftBtn();
                }

            }
            );
        }
        if (rightBtn!= null) {
            rightBtn.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(android.view.View view) {
                    ShowImageForTypeActivitiy_.this.clickRightBtn();
                }

            }
            );
        }
        // Runs last, after every view field is assigned and both click listeners are set.
        initView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite the fields, so a missing extra keeps the parent's
        // default, and with no extras nothing changes.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IMAGES_LIST_EXTRA)) {
                // Unchecked cast of the serialized extra; a value that is not an ArrayList fails
                // here with ClassCastException.
                imagesList = ((ArrayList<NewItemPic> ) extras_.getSerializable(IMAGES_LIST_EXTRA));
            }
            if (extras_.containsKey(CURRENT_IMAGE_INDEX_EXTRA)) {
                currentImageIndex = extras_.getInt(CURRENT_IMAGE_INDEX_EXTRA);
            }
            if (extras_.containsKey(CURRENT_TAB_INDEX_EXTRA)) {
                currentTabIndex = extras_.getInt(CURRENT_TAB_INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replaced intent has its extras re-read into the fields, but the views are not rebound
        // and initView is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Remembers which launcher it was built from so that startForResult can start from a support
     * fragment, a framework fragment or the context, checked in that order.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShowImageForTypeActivitiy_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ShowImageForTypeActivitiy_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is read at construction, so the fragment should already be attached or
            // the builder's context is null.
            super(fragment.getActivity(), ShowImageForTypeActivitiy_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ShowImageForTypeActivitiy_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support-fragment path passes no lastOptions; the framework-fragment and Activity
            // paths do.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it starts
                        // the activity normally and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key its EXTRA constant names and returns the
         * builder for chaining.
         */
        public ShowImageForTypeActivitiy_.IntentBuilder_ imagesList(ArrayList<NewItemPic> value) {
            return super.extra("imagesList", value);
        }

        public ShowImageForTypeActivitiy_.IntentBuilder_ currentImageIndex(int value) {
            return super.extra("currentImageIndex", value);
        }

        public ShowImageForTypeActivitiy_.IntentBuilder_ currentTabIndex(int value) {
            return super.extra("currentTabIndex", value);
        }

    }

}
