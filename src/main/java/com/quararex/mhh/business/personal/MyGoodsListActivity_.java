/*
 * Prepares MyGoodsListActivity by injecting its intent extras, requesting a window feature and
 * binding its views through the AndroidAnnotations notifier. During onCreate the type condition
 * and state extras are copied into fields and the feature is requested before the superclass runs.
 * activity_my_goods_list is then set as content, which fires onViewChanged to bind the back
 * button, fragment container and title bar, wire the back and message clicks and call initView.
 * setIntent re-reads the extras, and IntentBuilder_ puts both extras on the intent and starts the
 * activity.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyGoodsListActivity_
    extends MyGoodsListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters and injectExtras_; both sides must use the same
     * strings for values to arrive.
     */
    public final static String TYPE_CONDITION_EXTRA = "type_condition";
    public final static String STATE_EXTRA = "state";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so type_condition and state are already filled when
        // the superclass's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the superclass's onCreate; this override notifies, so views are bound only
        // from here on.
        setContentView(R.layout.activity_my_goods_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // A window feature must be requested before content is set, and doing it in init_ places
        // it ahead of both super.onCreate and setContentView.
        supportRequestWindowFeature(1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the superclass installs content, so a later setContentView
        // rebinds fields and listeners.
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

    public static MyGoodsListActivity_.IntentBuilder_ intent(Context context) {
        return new MyGoodsListActivity_.IntentBuilder_(context);
    }

    public static MyGoodsListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyGoodsListActivity_.IntentBuilder_(fragment);
    }

    public static MyGoodsListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MyGoodsListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnBack = ((ImageView) hasViews.internalFindViewById(R.id.btnBack));
        fragContainer = ((FrameLayout) hasViews.internalFindViewById(R.id.fragContainer));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        // The message button is looked up only to attach its click handler, so it is kept in a
        // local rather than a field.
        View customView = hasViews.internalFindViewById(R.id.btnMessage);
        if (btnBack!= null) {
            btnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyGoodsListActivity_.this.goBack();
                }
            });
        }
        if (customView!= null) {
            customView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyGoodsListActivity_.this.goMessage();
                }
            });
        }
        initView();
    }

    private void injectExtras_() {
        // getIntent() is the starting intent or the one most recently passed to setIntent; a
        // missing key leaves its field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_CONDITION_EXTRA)) {
                // The stored Serializable is cast to TypeCondition; any other type under this key
                // throws ClassCastException.
                type_condition = ((TypeCondition) extras_.getSerializable(TYPE_CONDITION_EXTRA));
            }
            if (extras_.containsKey(STATE_EXTRA)) {
                state = extras_.getInt(STATE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Injects again after the new intent is stored, so type_condition and state follow the
        // latest intent; views are not rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyGoodsListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyGoodsListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MyGoodsListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyGoodsListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // with a plain Context the activity starts without a result and requestCode is not
            // used.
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

        public MyGoodsListActivity_.IntentBuilder_ type_condition(TypeCondition type_condition) {
            // For example, intent(ctx).type_condition(c).state(1) carries both extras, which
            // injectExtras_ copies back into the fields.
            return ((MyGoodsListActivity_.IntentBuilder_) super.extra(TYPE_CONDITION_EXTRA, type_condition));
        }

        public MyGoodsListActivity_.IntentBuilder_ state(int state) {
            return ((MyGoodsListActivity_.IntentBuilder_) super.extra(STATE_EXTRA, state));
        }

    }

}
