/*
 * Connects GoodsCheckingFragment to the framework: it reads mGoodsType, mGameId and mBookId from
 * the arguments Bundle, inflates the layout, looks up each view field, binds the sell_ok click,
 * then calls initView. Order matters: init_ runs in onCreate to register this listener and inject
 * the arguments. onViewCreated later notifies the listener, and onViewChanged fills the fields
 * before initView uses them. onDestroyView clears the view references so late callbacks see null,
 * and the nested builder writes arguments under the keys that injection reads.
 */
package com.quararex.mhh.business.flow.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJinBi;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsCheckingFragment_
    extends GoodsCheckingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys; the builder's literal keys must equal these for injection to find the values.
     */
    public final static String M_GOODS_TYPE_ARG = "mGoodsType";
    public final static String M_GAME_ID_ARG = "mGameId";
    public final static String M_BOOK_ID_ARG = "mBookId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers the listener on it, then restores
        // the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so view lookups at
        // those times return null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_goods_checking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields lets callbacks that arrive after the view is gone detect it through
        // their null checks.
        contentView_ = null;
        titleBar = null;
        vGoodsView = null;
        zhuangbeiView = null;
        jinbiView = null;
        tv_statu = null;
        tv_time = null;
        img_statu = null;
        tv_eps = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GoodsCheckingFragment_.FragmentBuilder_ builder() {
        return new GoodsCheckingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titleBar));
        this.vGoodsView = ((ItemViewSimpleAccount) hasViews.internalFindViewById(R.id.vGoodsView));
        this.zhuangbeiView = ((ItemViewSimpleZhuangBei) hasViews.internalFindViewById(R.id.zhuangbeiView));
        this.jinbiView = ((ItemViewSimpleJinBi) hasViews.internalFindViewById(R.id.jinbiView));
        this.tv_statu = ((TextView) hasViews.internalFindViewById(R.id.tv_statu));
        this.tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        this.img_statu = ((ImageView) hasViews.internalFindViewById(R.id.img_statu));
        this.tv_eps = ((TextView) hasViews.internalFindViewById(R.id.tv_eps));
        {
            View view = hasViews.internalFindViewById(R.id.sell_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GoodsCheckingFragment_.this.sellOk();
                    }

                }
                );
            }
        }
        // initView runs only after every view field has been looked up.
        initView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Only keys that are present overwrite fields; a missing type leaves mGoodsType at 0,
            // which matches no branch.
            if (args_.containsKey(M_GOODS_TYPE_ARG)) {
                mGoodsType = args_.getInt(M_GOODS_TYPE_ARG);
            }
            if (args_.containsKey(M_GAME_ID_ARG)) {
                mGameId = args_.getString(M_GAME_ID_ARG);
            }
            if (args_.containsKey(M_BOOK_ID_ARG)) {
                mBookId = args_.getString(M_BOOK_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GoodsCheckingFragment_.FragmentBuilder_, GoodsCheckingFragment>
    {


        @Override
        public GoodsCheckingFragment build() {
            GoodsCheckingFragment_ fragment_ = new GoodsCheckingFragment_();
            // args is the Bundle that the setters below fill.
            fragment_.setArguments(args);
            return fragment_;
        }

        public GoodsCheckingFragment_.FragmentBuilder_ mGoodsType(int mGoodsType) {
            args.putInt("mGoodsType", mGoodsType);
            return this;
        }

        public GoodsCheckingFragment_.FragmentBuilder_ mGameId(String mGameId) {
            args.putString("mGameId", mGameId);
            return this;
        }

        public GoodsCheckingFragment_.FragmentBuilder_ mBookId(String mBookId) {
            args.putString("mBookId", mBookId);
            return this;
        }

    }

}
