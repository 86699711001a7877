/*
 * Wires InstallGameFragment from its arguments and view. Before super.onCreate it registers with
 * its own notifier and reads trade and gameInfo from the arguments, each only if present. After
 * the view is created, onViewChanged binds tvMsg, hooks the install and skip buttons by literal
 * id, then calls initView. builder() chains trade and gameInfo into the arguments of a new
 * instance.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.R;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Written in the generated form: InstallGameFragment binds its buttons by literal ids (0x7f0b00xx), which
 * AndroidAnnotations 3.3.2 does not take because they are not in R.id; the layout gives the
 * buttons those ids through the dimen entries that values/public.xml fixes.
 */
public final class InstallGameFragment_
    extends InstallGameFragment
    implements HasViews, OnViewChangedListener
{

    public final static String TRADE_ARG = "trade";
    /**
     * Second key, for gameInfo; the builder's setter and injectFragmentArguments_ must use the
     * same one.
     */
    public final static String GAME_INFO_ARG = "gameInfo";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only around init_, where registration happens; the old one
        // comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null when no view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout, inflated unattached because the fragment manager adds the view.
            contentView_ = inflater.inflate(R.layout.fragment_buyer_check_install_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped with the view and rebound in the next onViewChanged.
        contentView_ = null;
        tvMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InstallGameFragment_.FragmentBuilder_ builder() {
        return new InstallGameFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvMsg = ((TextView) hasViews.internalFindViewById(R.id.tvMsg));
        {
            // Install button: a tap calls installClicked; the hook is skipped when the layout
            // lacks the id.
            View view = hasViews.internalFindViewById(2131427494);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InstallGameFragment_.this.installClicked();
                    }

                }
                );
            }
        }
        {
            // Skip button, hooked the same way, calling skipClicked.
            View view = hasViews.internalFindViewById(2131427495);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        InstallGameFragment_.this.skipClicked();
                    }

                }
                );
            }
        }
        // Runs after both clicks are hooked and tvMsg is found.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The two keys are read independently, so either one can be absent.
            if (args_.containsKey(TRADE_ARG)) {
                trade = ((TradeAccount) args_.getSerializable(TRADE_ARG));
            }
            if (args_.containsKey(GAME_INFO_ARG)) {
                gameInfo = ((GameInfo) args_.getSerializable(GAME_INFO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InstallGameFragment_.FragmentBuilder_, InstallGameFragment>
    {

        @Override
        public InstallGameFragment build() {
            // The built fragment is this subclass, typed as its parent.
            InstallGameFragment_ fragment_ = new InstallGameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InstallGameFragment_.FragmentBuilder_ trade(TradeAccount trade) {
            args.putSerializable(TRADE_ARG, trade);
            return this;
        }

        public InstallGameFragment_.FragmentBuilder_ gameInfo(GameInfo gameInfo) {
            // GameInfo is stored as Serializable, like trade; each setter returns the builder for
            // chaining.
            args.putSerializable(GAME_INFO_ARG, gameInfo);
            return this;
        }

    }

}
