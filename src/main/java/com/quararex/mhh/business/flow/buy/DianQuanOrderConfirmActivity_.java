/*
 * Sets up the order confirmation screen for a TradeDianQuan on top of its base activity using
 * AndroidAnnotations. onCreate first reads the "trade" extra and then sets the layout. Every
 * setContentView overload fires the notifier, so onViewChanged binds confirming, vTrade and
 * titlebar and then calls initView. Extras are injected before super.onCreate and the views are
 * bound only after the layout is set, so initView sees both the trade and the views. Callers use
 * IntentBuilder_ to attach the trade and start the screen from a context or from either kind of
 * fragment.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeDianQuan;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.TradeDianQuan;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanOrderConfirmActivity_ extends DianQuanOrderConfirmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the trade travels. injectExtras_ and IntentBuilder_.trade repeat the same
     * literal, so a rename must reach all three.
     */
    public static final String TRADE_EXTRA = "trade";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swapping in this activity's notifier makes the static registration in init_ land here.
        // The previous notifier is restored after super.onCreate so that later registrations
        // elsewhere are not routed to this activity.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Called after the notifier is restored, but it notifies through the instance field, so
        // onViewChanged still runs and initView sees the injected trade.
        setContentView(R.layout.fragment_buy_dianquan_confirm);
    }

    public void onViewChanged(HasViews hasviews)
    {
        confirming = (TextView)hasviews.internalFindViewById(R.id.confirming);
        vTrade = (ItemViewTradeDianQuan)hasviews.internalFindViewById(R.id.vTrade);
        titlebar = (TitleBar)hasviews.internalFindViewById(R.id.titlebar);
        initView();
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reads the extras so trade follows the new Intent. Views are not rebound, so initView
        // does not run again.
        injectExtras_();
    }

    /**
     * The cast is unchecked, so the caller's target type must match the found view or the
     * assignment throws ClassCastException. An id that is absent from the layout yields null.
     */
    public <T extends View> T internalFindViewById(int id)
    {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        supportRequestWindowFeature(1);
    }

    private void injectExtras_()
    {
        // If there are no extras, or the key is absent, trade keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null)
            if (extras_.containsKey("trade"))
                trade = (TradeDianQuan)extras_.getSerializable("trade");
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public PostActivityStarter startForResult(int requestCode)
        {
            // The launcher is chosen in this order: support fragment, framework fragment, then the
            // context. The result is delivered to whichever fragment started the activity.
            if (fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent, requestCode);
            else
            if (fragment_ != null)
            {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            {
                // A non-Activity context cannot receive a result, so it falls back to a plain
                // start and requestCode is not used.
                if ((context instanceof Activity))
                    ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
                else
                    context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ trade(TradeDianQuan trade)
        {
            return (IntentBuilder_)super.extra("trade", trade);
        }

        public IntentBuilder_(Context context)
        {
            super(context, DianQuanOrderConfirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), DianQuanOrderConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), DianQuanOrderConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }
    }

}
