/*
 * Backs an unlock screen for a trade account, giving UnlockSdpFragment argument injection, view
 * binding and click handling through the AndroidAnnotations runtime. The builder puts the
 * TradeAccount into the argument Bundle, and onCreate copies it into tradeAccount. onCreateView
 * then returns the layout, and onViewCreated fires onViewChanged. That callback binds the title
 * bar and the three clickable views to how, goUnlock and waitUnlock, then calls initView.
 * onDestroyView nulls the view fields.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnlockSdpFragment_ extends UnlockSdpFragment implements HasViews, OnViewChangedListener {

    /**
     * Bundle key that both the builder and injectFragmentArguments_ depend on.
     */
    public final static String TRADE_ACCOUNT_ARG = "tradeAccount";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while onCreate runs, so the listener registered in init_
        // goes to this fragment and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so tradeAccount is set by the time the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, which makes each null-guarded binding below a no-op.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback used only when the superclass returns no view; false leaves attaching to
            // the fragment manager.
            contentView_ = inflater.inflate(R.layout.unlock_sdp_activity, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy so the fragment does not keep it alive;
        // onViewChanged rebinds these fields later.
        contentView_ = null;
        titlebar = null;
        howUnlock = null;
        go_unlock = null;
        wait_unlock = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base class has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UnlockSdpFragment_.FragmentBuilder_ builder() {
        return new UnlockSdpFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // A widget of another class under one of these ids makes its cast throw; a missing id
        // leaves the field null.
        titlebar = ((TitleBar) hasViews.internalFindViewById(R.id.titlebar));
        howUnlock = ((RelativeLayout) hasViews.internalFindViewById(R.id.howUnlock));
        go_unlock = ((TextView) hasViews.internalFindViewById(R.id.go_unlock));
        wait_unlock = ((TextView) hasViews.internalFindViewById(R.id.wait_unlock));
        // Each listener only forwards the click to its method, and a view absent from the layout
        // is skipped.
        if (howUnlock != null) {
            howUnlock.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UnlockSdpFragment_.this.how();
                }

            });
        }
        if (go_unlock != null) {
            go_unlock.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UnlockSdpFragment_.this.goUnlock();
                }

            });
        }
        if (wait_unlock != null) {
            wait_unlock.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UnlockSdpFragment_.this.waitUnlock();
                }

            });
        }
        // Runs after all fields and listeners are set.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments, or without the key, tradeAccount keeps its current value.
        if (args != null) {
            if (args.containsKey(TRADE_ACCOUNT_ARG)) {
                tradeAccount = ((TradeAccount) args.getSerializable(TRADE_ACCOUNT_ARG));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UnlockSdpFragment> {


        public UnlockSdpFragment build() {
            // Instantiates this subclass so injection and binding apply, passing along the
            // builder's Bundle.
            UnlockSdpFragment_ fragment_ = new UnlockSdpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount tradeAccount) {
            args.putSerializable(TRADE_ACCOUNT_ARG, tradeAccount);
            return this;
        }

    }

}
