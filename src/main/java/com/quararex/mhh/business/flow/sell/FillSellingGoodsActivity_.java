/*
 * Wires the sell-goods form screen on top of FillSellingGoodsActivity: it reads launch extras into
 * the parent's fields, binds views and click handlers, then hands control to the parent. In
 * onCreate the extras are injected before the parent's onCreate runs, and only after that is the
 * layout set. Setting the layout fires onViewChanged, which looks up every view by id, routes
 * clicks to the parent's handler methods, finds the image-adding fragment and finally calls the
 * parent's init(). The nested IntentBuilder_ writes the same extra keys into an Intent and starts
 * this screen, for a result from an activity, a framework fragment or a support fragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.UserRoleInfo;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Callers should start this concrete class, through intent(...), rather than the parent, because
 * the injection and view binding live only here.
 */
public final class FillSellingGoodsActivity_ extends FillSellingGoodsActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys under which launch values travel in the Intent. The builder setters below repeat these
     * literal strings, so a key changed in one place and not the other silently stops that value
     * from arriving.
     */
    public static final String M_GAME_ID_EXTRA = "mGameId";
    public static final String M_GAME_NAME_EXTRA = "mGameName";
    public static final String M_BOOK_ID_EXTRA = "mBookId";
    public static final String ACCOUNTS_DETAIL_EXTRA = "accountsDetail";
    public static final String ROLE_INFO_EXTRA = "roleInfo";
    public static final String USER_ID_EXTRA = "userId";
    public static final String ACCOUNT_EXTRA = "account";
    public static final String ACTION_TYPE_EXTRA = "actionType";
    public static final String SDID_EXTRA = "sdid";
    /**
     * Owned by this instance; it holds the listeners registered while onCreate runs and calls them
     * each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the shared current one, so the
        // registration in init_ lands here; restoring the previous notifier right after
        // super.onCreate keeps later registrations from attaching to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate so the parent's onCreate already sees mGameId,
        // accountsDetail and the other fields filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Every view field stays null until this call, because the setContentView override is what
        // triggers onViewChanged and the view lookups.
        setContentView(com.quararex.mhh.R.layout.fragment_fill_selling_goods);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the view behind an id is not the type the caller expects, the
        // ClassCastException surfaces where the result is assigned, not here.
        return ((T) (findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_; called outside that window it would register with another
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after super has installed the hierarchy, so lookups find the new
     * views; setting the content again re-runs onViewChanged, rebinding fields and listeners and
     * calling init() a second time.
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

    public static FillSellingGoodsActivity_.IntentBuilder_ intent(Context context) {
        return new FillSellingGoodsActivity_.IntentBuilder_(context);
    }

    public static FillSellingGoodsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FillSellingGoodsActivity_.IntentBuilder_(fragment);
    }

    public static FillSellingGoodsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new FillSellingGoodsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Any lookup returns null when the current layout lacks that id, so each listener is attached
     * only when its view exists, and a missing button simply gets no handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(com.quararex.mhh.R.id.titleBar));
        view_group = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.view_group));
        game_area = ((SelectBtnView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_area));
        game_profession = ((SelectBtnView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_profession));
        game_level = ((SelectBtnView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_level));
        game_period = ((SelectBtnView) hasViews.internalFindViewById(com.quararex.mhh.R.id.game_period));
        goods_detail = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_detail));
        profession_level = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.profession_level));
        btnLeft = ((ImageView) hasViews.internalFindViewById(com.quararex.mhh.R.id.btnLeft));
        goods_title = ((EditText) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_title));
        goods_price = ((TemplateInputView) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_price));
        system_select = ((TemplateOSView) hasViews.internalFindViewById(com.quararex.mhh.R.id.system_select));
        goods_progress = ((ProgressWithTextBar) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_progress));
        kefu_details = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.kefu_details));
        other_info = ((EditText) hasViews.internalFindViewById(com.quararex.mhh.R.id.other_info));
        kefu_bar = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.kefu_bar));
        detail_bar = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.detail_bar));
        other_bar = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.other_bar));
        ll_ins_bar = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.ll_ins_bar));
        select_ins = ((SelectBtnView) hasViews.internalFindViewById(com.quararex.mhh.R.id.select_ins));
        tip_ins = ((ViewGroup) hasViews.internalFindViewById(com.quararex.mhh.R.id.tip_ins));
        goods_gname = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_gname));
        goods_gtype = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_gtype));
        goods_gacc = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.goods_gacc));
        ll_gacc = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.ll_gacc));
        ll_gntacc = ((LinearLayout) hasViews.internalFindViewById(com.quararex.mhh.R.id.ll_gntacc));
        txt_bz_ser_tip = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.txt_bz_ser_tip));
        tv_ins_tip = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.tv_ins_tip));
        txt_bz_company_tip = ((TextView) hasViews.internalFindViewById(com.quararex.mhh.R.id.txt_bz_company_tip));
        // The fee view is kept only as a local; nothing stores it, and its one use is the click
        // route to goFeeWebView.
        View view_tvFee = hasViews.internalFindViewById(com.quararex.mhh.R.id.tvFee);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingGoodsActivity_.this.btnLeft();
                }

            });
        }
        if (game_area != null) {
            game_area.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingGoodsActivity_.this.game_area();
                }

            });
        }
        if (select_ins != null) {
            select_ins.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingGoodsActivity_.this.select_ins();
                }

            });
        }
        if (view_tvFee!= null) {
            view_tvFee.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingGoodsActivity_.this.goFeeWebView();
                }

            });
        }
        if (tv_ins_tip!= null) {
            tv_ins_tip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingGoodsActivity_.this.goInsTip();
                }

            });
        }
        // Looked up through the support FragmentManager, so the fragment must be declared in the
        // layout and be a support fragment; if it is absent the field is null.
        addImageFragment = ((AddImageFragment) findSupportFragmentById(com.quararex.mhh.R.id.addImageFragment));
        // Runs last so the parent's init sees every view field and addImageFragment already
        // assigned.
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return this.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Missing extras leave every field at its existing value. Each key overwrites its field only
     * when present, so a key absent from a later intent keeps the earlier value. The serializable
     * extras are cast, and a different type under the same key throws ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(M_GAME_ID_EXTRA)) {
            mGameId = extras_.getLong(M_GAME_ID_EXTRA);
        }
        if (extras_.containsKey(M_GAME_NAME_EXTRA)) {
            mGameName = extras_.getString(M_GAME_NAME_EXTRA);
        }
        if (extras_.containsKey(M_BOOK_ID_EXTRA)) {
            mBookId = extras_.getString(M_BOOK_ID_EXTRA);
        }
        if (extras_.containsKey(ACCOUNTS_DETAIL_EXTRA)) {
            accountsDetail = ((AccountsDetail) extras_.getSerializable(ACCOUNTS_DETAIL_EXTRA));
        }
        if (extras_.containsKey(ROLE_INFO_EXTRA)) {
            roleInfo = ((UserRoleInfo) extras_.getSerializable(ROLE_INFO_EXTRA));
        }
        if (extras_.containsKey(USER_ID_EXTRA)) {
            userId = extras_.getString(USER_ID_EXTRA);
        }
        if (extras_.containsKey(ACCOUNT_EXTRA)) {
            account = extras_.getString(ACCOUNT_EXTRA);
        }
        if (extras_.containsKey(ACTION_TYPE_EXTRA)) {
            actionType = extras_.getInt(ACTION_TYPE_EXTRA);
        }
        if (extras_.containsKey(SDID_EXTRA)) {
            sdid = extras_.getString(SDID_EXTRA);
        }
    }

    /**
     * Replacing the intent re-reads its extras into the fields; views are not rebound here, so
     * anything already shown from the old values stays until the parent refreshes it.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    /**
     * The parent's implementation is handed to UiThreadExecutor with no delay, so whatever thread
     * calls this, the body runs on the main thread.
     */
    @Override
    void internal_init_page_template() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FillSellingGoodsActivity_.super.internal_init_page_template();
            }

        }, 0L);
    }

    /**
     * Builds the launch Intent with typed setters and remembers which fragment, if any, it was
     * created from, so results return to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FillSellingGoodsActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FillSellingGoodsActivity_.class);
        }

        /**
         * Takes the context from fragment.getActivity() at construction time, so the builder
         * should be made while the fragment is attached.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FillSellingGoodsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FillSellingGoodsActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The origin is tried in a fixed order: support fragment, then framework fragment, then an
         * Activity context. A plain Context has no result channel, so it falls back to
         * startActivity and the requestCode is dropped. The support-fragment path passes no
         * lastOptions, so options are not applied there.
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
            // A new PostActivityStarter is returned on every path, wrapping the builder's context
            // for calls made after the launch.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the same literal key that injectExtras_ reads back
         * and returns the builder, so calls can be chained before start or startForResult.
         */
        public FillSellingGoodsActivity_.IntentBuilder_ mGameId(long mGameId) {
            return super.extra("mGameId", mGameId);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ mGameName(String mGameName) {
            return super.extra("mGameName", mGameName);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ mBookId(String mBookId) {
            return super.extra("mBookId", mBookId);
        }

        /**
         * AccountsDetail and UserRoleInfo are read back with getSerializable, so the stored
         * objects must come back as those exact classes.
         */
        public FillSellingGoodsActivity_.IntentBuilder_ accountsDetail(AccountsDetail accountsDetail) {
            return super.extra("accountsDetail", accountsDetail);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ roleInfo(UserRoleInfo roleInfo) {
            return super.extra("roleInfo", roleInfo);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ userId(String userId) {
            return super.extra("userId", userId);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ account(String account) {
            return super.extra("account", account);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ actionType(int actionType) {
            return super.extra("actionType", actionType);
        }

        public FillSellingGoodsActivity_.IntentBuilder_ sdid(String sdid) {
            return super.extra("sdid", sdid);
        }

    }

}
