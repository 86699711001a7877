/*
 * Fragment subclass for the QQ check step. onCreate reads a TradeAccount from the arguments, and
 * onCreateView inflates the QQ check layout unless the base class supplies a view. After
 * onViewCreated, onViewChanged binds titlebar, qq_number_edit, qq_warning and qq_time_select and
 * then calls initView. onDestroyView clears all four fields, so code must not use them outside the
 * view's lifetime. FragmentBuilder_ creates instances with the account passed as an argument.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.TradeAccount;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QQCheckFragment_ extends QQCheckFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TRADE_ACCOUNT_ARG = "tradeAccount";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public QQCheckFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The instance notifier is swapped in so that init_'s static registration targets this
        // fragment. The earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base onCreateView gets the first chance. The layout is inflated only on null, and it
        // is not attached to container because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_qq_checkmode, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these references releases the old view tree. Until the next onCreateView,
        // lookups through internalFindViewById return null.
        contentView_ = null;
        titlebar = null;
        qq_number_edit = null;
        qq_warning = null;
        qq_time_select = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ already holds the new view here, so the binding in onViewChanged finds the
        // freshly inflated children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        titlebar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titlebar);
        qq_number_edit = (TemplateInputView)hasviews.internalFindViewById(R.id.qq_number_edit);
        qq_warning = (WarningBar)hasviews.internalFindViewById(R.id.qq_warning);
        qq_time_select = (SelectBtnView)hasviews.internalFindViewById(R.id.qq_time_select);
        initView();
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Before onCreateView or after onDestroyView there is no view to search, so every id
        // yields null.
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
        // If there are no arguments, or the key is absent, tradeAccount is not touched.
        Bundle args = getArguments();
        if (args != null)
            if (args.containsKey("tradeAccount"))
                tradeAccount = (TradeAccount)args.getSerializable("tradeAccount");
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QQCheckFragment>
    {

        public QQCheckFragment build()
        {
            // The subclass is created so that lifecycle binding happens, but callers receive it as
            // a QQCheckFragment.
            QQCheckFragment_ fragment_ = new QQCheckFragment_();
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
