/*
 * Extends LSelectGoodsTypeFragment with argument injection, view binding and the list's item click
 * hookup. Arguments are read in onCreate before the parent's onCreate; once the view is created,
 * onViewChanged finds titleBar and list_goodtype, routes item taps to onItemClicked and then calls
 * initViews, which loads the list. FragmentBuilder_ writes the keys that injectFragmentArguments_
 * reads.
 */
package com.quararex.mhh.business.flow.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.model.CommonGoodsCfg;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LSelectGoodsTypeFragment_
    extends LSelectGoodsTypeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys must match between FragmentBuilder_ and injectFragmentArguments_; a missing key leaves
     * the field at its default, such as false for isFromSearch.
     */
    public final static String COMMON_GOODS_INFO_LIST_ARG = "commonGoodsInfoList";
    public final static String GAME_ID_ARG = "gameId";
    public final static String IS_FROM_SEARCH_ARG = "isFromSearch";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers the listener on it, then restores
        // the prior notifier once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Null until onCreateView has run and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_select_goodstype layout is inflated only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_goodstype, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing view references lets the old hierarchy be freed; onViewChanged rebinds them
        // for a new view.
        contentView_ = null;
        titleBar = null;
        list_goodtype = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        list_goodtype = ((ListView) hasViews.internalFindViewById(R.id.list_goodtype));
        if (list_goodtype!= null) {
            list_goodtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes only the position; onItemClicked turns it into an entry of type_list.
                    LSelectGoodsTypeFragment_.this.onItemClicked(position);
                }

            }
            );
        }
        // Called after list_goodtype is bound, since initViews sets the adapter on it and reads
        // the gameId injected earlier.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(GAME_ID_ARG)) {
                gameId = args.getString(GAME_ID_ARG);
            }
            if (args.containsKey(COMMON_GOODS_INFO_LIST_ARG)) {
                // Cast back from Serializable; the builder stores an ArrayList under this key.
                commonGoodsInfoList = ((ArrayList<CommonGoodsCfg> ) args.getSerializable(COMMON_GOODS_INFO_LIST_ARG));
            }
            if (args.containsKey(IS_FROM_SEARCH_ARG)) {
                isFromSearch = args.getBoolean(IS_FROM_SEARCH_ARG);
            }
        }
    }

    /**
     * Chained setters fill the Bundle and build attaches it to a new LSelectGoodsTypeFragment_;
     * for example, builder().gameId("12").isFromSearch(true).build() gives a fragment whose gameId
     * is "12" and isFromSearch true after onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LSelectGoodsTypeFragment>
    {


        @Override
        public LSelectGoodsTypeFragment build() {
            LSelectGoodsTypeFragment_ fragment_ = new LSelectGoodsTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ gameId(String gameId) {
            args.putString(GAME_ID_ARG, gameId);
            return this;
        }

        public FragmentBuilder_ commonGoodsInfoList(ArrayList<CommonGoodsCfg> commonGoodsInfoList) {
            args.putSerializable(COMMON_GOODS_INFO_LIST_ARG, commonGoodsInfoList);
            return this;
        }

        public FragmentBuilder_ isFromSearch(boolean isFromSearch) {
            args.putBoolean(IS_FROM_SEARCH_ARG, isFromSearch);
            return this;
        }

    }

}
