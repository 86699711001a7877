/*
 * Does the wiring GameDetailsFragment depends on. During onCreate it copies the fragment arguments
 * into the inherited fields. It supplies the game_detail_frag layout when the superclass returns
 * no view. Once the view exists, it looks up each view by id, attaches the toggle click handlers,
 * and then calls init. Because arguments are injected before super.onCreate and views are bound
 * from onViewCreated, init sees both. FragmentBuilder_ collects arguments in a Bundle under the
 * key constants below and returns a configured instance of this subclass.
 */
package com.belvatro.bonus.views.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.models.Game;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameDetailsFragment_
        extends GameDetailsFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys matching the field names; the builder writes them and injectFragmentArguments_
     * reads the same constants.
     */
    public final static String RECOMMEND_INDEX_ARG = "recommendIndex";
    public final static String GAME_LABEL_ARG = "gameLabel";
    public final static String RECOMMEND_GAMES_ARG = "recommendGames";
    public final static String DESC_ARG = "desc";
    public final static String SCREENSHOTS_ARG = "screenshots";

    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, when
     * findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier during init_ so the listener registered there attaches
        // to it. The previous notifier is then restored for other instances.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the superclass's view if it returns one; otherwise it inflates with attach false,
        // since the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.game_detail_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass runs, so lookups after this point find nothing rather than
        // a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the view source, through findViewById
        // above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id, where an id missing from the layout yields null. Both toggle views
     * get a handler calling expandText, each only if found. init runs last so every field is set
     * first.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rbRemainIndex = ((RatingBar) hasViews.findViewById(R.id.rbRemainIndex_sdk));
        hsvGallery = ((HorizontalScrollView) hasViews.findViewById(R.id.hsvGallery_sdk));
        llImageContent = ((LinearLayout) hasViews.findViewById(R.id.llImageContent_sdk));
        ivOut = ((ImageView) hasViews.findViewById(R.id.ivOut_sdk));
        recommendDivider = (hasViews.findViewById(R.id.recommend_divider));
        rlScreenshots = ((RelativeLayout) hasViews.findViewById(R.id.rlScreenshots_sdk));
        llRecommendGame = ((LinearLayout) hasViews.findViewById(R.id.llRecommendGame_sdk));
        rbBeginnerIndex = ((RatingBar) hasViews.findViewById(R.id.rbBeginnerIndex_sdk));
        rbPopIndex = ((RatingBar) hasViews.findViewById(R.id.rbPopIndex_sdk));
        tvDescription = ((TextView) hasViews.findViewById(R.id.tvDescription_sdk));
        rbPaymentIndex = ((RatingBar) hasViews.findViewById(R.id.rbPaymentIndex_sdk));
        llRecommendContainer = ((LinearLayout) hasViews.findViewById(R.id.llRecommendContainer_sdk));
        tvGameLabel = ((TextView) hasViews.findViewById(R.id.tvGameLabel_sdk));
        {
            View view = hasViews.findViewById(R.id.tvOut_sdk);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandText();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivOut_sdk);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandText();
                    }
                });
            }
        }
        init();
    }

    /**
     * Only keys present in the bundle overwrite fields, and with no bundle all fields stay null.
     * Recommended games come back as a Serializable cast to ArrayList<Game>.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(RECOMMEND_INDEX_ARG)) {
                recommendIndex = args_.getStringArrayList(RECOMMEND_INDEX_ARG);
            }
            if (args_.containsKey(GAME_LABEL_ARG)) {
                gameLabel = args_.getStringArrayList(GAME_LABEL_ARG);
            }
            if (args_.containsKey(RECOMMEND_GAMES_ARG)) {
                recommendGames = ((ArrayList<Game>) args_.getSerializable(RECOMMEND_GAMES_ARG));
            }
            if (args_.containsKey(DESC_ARG)) {
                desc = args_.getString(DESC_ARG);
            }
            if (args_.containsKey(SCREENSHOTS_ARG)) {
                screenshots = args_.getStringArray(SCREENSHOTS_ARG);
            }
        }
    }

    /**
     * build creates this subclass, not the base fragment, so argument injection and view binding
     * happen, and hands it the collected arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GameDetailsFragment> {

        @Override
        public GameDetailsFragment build() {
            GameDetailsFragment_ fragment_ = new GameDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ recommendIndex(ArrayList<String> recommendIndex) {
            args.putStringArrayList(RECOMMEND_INDEX_ARG, recommendIndex);
            return this;
        }

        public FragmentBuilder_ gameLabel(ArrayList<String> gameLabel) {
            args.putStringArrayList(GAME_LABEL_ARG, gameLabel);
            return this;
        }

        public FragmentBuilder_ recommendGames(ArrayList<Game> recommendGames) {
            // Stored as a Serializable because the Bundle has no typed setter for a list of Game.
            args.putSerializable(RECOMMEND_GAMES_ARG, recommendGames);
            return this;
        }

        public FragmentBuilder_ desc(String desc) {
            args.putString(DESC_ARG, desc);
            return this;
        }

        public FragmentBuilder_ screenshots(String[] screenshots) {
            args.putStringArray(SCREENSHOTS_ARG, screenshots);
            return this;
        }

    }


}
