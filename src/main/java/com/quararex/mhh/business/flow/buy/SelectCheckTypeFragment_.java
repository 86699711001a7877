/*
 * Backs a screen where the user picks one of six check modes for a trade account, adding argument
 * injection, view binding and click wiring to SelectCheckTypeFragment through the
 * AndroidAnnotations runtime. FragmentBuilder_ writes the arguments, and onCreate copies them into
 * tradeAccount and checkTypeInfo. onCreateView then supplies the layout, and onViewCreated fires
 * the notifier. Its callback onViewChanged looks up the views, hooks each mode row to its select
 * method and calls initView last. The view fields are valid only from onViewChanged until
 * onDestroyView clears them.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectCheckTypeFragment_ extends SelectCheckTypeFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder, which writes the arguments, and injectFragmentArguments_,
     * which reads them; changing only one side leaves the field unset.
     */
    public final static String CHECK_TYPE_INFO_ARG = "checkTypeInfo";
    public final static String TRADE_ACCOUNT_ARG = "tradeAccount";
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * internalFindViewById reads it.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; only listeners registered while it is the current notifier,
     * which is only inside onCreate, receive its view-changed call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one, so the registration in init_ lands here; restoring the previous one afterwards
        // keeps later registrations out of this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument fields are already filled when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returning null instead of throwing lets the null checks in onViewChanged skip wiring
        // when there is no view.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins, and the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_check_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops a fragment that outlives its view, for example on the
        // back stack, from holding the destroyed hierarchy; the next onViewChanged sets them
        // again.
        contentView_ = null;
        titleBar = null;
        qq_mode = null;
        img_mode = null;
        fast_mode = null;
        selfCheck_mode = null;
        videoCheck_mode = null;
        rengongCheck_mode = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectCheckTypeFragment_.FragmentBuilder_ builder() {
        return new SelectCheckTypeFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout or a ClassCastException is thrown
        // here; an id missing from the layout gives null.
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        qq_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.qq_mode));
        img_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.img_mode));
        fast_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.fast_mode));
        selfCheck_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.selfCheck_mode));
        videoCheck_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.videoCheck_mode));
        rengongCheck_mode = ((LinearLayout) hasViews.internalFindViewById(R.id.rengongCheck_mode));
        View view_btn_select_qq_mode = hasViews.internalFindViewById(R.id.qq_mode);
        View view_btn_select_img_mode = hasViews.internalFindViewById(R.id.img_mode);
        View view_btn_select_fast_mode = hasViews.internalFindViewById(R.id.fast_mode);
        View view_btn_select_selfCheck_mode = hasViews.internalFindViewById(R.id.selfCheck_mode);
        View view_btn_select_videoCheck_mode = hasViews.internalFindViewById(R.id.videoCheck_mode);
        View view_btn_select_rengongCheck_mode = hasViews.internalFindViewById(R.id.rengongCheck_mode);
        // A row gets a listener only if it was found, so a layout without one of these ids leaves
        // that mode unclickable without failing.
        if (view_btn_select_qq_mode != null) {
            view_btn_select_qq_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectQqMode();
                }

            });
        }
        if (view_btn_select_img_mode != null) {
            view_btn_select_img_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectImgMode();
                }

            });
        }
        if (view_btn_select_fast_mode != null) {
            view_btn_select_fast_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectFastMode();
                }

            });
        }
        if (view_btn_select_selfCheck_mode != null) {
            view_btn_select_selfCheck_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectSelfCheckMode();
                }

            });
        }
        if (view_btn_select_videoCheck_mode != null) {
            view_btn_select_videoCheck_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectVideoCheckMode();
                }

            });
        }
        if (view_btn_select_rengongCheck_mode != null) {
            view_btn_select_rengongCheck_mode.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SelectCheckTypeFragment_.this.selectRengongCheckMode();
                }

            });
        }
        // Called last so initView sees every view field and listener already in place.
        initView();
    }

    private void injectFragmentArguments_() {
        // With no Bundle or a missing key, the field keeps its current value; a key stored with a
        // null value sets the field to null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(TRADE_ACCOUNT_ARG)) {
                // A non-TradeAccount object stored under this key fails the cast with a
                // ClassCastException.
                tradeAccount = ((TradeAccount) args.getSerializable(TRADE_ACCOUNT_ARG));
            }
            if (args.containsKey(CHECK_TYPE_INFO_ARG)) {
                checkTypeInfo = ((CheckTypeInfo) args.getSerializable(CHECK_TYPE_INFO_ARG));
            }
        }
    }

    /**
     * Fluent builder: callers chain tradeAccount and checkTypeInfo and then call build; args is
     * the Bundle held by the library's FragmentBuilder.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, SelectCheckTypeFragment> {


        public SelectCheckTypeFragment build() {
            // Creating this subclass rather than the base class is what makes the injection and
            // view binding above take effect.
            SelectCheckTypeFragment_ fragment_ = new SelectCheckTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount tradeAccount) {
            // Calling this twice keeps only the last value, because the Bundle key is overwritten.
            args.putSerializable(TRADE_ACCOUNT_ARG, tradeAccount);
            return this;
        }

        public FragmentBuilder_ checkTypeInfo(CheckTypeInfo checkTypeInfo) {
            args.putSerializable(CHECK_TYPE_INFO_ARG, checkTypeInfo);
            return this;
        }

    }

}
