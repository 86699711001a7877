/*
 * Subclass of DianQuanMatchBuyDialog that fills its argument fields from the fragment Bundle,
 * binds its view fields by id and wires their click handlers. The nested FragmentBuilder_ writes
 * sdid, sdid_name, currencyId and gameId into a Bundle, and build() attaches that Bundle to a new
 * instance. During onCreate this class copies the arguments into fields and registers itself on
 * its own OnViewChangedNotifier. When onViewCreated fires, the notifier calls onViewChanged, which
 * looks up every view, attaches listeners and then calls init(). onDestroyView drops every view
 * reference, so they are valid only between onViewCreated and onDestroyView.
 */
package com.quararex.mhh.business.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.NonScrollListView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.TagsViewGroup;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DianQuanMatchBuyDialog_
    extends DianQuanMatchBuyDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the argument keys, but injectFragmentArguments_ and FragmentBuilder_ write and
     * read the same keys as string literals rather than through these constants, so a renamed key
     * has to be changed in all three places.
     */
    public static final String CURRENCY_ID_ARG = "currencyId";
    public static final String GAME_ID_ARG = "gameId";
    public static final String SDID_ARG = "sdid";
    public static final String SDID_NAME_ARG = "sdid_name";
    /**
     * Root view returned by onCreateView, which internalFindViewById searches; it is null before
     * onCreateView and again after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = (new OnViewChangedNotifier());

    public DianQuanMatchBuyDialog_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier makes this fragment's notifier the static current one and returns the
        // previous notifier, so the registration made in init_ lands on onViewChangedNotifier_;
        // the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument fields are already filled when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    /**
     * Returns null when no view exists yet or it has been destroyed; the cast to T is unchecked,
     * so a wrong view type only fails at the caller's assignment.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return (T)contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view supplied by the parent wins; the layout is inflated only when the parent returns
        // null, and attachToRoot is false because the fragment host adds the view itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_dianquan_match_buy, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the references keeps the fragment from holding a destroyed view tree;
        // onViewChanged assigns them again the next time a view is created.
        contentView_ = null;
        etBuyerSdid = null;
        tvRate = null;
        tvTotalPrice = null;
        btnCancel = null;
        btnBuy = null;
        quantityListGroup = null;
        scrollView = null;
        sell_list = null;
        tvPayResult = null;
        sell_more = null;
        titleBar = null;
        warningbar = null;
        rootView = null;
        priceEdit = null;
        priceMinus = null;
        pricePlus = null;
        tvUnitName = null;
        layout_yhq = null;
        tv_yhq_money = null;
        tv_use_yhq = null;
        tvTotalPriceResult = null;
        check_agreement = null;
        tv_agreement = null;
        ivBuyerSdid = null;
    }

    private void init_(Bundle bundle)
    {
        // Registers with whichever notifier is current, which during onCreate is this fragment's
        // own onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // The notification comes after super.onViewCreated, so the fields are bound only once the
        // parent's onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * A lookup returns null when the layout has no view with that id, and a listener is attached
     * only to views that were found; init() is called last so it can rely on every field and
     * listener being set.
     */
    public void onViewChanged(HasViews hasviews)
    {
        etBuyerSdid = (EditText)hasviews.internalFindViewById(R.id.etBuyerSdid);
        tvRate = (TextView)hasviews.internalFindViewById(R.id.tvRate);
        tvTotalPrice = (TextView)hasviews.internalFindViewById(R.id.tvTotalPrice);
        btnCancel = (Button)hasviews.internalFindViewById(R.id.btnCancel);
        btnBuy = (TextView)hasviews.internalFindViewById(R.id.btnBuy);
        quantityListGroup = (TagsViewGroup)hasviews.internalFindViewById(R.id.quantityListGroup);
        scrollView = (ScrollView)hasviews.internalFindViewById(R.id.scrollView);
        sell_list = (NonScrollListView)hasviews.internalFindViewById(R.id.sell_list);
        tvPayResult = (TextView)hasviews.internalFindViewById(R.id.tvPayResult);
        sell_more = (TextView)hasviews.internalFindViewById(R.id.sell_more);
        titleBar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titleBar);
        warningbar = (WarningBar)hasviews.internalFindViewById(R.id.warningbar);
        rootView = (ViewGroup)hasviews.internalFindViewById(R.id.rootView);
        priceEdit = (EditText)hasviews.internalFindViewById(R.id.priceEdit);
        priceMinus = (TextView)hasviews.internalFindViewById(R.id.priceMinus);
        pricePlus = (TextView)hasviews.internalFindViewById(R.id.pricePlus);
        tvUnitName = (TextView)hasviews.internalFindViewById(R.id.tvUnitName);
        layout_yhq = (ViewGroup)hasviews.internalFindViewById(R.id.layout_yhq);
        tv_yhq_money = (TextView)hasviews.internalFindViewById(R.id.tv_yhq_money);
        tv_use_yhq = (TextView)hasviews.internalFindViewById(R.id.tv_use_yhq);
        tvTotalPriceResult = (TextView)hasviews.internalFindViewById(R.id.tvTotalPriceResult);
        check_agreement = (CheckBox)hasviews.internalFindViewById(R.id.check_agreement);
        tv_agreement = (TextView)hasviews.internalFindViewById(R.id.tv_agreement);
        ivBuyerSdid = hasviews.internalFindViewById(R.id.ivBuyerSdid);
        if(ivBuyerSdid != null)
            ivBuyerSdid.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onBuyerSdidClick();
                }

            }
);
        if(btnCancel != null)
            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onBtnCancelClick();
                }

            }
);
        if(btnBuy != null)
            btnBuy.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onBtnBuy();
                }

            }
);
        if(tv_agreement != null)
            tv_agreement.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onAgreement();
                }

            }
);
        if(layout_yhq != null)
            layout_yhq.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goCouponPage();
                }

            }
);
        init();
    }

    private void injectFragmentArguments_()
    {
        // Only keys present in the Bundle are copied, so a missing key leaves that field at its
        // current value instead of resetting it.
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            if(bundle.containsKey("sdid"))
                sdid = bundle.getString("sdid");
            if(bundle.containsKey("sdid_name"))
                sdid_name = bundle.getString("sdid_name");
            if(bundle.containsKey("currencyId"))
                currencyId = bundle.getInt("currencyId");
            if(bundle.containsKey("gameId"))
                gameId = bundle.getInt("gameId");
        }
    }

    /**
     * For example, builder().currencyId(7).gameId(3).build() gives a Bundle holding only those two
     * keys; after onCreate, currencyId is 7, gameId is 3, and sdid and sdid_name are left as they
     * were.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DianQuanMatchBuyDialog>
    {

        public DianQuanMatchBuyDialog build()
        {
            DianQuanMatchBuyDialog_ dianquanmatchbuydialog_ = new DianQuanMatchBuyDialog_();
            dianquanmatchbuydialog_.setArguments(args);
            return dianquanmatchbuydialog_;
        }

        public FragmentBuilder_ currencyId(int i)
        {
            args.putInt("currencyId", i);
            return this;
        }

        public FragmentBuilder_ gameId(int i)
        {
            args.putInt("gameId", i);
            return this;
        }

        public FragmentBuilder_ sdid(String s)
        {
            args.putString("sdid", s);
            return this;
        }

        public FragmentBuilder_ sdid_name(String s)
        {
            args.putString("sdid_name", s);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
