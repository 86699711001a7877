/*
 * Fragment subclass for the role warning step. It reads gameName and phone from its arguments in
 * onCreate and inflates the warning layout. After onViewCreated it binds tvTip and tvGame,
 * connects btnConfirm to confirmClicked and calls initView, so initView can already use both
 * strings. onDestroyView clears the bound fields. FragmentBuilder_ creates instances and stores
 * each string under its own argument key.
 */
package com.quararex.mhh.business.flow.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoleWarningFragment_ extends RoleWarningFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys. injectFragmentArguments_ and the builder setters repeat these literals, so a
     * change must reach each place.
     */
    public static final String GAME_NAME_ARG = "gameName";
    public static final String PHONE_ARG = "phone";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoleWarningFragment_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // This fragment's notifier is swapped in while init_ registers the listener. The previous
        // notifier is restored once the base onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the base class is used if present. Otherwise the layout is inflated with
        // attachToRoot false, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
            contentView_ = inflater.inflate(R.layout.fragment_buy_role_warning, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Releasing the view references lets the old tree be collected. internalFindViewById
        // returns null until a new view exists.
        contentView_ = null;
        tvTip = null;
        tvGame = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        tvTip = (TextView)hasviews.internalFindViewById(R.id.tvTip);
        tvGame = (TextView)hasviews.internalFindViewById(R.id.tvGame);
        // The button is not kept in a field. It is found only to attach the listener, and a layout
        // without btnConfirm simply gets no click handling.
        View view = hasviews.internalFindViewById(R.id.btnConfirm);
        if (view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    confirmClicked();
                }

            });
        // Runs after the listener is set, so initView sees the button already wired.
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
        // Each key is checked on its own. An absent key leaves its field unchanged, and a key
        // present with a null value sets the field to null.
        Bundle args = getArguments();
        if (args != null)
        {
            if (args.containsKey("gameName"))
                gameName = args.getString("gameName");
            if (args.containsKey("phone"))
                phone = args.getString("phone");
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RoleWarningFragment>
    {

        public RoleWarningFragment build()
        {
            // Instantiates the subclass so that the binding above runs, and passes the builder's
            // argument bundle to it before returning it typed as the base fragment.
            RoleWarningFragment_ fragment_ = new RoleWarningFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameName(String gameName)
        {
            args.putString("gameName", gameName);
            return this;
        }

        public FragmentBuilder_ phone(String phone)
        {
            args.putString("phone", phone);
            return this;
        }

        public FragmentBuilder_()
        {
        }
    }

}
