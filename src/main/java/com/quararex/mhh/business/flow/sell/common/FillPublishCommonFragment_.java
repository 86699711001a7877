/*
 * Subclasses FillPublishCommonFragment to copy its Bundle arguments into the parent's fields and
 * to bind its views once the view hierarchy exists. A caller gets a builder from builder(); each
 * builder setter puts one value into the argument Bundle under the matching *_ARG key, and build()
 * attaches that Bundle to a new instance. In onCreate, init_ registers the fragment with its own
 * notifier and reads the arguments back before the parent's onCreate runs. After onViewCreated,
 * the notifier calls onViewChanged, which binds show_layout, titleBar and goods_progress and then
 * calls initViews; onDestroyView drops those references again.
 */
package com.quararex.mhh.business.flow.sell.common;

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
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillPublishCommonFragment_
    extends FillPublishCommonFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder setters (writing) and injectFragmentArguments_
     * (reading); changing a key on only one side would leave the matching field at its initial
     * value.
     */
    public final static String ACCOUNT_INFO_ARG = "accountInfo";
    public final static String HEAD_ARG = "head";
    public final static String GAME_APP_OS_ARG = "game_app_os";
    public final static String ACTION_TYPE_ARG = "actionType";
    public final static String TYPE_CONDITION_ARG = "type_condition";
    public final static String COMMON_GOODS_CFG_ARG = "commonGoodsCfg";
    public final static String AREA_ID_ARG = "areaId";
    public final static String SELECT_GAME_APP_OS_ARG = "selectGameAppOs";
    public final static String CHANNEL_ID_ARG = "channelId";
    public final static String TEMPLATE_RESPONSE_ARG = "templateResponse";
    public final static String SHOW_ARG = "show";
    public final static String SECRET_ARG = "secret";
    public final static String GROUP_ID_ARG = "groupId";
    public final static String GAMEID_ARG = "gameid";
    public final static String BOOKID_ARG = "bookid";
    public final static String M_COMMON_GOODS_ARG = "mCommonGoods";
    /**
     * Root view from onCreateView. It is null before that call and after onDestroyView, so
     * internalFindViewById returns null in both windows.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment and made current during onCreate, so the registration in
     * init_ attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one and keeps the previous notifier so it can
        // be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the parent's onCreate already sees the
        // filled fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the caller's expected type must match the view's real type or a
        // ClassCastException occurs where the result is assigned.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is used as is; only when it returns null is
        // fragment_equip's fallback layout inflated, with attachToRoot false because the fragment
        // manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_publish_equip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the bound views drops references to the destroyed hierarchy;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        show_layout = null;
        titleBar = null;
        goods_progress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and makes the notifier call onViewChanged on the
        // registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FillPublishCommonFragment_.FragmentBuilder_ builder() {
        return new FillPublishCommonFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so an id missing from the layout leaves its
        // field null rather than throwing; initViews runs only after all three fields are
        // assigned.
        show_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.show_layout));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        goods_progress = ((ProgressWithTextBar) hasViews.internalFindViewById(R.id.goods_progress));
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments every field keeps its initial value. A key absent from the Bundle
        // likewise leaves its field untouched, so a builder setter that was never called does not
        // overwrite a default.
        if (args!= null) {
            if (args.containsKey(TEMPLATE_RESPONSE_ARG)) {
                // Java cast on the deserialized value: an object of another type stored under this
                // key throws ClassCastException here.
                templateResponse = ((TemplateResponse) args.getSerializable(TEMPLATE_RESPONSE_ARG));
            }
            if (args.containsKey(HEAD_ARG)) {
                head = args.getString(HEAD_ARG);
            }
            if (args.containsKey(SHOW_ARG)) {
                show = args.getString(SHOW_ARG);
            }
            if (args.containsKey(SECRET_ARG)) {
                secret = args.getString(SECRET_ARG);
            }
            if (args.containsKey(GAMEID_ARG)) {
                // Read with getLong because the builder's gameid() stores it with putLong; every
                // other numeric argument is an int.
                gameid = args.getLong(GAMEID_ARG);
            }
            if (args.containsKey(TYPE_CONDITION_ARG)) {
                type_condition = ((TypeCondition) args.getSerializable(TYPE_CONDITION_ARG));
            }
            if (args.containsKey(SELECT_GAME_APP_OS_ARG)) {
                selectGameAppOs = args.getInt(SELECT_GAME_APP_OS_ARG);
            }
            if (args.containsKey(AREA_ID_ARG)) {
                areaId = args.getInt(AREA_ID_ARG);
            }
            if (args.containsKey(GROUP_ID_ARG)) {
                groupId = args.getInt(GROUP_ID_ARG);
            }
            if (args.containsKey(GAME_APP_OS_ARG)) {
                game_app_os = args.getInt(GAME_APP_OS_ARG);
            }
            if (args.containsKey(CHANNEL_ID_ARG)) {
                channelId = args.getInt(CHANNEL_ID_ARG);
            }
            if (args.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = ((UserAccountInfo) args.getSerializable(ACCOUNT_INFO_ARG));
            }
            if (args.containsKey(BOOKID_ARG)) {
                bookid = args.getString(BOOKID_ARG);
            }
            if (args.containsKey(ACTION_TYPE_ARG)) {
                actionType = args.getInt(ACTION_TYPE_ARG);
            }
            if (args.containsKey(COMMON_GOODS_CFG_ARG)) {
                commonGoodsCfg = ((CommonGoodsCfg) args.getSerializable(COMMON_GOODS_CFG_ARG));
            }
            if (args.containsKey(M_COMMON_GOODS_ARG)) {
                mCommonGoods = ((CommonGoods) args.getSerializable(M_COMMON_GOODS_ARG));
            }
        }
    }

    /**
     * Fluent builder: each setter writes into the inherited args Bundle and returns this, for
     * example builder().gameid(4).head(h).build(). Calling the same setter twice keeps only the
     * last value because the key is overwritten.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FillPublishCommonFragment_.FragmentBuilder_, FillPublishCommonFragment>
    {


        @Override
        public FillPublishCommonFragment build() {
            // The subclass is created so that the returned fragment performs argument injection
            // and view binding; its static type is the parent.
            FillPublishCommonFragment_ fragment_ = new FillPublishCommonFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ templateResponse(TemplateResponse templateResponse) {
            // A null value is still stored under the key, so containsKey is true during injection
            // and templateResponse is set to null.
            args.putSerializable(TEMPLATE_RESPONSE_ARG, templateResponse);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ head(String head) {
            args.putString(HEAD_ARG, head);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ show(String show) {
            args.putString(SHOW_ARG, show);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ secret(String secret) {
            args.putString(SECRET_ARG, secret);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ gameid(long gameid) {
            args.putLong(GAMEID_ARG, gameid);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ type_condition(TypeCondition type_condition) {
            args.putSerializable(TYPE_CONDITION_ARG, type_condition);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ selectGameAppOs(int selectGameAppOs) {
            args.putInt(SELECT_GAME_APP_OS_ARG, selectGameAppOs);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ areaId(int areaId) {
            args.putInt(AREA_ID_ARG, areaId);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ groupId(int groupId) {
            args.putInt(GROUP_ID_ARG, groupId);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ game_app_os(int game_app_os) {
            args.putInt(GAME_APP_OS_ARG, game_app_os);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ channelId(int channelId) {
            args.putInt(CHANNEL_ID_ARG, channelId);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ bookid(String bookid) {
            args.putString(BOOKID_ARG, bookid);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ actionType(int actionType) {
            args.putInt(ACTION_TYPE_ARG, actionType);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ commonGoodsCfg(CommonGoodsCfg commonGoodsCfg) {
            args.putSerializable(COMMON_GOODS_CFG_ARG, commonGoodsCfg);
            return this;
        }

        public FillPublishCommonFragment_.FragmentBuilder_ mCommonGoods(CommonGoods mCommonGoods) {
            args.putSerializable(M_COMMON_GOODS_ARG, mCommonGoods);
            return this;
        }

    }

}
