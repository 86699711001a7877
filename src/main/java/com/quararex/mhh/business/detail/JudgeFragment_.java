/*
 * Extends JudgeFragment so that its serializable item argument is restored, the
 * fragment_good_judge layout is supplied when the superclass returns no view, and its view fields
 * and click handlers are bound. onCreate registers the fragment on its own OnViewChangedNotifier
 * and reads the arguments before the superclass runs. onViewCreated then fires that notifier,
 * which calls onViewChanged to look up each view through internalFindViewById, wire the ad image
 * and judge button, and finally call init. onDestroyView clears every bound field, and the nested
 * builder packs the item into the arguments Bundle.
 */
package com.quararex.mhh.business.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.model.JishouAccounts;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JudgeFragment_ extends JudgeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JudgeFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The static current notifier is swapped for this instance's, so the registration inside
        // init_ lands on this fragment's own notifier. The previous one is put back afterwards so
        // that registrations made elsewhere are not redirected here.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the superclass can already read item
        // there.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        T t;
        // Returns null before onCreateView or after onDestroyView. onViewChanged allows for this
        // by null-checking the views it wires.
        if(contentView_ == null)
            t = null;
        else
            t = (T)contentView_.findViewById(i);
        return t;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // A view from the superclass wins, and the layout is inflated only as a fallback.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_good_judge, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack. onViewChanged rebinds them when a new
        // view is created.
        contentView_ = null;
        titleBar = null;
        price = null;
        reason = null;
        itemViewContainer = null;
        img_ad = null;
        btn_judge = null;
        tv_my_judge = null;
        tv_judge_role = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the superclass, so work in super.onViewCreated comes first. It then triggers
        // onViewChanged on the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titleBar);
        price = (TemplateInputView)hasviews.internalFindViewById(R.id.price);
        reason = (TemplateInputView)hasviews.internalFindViewById(R.id.reason);
        itemViewContainer = (ViewGroup)hasviews.internalFindViewById(R.id.itemViewContainer);
        img_ad = (SimpleDraweeView)hasviews.internalFindViewById(R.id.img_ad);
        btn_judge = (TextView)hasviews.internalFindViewById(R.id.btn_judge);
        tv_my_judge = (TextView)hasviews.internalFindViewById(R.id.tv_my_judge);
        tv_judge_role = (TextView)hasviews.internalFindViewById(R.id.tv_judge_role);
        // Click handlers are attached only when the layout actually contains the view, so a layout
        // without img_ad or btn_judge does not fail here.
        if(img_ad != null)
            img_ad.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    goAdPage();
                }

            });
        if(btn_judge != null)
            btn_judge.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    commit();
                }

            });
        // init is called last, so it sees every field already bound.
        init();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        // Without the key, item keeps its current value rather than being overwritten with null.
        if(bundle != null && bundle.containsKey("item"))
            item = (JishouAccounts)bundle.getSerializable("item");
    }

    public static final String ITEM_ARG = "item";

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, JudgeFragment>
    {

        public JudgeFragment build()
        {
            // The builder instantiates this subclass, so the hooks above run even though the
            // declared return type is JudgeFragment.
            com.quararex.mhh.business.detail.JudgeFragment_ judgefragment_ = new com.quararex.mhh.business.detail.JudgeFragment_();
            judgefragment_.setArguments(args);
            return judgefragment_;
        }

        public FragmentBuilder_ item(JishouAccounts jishouaccounts)
        {
            // For example, builder().item(acc).build() stores acc under "item", and
            // injectFragmentArguments_ reads it back during onCreate.
            args.putSerializable(com.quararex.mhh.business.detail.JudgeFragment_.ITEM_ARG, jishouaccounts);
            return this;
        }

    }

}
