/*
 * Wires the role-selection fragment to its layout and launch arguments. A builder packs gameId,
 * gameName, ptid, bookId and account into a Bundle, and onCreate copies whichever of those keys
 * are present into the superclass fields. Once the view exists, onViewChanged looks up six
 * widgets, hooks the confirm button to confirm() and then calls initView(). A per-instance
 * OnViewChangedNotifier links onCreate to onViewCreated, and contentView_ is the root every widget
 * lookup searches. onDestroyView clears that root and all six widget fields, so the next view
 * creation binds them again.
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
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectPARoleFragment_
        extends SelectPARoleFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Bundle keys read in injectFragmentArguments_. The builder's setters write the same words as
     * literals, so changing a constant without its literal would leave that argument at the
     * field's initial value.
     */
    public final static String GAME_ID_ARG = "gameId";

    public final static String GAME_NAME_ARG = "gameName";

    public final static String PTID_ARG = "ptid";
    public final static String BOOK_ID_ARG = "bookId";
    public final static String ACCOUNT_ARG = "account";
    /**
     * Root view returned from onCreateView. It is null before the view is created and after
     * onDestroyView, and in those windows internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. The listener registered in onCreate is stored here, and it
     * fires only when onViewCreated calls notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one, so
        // registerOnViewChangedListener inside init_ lands on onViewChangedNotifier_. The previous
        // notifier is restored afterwards so other objects being set up are not affected.
        // Arguments are injected before super.onCreate, so the superclass already sees them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made without a view, for example after onDestroyView, yield null instead of a
        // NullPointerException.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own view, and the role layout is inflated only when it
        // returns null. attachToRoot is false because the fragment manager adds the returned view
        // to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_pc_role, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and widget references lets the destroyed view hierarchy be collected
        // while the fragment instance stays alive, for example on the back stack.
        contentView_ = null;
        roles = null;
        viewLoading = null;
        rAccount = null;
        titleBar = null;
        confirm = null;
        warningBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so its setup is finished before widgets are bound and initView
        // runs through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectPARoleFragment_.FragmentBuilder_ builder() {
        return new SelectPARoleFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        roles = ((ListView) hasViews.internalFindViewById(R.id.roles));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        rAccount = ((TemplateTextView) hasViews.internalFindViewById(R.id.rAccount));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        confirm = ((TextView) hasViews.internalFindViewById(R.id.confirm));
        warningBar = ((WarningBar) hasViews.internalFindViewById(R.id.warningBar));
        // A layout without the confirm id leaves the field null, and this check then skips the
        // listener instead of failing.
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirm();
                }
            });
        }
        // Called last, so initView can use every bound widget field.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each key is read only when present. A missing key keeps the field's own initial
            // value instead of Bundle's default such as 0L or null.
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getLong(GAME_ID_ARG);
            }
            if (args_.containsKey(GAME_NAME_ARG)) {
                gameName = args_.getString(GAME_NAME_ARG);
            }
            if (args_.containsKey(PTID_ARG)) {
                ptid = args_.getString(PTID_ARG);
            }
            if (args_.containsKey(BOOK_ID_ARG)) {
                bookId = args_.getString(BOOK_ID_ARG);
            }
            if (args_.containsKey(ACCOUNT_ARG)) {
                account = args_.getString(ACCOUNT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<SelectPARoleFragment_.FragmentBuilder_, SelectPARoleFragment> {
        public SelectPARoleFragment build() {
            // Creates the concrete subclass rather than SelectPARoleFragment, so argument
            // injection and view binding run. The accumulated Bundle is attached as the fragment's
            // arguments before it is returned.
            SelectPARoleFragment_ fragment_ = new SelectPARoleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SelectPARoleFragment_.FragmentBuilder_ gameId(long gameId) {
            // Setters return the builder for chaining. Calling one twice keeps the last value,
            // because put replaces the key.
            args.putLong("gameId", gameId);
            return this;
        }

        public SelectPARoleFragment_.FragmentBuilder_ gameName(String gameName) {
            args.putString("gameName", gameName);
            return this;
        }

        public SelectPARoleFragment_.FragmentBuilder_ ptid(String ptid) {
            args.putString("ptid", ptid);
            return this;
        }

        public SelectPARoleFragment_.FragmentBuilder_ bookId(String bookId) {
            args.putString("bookId", bookId);
            return this;
        }

        public SelectPARoleFragment_.FragmentBuilder_ account(String account) {
            args.putString("account", account);
            return this;
        }
    }
}
