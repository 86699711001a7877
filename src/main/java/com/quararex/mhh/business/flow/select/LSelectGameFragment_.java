/*
 * Extends LSelectGameFragment with the lifecycle plumbing it relies on: reading its arguments from
 * the Bundle, finding its views by id once the layout exists, attaching click and text listeners,
 * and releasing view references when the view is destroyed. The order is onCreate, which injects
 * arguments, then onCreateView, which keeps the root view, then onViewCreated, which fires
 * onViewChanged to fill the view fields and finally call initView. FragmentBuilder_ writes the
 * same argument keys that injectFragmentArguments_ reads back.
 */
package com.quararex.mhh.business.flow.select;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.widget.AdBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LSelectGameFragment_
    extends LSelectGameFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ and injectFragmentArguments_; renaming one side alone
     * makes that argument fall back to the field's default without any error.
     */
    public final static String LETTER_ARG = "letter";
    public final static String TYPE_ARG = "type";
    public final static String POSITION_ARG = "position";
    public final static String IS_SELLERS_ARG = "isSellers";
    public final static String IS_FROM_SEARCH_ARG = "isFromSearch";
    /**
     * Root of the inflated layout; it is null before onCreateView and after onDestroyView, and in
     * those windows internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier for the duration of init_, so the
        // registerOnViewChangedListener call there attaches to it; the previous notifier is
        // restored afterwards so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already sees the injected argument
        // fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_select_game only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment instance lives on, as on the back stack; onViewChanged fills them again when a
        // new view is created.
        contentView_ = null;
        tag_hint_between_space = null;
        titleBar = null;
        select_game_tag_bar = null;
        select_game_tag1 = null;
        select_game_tag2 = null;
        select_game_tag3 = null;
        select_game_tag4 = null;
        select_game_enter_gameid = null;
        tv_hint_close = null;
        tv_select_hint = null;
        lv_select_game = null;
        fm_select_letter = null;
        toplayout = null;
        letter_layout = null;
        ad_bar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which relies on contentView_ already being set
        // by onCreateView to find anything.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout; the casts assume the
        // layout's view classes match these field types.
        tag_hint_between_space = hasViews.internalFindViewById(R.id.tag_hint_between_space);
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        select_game_tag_bar = ((LinearLayout) hasViews.internalFindViewById(R.id.select_game_tag_bar));
        select_game_tag1 = ((TextView) hasViews.internalFindViewById(R.id.select_game_tag1));
        select_game_tag2 = ((TextView) hasViews.internalFindViewById(R.id.select_game_tag2));
        select_game_tag3 = ((TextView) hasViews.internalFindViewById(R.id.select_game_tag3));
        select_game_tag4 = ((TextView) hasViews.internalFindViewById(R.id.select_game_tag4));
        select_game_enter_gameid = ((EditText) hasViews.internalFindViewById(R.id.select_game_enter_gameid));
        tv_hint_close = ((ImageView) hasViews.internalFindViewById(R.id.tv_hint_close));
        tv_select_hint = ((RelativeLayout) hasViews.internalFindViewById(R.id.tv_select_hint));
        lv_select_game = ((ListView) hasViews.internalFindViewById(R.id.lv_select_game));
        fm_select_letter = ((LetterSelectView) hasViews.internalFindViewById(R.id.fm_select_letter));
        toplayout = ((LinearLayout) hasViews.internalFindViewById(R.id.toplayout));
        letter_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.letter_layout));
        ad_bar = ((AdBar) hasViews.internalFindViewById(R.id.ad_bar));
        {
            // btnBack has no field; it is only looked up to route taps to goBack, and is skipped
            // when the layout lacks it.
            View view = hasViews.internalFindViewById(R.id.btnBack);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LSelectGameFragment_.this.goBack();
                    }

                }
                );
            }
        }
        if (tv_hint_close!= null) {
            tv_hint_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LSelectGameFragment_.this.closeSelectHint();
                }

            }
            );
        }
        {
            // Looks up the same id as select_game_enter_gameid again; search runs on every text
            // change, including each typed or deleted character, before afterTextChanged.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.select_game_enter_gameid));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LSelectGameFragment_.this.search();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                }
                );
            }
        }
        // Runs last so initView sees every view field and listener in place.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or with a key absent, the matching field keeps its declared default.
        if (args != null) {
            if (args.containsKey(LETTER_ARG)) {
                letter = args.getString(LETTER_ARG);
            }
            if (args.containsKey(TYPE_ARG)) {
                // The stored value is cast back to TypeCondition, so only a Serializable
                // TypeCondition may be put under this key.
                type = ((TypeCondition) args.getSerializable(TYPE_ARG));
            }
            if (args.containsKey(POSITION_ARG)) {
                position = args.getInt(POSITION_ARG);
            }
            if (args.containsKey(IS_SELLERS_ARG)) {
                isSellers = args.getBoolean(IS_SELLERS_ARG);
            }
            if (args.containsKey(IS_FROM_SEARCH_ARG)) {
                isFromSearch = args.getBoolean(IS_FROM_SEARCH_ARG);
            }
        }
    }

    /**
     * Collects arguments in its Bundle through chained setters; build creates the concrete
     * subclass so the injection above runs when the fragment is created. For example,
     * builder().letter("A").position(3).build() yields a fragment whose letter and position fields
     * are "A" and 3 after onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LSelectGameFragment>
    {


        @Override
        public LSelectGameFragment build() {
            LSelectGameFragment_ fragment_ = new LSelectGameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ letter(String letter) {
            args.putString(LETTER_ARG, letter);
            return this;
        }

        public FragmentBuilder_ type(TypeCondition type) {
            args.putSerializable(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public FragmentBuilder_ isSellers(boolean isSellers) {
            args.putBoolean(IS_SELLERS_ARG, isSellers);
            return this;
        }

        public FragmentBuilder_ isFromSearch(boolean isFromSearch) {
            args.putBoolean(IS_FROM_SEARCH_ARG, isFromSearch);
            return this;
        }

    }

}
