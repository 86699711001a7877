/*
 * Adds layout setup, view binding and intent-extra injection to BuyActivity using the
 * AndroidAnnotations notifier mechanism. onCreate reads the bookId extra and requests a window
 * without a title before the superclass runs, then sets the layout; every setContentView overload
 * fires the notifier, which calls onViewChanged to bind the title bar and the fragment container
 * and then run initView. A new intent passed to setIntent re-reads the extra. The nested intent
 * builder starts the activity from a context, a framework fragment or a support fragment.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TitleBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyActivity_
        extends BuyActivity
        implements HasViews, OnViewChangedListener
{

    public final static String BOOK_ID_EXTRA = "bookId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier during init_ makes the listener registration land
        // on onViewChangedNotifier_; the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Window features must be requested before any content is set, so
        // supportRequestWindowFeature runs inside init_, ahead of super.onCreate and
        // setContentView.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the overridden setContentView, which fires
        // notifyViewChanged on the instance notifier and so binds titlebar and fragment_container
        // after the superclass onCreate has finished.
        setContentView(R.layout.activity_buyer_check);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's content hierarchy, so the result is null before a layout is set
        // or when the id is absent.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static BuyActivity_.IntentBuilder_ intent(Context context) {
        return new BuyActivity_.IntentBuilder_(context);
    }

    public static BuyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BuyActivity_.IntentBuilder_(fragment);
    }

    public static BuyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BuyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((TitleBar) hasViews.internalFindViewById(R.id.titlebar));
        fragment_container = ((ViewGroup) hasViews.internalFindViewById(R.id.fragment_container));
        initView();
    }

    private void injectExtras_() {
        // Only a present bookId key changes the field; an intent with no extras leaves bookId as
        // it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(BOOK_ID_EXTRA)) {
                bookId = extras_.getString(BOOK_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A later intent replaces bookId only if it carries the key; otherwise the earlier value
        // stays.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BuyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BuyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A fragment-based builder uses the fragment's host activity as its context, so the
            // fragment must be attached when the builder is created.
            super(fragment.getActivity(), BuyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BuyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is picked in order: support fragment, then framework fragment, then
            // an activity context, and any other context falls back to startActivity, where
            // requestCode has no effect and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BuyActivity_.IntentBuilder_ bookId(String bookId) {
            // Puts the value under the same key that injectExtras_ reads, so
            // intent(ctx).bookId(id) delivers id into the bookId field.
            return super.extra(BOOK_ID_EXTRA, bookId);
        }
    }

}
