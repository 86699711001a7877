/*
 * Subclass of SelectGoodsTypeFragment that receives gameId and commonGoodsInfoList as fragment
 * arguments, inflates its layout and forwards list item clicks by position. In onCreate, init_
 * registers for view notifications and copies the arguments into fields before super.onCreate
 * runs, so the superclass sees them from its own onCreate onward. onViewCreated fires the
 * notifier. onViewChanged then binds titleBar and list_goodtype, attaches the item listener and
 * calls initViews last. FragmentBuilder_ writes each argument under the same key constant that
 * injectFragmentArguments_ reads.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.model.CommonGoodsCfg;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectGoodsTypeFragment_
    extends SelectGoodsTypeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys link the builder setters to injectFragmentArguments_. Renaming a key on only one
     * side leaves the matching field unset.
     */
    public static final String COMMON_GOODS_INFO_LIST_ARG = "commonGoodsInfoList";
    public static final String GAME_ID_ARG = "gameId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // Making this fragment's notifier current first is what lets init_ register on it. The
        // previous notifier comes back after super.onCreate.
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
            // This layout is inflated only when super.onCreateView returns null, and it is not
            // attached because the fragment manager adds the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_select_goodstype, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        titleBar = null;
        // list_goodtype is cleared along with the other view references and is assigned again the
        // next time onViewChanged runs.
        list_goodtype = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected here, which is before super.onCreate, so gameId and
        // commonGoodsInfoList are already set when the superclass initialises.
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectGoodsTypeFragment_ .FragmentBuilder_ builder() {
        return new SelectGoodsTypeFragment_ .FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        list_goodtype = ((ListView) hasViews.internalFindViewById(R.id.list_goodtype));
        if (list_goodtype!= null) {
            // No listener is set when the layout has no list_goodtype. Only the clicked position
            // is forwarded; the row view and id are dropped.
            list_goodtype.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                	onItemClicked(position);
                }

            }
            );
        }
        // initViews is called after the list field and its listener are set.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // The field changes only when the key is present. An absent key keeps the field's
            // existing value, and a key put with a null value sets the field to null.
            if (args_.containsKey(GAME_ID_ARG)) {
                gameId = args_.getString(GAME_ID_ARG);
            }
            if (args_.containsKey(COMMON_GOODS_INFO_LIST_ARG)) {
                // The value is cast without checking to the list type that the commonGoodsInfoList
                // setter stores.
                commonGoodsInfoList = ((ArrayList<CommonGoodsCfg> ) args_.getSerializable(COMMON_GOODS_INFO_LIST_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <SelectGoodsTypeFragment_ .FragmentBuilder_, SelectGoodsTypeFragment>
    {


        @Override
        public SelectGoodsTypeFragment build() {
            SelectGoodsTypeFragment_ fragment_ = new SelectGoodsTypeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Example: builder().gameId("7").build() stores "7" under "gameId", and the built
         * fragment's gameId becomes "7" during onCreate.
         */
        public SelectGoodsTypeFragment_ .FragmentBuilder_ gameId(String gameId) {
            args.putString(GAME_ID_ARG, gameId);
            return this;
        }

        public SelectGoodsTypeFragment_ .FragmentBuilder_ commonGoodsInfoList(ArrayList<CommonGoodsCfg> commonGoodsInfoList) {
            args.putSerializable(COMMON_GOODS_INFO_LIST_ARG, commonGoodsInfoList);
            return this;
        }

    }

}
