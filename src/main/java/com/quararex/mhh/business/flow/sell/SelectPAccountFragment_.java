/*
 * Binds the account-selection fragment to its layout and launch arguments. The builder stores
 * type_condition, hasRole, gameId, gameName and currencyId in a Bundle, and onCreate copies the
 * keys present back into superclass fields. After the view is created, onViewChanged finds two
 * account lists, each with its loading layout, plus the title bar and two buttons. It sends
 * confirm clicks to confirm() and help clicks to helpClick(), then calls initView(). contentView_
 * is the root every lookup searches, and onDestroyView resets it together with the seven widget
 * fields.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.TypeCondition;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPAccountFragment_
        extends SelectPAccountFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Keys must match the literals in the builder's setters exactly, including their mixed styles
     * such as type_condition and hasRole. A mismatch leaves the field at its initial value.
     */
    public final static String TYPE_CONDITION_ARG = "type_condition";
    public final static String HAS_ROLE_ARG = "hasRole";
    public final static String GAME_ID_ARG = "gameId";
    public final static String GAME_NAME_ARG = "gameName";
    public final static String CURRENCY_ID_ARG = "currencyId";
    /**
     * Null outside the window between onCreateView and onDestroyView, so lookups in that gap
     * return null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier first makes the registration inside init_ attach to
        // onViewChangedNotifier_. The old notifier is put back afterwards. Fields are filled from
        // arguments before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Guards calls made while no view exists, returning null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the account layout only when the superclass supplies no view. It passes
        // false for attachToRoot because attaching is left to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_pc_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and all widget fields keeps a fragment that outlives its view, for
        // example on the back stack, from holding the old hierarchy.
        contentView_ = null;
        accounts = null;
        viewLoading = null;
        disable_accounts = null;
        disable_viewLoading = null;
        titleBar = null;
        confirm = null;
        btnHelp = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the binding in onViewChanged happens once the
        // superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectPAccountFragment_.FragmentBuilder_ builder() {
        return new SelectPAccountFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        accounts = ((ListView) hasViews.internalFindViewById(R.id.accounts));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        disable_accounts = ((ListView) hasViews.internalFindViewById(R.id.disable_accounts));
        disable_viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.disable_viewLoading));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        confirm = ((TextView) hasViews.internalFindViewById(R.id.confirm));
        btnHelp = ((TextView) hasViews.internalFindViewById(R.id.btnHelp));
        // Each button gets a listener only if the layout contains its id. A missing view leaves
        // the field null and click handling off.
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirm();
                }
            });
        }
        if (btnHelp != null) {
            btnHelp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    helpClick();
                }
            });
        }
        // Runs after both lists and buttons are bound, so initView can rely on those fields.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(TYPE_CONDITION_ARG)) {
                // The cast throws ClassCastException if some other Serializable was stored under
                // this key. A stored null is passed through as null.
                type_condition = ((TypeCondition) args_.getSerializable(TYPE_CONDITION_ARG));
            }
            if (args_.containsKey(HAS_ROLE_ARG)) {
                // An absent key keeps the field's initial value instead of Bundle's false default.
                // The same holds for the id, name and currency keys below.
                hasRole = args_.getBoolean(HAS_ROLE_ARG);
            }
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getLong(GAME_ID_ARG);
            }
            if (args_.containsKey(GAME_NAME_ARG)) {
                gameName = args_.getString(GAME_NAME_ARG);
            }
            if (args_.containsKey(CURRENCY_ID_ARG)) {
                currencyId = args_.getInt(CURRENCY_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SelectPAccountFragment_.FragmentBuilder_, SelectPAccountFragment> {
        public SelectPAccountFragment build() {
            // The subclass is what gets built, so the argument injection and view binding take
            // effect. The return type stays the base fragment.
            SelectPAccountFragment_ fragment_ = new SelectPAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SelectPAccountFragment_.FragmentBuilder_ type_condition(TypeCondition typeCondition) {
            // Stored through putSerializable, so TypeCondition must be Serializable. The key is
            // read back with getSerializable and cast.
            args.putSerializable("type_condition", typeCondition);
            return this;
        }

        public SelectPAccountFragment_.FragmentBuilder_ hasRole(boolean hasRole) {
            args.putBoolean("hasRole", hasRole);
            return this;
        }

        public SelectPAccountFragment_.FragmentBuilder_ gameId(long gameId) {
            args.putLong("gameId", gameId);
            return this;
        }

        public SelectPAccountFragment_.FragmentBuilder_ gameName(String gameName) {
            args.putString("gameName", gameName);
            return this;
        }

        public SelectPAccountFragment_.FragmentBuilder_ currencyId(int currencyId) {
            args.putInt("currencyId", currencyId);
            return this;
        }
    }
}
