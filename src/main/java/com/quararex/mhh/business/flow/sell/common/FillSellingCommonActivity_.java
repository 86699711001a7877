/*
 * Subclasses FillSellingCommonActivity to read its intent extras into the parent's fields and to
 * bind its container view. In onCreate, a private notifier is made current, init_ registers the
 * activity and injects the extras, the parent's onCreate runs, the previous notifier is restored,
 * and the activity_sell_equip layout is set. Each setContentView override then notifies listeners,
 * so onViewChanged binds fragment_container and calls initViews. IntentBuilder_ works the other
 * way round: each setter stores one extra under the matching *_EXTRA key, and startForResult
 * launches through a support fragment, a platform fragment or the context, in that order.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingCommonActivity_
    extends FillSellingCommonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_; both sides must use the
     * same constant.
     */
    public final static String GAMEID_EXTRA = "gameid";
    public final static String ACCOUNT_INFO_EXTRA = "accountInfo";
    public final static String GAME_NAME_EXTRA = "gameName";
    public final static String BOOK_ID_EXTRA = "book_id";
    public final static String TYPE_CONDITION_EXTRA = "type_condition";
    public final static String ACTION_TYPE_EXTRA = "actionType";
    public final static String COMMON_GOODS_CFG_EXTRA = "commonGoodsCfg";
    /**
     * Notifier owned by this activity; setContentView notifies through this field directly, so
     * binding still reaches the activity after the previous notifier has been restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so the parent's fields are filled before any
        // of its setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap, and this call is what triggers onViewChanged
        // and thus initViews.
        setContentView(R.layout.activity_sell_equip);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so setting the content again reruns onViewChanged
        // and with it initViews.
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

    public static FillSellingCommonActivity_.IntentBuilder_ intent(Context context) {
        return new FillSellingCommonActivity_.IntentBuilder_(context);
    }

    public static FillSellingCommonActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FillSellingCommonActivity_.IntentBuilder_(fragment);
    }

    public static FillSellingCommonActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FillSellingCommonActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fragment_container = ((LinearLayout) hasViews.internalFindViewById(R.id.fragment_container));
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, and for each key that is absent, the fields keep their initial values,
        // such as gameid's default.
        if (extras_!= null) {
            if (extras_.containsKey(GAMEID_EXTRA)) {
                gameid = extras_.getLong(GAMEID_EXTRA);
            }
            if (extras_.containsKey(BOOK_ID_EXTRA)) {
                book_id = extras_.getString(BOOK_ID_EXTRA);
            }
            if (extras_.containsKey(TYPE_CONDITION_EXTRA)) {
                // Serializable extras are cast to their field types; a value of another type under
                // the key throws ClassCastException.
                type_condition = ((TypeCondition) extras_.getSerializable(TYPE_CONDITION_EXTRA));
            }
            if (extras_.containsKey(ACCOUNT_INFO_EXTRA)) {
                accountInfo = ((UserAccountInfo) extras_.getSerializable(ACCOUNT_INFO_EXTRA));
            }
            if (extras_.containsKey(GAME_NAME_EXTRA)) {
                gameName = extras_.getString(GAME_NAME_EXTRA);
            }
            if (extras_.containsKey(ACTION_TYPE_EXTRA)) {
                actionType = extras_.getInt(ACTION_TYPE_EXTRA);
            }
            if (extras_.containsKey(COMMON_GOODS_CFG_EXTRA)) {
                commonGoodsCfg = ((CommonGoodsCfg) extras_.getSerializable(COMMON_GOODS_CFG_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent reads the extras again; keys missing from the new intent leave
        // earlier values in place.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FillSellingCommonActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; startForResult checks
         * them to decide who receives the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FillSellingCommonActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result can be delivered to it.
            super(fragment.getActivity(), FillSellingCommonActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FillSellingCommonActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment, so the fragment
            // that launched the activity receives the result; otherwise the activity does.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned object is built on the same context the builder was created with.
            return new PostActivityStarter(context);
        }

        public FillSellingCommonActivity_.IntentBuilder_ gameid(long gameid) {
            // extra returns the builder as IntentBuilder_, so setters chain, for example
            // intent(activity).gameid(id).book_id(b).start().
            return super.extra(GAMEID_EXTRA, gameid);
        }

        public FillSellingCommonActivity_.IntentBuilder_ book_id(String book_id) {
            return super.extra(BOOK_ID_EXTRA, book_id);
        }

        public FillSellingCommonActivity_.IntentBuilder_ type_condition(TypeCondition type_condition) {
            // The cast picks the Serializable overload of extra, so the object is stored as a
            // Serializable extra and injectExtras_ reads it back with getSerializable.
            return super.extra(TYPE_CONDITION_EXTRA, ((java.io.Serializable) type_condition));
        }

        public FillSellingCommonActivity_.IntentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            return super.extra(ACCOUNT_INFO_EXTRA, ((java.io.Serializable) accountInfo));
        }

        public FillSellingCommonActivity_.IntentBuilder_ gameName(String gameName) {
            return super.extra(GAME_NAME_EXTRA, gameName);
        }

        public FillSellingCommonActivity_.IntentBuilder_ actionType(int actionType) {
            return super.extra(ACTION_TYPE_EXTRA, actionType);
        }

        public FillSellingCommonActivity_.IntentBuilder_ commonGoodsCfg(CommonGoodsCfg commonGoodsCfg) {
            return super.extra(COMMON_GOODS_CFG_EXTRA, ((java.io.Serializable) commonGoodsCfg));
        }

    }

}
