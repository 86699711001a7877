/*
 * Adds fragment-argument handling and view binding to CreditWithOnshellFragment. FragmentBuilder_
 * packs each value into a Bundle under the key constants and attaches it to a new instance.
 * onCreate copies those arguments into the inherited fields and registers the fragment for
 * view-change callbacks. onCreateView supplies the root view, and onViewCreated fires the
 * callback. onViewChanged then resolves every widget field by id and calls initView. onDestroyView
 * nulls all those references so the destroyed view tree is not kept alive by the fragment.
 */
package com.quararex.mhh.business.personal.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.CreditInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class CreditWithOnshellFragment_
        extends CreditWithOnshellFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own notifier so that the
        // registration inside init_ goes to onViewChangedNotifier_. It is restored right after, so
        // later registrations by other components are unaffected. init_ runs before
        // super.onCreate, so the argument fields are already filled when the superclass's onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Reads the field once into a local. Before onCreateView, or after onDestroyView, every
        // lookup returns null instead of throwing.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the superclass takes priority. Only when it returns null is
        // fragment_credit_withonshell inflated, with attachToRoot false because the fragment
        // framework attaches the returned view to the container itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_credit_withonshell, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView so the superclass can still use the views during its own
        // teardown. Clearing them lets the old hierarchy be collected while the fragment instance
        // itself survives, for example on the back stack.
        contentView_ = null;
        view_buyer_credit = null;
        view_seller_credit = null;
        user_img = null;
        user_name = null;
        buyer_credit = null;
        seller_credit = null;
        mycard_top_back = null;
        img_edit_personal_info = null;
        receive_estimate = null;
        give_estimate = null;
        view_receive_estimate = null;
        view_give_estimate = null;
        list = null;
        titlebar = null;
        mycard_top_back_small = null;
        countAccount = null;
        countDianquan = null;
        countZhuangbei = null;
        countJinbi = null;
        shouchongAccount = null;
        countShenYuanPiao = null;
        countXuchong = null;
        tab = null;
        tab_shouchong = null;
        toplayout = null;
        header_layout_small = null;
        header_layout_big = null;
        user_img_small = null;
        user_name_small = null;
        viewLoading = null;
        btn_contact = null;
        btnZhuangbei = null;
        btnJinbi = null;
        btnShenYuanPiao = null;
        scrollViewMenu = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass hook. This triggers onViewChanged with this fragment as the
        // HasViews source, and its lookups run against contentView_, which is set by then.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in contentView_ and cast to the field's widget type. An id absent
        // from the layout leaves the field null, and a different widget type throws
        // ClassCastException. initView is called only after every field is assigned, so it can use
        // any of them.
        view_buyer_credit = ((ViewGroup) hasViews.internalFindViewById(R.id.view_buyer_credit));
        view_seller_credit = ((ViewGroup) hasViews.internalFindViewById(R.id.view_seller_credit));
        user_img = ((ImageView) hasViews.internalFindViewById(R.id.user_img));
        user_name = ((TextView) hasViews.internalFindViewById(R.id.user_name));
        buyer_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.buyer_credit));
        seller_credit = ((MyRatingBar) hasViews.internalFindViewById(R.id.seller_credit));
        mycard_top_back = ((RelativeLayout) hasViews.internalFindViewById(R.id.mycard_top_back));
        img_edit_personal_info = ((ImageView) hasViews.internalFindViewById(R.id.img_edit_personal_info));
        receive_estimate = ((TextView) hasViews.internalFindViewById(R.id.receive_estimate));
        give_estimate = ((TextView) hasViews.internalFindViewById(R.id.give_estimate));
        view_receive_estimate = ((ViewGroup) hasViews.internalFindViewById(R.id.view_receive_estimate));
        view_give_estimate = ((ViewGroup) hasViews.internalFindViewById(R.id.view_give_estimate));
        list = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        titlebar = ((McTitleBarExt) hasViews.internalFindViewById(R.id.titlebar));
        mycard_top_back_small = ((ViewGroup) hasViews.internalFindViewById(R.id.mycard_top_back_small));
        countAccount = ((TextView) hasViews.internalFindViewById(R.id.countAccount));
        countDianquan = ((TextView) hasViews.internalFindViewById(R.id.countDianquan));
        countZhuangbei = ((TextView) hasViews.internalFindViewById(R.id.countZhuangbei));
        countJinbi = ((TextView) hasViews.internalFindViewById(R.id.countJinbi));
        shouchongAccount = ((TextView) hasViews.internalFindViewById(R.id.shouchongAccount));
        countShenYuanPiao = ((TextView) hasViews.internalFindViewById(R.id.countShenYuanPiao));
        countXuchong = ((TextView) hasViews.internalFindViewById(R.id.countXuchong));
        tab = ((ViewGroup) hasViews.internalFindViewById(R.id.tab));
        tab_shouchong = ((ViewGroup) hasViews.internalFindViewById(R.id.tab_shouchong));
        toplayout = ((ViewGroup) hasViews.internalFindViewById(R.id.toplayout));
        header_layout_small = ((ViewGroup) hasViews.internalFindViewById(R.id.header_layout_small));
        header_layout_big = ((ViewGroup) hasViews.internalFindViewById(R.id.header_layout_big));
        user_img_small = ((ImageView) hasViews.internalFindViewById(R.id.user_img_small));
        user_name_small = ((TextView) hasViews.internalFindViewById(R.id.user_name_small));
        viewLoading = ((LoadingLayout) hasViews.internalFindViewById(R.id.viewLoading));
        btn_contact = ((Button) hasViews.internalFindViewById(R.id.btn_contact));
        btnZhuangbei = ((ViewGroup) hasViews.internalFindViewById(R.id.btnZhuangbei));
        btnJinbi = ((ViewGroup) hasViews.internalFindViewById(R.id.btnJinbi));
        btnShenYuanPiao = ((ViewGroup) hasViews.internalFindViewById(R.id.btnShenYuanPiao));
        scrollViewMenu = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.scrollViewMenu));
        initView();
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was created without the builder, and then every
        // field keeps its existing value. The containsKey checks matter for the primitives:
        // without them, a missing "gameid" would reset gameid to 0 via getInt's default instead of
        // leaving it untouched.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("uid")) {
                uid = args_.getString("uid");
            }
            if (args_.containsKey("mid")) {
                mid = args_.getString("mid");
            }
            if (args_.containsKey("gameid")) {
                gameid = args_.getInt("gameid");
            }
            if (args_.containsKey("credit")) {
                credit = ((CreditInfo) args_.getSerializable("credit"));
            }
            if (args_.containsKey("goodType")) {
                goodType = args_.getInt("goodType");
            }
            if (args_.containsKey("tradeMode")) {
                tradeMode = args_.getInt("tradeMode");
            }
            if (args_.containsKey("isDep")) {
                isDep = args_.getBoolean("isDep");
            }
            if (args_.containsKey("isMe")) {
                isMe = args_.getBoolean("isMe");
            }
        }
    }

    /**
     * Public copies of the Bundle keys used by the builder setters and by
     * injectFragmentArguments_. A key changed in only one place would silently stop that argument
     * from arriving.
     */
    public static final String UID_ARG = "uid";
    public static final String MID_ARG = "mid";
    public static final String GAMEID_ARG = "gameid";
    public static final String CREDIT_ARG = "credit";
    public static final String GOOD_TYPE_ARG = "goodType";
    public static final String TRADE_MODE_ARG = "tradeMode";
    public static final String IS_DEP_ARG = "isDep";
    public static final String IS_ME_ARG = "isMe";

    /**
     * Each setter writes one key into the inherited args Bundle and returns this, so calls chain.
     * Keys not set stay absent, and the matching fields keep their defaults after injection.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<CreditWithOnshellFragment_.FragmentBuilder_, CreditWithOnshellFragment> {


        @Override
        public CreditWithOnshellFragment build() {
            // Arguments are attached before the fragment is returned, so they are in place when
            // onCreate reads them.
            CreditWithOnshellFragment_ fragment_ = new CreditWithOnshellFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ uid(String uid) {
            args.putString("uid", uid);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ mid(String mid) {
            args.putString("mid", mid);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ gameid(int gameid) {
            args.putInt("gameid", gameid);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ credit(CreditInfo credit) {
            // Stored as Serializable. injectFragmentArguments_ casts it back to CreditInfo when
            // reading.
            args.putSerializable("credit", credit);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ goodType(int goodType) {
            args.putInt("goodType", goodType);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ tradeMode(int tradeMode) {
            args.putInt("tradeMode", tradeMode);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ isDep(boolean isDep) {
            args.putBoolean("isDep", isDep);
            return this;
        }

        public CreditWithOnshellFragment_.FragmentBuilder_ isMe(boolean isMe) {
            args.putBoolean("isMe", isMe);
            return this;
        }
    }

}
