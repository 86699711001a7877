/*
 * Fragment subclass that takes a TradeAccount from its arguments in onCreate and inflates the
 * image check layout. After onViewCreated it binds titlebar and check_require_edit and calls
 * initView. onDestroyView clears the view fields, so they are valid only between onViewCreated and
 * onDestroyView. Callers create it through FragmentBuilder_, which stores the account as an
 * argument.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImgCheckFragment_ extends ImgCheckFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TRADE_ACCOUNT_ARG = "tradeAccount";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ImgCheckFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The fragment's own notifier is swapped in so that init_ registers this fragment with it.
        // The prior notifier is restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the base class wins. The layout is inflated only when that is null,
        // with attachToRoot false because the system adds the view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_img_check_require, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be freed. internalFindViewById
        // then returns null until the next onCreateView.
        contentView_ = null;
        titlebar = null;
        check_require_edit = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so the lookups in onViewChanged search the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        titlebar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titlebar);
        check_require_edit = (TemplateMultiInputView)hasviews.internalFindViewById(R.id.check_require_edit);
        initView();
    }

    public <T extends View> T internalFindViewById(int id)
    {
        if (contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        // If the arguments are missing or lack the key, tradeAccount is left unchanged.
        Bundle args = getArguments();
        if (args != null)
            if (args.containsKey("tradeAccount"))
                tradeAccount = (TradeAccount)args.getSerializable("tradeAccount");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ImgCheckFragment>
    {

        public ImgCheckFragment build()
        {
            // The subclass is instantiated so that the binding above runs, but it is returned
            // typed as the base fragment.
            ImgCheckFragment_ fragment_ = new ImgCheckFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ tradeAccount(TradeAccount TradeAccount)
        {
            args.putSerializable("tradeAccount", TradeAccount);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
