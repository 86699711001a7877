/*
 * Carries out the annotations of FillSellingJinbiSuccessFragment: it copies arguments from the
 * bundle into the fields, inflates the layout, looks up the views, wires the click listeners and
 * then calls initViews. During onCreate it swaps in its own OnViewChangedNotifier, so the listener
 * registered in init_ is attached to this fragment's notifier. onViewCreated later fires that
 * notifier, which runs onViewChanged. The nested builder writes the same bundle keys that
 * injectFragmentArguments_ reads, and onDestroyView drops the content view and every view field.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJinBi;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.UserAccountInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillSellingJinbiSuccessFragment_ extends FillSellingJinbiSuccessFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view returned from onCreateView; internalFindViewById searches only within it. It is
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment; onViewChanged is registered on it during onCreate and fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The mFragment argument `bookid`
     */
    public static final String BOOKID_ARG = "bookid";
    /**
     * The mFragment argument `isOnshelf`
     */
    public static final String IS_ONSHELF_ARG = "isOnshelf";
    /**
     * The mFragment argument `type_condition`
     */
    public static final String TYPE_CONDITION_ARG = "type_condition";
    /**
     * The mFragment argument `accountInfo`
     */
    public static final String ACCOUNT_INFO_ARG = "accountInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current so it can be restored; the
        // registration in init_ goes to whichever notifier is current at that moment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the fields already hold their values
        // while the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations by other components off
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A lookup made before the view exists, or after it is destroyed, yields null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the annotated layout is inflated without attaching it,
        // because the fragment manager attaches the returned view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sell_jinbi_success, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields lets the destroyed hierarchy be released; the next
        // onViewCreated looks them all up again.
        warningBar = null;
        home_btn = null;
        next_btn = null;
        description = null;
        title = null;
        state = null;
        jinbiView = null;
        adBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here, once the view hierarchy exists, is what triggers onViewChanged
        // and therefore initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup may return null if the layout lacks that id, which is why each listener block
        // below is guarded.
        warningBar = (WarningBar) hasViews.internalFindViewById(R.id.warningBar);
        home_btn = (TextView) hasViews.internalFindViewById(R.id.home_btn);
        next_btn = (TextView) hasViews.internalFindViewById(R.id.next_btn);
        description = (TextView) hasViews.internalFindViewById(R.id.description);
        title = (McTitleBarExt) hasViews.internalFindViewById(R.id.title);
        state = (TextView) hasViews.internalFindViewById(R.id.state);
        jinbiView = (ItemViewSimpleJinBi) hasViews.internalFindViewById(R.id.jinbiView);
        adBar = (AdBar) hasViews.internalFindViewById(R.id.adBar);
        if (home_btn != null) {
            home_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FillSellingJinbiSuccessFragment_.this.home_btn();
                    }
                }
            );
        }
        if (jinbiView != null) {
            jinbiView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FillSellingJinbiSuccessFragment_.this.jinbiView();
                    }
                }
            );
        }
        if (next_btn != null) {
            next_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FillSellingJinbiSuccessFragment_.this.next_btn();
                    }
                }
            );
        }
        // initViews runs only after every view field is assigned and every click listener is set,
        // so it can use the views directly.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field untouched, so bookid, type_condition and
        // accountInfo stay null and isOnshelf stays false.
        if (args_ != null) {
            if (args_.containsKey(BOOKID_ARG)) {
                bookid = args_.getString(BOOKID_ARG);
            }
            if (args_.containsKey(IS_ONSHELF_ARG)) {
                isOnshelf = args_.getBoolean(IS_ONSHELF_ARG);
            }
            if (args_.containsKey(TYPE_CONDITION_ARG)) {
                // Serializable values are cast back to their declared types; a value of another
                // type stored under this key would throw ClassCastException.
                type_condition = (TypeCondition) args_.getSerializable(TYPE_CONDITION_ARG);
            }
            if (args_.containsKey(ACCOUNT_INFO_ARG)) {
                accountInfo = (UserAccountInfo) args_.getSerializable(ACCOUNT_INFO_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FillSellingJinbiSuccessFragment> {


        @Override
        public FillSellingJinbiSuccessFragment build() {
            // The instance is of this subclass so that argument injection and view binding happen;
            // args is the bundle the setters below write into.
            FillSellingJinbiSuccessFragment_ fragment_ = new FillSellingJinbiSuccessFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores its value under the same key that injectFragmentArguments_ reads and
         * returns the builder for chaining.
         */
        public FragmentBuilder_ bookid(String bookid) {
            args.putString(BOOKID_ARG, bookid);
            return this;
        }

        public FragmentBuilder_ isOnshelf(boolean isOnshelf) {
            args.putBoolean(IS_ONSHELF_ARG, isOnshelf);
            return this;
        }

        public FragmentBuilder_ type_condition(TypeCondition type_condition) {
            args.putSerializable(TYPE_CONDITION_ARG, type_condition);
            return this;
        }

        public FragmentBuilder_ accountInfo(UserAccountInfo accountInfo) {
            args.putSerializable(ACCOUNT_INFO_ARG, accountInfo);
            return this;
        }

    }

}
