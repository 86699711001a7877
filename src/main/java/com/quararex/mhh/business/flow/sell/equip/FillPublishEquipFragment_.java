/*
 * Subclass that wires up the annotated fragment at runtime. In onCreate it copies the Bundle
 * arguments into the @FragmentArg fields and registers itself for view notifications. After
 * onViewCreated it looks up show_layout, titleBar and goods_progress, then calls initViews, so
 * initViews runs each time a view is created. onDestroyView drops those view references.
 * FragmentBuilder_ writes arguments under the same keys that the injection reads.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillPublishEquipFragment_
    extends FillPublishEquipFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These key strings must match the literal keys used in FragmentBuilder_, or the injection
     * finds nothing.
     */
    public final static String TEMPLATE_RESPONSE_ARG = "templateResponse";
    public final static String HEAD_ARG = "head";
    public final static String SHOW_ARG = "show";
    public final static String SECRET_ARG = "secret";
    public final static String GAMEID_ARG = "gameid";
    public final static String TYPE_CONDITION_ARG = "type_condition";
    public final static String SELECT_GAME_APP_OS_ARG = "selectGameAppOs";
    public final static String AREA_ID_ARG = "areaId";
    public final static String GROUP_ID_ARG = "groupId";
    public final static String GAME_APP_OS_ARG = "game_app_os";
    public final static String CHANNEL_ID_ARG = "channelId";
    public final static String ACCOUNT_INFO_ARG = "accountInfo";
    public final static String BOOKID_ARG = "bookid";
    public final static String ACTION_TYPE_ARG = "actionType";
    public final static String M_ZHUANG_BEI_ARG = "mZhuangBei";
    /**
     * Collects the listeners registered during onCreate; notifyViewChanged later calls them once
     * the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is swapped in so registration inside init_ targets this
        // instance, then the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the fields are filled before any
        // base-class creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FillPublishEquipFragment_.FragmentBuilder_ builder() {
        return new FillPublishEquipFragment_.FragmentBuilder_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_fill_publish_equip only when the superclass supplies no view. The view
        // is not attached to the container because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_publish_equip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields keeps the fragment from holding the destroyed view hierarchy
        // after the view is destroyed.
        contentView_ = null;
        show_layout = null;
        titleBar = null;
        goods_progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @SuppressWarnings({ "unchecked", "rawtypes", "unused" })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so every bound view would be
        // null then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null here, and initViews would then fail on its
        // first use of titleBar.
        show_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.show_layout));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        goods_progress = ((ProgressWithTextBar) hasViews.internalFindViewById(R.id.goods_progress));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing Bundle or key leaves the field at its default: 0 for numbers, null for objects
        // such as mZhuangBei and type_condition, both of which initViews dereferences.
        if (args_!= null) {
            if (args_.containsKey(TEMPLATE_RESPONSE_ARG)) {
                templateResponse = ((TemplateResponse) args_.getSerializable(TEMPLATE_RESPONSE_ARG));
            }
            if (args_.containsKey(HEAD_ARG)) {
                head = args_.getString(HEAD_ARG);
            }
            if (args_.containsKey(SHOW_ARG)) {
                show = args_.getString(SHOW_ARG);
            }
            if (args_.containsKey(SECRET_ARG)) {
                secret = args_.getString(SECRET_ARG);
            }
            if (args_.containsKey(GAMEID_ARG)) {
                // gameid is a long, so it is read with getLong to match the putLong call in the
                // builder.
                gameid = args_.getLong(GAMEID_ARG);
            }
            if (args_.containsKey(TYPE_CONDITION_ARG)) {
                type_condition = ((TypeCondition) args_.getSerializable(TYPE_CONDITION_ARG));
            }
            if (args_.containsKey(SELECT_GAME_APP_OS_ARG)) {
                selectGameAppOs = args_.getInt(SELECT_GAME_APP_OS_ARG);
            }
            if (args_.containsKey(AREA_ID_ARG)) {
                areaId = args_.getInt(AREA_ID_ARG);
            }
            if (args_.containsKey(GROUP_ID_ARG)) {
                groupId = args_.getInt(GROUP_ID_ARG);
            }
            if (args_.containsKey(GAME_APP_OS_ARG)) {
                game_app_os = args_.getInt(GAME_APP_OS_ARG);
            }
            if (args_.containsKey(CHANNEL_ID_ARG)) {
                channelId = args_.getInt(CHANNEL_ID_ARG);
            }
            if (args_.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = ((UserAccountInfo) args_.getSerializable(ACCOUNT_INFO_ARG));
            }
            if (args_.containsKey(BOOKID_ARG)) {
                bookid = args_.getString(BOOKID_ARG);
            }
            if (args_.containsKey(ACTION_TYPE_ARG)) {
                actionType = args_.getInt(ACTION_TYPE_ARG);
            }
            if (args_.containsKey(M_ZHUANG_BEI_ARG)) {
                mZhuangBei = ((ZhuangBei) args_.getSerializable(M_ZHUANG_BEI_ARG));
            }
        }
    }

    /**
     * Fluent builder where each setter stores one argument; build creates the generated subclass
     * so that argument injection and view binding take place.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FillPublishEquipFragment_.FragmentBuilder_, FillPublishEquipFragment>
    {


        @Override
        public FillPublishEquipFragment build() {
            // The generated subclass is built rather than the base fragment, because only it
            // injects arguments and calls initViews.
            FillPublishEquipFragment_ fragment_ = new FillPublishEquipFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ templateResponse(TemplateResponse templateResponse) {
            // Serializable arguments such as templateResponse, type_condition, accountInfo and
            // mZhuangBei are read back with getSerializable and cast.
            args.putSerializable("templateResponse", templateResponse);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ head(String head) {
            args.putString("head", head);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ show(String show) {
            args.putString("show", show);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ secret(String secret) {
            args.putString("secret", secret);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ gameid(long gameid) {
            args.putLong("gameid", gameid);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ type_condition(TypeCondition typeCondition) {
            args.putSerializable("type_condition", typeCondition);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ selectGameAppOs(int selectGameAppOs) {
            args.putInt("selectGameAppOs", selectGameAppOs);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ areaId(int areaId) {
            args.putInt("areaId", areaId);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ groupId(int groupId) {
            args.putInt("groupId", groupId);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ game_app_os(int game_app_os) {
            args.putInt("game_app_os", game_app_os);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ channelId(int channelId) {
            args.putInt("channelId", channelId);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable("accountInfo", accountInfo);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ bookid(String bookid) {
            args.putString("bookid", bookid);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ actionType(int actionType) {
            args.putInt("actionType", actionType);
            return this;
        }

        public FillPublishEquipFragment_.FragmentBuilder_ mZhuangBei(ZhuangBei mZhuangBei) {
            args.putSerializable("mZhuangBei", mZhuangBei);
            return this;
        }

    }

}
