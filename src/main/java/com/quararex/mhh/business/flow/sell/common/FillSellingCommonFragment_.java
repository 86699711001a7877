/*
 * Extends FillSellingCommonFragment to bind its argument fields, view fields and click handlers at
 * fixed points in the fragment lifecycle. In onCreate it installs its own OnViewChangedNotifier,
 * registers itself as a listener and copies Bundle arguments into the inherited fields, then
 * restores the previous notifier. onCreateView keeps the superclass view or inflates
 * fragment_fill_selling_equip. onViewCreated fires the notifier, which runs onViewChanged to look
 * up views, attach click handlers and finally call initView. FragmentBuilder_ writes arguments
 * under the same key constants that injectFragmentArguments_ reads back.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingCommonFragment_
    extends FillSellingCommonFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, set in onCreateView and cleared in onDestroyView; internalFindViewById returns
     * null for any id outside that window.
     */
    private View contentView_;
    /**
     * Per-instance notifier; during onCreate it replaces the current one, so
     * registerOnViewChangedListener in init_ adds this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bundle keys shared by the FragmentBuilder_ setters, which write them, and
     * injectFragmentArguments_, which reads them.
     */
    public final static String ACTION_TYPE_ARG = "actionType";
    public final static String BOOK_ID_ARG = "book_id";
    public final static String COMMON_GOODS_CFG_ARG = "commonGoodsCfg";
    public final static String GAME_NAME_ARG = "gameName";
    public final static String TYPE_CONDITION_ARG = "type_condition";
    public final static String ACCOUNT_INFO_ARG = "accountInfo";
    public final static String GAMEID_ARG = "gameid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is put back after
        // super.onCreate. Arguments are injected before super.onCreate runs, so the superclass
        // already sees the argument fields filled in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView or after onDestroyView; onViewChanged null-checks every view
        // before it attaches a listener.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: if the view found is not of the caller's type, the ClassCastException
        // appears at the caller's assignment, not here.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise the layout is inflated with
        // attachToRoot false, leaving it to the fragment machinery to attach the view to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_fill_selling_equip, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field keeps a fragment that outlives its view from holding the old
        // hierarchy; onViewChanged looks them up again when a new view is created.
        contentView_ = null;
        top_layout = null;
        part_layout = null;
        head_layout = null;
        hide_layout = null;
        hidebar = null;
        game_channel = null;
        game_name = null;
        good_type = null;
        system_select = null;
        game_area = null;
        next_btn = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ only
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so onViewChanged finds views through contentView_, which
        // onCreateView has already set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is missing from the layout, and a cast throws if the
        // view has a different class.
        top_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.top_layout));
        part_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.part_layout));
        head_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.head_layout));
        hide_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.hide_layout));
        hidebar = ((LinearLayout) hasViews.internalFindViewById(R.id.hidebar));
        game_channel = ((TemplateSelectorView) hasViews.internalFindViewById(R.id.game_channel));
        game_name = ((TemplateTextView) hasViews.internalFindViewById(R.id.game_name));
        good_type = ((TemplateTextView) hasViews.internalFindViewById(R.id.good_type));
        system_select = ((TemplateOSView) hasViews.internalFindViewById(R.id.system_select));
        game_area = ((TemplateTextView) hasViews.internalFindViewById(R.id.game_area));
        next_btn = hasViews.internalFindViewById(R.id.next_btn);
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        // tvFee is held only in a local, because it is needed here just to attach its click
        // handler.
        View view_tvFee = (View) hasViews.internalFindViewById(R.id.tvFee);
        if (game_area!= null) {
            game_area.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonFragment_ .this.game_area();
                }

            }
            );
        }
        if (next_btn!= null) {
            next_btn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonFragment_ .this.next_btn();
                }

            }
            );
        }
        if (view_tvFee!= null) {
            view_tvFee.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FillSellingCommonFragment_ .this.goFeeWebView();
                }

            }
            );
        }
        // initView runs last, once every view field and listener is in place.
        initView();
    }

    private void injectFragmentArguments_() {
        // A field is overwritten only when its key is present, so a missing key or null arguments
        // leaves the field's default value.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(GAMEID_ARG)) {
                gameid = args.getLong(GAMEID_ARG);
            }
            if (args.containsKey(GAME_NAME_ARG)) {
                gameName = args.getString(GAME_NAME_ARG);
            }
            if (args.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = ((UserAccountInfo) args.getSerializable(ACCOUNT_INFO_ARG));
            }
            if (args.containsKey(BOOK_ID_ARG)) {
                book_id = args.getString(BOOK_ID_ARG);
            }
            if (args.containsKey(ACTION_TYPE_ARG)) {
                actionType = args.getInt(ACTION_TYPE_ARG);
            }
            if (args.containsKey(TYPE_CONDITION_ARG)) {
                type_condition = ((TypeCondition) args.getSerializable(TYPE_CONDITION_ARG));
            }
            if (args.containsKey(COMMON_GOODS_CFG_ARG)) {
                commonGoodsCfg = ((CommonGoodsCfg) args.getSerializable(COMMON_GOODS_CFG_ARG));
            }
        }
    }

    /**
     * Each setter writes one key into the inherited args Bundle and returns this for chaining,
     * e.g. builder().gameid(5).actionType(1).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FillSellingCommonFragment>
    {


        @Override
        public FillSellingCommonFragment build() {
            // Builds the subclass, not FillSellingCommonFragment itself, so the argument injection
            // and view binding above take effect.
            FillSellingCommonFragment_ fragment_ = new FillSellingCommonFragment_();
            // These arguments are read back in onCreate by injectFragmentArguments_.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameid(long gameid) {
            args.putLong(GAMEID_ARG, gameid);
            return this;
        }

        public FragmentBuilder_ gameName(String gameName) {
            args.putString(GAME_NAME_ARG, gameName);
            return this;
        }

        public FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
            return this;
        }

        public FragmentBuilder_ book_id(String book_id) {
            args.putString(BOOK_ID_ARG, book_id);
            return this;
        }

        public FragmentBuilder_ actionType(int actionType) {
            args.putInt(ACTION_TYPE_ARG, actionType);
            return this;
        }

        public FragmentBuilder_ type_condition(TypeCondition type_condition) {
            args.putSerializable(TYPE_CONDITION_ARG, type_condition);
            return this;
        }

        public FragmentBuilder_ commonGoodsCfg(CommonGoodsCfg commonGoodsCfg) {
            args.putSerializable(COMMON_GOODS_CFG_ARG, commonGoodsCfg);
            return this;
        }

    }

}
