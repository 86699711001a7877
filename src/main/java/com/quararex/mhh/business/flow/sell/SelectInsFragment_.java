/*
 * Subclass of SelectInsFragment that takes up to eight values as fragment arguments, inflates its
 * layout, binds a list, a confirm button and the title bar, and routes confirm clicks to the
 * confirmBtn() method. onCreate makes this fragment's notifier current while init_ registers the
 * fragment and injects the arguments, and both steps run before super.onCreate. onViewCreated
 * fires the notifier, so onViewChanged assigns the view fields from contentView_, wires the button
 * and then calls init. FragmentBuilder_ offers one chained setter per argument, and each setter
 * writes under the same key constant that injectFragmentArguments_ reads back.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectInsFragment_
    extends SelectInsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is written by the builder setter of the same name and read in
     * injectFragmentArguments_. Both sides must use identical strings, or the value is never
     * injected.
     */
    public static final String BOOK_ID_ARG = "book_id";
    public static final String FX_TIP_ARG = "fxTip";
    public static final String INS_ORDER_ID_ARG = "insOrderId";
    public static final String INS_PER_LIST_ARG = "insPerList";
    public static final String IS_SELLER_ARG = "isSeller";
    public static final String IS_SEL_INS_ARG = "isSelIns";
    public static final String LIST_ARG = "list";
    public static final String PRICE_ARG = "price";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced before init_ so the registration attaches to
        // onViewChangedNotifier_. It is put back once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, for example after onDestroyView, every lookup returns null and
        // onViewChanged leaves the buttons without listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used when present; otherwise fragment_select_ins is inflated
        // without attaching, because the fragment manager adds the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_ins, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // All three view fields are cleared so they do not outlive the view. onViewChanged sets
        // them again when a new view is created.
        list_ins = null;
        confirmBtn = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arguments are injected before super.onCreate, so all eight fields already hold their
        // values during the superclass's onCreate.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectInsFragment_ .FragmentBuilder_ builder() {
        return new SelectInsFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        list_ins = ((ListView) hasViews.internalFindViewById(R.id.list_ins));
        confirmBtn = ((TextView) hasViews.internalFindViewById(R.id.confirmBtn));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        // The field confirmBtn holds the view, and the click calls the superclass method of the
        // same name. No listener is set if the layout lacks R.id.confirmBtn.
        if (confirmBtn!= null) {
            confirmBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	confirmBtn();
                }

            }
            );
        }
        // init runs last, after list_ins, confirmBtn and titleBar are assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If the fragment was built with no arguments, every field keeps its existing value.
        if (args_ != null) {
            if (args_.containsKey(LIST_ARG)) {
                // The value is cast without checking to the list type stored by the list setter.
                list = ((ArrayList<SelectInsFragment.ItemIns> ) args_.getSerializable(LIST_ARG));
            }
            if (args_.containsKey(PRICE_ARG)) {
                price = args_.getString(PRICE_ARG);
            }
            if (args_.containsKey(IS_SELLER_ARG)) {
                // The boolean fields are read only when their key exists, so an unset flag keeps
                // whatever value the superclass gives it rather than false from the Bundle.
                isSeller = args_.getBoolean(IS_SELLER_ARG);
            }
            if (args_.containsKey(INS_PER_LIST_ARG)) {
                // The map is cast back without checking, as stored by the insPerList setter.
                insPerList = ((HashMap<String,Integer> ) args_.getSerializable(INS_PER_LIST_ARG));
            }
            if (args_.containsKey(FX_TIP_ARG)) {
                fxTip = args_.getString(FX_TIP_ARG);
            }
            if (args_.containsKey(INS_ORDER_ID_ARG)) {
                insOrderId = args_.getString(INS_ORDER_ID_ARG);
            }
            if (args_.containsKey(BOOK_ID_ARG)) {
                book_id = args_.getString(BOOK_ID_ARG);
            }
            if (args_.containsKey(IS_SEL_INS_ARG)) {
                isSelIns = args_.getBoolean(IS_SEL_INS_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <SelectInsFragment_ .FragmentBuilder_, SelectInsFragment>
    {


        @Override
        public SelectInsFragment build() {
            // Example: builder().isSeller(true).price("100").build() produces a fragment whose
            // onCreate sets isSeller to true and price to "100" and leaves the other six fields
            // untouched.
            SelectInsFragment_ fragment_ = new SelectInsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Every setter returns this, so calls can be chained in any order. Setting a key twice
         * keeps the last value.
         */
        public SelectInsFragment_ .FragmentBuilder_ list(ArrayList<SelectInsFragment.ItemIns> list) {
            args.putSerializable(LIST_ARG, list);
            return this;
        }

        public SelectInsFragment_ .FragmentBuilder_ price(String price) {
            args.putString(PRICE_ARG, price);
            return this;
        }

        public SelectInsFragment_ .FragmentBuilder_ isSeller(boolean isSeller) {
            args.putBoolean(IS_SELLER_ARG, isSeller);
            return this;
        }

        /**
         * The map is stored as a Serializable under "insPerList".
         */
        public SelectInsFragment_ .FragmentBuilder_ insPerList(HashMap<String,Integer> insPerList) {
            args.putSerializable(INS_PER_LIST_ARG, insPerList);
            return this;
        }

        public SelectInsFragment_ .FragmentBuilder_ fxTip(String fxTip) {
            args.putString(FX_TIP_ARG, fxTip);
            return this;
        }

        public SelectInsFragment_ .FragmentBuilder_ insOrderId(String insOrderId) {
            args.putString(INS_ORDER_ID_ARG, insOrderId);
            return this;
        }

        public SelectInsFragment_ .FragmentBuilder_ book_id(String book_id) {
            args.putString(BOOK_ID_ARG, book_id);
            return this;
        }

        /**
         * Stored as a primitive boolean, so a flag that is explicitly set to false is still
         * injected, unlike a flag that was never set.
         */
        public SelectInsFragment_ .FragmentBuilder_ isSelIns(boolean isSelIns) {
            args.putBoolean(IS_SEL_INS_ARG, isSelIns);
            return this;
        }

    }

}
