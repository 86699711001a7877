/*
 * Wires the consignment-account form screen on top of FillSellingJiShouAccountActivity. onCreate
 * injects the launch extras into the parent's fields, runs the parent's onCreate, then sets the
 * layout, and setting the layout fires onViewChanged. That callback binds the views, routes clicks
 * on the game area, publish button and fee link to parent methods, and ends with the parent's
 * initView(). The nested IntentBuilder_ writes the same six extra keys and starts this screen,
 * optionally for a result.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.photo.AddPhoto;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingJiShouAccountActivity_
    extends FillSellingJiShouAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys for the launch values. The builder setters repeat these literals, "book_id" included,
     * and both sides must stay identical for a value to arrive.
     */
    public static final String GAMEID_EXTRA = "gameid";
    public static final String GAME_NAME_EXTRA = "gameName";
    public static final String ACCOUNT_INFO_EXTRA = "accountInfo";
    public static final String BOOK_ID_EXTRA = "book_id";
    public static final String ACTION_TYPE_EXTRA = "actionType";
    public static final String IS_VISITOR_EXTRA = "isVisitor";
    /**
     * Collects the listeners registered during onCreate and notifies them whenever the content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only for the span of init_ and super.onCreate; the previous one
        // is restored so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected first so the parent's onCreate already sees gameid, accountInfo and
        // isVisitor.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are null until this call, whose override triggers onViewChanged.
        setContentView(com.quararex.mhh.R.layout.fragment_fill_selling_js_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Notifying after super means lookups see the new hierarchy; setting the content again repeats
     * the binding and the initView() call.
     */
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

    public static FillSellingJiShouAccountActivity_.IntentBuilder_ intent(Context context) {
        return new FillSellingJiShouAccountActivity_.IntentBuilder_(context);
    }

    public static FillSellingJiShouAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FillSellingJiShouAccountActivity_.IntentBuilder_(fragment);
    }

    public static FillSellingJiShouAccountActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FillSellingJiShouAccountActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Lookups for ids absent from the layout return null, and only views that exist get a click
     * listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        top_layout = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.top_layout));
        hide_layout = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.hide_layout));
        show_layout = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.show_layout));
        hidebar = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.hidebar));
        game_channel = ((TemplateSelectorView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_channel));
        game_name = ((TemplateTextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_name));
        good_type = ((TemplateTextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.good_type));
        system_select = ((TemplateOSView) hasViews.internalFindViewById(com.quararex.mhh.R.id.system_select));
        game_area = ((TemplateTextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_area));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(com.quararex.mhh.R.id.titleBar));
        addPhoto = ((AddPhoto) hasViews.internalFindViewById(com.quararex.mhh.R.id.addPhoto));
        // publish and tvFee are used only for their click routes, so they stay locals and are
        // never stored.
        View view_publish = hasViews.internalFindViewById(com.quararex.mhh.R.id.publish);
        View view_tvFee = hasViews.internalFindViewById(com.quararex.mhh.R.id.tvFee);
        if (game_area!= null) {
            game_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingJiShouAccountActivity_.this.game_area();
                }

            });
        }
        if (view_publish!= null) {
            view_publish.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingJiShouAccountActivity_.this.publish();
                }

            });
        }
        if (view_tvFee!= null) {
            view_tvFee.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingJiShouAccountActivity_.this.goFeeWebView();
                }

            });
        }
        // Called last so initView can rely on every bound field.
        initView();
    }

    /**
     * Without extras every field keeps its current value. Each key writes only when present, so
     * isVisitor stays at its current value when the caller never set it, and a non-UserAccountInfo
     * under accountInfo throws ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(GAMEID_EXTRA)) {
            gameid = extras_.getLong(GAMEID_EXTRA);
        }
        if (extras_.containsKey(GAME_NAME_EXTRA)) {
            gameName = extras_.getString(GAME_NAME_EXTRA);
        }
        if (extras_.containsKey(ACCOUNT_INFO_EXTRA)) {
            accountInfo = ((UserAccountInfo) extras_.getSerializable(ACCOUNT_INFO_EXTRA));
        }
        if (extras_.containsKey(BOOK_ID_EXTRA)) {
            book_id = extras_.getString(BOOK_ID_EXTRA);
        }
        if (extras_.containsKey(ACTION_TYPE_EXTRA)) {
            actionType = extras_.getInt(ACTION_TYPE_EXTRA);
        }
        if (extras_.containsKey(IS_VISITOR_EXTRA)) {
            isVisitor = extras_.getBoolean(IS_VISITOR_EXTRA);
        }
    }

    /**
     * A replacement intent overwrites only the fields whose keys it carries; the screen is not
     * rebuilt here.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent and remembers the originating fragment, if any, so the result is
     * delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FillSellingJiShouAccountActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FillSellingJiShouAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FillSellingJiShouAccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FillSellingJiShouAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of attempts: support fragment, framework fragment, Activity context. A
         * non-Activity context uses startActivity, which drops requestCode so no result returns,
         * and the support-fragment path ignores lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Setters store under the same literals injectExtras_ reads and return the builder for
         * chaining; accountInfo is read back with getSerializable.
         */
        public FillSellingJiShouAccountActivity_.IntentBuilder_ gameid(long gameid) {
            return super.extra("gameid", gameid);
        }

        public FillSellingJiShouAccountActivity_.IntentBuilder_ gameName(String gameName) {
            return super.extra("gameName", gameName);
        }

        public FillSellingJiShouAccountActivity_.IntentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            return super.extra("accountInfo", accountInfo);
        }

        public FillSellingJiShouAccountActivity_.IntentBuilder_ book_id(String book_id) {
            return super.extra("book_id", book_id);
        }

        public FillSellingJiShouAccountActivity_.IntentBuilder_ actionType(int actionType) {
            return super.extra("actionType", actionType);
        }

        public FillSellingJiShouAccountActivity_.IntentBuilder_ isVisitor(boolean isVisitor) {
            return super.extra("isVisitor", isVisitor);
        }

    }

}
