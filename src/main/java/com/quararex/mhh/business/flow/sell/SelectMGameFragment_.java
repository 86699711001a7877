/*
 * Subclass of SelectMGameFragment that takes a numeric gameId argument, inflates the
 * fragment_select_account layout and binds eight view fields, of which only confirm_sell_btn gets
 * a click handler, calling confirm(). During onCreate, init_ registers for view notifications and
 * reads gameId before super.onCreate runs. onViewCreated then fires the notifier, and
 * onViewChanged fills the fields from contentView_ and finally calls init. onDestroyView clears
 * the same eight fields, so they refer to live views only between onViewChanged and onDestroyView.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.WarningBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectMGameFragment_
    extends SelectMGameFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * This key is shared by the gameId builder setter and injectFragmentArguments_, and it holds a
     * long for this fragment.
     */
    public static final String GAME_ID_ARG = "gameId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced before init_ so the registration goes to this fragment's own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when super.onCreateView returns null, and not attached because the
            // fragment manager adds the returned view to container.
            contentView_ = inflater.inflate(R.layout.fragment_select_account, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field that onViewChanged assigns is cleared here, so none of them keeps a
        // reference into the destroyed view.
        contentView_ = null;
        introduce = null;
        selected = null;
        none = null;
        list_app = null;
        s_pic = null;
        s_text = null;
        confirm_sell_btn = null;
        titleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // gameId is injected before super.onCreate, so it is already set when the superclass
        // initialises.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectMGameFragment_ .FragmentBuilder_ builder() {
        return new SelectMGameFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        introduce = ((WarningBar) hasViews.internalFindViewById(R.id.introduce));
        selected = ((LinearLayout) hasViews.internalFindViewById(R.id.selected));
        none = ((LinearLayout) hasViews.internalFindViewById(R.id.none));
        // Each lookup may return null if the id is missing from the layout. Only confirm_sell_btn
        // is checked for null before use.
        list_app = ((ListView) hasViews.internalFindViewById(R.id.list_app));
        s_pic = ((ImageView) hasViews.internalFindViewById(R.id.s_pic));
        s_text = ((TextView) hasViews.internalFindViewById(R.id.s_text));
        confirm_sell_btn = ((TextView) hasViews.internalFindViewById(R.id.confirm_sell_btn));
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        if (confirm_sell_btn!= null) {
            confirm_sell_btn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                	confirm();
                }

            }
            );
        }
        // init is called after all eight fields and the confirm listener are in place.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key, gameId keeps its existing value. With the key, getLong returns the
            // stored long.
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getLong(GAME_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <SelectMGameFragment_ .FragmentBuilder_, SelectMGameFragment>
    {


        @Override
        public SelectMGameFragment build() {
            SelectMGameFragment_ fragment_ = new SelectMGameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Example: builder().gameId(42L).build() puts 42 under "gameId", and the fragment's gameId
         * becomes 42 during onCreate.
         */
        public SelectMGameFragment_ .FragmentBuilder_ gameId(long gameId) {
            args.putLong(GAME_ID_ARG, gameId);
            return this;
        }

    }

}
