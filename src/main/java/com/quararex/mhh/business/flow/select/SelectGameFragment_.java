/*
 * Wraps SelectGameFragment with AndroidAnnotations wiring for arguments, layout, view binding and
 * listeners. builder() collects arguments into a Bundle, and build() attaches it to a new
 * fragment; onCreate copies those arguments into fields before the base onCreate runs.
 * onCreateView keeps the base class's view or inflates fragment_select_game. onViewCreated fires
 * the notifier, so onViewChanged binds fifteen view fields, hooks the back button, the hint close
 * button and the id text box, then calls initView. onDestroyView clears every bound field and the
 * content view.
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

public final class SelectGameFragment_ extends SelectGameFragment implements HasViews, OnViewChangedListener {
	
	/**
	 * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
	 * which reads them back.
	 */
	public static final String IS_FROM_SEARCH_ARG = "isFromSearch";
    public static final String TYPE_ARG = "type";
    public static final String LETTER_ARG = "letter";
    public static final String POSITION_ARG = "position";
    public static final String IS_SELLERS_ARG = "isSellers";
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, which
     * makes internalFindViewById return null then.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap spans both init_ and the base onCreate, so listeners registered during
        // either attach to this fragment's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the argument fields are set before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed yield null rather than
        // failing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class wins; otherwise the default layout is inflated
        // without attaching, since the fragment manager adds the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy so the fragment does not hold it while
        // its view is gone; onViewChanged reassigns them when a new view is created.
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
        // Registers on whatever notifier onCreate made current, which is this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, when contentView_ is set, so every lookup in
        // onViewChanged searches the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectGameFragment_.FragmentBuilder_ builder() {
        return new SelectGameFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        // The back button is not kept in a field; it gets a click listener calling goBack only if
        // the layout has it.
        View view_btnBack = hasViews.internalFindViewById(R.id.btnBack);
        if (view_btnBack != null) {
            view_btnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBack();
                }

            }
            );
        }
        // The null check covers layouts without the close icon; a click calls closeSelectHint.
        if (tv_hint_close != null) {
            tv_hint_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    closeSelectHint();
                }

            }
            );
        }
        // Same id as select_game_enter_gameid, looked up as a TextView to attach the watcher.
        TextView view_editText = (TextView) hasViews.internalFindViewById(R.id.select_game_enter_gameid);
        if (view_editText != null) {
            view_editText.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // search() runs on each edit, so typing three characters triggers three
                    // searches; the before and after callbacks do nothing.
                    search();
                }

            }
            );
        }
        // Last step, so initView sees all fields bound and listeners attached.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no Bundle, or with a key missing, the field keeps its initial value from
        // SelectGameFragment.
        if (args_!= null) {
            if (args_.containsKey(LETTER_ARG)) {
                letter = args_.getString(LETTER_ARG);
            }
            if (args_.containsKey(TYPE_ARG)) {
                type = ((TypeCondition) args_.getSerializable(TYPE_ARG));
            }
            if (args_.containsKey(POSITION_ARG)) {
                position = args_.getInt(POSITION_ARG);
            }
            if (args_.containsKey(IS_SELLERS_ARG)) {
                isSellers = args_.getBoolean(IS_SELLERS_ARG);
            }
            if (args_.containsKey(IS_FROM_SEARCH_ARG)) {
                isFromSearch = args_.getBoolean(IS_FROM_SEARCH_ARG);
            }
        }
    }

    /**
     * Chained setters each put one argument under its key, and build() creates the fragment and
     * hands it the collected Bundle, e.g. builder().letter("A").position(2).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SelectGameFragment_.FragmentBuilder_, SelectGameFragment>
    {



        @Override
        public SelectGameFragment build() {
            SelectGameFragment_ fragment_ = new SelectGameFragment_();
            // Arguments are set before the fragment is attached, so onCreate can inject them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public SelectGameFragment_.FragmentBuilder_ letter(String letter) {
            args.putString(LETTER_ARG, letter);
            return this;
        }

        public SelectGameFragment_.FragmentBuilder_ type(TypeCondition type) {
            args.putSerializable(TYPE_ARG, type);
            return this;
        }

        public SelectGameFragment_.FragmentBuilder_ position(int position) {
            args.putInt(POSITION_ARG, position);
            return this;
        }

        public SelectGameFragment_.FragmentBuilder_ isSellers(boolean isSellers) {
            args.putBoolean(IS_SELLERS_ARG, isSellers);
            return this;
        }

        public SelectGameFragment_.FragmentBuilder_ isFromSearch(boolean isFromSearch) {
        	args.putBoolean(IS_FROM_SEARCH_ARG, isFromSearch);
            return this;
        }

    }

}
