/*
 * Builds and wires an off-shelve reason fragment. The nested builder stores goodsId and goodsType
 * in the argument bundle, and onCreate copies them into the inherited fields before the base
 * onCreate runs. onCreateView falls back to inflating fragment_off_shelve. Once the view exists,
 * onViewCreated notifies this fragment's own notifier, whose registered listener is the fragment
 * itself. onViewChanged then binds the list and title bar, hooks the btnLeft click to back() and
 * calls initView, and onDestroyView drops the view references again.
 */
package com.quararex.mhh.business.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OffShelveReasonFragment_ extends OffShelveReasonFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Injection and the builder repeat these keys as literals, so a renamed key must be changed in
     * all three places.
     */
    public static final String GOODS_ID_ARG = "goodsId";
    public static final String GOODS_TYPE_ARG = "goodsType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OffShelveReasonFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // If the builder was given null, the key exists and goodsId becomes null; a missing
            // key instead leaves goodsId untouched.
            if (bundle.containsKey("goodsId"))
                goodsId = bundle.getString("goodsId");
            if (bundle.containsKey("goodsType"))
                goodsType = bundle.getInt("goodsType");
        }
    }

    /**
     * Returns null until onCreateView stores the root and again after onDestroyView; the result is
     * cast to whatever type the caller expects, so a wrong id fails at that cast.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        if (contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // listeners registered during init_ go to this fragment's own notifier
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        // Putting the previous notifier back keeps registrations made after this point out of this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The base class gets first say; only a null result triggers inflating the layout, with
        // attachToRoot false because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_off_shelve, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        list = null;
        titleBar = null;
    }

    public void onViewChanged(HasViews hasviews)
    {
        list = (ListView)hasviews.internalFindViewById(R.id.list);
        titleBar = (McTitleBarExt)hasviews.internalFindViewById(R.id.titleBar);
        // The back button may be absent from the root view, so the click hook is attached only
        // when the lookup succeeds.
        View view = hasviews.internalFindViewById(R.id.btnLeft);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View clicked)
                {
                    back();
                }

            }
);
        // initView runs last, once list, titleBar and the back click are in place.
        initView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notifying after super.onViewCreated means the base class has handled the view before the
        // fields are bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OffShelveReasonFragment>
    {

        public OffShelveReasonFragment build()
        {
            OffShelveReasonFragment offshelvereasonfragment = new OffShelveReasonFragment_();
            offshelvereasonfragment.setArguments(args);
            return offshelvereasonfragment;
        }

        public FragmentBuilder_ goodsId(String s)
        {
            args.putString("goodsId", s);
            return this;
        }

        public FragmentBuilder_ goodsType(int i)
        {
            args.putInt("goodsType", i);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
