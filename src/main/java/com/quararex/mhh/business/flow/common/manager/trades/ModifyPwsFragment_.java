/*
 * Builds a fragment that edits a single input value and receives a book id and an order id as
 * string arguments. Builder setters store both under fixed keys, and onCreate injects them into
 * inherited fields before the parent's onCreate. When the view is ready, this fragment's notifier
 * calls onViewChanged, which binds the title bar and the input view and then calls init.
 * onDestroyView clears the root view and both bound fields.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import android.os.Bundle;
import android.view.View;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPwsFragment_
    extends ModifyPwsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by both the builder setters and injectFragmentArguments_, so the two sides
     * must match.
     */
    public final static String BOOK_ID_ARG = "book_id";
    public final static String ORDER_ID_ARG = "order_id";
    /**
     * Root view from onCreateView; internalFindViewById returns null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ModifyPwsFragment_.FragmentBuilder_ builder() {
        return new ModifyPwsFragment_.FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this fragment on its own notifier rather than on
        // whichever one was current. The previous notifier is restored afterwards. Arguments are
        // injected before super.onCreate, so book_id and order_id are already set when the parent
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (this.contentView_ == null) {
            return null;
        }
        return ((T) this.contentView_.findViewById(id));
    }

    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This layout is inflated only if the parent's onCreateView returns null; the
            // container attaches the result, hence attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_modify_personal_info, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Without this clearing, a fragment kept on the back stack would keep its destroyed views
        // alive.
        contentView_ = null;
        this.titleBar = null;
        this.edit_value = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super, when contentView_ is set, lets onViewChanged find titleBar and
        // edit_value.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        this.edit_value = ((com.quararex.mhh.common.template.TemplateInputView) hasViews.internalFindViewById(R.id.edit_value));
        // init runs only after both fields are bound; a missing id leaves its field null.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present overwrite fields. For example,
        // builder().order_id("A1").build() sets order_id to "A1" and leaves book_id as declared.
        if (args_!= null) {
            if (args_.containsKey(BOOK_ID_ARG)) {
                book_id = args_.getString(BOOK_ID_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                order_id = args_.getString(ORDER_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ModifyPwsFragment_.FragmentBuilder_, ModifyPwsFragment>
    {


        @Override
        public ModifyPwsFragment build() {
            // Builds this subclass so the lifecycle wiring applies, and passes it the bundle
            // filled by the setters.
            ModifyPwsFragment_ fragment_ = new ModifyPwsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder for chaining; null is stored as given, and a later call replaces the
         * earlier value.
         */
        public ModifyPwsFragment_.FragmentBuilder_ book_id(String bookId) {
            args.putString(BOOK_ID_ARG, bookId);
            return this;
        }

        public ModifyPwsFragment_.FragmentBuilder_ order_id(String orderId) {
            args.putString(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
