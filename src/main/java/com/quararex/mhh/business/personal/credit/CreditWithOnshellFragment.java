/*
 * Shows one user's profile card, with avatar, name, buyer and seller credit and evaluation totals,
 * above a paged list of that user's goods, one tab per goods category. initView picks a path by
 * goodType: 3 or 4 fetch seller info and use the tab_shouchong tab bar, and any other value
 * fetches other-user info and uses the main tab bar. When the profile arrives, initListHead fills
 * the header and initListData selects the starting tab. The tab listener runs a load* method,
 * which sets goodType, builds a fresh PageManager over the shared list and names this fragment its
 * page loader, so pageLoad dispatches on goodType. Scrolling down collapses the big header into a
 * small one by animation, and the exist flag records which header is showing.
 */
package com.quararex.mhh.business.personal.credit;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.log.LogDebugger;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mcommon.xwidget.PageManager;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.detail.XuChongChooseAccountFragment;
import com.quararex.mhh.business.detail.fragment.DetailFragmentShouChong;
import com.quararex.mhh.business.list.itemview.CreditItemViewAccount;
import com.quararex.mhh.business.list.itemview.CreditItemViewAccount_;
import com.quararex.mhh.business.list.itemview.CreditItemViewJinBi;
import com.quararex.mhh.business.list.itemview.CreditItemViewJinBi_;
import com.quararex.mhh.business.list.itemview.CreditItemViewZhuangBei;
import com.quararex.mhh.business.list.itemview.CreditItemViewZhuangBei_;
import com.quararex.mhh.business.list.itemview.ItemViewDaiLian;
import com.quararex.mhh.business.list.itemview.ItemViewDaiLian_;
import com.quararex.mhh.business.list.itemview.ItemViewDianQuan;
import com.quararex.mhh.business.list.itemview.ItemViewDianQuan_;
import com.quararex.mhh.business.list.itemview.ItemViewShouChong;
import com.quararex.mhh.business.list.itemview.ItemViewShouChong_;
import com.quararex.mhh.business.list.itemview.ItemViewXuChong;
import com.quararex.mhh.business.list.itemview.ItemViewXuChong_;
import com.quararex.mhh.business.personal.info.PersonalInfoActivity_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.CreditInfo;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.GoodsListResponseDianQuan;
import com.quararex.mhh.model.GoodsListResponseJinBi;
import com.quararex.mhh.model.GoodsListResponseShouChong;
import com.quararex.mhh.model.GoodsListResponseXuChong;
import com.quararex.mhh.model.GoodsListResponseZhuangBei;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.MyAccountsListResponse;
import com.quararex.mhh.model.SellerInfo;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.model.XuChongDetailInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.weex.WeexServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

@EFragment(R.layout.fragment_credit_withonshell)
public class CreditWithOnshellFragment extends BaseFragment implements PageManager.PageLoadListener {

    public static final int GOODS_SHOUCHONG_OUTSHELL = -4001;
    public static final int GOODS_SHOUCHONG_ONSHELL = -1001;
    public static final int GOODS_SHOUCHONG_ALL = -5001;

    public static final int GOODS_XUCHONG_OUTSHELL = -4001;
    public static final int GOODS_XUCHONG_ONSHELL = -1001;
    public static final int GOODS_XUCHONG_ALL = -5001;
    public static final int GOODS_COMMON_GOODS_ONSHELL = 2;

    /**
     * Each tab has its own PageManager, and every one of them wraps the same list view. A tab's
     * load* method replaces its manager with a new one each time the tab is selected. pageManager
     * serves the account tab, and pageLoad's final branch binds into it.
     */
    private PageManager<Accounts> pageManager;
    private PageManager<DianQuan> dqPageManager;
    private PageManager<ZhuangBei> zbPageManager;
    private PageManager<JinBi> jbPageManager;
    private PageManager<ShouChongAccounts> scPageManager;
    private PageManager<XuChongDetailInfo> xcPageManager;
    /**
     * Holds JinBi rows like jbPageManager; the two are told apart by tradeMode, which is 51 for
     * this one and 0 for jbPageManager.
     */
    private PageManager<JinBi> sypPageManager;
    private PageManager<DaiLian> dlPageManager;
    /**
     * The firstVisibleItem seen at the last handled scroll step. The next step is compared with it
     * to tell the scroll direction, and a tab change resets it to 0.
     */
    private int lastVisibleItemPosition;
    /**
     * The header inflated from layout_onshell_header and added to the list; layoutHeadViewSizeCrl
     * is its big-header spacer, whose visibility follows header_layout_small.
     */
    private View view;
    private ViewGroup layoutHeadViewSizeCrl;

    /**
     * Wraps either tab or tab_shouchong, whichever initView chooses from goodType; its select
     * listener is where every tab's data load starts.
     */
    private RadioGroupHelper radioGroupHelper;

    @ViewById
    LoadingLayout viewLoading;

    @ViewById
    HorizontalScrollView scrollViewMenu;

    @ViewById
    PullToRefreshListView list;

    @ViewById
    McTitleBarExt titlebar;

    @ViewById
    Button btn_contact;

    @ViewById
    ImageView img_edit_personal_info;

    @ViewById
    ImageView user_img;

    @ViewById
    TextView user_name;

    @ViewById
    MyRatingBar buyer_credit;

    @ViewById
    ViewGroup view_buyer_credit;

    @ViewById
    MyRatingBar seller_credit;

    @ViewById
    ViewGroup view_seller_credit;

    @ViewById
    ViewGroup view_receive_estimate;

    @ViewById
    ViewGroup view_give_estimate;

    @ViewById
    TextView receive_estimate;

    @ViewById
    TextView give_estimate;

    @ViewById
    ViewGroup tab;

    @ViewById
    ViewGroup btnZhuangbei;

    @ViewById
    ViewGroup btnJinbi;

    @ViewById
    ViewGroup btnShenYuanPiao;

    @ViewById
    TextView countDianquan;

    @ViewById
    TextView countZhuangbei;

    @ViewById
    TextView countAccount;

    @ViewById
    TextView countJinbi;

    @ViewById
    TextView countShenYuanPiao;

    @ViewById
    ViewGroup header_layout_big;

    @ViewById
    ViewGroup header_layout_small;

    @ViewById
    RelativeLayout mycard_top_back;

    @ViewById
    ViewGroup mycard_top_back_small;

    /**
     * The top container that dismissAnim and showAnim translate; initView makes it consume every
     * touch.
     */
    @ViewById
    ViewGroup toplayout;

    @ViewById
    ImageView user_img_small;

    @ViewById
    TextView user_name_small;

    @ViewById
    ViewGroup tab_shouchong;

    @ViewById
    TextView shouchongAccount;

    @ViewById
    TextView countXuchong;

    /**
     * True while the big header is shown or sliding in, and false from the start of a dismiss. It
     * stops a second dismiss or show from restarting an animation already under way.
     */
    private boolean exist = true;

    /**
     * reportPage runs first. The list header is then built and attached, the scroll listener
     * installed and the profile requested. The tab listener is registered after the request call
     * returns, which is before its callback can run on the main thread, so the listener is in
     * place when initListData selects a tab.
     */
    @AfterViews
    void initView() {
        reportPage("P21");
        // Inflating against a throwaway ListView with attachToRoot false gives the header
        // ListView-style layout params without adding it to any parent. It is added to the real
        // list a few steps below.
        view = getActivity().getLayoutInflater().inflate(R.layout.layout_onshell_header, new ListView(getActivity()), false);
        layoutHeadViewSizeCrl = (ViewGroup) view.findViewById(R.id.layout_header_view_big);
        // Returning true consumes every touch on the top layout, so touches that land on it do not
        // pass through to the list underneath.
        toplayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mycard_top_back_small.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The header is attached here, before any load* method builds a PageManager with an
        // adapter for this list.
        list.getRefreshableView().addHeaderView(view);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            // True only during a finger drag or a fling. onScroll calls that come from layout or
            // data changes while the list is idle therefore change nothing.
            private boolean scrollFlag = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //滚动停止，表示滚动结束
                        scrollFlag = false;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //正在滚动，表示有动作，但结果后续观察
                        scrollFlag = true;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        //手指飞过快速滚动，表示接下来也会有观察结果
                        scrollFlag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogDebugger.println("firstVisibleItem==" + firstVisibleItem + " lastVisibleItemPosition==" + lastVisibleItemPosition);
                if (scrollFlag) {
                    // A downward step collapses the header: moving from 2 to 3 calls
                    // ActionLayoutDismiss. A step that lands on 1, such as from 0 to 1, is left
                    // alone, so the header stays open for the first small move.
                    if (firstVisibleItem > lastVisibleItemPosition && firstVisibleItem != 1) {
                        //有滚动动作，且是下移时才响应

                        ActionLayoutDismiss();
                    }

                    // An upward step, for example from 3 back to 2, reopens the header.
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        ActionLayoutShow();
                    }

                    // Several scroll calls can report the same row. Returning early keeps
                    // lastVisibleItemPosition and the spacer unchanged until the first visible row
                    // actually changes.
                    if (firstVisibleItem == lastVisibleItemPosition) {
                        //下移动作稳定下来了位置不再移动时，不用响应
                        return;

                    }
                    lastVisibleItemPosition = firstVisibleItem;
                    // Right after a dismiss starts, header_layout_small is still GONE, because it
                    // becomes VISIBLE only when the animation ends. So this call keeps the spacer
                    // visible, and the spacer hides on the next step that changes rows.
                    setHeadViewSize();


                }
            }
        });

        // Shouchong (3) and xuchong (4) use the seller-info request and the second tab bar. isDep
        // is forced to match here, whatever the fragment argument said.
        if (goodType == 3 || goodType == 4) {
            isDep = true;
            radioGroupHelper = new RadioGroupHelper(tab_shouchong);
            ServiceApi.getSellerInfo(uid, new MhhReqCallback<SellerInfo>() {

                @Override
                protected void onSuccess(SellerInfo userinfo) {
                    // A credit passed in as a fragment argument is kept. Only when it is absent is
                    // one built, field by field, from the seller info, because initListHead reads
                    // credit right after this.
                    if (credit == null) {
                        credit = new CreditInfo();
                        credit.b_eval_total = userinfo.b_eval_total;
                        credit.b_credit_lvl = userinfo.b_credit_lvl;
                        credit.s_credit_lvl = userinfo.s_credit_lvl;
                        credit.s_eval_total = userinfo.s_eval_total;
                        credit.b_eval_good = userinfo.b_eval_good;
                        credit.s_eval_good = userinfo.s_eval_good;
                        credit.b_credit_value = userinfo.b_credit_value;
                        credit.s_credit_value = userinfo.s_credit_value;
                    }
                    // The header is filled before the tab is chosen, so the credit and count
                    // labels are set before the first page request goes out.
                    initListHead(userinfo);
                    initListData(goodType);
                }
            });
        } else {
            isDep = false;
            radioGroupHelper = new RadioGroupHelper(tab);
            ServiceApi.queryOtherUserInfoWithUid(getActivity(), uid, new MhhReqCallback<UserInfo>(getActivity(), true) {

                @Override
                protected void onSuccess(UserInfo userinfo) {
                    // As on the seller path, an argument credit wins; otherwise the profile's
                    // credit_info is used.
                    if (credit == null) {
                        credit = userinfo.credit_info;
                    }
                    initListHead(userinfo);
                    initListData(goodType);
                }
            });
        }
        radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {

            @Override
            public void onSelectChanged(View oldView, View newView) {
                // Each tab choice reloads that tab from its first page through a brand-new page
                // manager. Switching away and back repeats the request rather than reusing earlier
                // rows.
                switch (newView.getId()) {
                    case R.id.btnDianQuan:
                        loadDianQuanData();
                        break;
                    case R.id.btnZhuangbei:
                        loadZhuangbeiData();
                        break;
                    case R.id.btnAccount:
                        loadAccountData();
                        break;
                    case R.id.btnJinbi:
                        loadJinbiData();
                        break;
                    case R.id.btnShenYuanPiao:
                        loadShenyuanpiaoData();
                        break;
                    case R.id.btnShouchong:
                        // The shouchong and xuchong tabs first reopen the header if it had
                        // collapsed to the small bar.
                        setInitShouChongView();
                        loadShouChongData();
                        break;
                    case R.id.btnXuchong:
                        setInitShouChongView();
                        loadXuChongData();
                        break;
                }
                // The new tab's list starts at the top, so direction tracking restarts from row 0
                // and the spacer is brought back in line with whichever header is showing.
                lastVisibleItemPosition = 0;
                setHeadViewSize();
            }
        });
        enableEventBus();
    }

    /**
     * Reopens the big header only when the small one is showing. With the big header already up it
     * does nothing, so the show animation never replays over itself.
     */
    private void setInitShouChongView() {

        if (header_layout_small.getVisibility() == View.VISIBLE) {
            layoutHeadViewSizeCrl.setVisibility(View.VISIBLE);
            showAnim();
        }
    }

    /**
     * Keeps the spacer inside the list header opposite to the small bar: GONE while
     * header_layout_small is VISIBLE, and VISIBLE in every other state.
     */
    private void setHeadViewSize() {
        if (header_layout_small.getVisibility() == View.VISIBLE) {
            layoutHeadViewSizeCrl.setVisibility(View.GONE);

        } else
            layoutHeadViewSizeCrl.setVisibility(View.VISIBLE);

    }

    /**
     * Runs the dismiss only while exist is true. Repeated downward steps during or after a
     * collapse therefore start no new animation.
     */
    private void ActionLayoutDismiss() {
        if (exist) {
            dismissAnim();
        }
    }

    /**
     * The mirror of ActionLayoutDismiss: the show animation runs only after a dismiss has cleared
     * exist.
     */
    private void ActionLayoutShow() {
        if (!exist) {
            showAnim();
        }
    }

    /**
     * Slides toplayout up by the height of the big-header spacer inside the list header, over 200
     * ms. For a 300 px spacer the translation runs from 0 to -300. fillAfter holds it there until
     * the end callback swaps the headers.
     */
    private void dismissAnim() {
        TranslateAnimation dismiss = new TranslateAnimation(0, 0, 0, -view.findViewById(R.id.layout_header_view_big)
                .getHeight());
        dismiss.setDuration(200);
        dismiss.setFillAfter(true);
        dismiss.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // exist is cleared at the start rather than the end. A fast scroll that comes back
                // during these 200 ms can then call showAnim at once instead of waiting for the
                // slide to finish.
                exist = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The big header is swapped for the small one before clearAnimation. Dropping the
                // translation then puts toplayout back in its place already showing the small bar,
                // so there is no jump back to the big header.
                header_layout_big.setVisibility(View.GONE);
                header_layout_small.setVisibility(View.VISIBLE);
                toplayout.clearAnimation();

            }
        });
        toplayout.startAnimation(dismiss);
    }

    /**
     * The headers are swapped before the enter animation starts, so the big header is visible as
     * it slides in. exist turns true at animation start, matching how dismissAnim clears it.
     */
    private void showAnim() {
        header_layout_small.setVisibility(View.GONE);
        header_layout_big.setVisibility(View.VISIBLE);
        Animation enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_enter_down_mycard);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                exist = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toplayout.clearAnimation();
            }
        });
        toplayout.startAnimation(enterAnim);
    }

    /**
     * Shows exactly one of the two tab bars and records the mode in isDep, which later credit
     * clicks read.
     */
    private void showShouChongTab(boolean isDep) {
        this.isDep = isDep;
        tab.setVisibility(isDep ? View.GONE : View.VISIBLE);
        tab_shouchong.setVisibility(isDep ? View.VISIBLE : View.GONE);
    }

    /**
     * These are fragment arguments, but the code also rewrites several of them. isDep is
     * overwritten from goodType, and goodType and tradeMode are overwritten by each tab loader.
     * After start-up they describe the current tab, not the launch request.
     */
    @FragmentArg
    boolean isDep = false;

    @FragmentArg
    boolean isMe = false;

    /**
     * The user whose profile and goods are shown. Requests send it as b_uid or s_b_uid depending
     * on the list being fetched.
     */
    @FragmentArg
    String uid;

    /**
     * The chat target for the contact button; a tap does nothing while this is null.
     */
    @FragmentArg
    String mid;
    /**
     * May arrive null. The profile callbacks in initView fill it before initListHead reads its
     * credit values.
     */
    @FragmentArg
    CreditInfo credit;

    /**
     * pageLoad and initListData read it as follows: 9 dianquan, 1 zhuangbei, 2 or 10 account, 5
     * jinbi or shenyuanpiao by tradeMode, 3 shouchong and 4 xuchong.
     */
    @FragmentArg
    int goodType;

    /**
     * With goodType 5, a value of 51 selects the shenyuanpiao tab and its count label; any other
     * value selects jinbi.
     */
    @FragmentArg
    int tradeMode;

    /**
     * Sent only with the dianquan list request, as game_id.
     */
    @FragmentArg
    int gameid;


    /**
     * Fills the header from an other-user profile. Unlike the seller version, it shows a contact
     * button for users other than the viewer, and it reads evaluation totals from
     * userinfo.credit_info rather than from the credit field.
     */
    private void initListHead(UserInfo userinfo) {
        if (header_layout_small != null) {
            header_layout_small.setVisibility(View.GONE);
        }
        // Avatar and name taps, big or small, all go to personalInfoOnClick, which acts only when
        // isMe is set.
        user_img_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        ImageViewHelper.show(user_img, getActivity(), userinfo.image_id);
        ImageViewHelper.show(user_img_small, getActivity(), userinfo.image_id);
        user_name.setText(userinfo.nickname);
        user_name_small.setText(userinfo.nickname);
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        user_name_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        // For the viewer's own card, the edit icon replaces the contact button; for anyone else,
        // the contact button is shown and the edit icon is hidden.
        if (isMe) {
            img_edit_personal_info.setVisibility(View.VISIBLE);
            btn_contact.setVisibility(View.GONE);
            img_edit_personal_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalInfoOnClick();
                }
            });
        } else {
            btn_contact.setVisibility(View.VISIBLE);
            img_edit_personal_info.setVisibility(View.GONE);
            btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mid != null) {
                        contactOnClick(mid);
                    }
                }
            });
        }

        // Shouchong and xuchong hide the buyer credit row. Every other type shows it with credit's
        // buyer value and a click that opens the credit screen.
        if (goodType == 3 || goodType == 4) {
            isDep = true;
            view_buyer_credit.setVisibility(View.GONE);

        } else {
            isDep = false;
            view_buyer_credit.setVisibility(View.VISIBLE);
            buyer_credit.setValue(credit.b_credit_value, true);
            view_buyer_credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDep is a field, so it is read when the tap happens. The credit screen
                    // therefore gets the mode of the tab bar showing at that moment.
                    creditOnClick(userinfo.nickname, isDep);

                }
            });

        }

        seller_credit.setValue(credit.s_credit_value, false);
        view_seller_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditOnClick(userinfo.nickname, isDep);

            }
        });
        mycard_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // Received evaluations show the buyer total and open the evaluation list with false; given
        // evaluations below show the seller total and pass true.
        receive_estimate.setText("" + userinfo.credit_info.b_eval_total);
        view_receive_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimateOnClick(userinfo.nickname, false);

            }
        });

        give_estimate.setText("" + userinfo.credit_info.s_eval_total);
        view_give_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimateOnClick(userinfo.nickname, true);

            }
        });
    }

    /**
     * Fills the header from seller info on the shouchong/xuchong path. The contact button is
     * always hidden, the small back button also finishes the activity, and the per-type count
     * labels are filled from goodstypeinfo_list.
     */
    private void initListHead(SellerInfo userinfo) {
        btn_contact.setVisibility(View.GONE);
        header_layout_small.setVisibility(View.GONE);
        user_img_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        ImageViewHelper.show(user_img, getActivity(), userinfo.iconurl);
        ImageViewHelper.show(user_img_small, getActivity(), userinfo.iconurl);
        user_name.setText(userinfo.nickname);
        user_name_small.setText(userinfo.nickname);
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        user_name_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalInfoOnClick();
            }
        });
        if (isMe) {
            img_edit_personal_info.setVisibility(View.VISIBLE);
            img_edit_personal_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalInfoOnClick();
                }
            });
        } else {
            img_edit_personal_info.setVisibility(View.GONE);
        }

        if (goodType == 3 || goodType == 4) {
            isDep = true;
            view_buyer_credit.setVisibility(View.GONE);

        } else {
            isDep = false;
            view_buyer_credit.setVisibility(View.VISIBLE);
            buyer_credit.setValue(credit.b_credit_value, true);
            view_buyer_credit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creditOnClick(userinfo.nickname, isDep);

                }
            });

        }

        seller_credit.setValue(credit.s_credit_value, false);
        view_seller_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditOnClick(userinfo.nickname, isDep);

            }
        });
        mycard_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // Evaluation totals here come from credit, which initView built from this same seller info
        // unless one was passed in as an argument.
        receive_estimate.setText("" + credit.b_eval_total);
        view_receive_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimateOnClick(userinfo.nickname, false);

            }
        });

        give_estimate.setText("" + credit.s_eval_total);
        view_give_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                estimateOnClick(userinfo.nickname, true);

            }
        });
        mycard_top_back_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // Turns each type's count into a label such as "(12)" for goods_num 12. Types outside the
        // switch are skipped, and a null list leaves every label as it was. pageLoad later
        // overwrites the active tab's label with the server total.
        if (userinfo.goodstypeinfo_list != null) {
            for (SellerInfo.GoodsTypeInfo info : userinfo.goodstypeinfo_list) {
                String num = "(" + info.goods_num + ")";
                switch (info.goods_type) {
                    case 9:
                        countDianquan.setText(num);
                        break;
                    case 1:
                        countZhuangbei.setText(num);
                        break;
                    case 10:
                        countAccount.setText(num);
                        break;
                    case 5:
                        // Goods type 5 fills only one of the two labels, chosen by tradeMode as it
                        // stands when the seller info arrives.
                        if (tradeMode == 51) {
                            countShenYuanPiao.setText(num);
                        } else {
                            countJinbi.setText(num);
                        }
                        break;
                    case 3:
                        shouchongAccount.setText(num);
                        break;
                    case 4:
                        countXuchong.setText(num);
                        break;
                }
            }
        }
    }

    /**
     * Maps the starting type to a tab and selects it; the data load happens in the select
     * listener, not here. A type outside these cases selects no tab, so no list request starts.
     */
    private void initListData(int type) {
        switch (type) {
            case 9:
                showShouChongTab(false);
                radioGroupHelper.setSelected(R.id.btnDianQuan);
                break;
            case 1:
                showShouChongTab(false);
                radioGroupHelper.setSelected(R.id.btnZhuangbei);
                // Scrolls the horizontal menu so the selected tab's left edge is at the start; a
                // tab whose left is 240 px gives a scroll of 240.
                scrollViewMenu.scrollTo(btnZhuangbei.getLeft(), 0);
                break;
            case 2:
            case 10:
                showShouChongTab(false);
                radioGroupHelper.setSelected(R.id.btnAccount);
                break;
            case 5:
                showShouChongTab(false);
                if (tradeMode == 51) {
                    radioGroupHelper.setSelected(R.id.btnShenYuanPiao);
                    scrollViewMenu.scrollTo(btnShenYuanPiao.getLeft(), 0);
                } else {
                    radioGroupHelper.setSelected(R.id.btnJinbi);
                    scrollViewMenu.scrollTo(btnJinbi.getLeft(), 0);
                }
                break;
            case 3:
                showShouChongTab(true);
                radioGroupHelper.setSelected(R.id.btnShouchong);
                break;
            case 4:
                showShouChongTab(true);
                radioGroupHelper.setSelected(R.id.btnXuchong);
                break;
        }
    }

    /**
     * pageLoad picks its request by goodType, so each loader sets it before asking for the first
     * page. This tab maps to 10, which pageLoad handles in its final branch.
     */
    private void loadAccountData() {
        goodType = 10;
        reportActive("P22_act3");
        // Every loader replaces the list's item click listener, so a tap always opens the detail
        // view for the tab now shown. The null check skips positions that have no item, such as
        // header rows added through addHeaderView.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Accounts item = (Accounts) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailActivity.go(getActivity(), item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
                }
            }
        });
        pageManager = new PageManager<Accounts>(list, new SimpleArrayAdapter<Accounts, CreditItemViewAccount>(getActivity()) {

            @Override
            protected CreditItemViewAccount build(Context context) {
                return CreditItemViewAccount_.build(context);
            }
        }, 1);
        pageManager.enableRefresh(false);
        pageManager.setPageLoadListener(this);
        pageManager.loadFirstPage();
    }

    /**
     * Shouchong rows open DetailFragmentShouChong with the whole item, not just its ids.
     */
    private void loadShouChongData() {
        goodType = 3;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShouChongAccounts item = (ShouChongAccounts) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailFragmentShouChong.go(getActivity(), item.game_id, item);
                }
            }
        });
        scPageManager = new PageManager<ShouChongAccounts>(list, new SimpleArrayAdapter<ShouChongAccounts, ItemViewShouChong>(getActivity()) {

            @Override
            protected ItemViewShouChong build(Context context) {
                return ItemViewShouChong_.build(context);
            }
        }, 1);
        scPageManager.enableRefresh(false);
        scPageManager.setPageLoadListener(this);
        scPageManager.loadFirstPage();
    }

    /**
     * Xuchong rows open the choose-account screen with only the item's game id.
     */
    private void loadXuChongData() {
        goodType = 4;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XuChongDetailInfo item = (XuChongDetailInfo) parent.getAdapter().getItem(position);
                if (item != null) {
                    XuChongChooseAccountFragment.go(getActivity(), item.game_id);
                }
            }
        });
        xcPageManager = new PageManager<XuChongDetailInfo>(list, new SimpleArrayAdapter<XuChongDetailInfo, ItemViewXuChong>(
                getActivity()) {

            @Override
            protected ItemViewXuChong build(Context context) {
                return ItemViewXuChong_.build(context);
            }
        }, 1);
        xcPageManager.enableRefresh(false);
        xcPageManager.setPageLoadListener(this);
        xcPageManager.loadFirstPage();
    }

    /**
     * Follows the same steps as the other loaders, for goodType 7 with DaiLian rows in
     * dlPageManager.
     */
    private void loadDaiLianData() {
        goodType = 7;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DaiLian item = (DaiLian) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailActivity.go(getActivity(), item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
                }
            }
        });
        dlPageManager = new PageManager<DaiLian>(list, new SimpleArrayAdapter<DaiLian, ItemViewDaiLian>(getActivity()) {

            @Override
            protected ItemViewDaiLian build(Context context) {
                return ItemViewDaiLian_.build(context);
            }
        }, 1);
        dlPageManager.enableRefresh(false);
        dlPageManager.setPageLoadListener(this);
        dlPageManager.loadFirstPage();
    }

    /**
     * The dianquan tab reports its analytics action each time it is selected, before the list
     * loads.
     */
    private void loadDianQuanData() {
        goodType = 9;
        reportActive("P22_act2");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DianQuan item = (DianQuan) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailActivity.go(getActivity(), item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
                }
            }
        });
        dqPageManager = new PageManager<DianQuan>(list, new SimpleArrayAdapter<DianQuan, ItemViewDianQuan>(getActivity()) {

            @Override
            protected ItemViewDianQuan build(Context context) {
                return ItemViewDianQuan_.build(context);
            }
        }, 1);
        dqPageManager.enableRefresh(false);
        dqPageManager.setPageLoadListener(this);
        dqPageManager.loadFirstPage();
    }

    private void loadZhuangbeiData() {
        goodType = 1;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZhuangBei item = (ZhuangBei) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailActivity.go(getActivity(), item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
                }
            }
        });
        zbPageManager = new PageManager<ZhuangBei>(list, new SimpleArrayAdapter<ZhuangBei, CreditItemViewZhuangBei>(getActivity()) {

            @Override
            protected CreditItemViewZhuangBei build(Context context) {
                return CreditItemViewZhuangBei_.build(context);
            }
        }, 1);
        zbPageManager.enableRefresh(false);
        zbPageManager.setPageLoadListener(this);
        zbPageManager.loadFirstPage();
    }

    /**
     * Jinbi and shenyuanpiao share goodType 5, so tradeMode is reset to 0 here. That value sends
     * pageLoad's request to the jinbi variant and binds into jbPageManager.
     */
    private void loadJinbiData() {
        goodType = 5;
        tradeMode = 0;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JinBi item = (JinBi) parent.getAdapter().getItem(position);
                if (item != null) {
                    // Jinbi rows open their detail through WeexServiceApi, while shenyuanpiao rows
                    // open DetailActivity, even though both tabs hold JinBi items.
                    WeexServiceApi.goJinBiDetail(getActivity(), item.game_id, item.book_id, Constants.getInnerGoodType(item.goods_type));
                }
            }
        });
        jbPageManager = new PageManager<JinBi>(list, new SimpleArrayAdapter<JinBi, CreditItemViewJinBi>(getActivity()) {

            @Override
            protected CreditItemViewJinBi build(Context context) {
                return CreditItemViewJinBi_.build(context);
            }
        }, 1);
        jbPageManager.enableRefresh(false);
        jbPageManager.setPageLoadListener(this);
        jbPageManager.loadFirstPage();
    }

    private void loadShenyuanpiaoData() {
        goodType = 5;
        // 51 marks the shenyuanpiao variant for the request and sends its results to
        // sypPageManager.
        tradeMode = 51;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JinBi item = (JinBi) parent.getAdapter().getItem(position);
                if (item != null) {
                    DetailActivity.go(getActivity(), item.game_id, Constants.getInnerGoodType(item.goods_type), item.book_id);
                }
            }
        });
        sypPageManager = new PageManager<JinBi>(list, new SimpleArrayAdapter<JinBi, CreditItemViewJinBi>(getActivity()) {

            @Override
            protected CreditItemViewJinBi build(Context context) {
                return CreditItemViewJinBi_.build(context);
            }
        }, 1);
        sypPageManager.enableRefresh(false);
        sypPageManager.setPageLoadListener(this);
        sypPageManager.loadFirstPage();
    }

    /**
     * As a sticky subscriber on the main thread, it also receives the last unread count posted
     * before registration. The null check skips the badge when the title bar is not bound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        if (titlebar != null) {
            titlebar.notifyWithCount(R.id.msg, event.unreadCount);
        }
    }

    /**
     * Shows the loading view only for a first page requested without a progress bar. Each branch
     * then hides it and shows the no-data view only when the first page is empty, binds the rows
     * and sets the tab's count label. An empty page 2 keeps earlier rows and hides the no-data
     * view.
     */
    @Override
    public void pageLoad(final int pageNo, final boolean isFirstPage, boolean showProgressBar) {
        if (isFirstPage && !showProgressBar) {
            viewLoading.showLoadingView();
        }
        if (goodType == 9) {
            // Dianquan filters by game and by b_uid; zhuangbei and jinbi send the user as s_b_uid,
            // and shouchong and xuchong as b_uid.
            ApiParams params = new ApiParams("game_id", gameid);
            params.add("b_uid", uid);
            ServiceApi.getDianQuanList(params, pageNo, new MhhReqCallback<GoodsListResponseDianQuan>() {

                @Override
                protected void onSuccess(GoodsListResponseDianQuan t) {
                    if (viewLoading != null) {
                        viewLoading.hideLoadingView();
                    }
                    if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                        if (viewLoading != null) {
                            viewLoading.showNoDataView();
                        }
                    } else {
                        if (viewLoading != null) {
                            viewLoading.hideNoDataView();
                        }
                    }
                    dqPageManager.bind(t.list, pageNo, 1);
                    countDianquan.setText("(" + t.total_count + ")");
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    tabPageFailed(dqPageManager);
                }
            });
        } else if (goodType == 1) {
            ApiParams params = new ApiParams();
            params.add("s_b_uid", uid);
            ServiceApi.getZhuangBeiList(params, pageNo, new MhhReqCallback<GoodsListResponseZhuangBei>() {

                @Override
                protected void onSuccess(GoodsListResponseZhuangBei t) {
                    if (viewLoading != null) {
                        viewLoading.hideLoadingView();
                    }
                    if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                        if (viewLoading != null) {
                            viewLoading.showNoDataView();
                        }
                    } else {
                        if (viewLoading != null) {
                            viewLoading.hideNoDataView();
                        }
                    }
                    zbPageManager.bind(t.list, pageNo, 1);
                    countZhuangbei.setText("(" + t.total_count + ")");
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    tabPageFailed(zbPageManager);
                }
            });
        } else if (goodType == 5) {
            ApiParams params = new ApiParams();
            params.add("s_b_uid", uid);
            // The trade mode is captured with the request. If the user switches between jinbi and
            // shenyuanpiao before the reply, a reply to a tradeMode 0 request still binds
            // jbPageManager and the jinbi label, not the tab now showing.
            final int requestTradeMode = tradeMode;
            ServiceApi.getJinBiList(params, pageNo, tradeMode, new MhhReqCallback<GoodsListResponseJinBi>() {

                @Override
                protected void onSuccess(GoodsListResponseJinBi t) {
                    viewLoading.hideLoadingView();
                    if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                        viewLoading.showNoDataView();
                    } else {
                        viewLoading.hideNoDataView();
                    }
                    if (requestTradeMode == 0) {
                        jbPageManager.bind(t.list, pageNo, 1);
                        countJinbi.setText("(" + t.total_count + ")");
                    } else {
                        sypPageManager.bind(t.list, pageNo, 1);
                        countShenYuanPiao.setText("(" + t.total_count + ")");
                    }
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    tabPageFailed(requestTradeMode == 0 ? jbPageManager : sypPageManager);
                }
            });
        } else if (goodType == 3) {
            ApiParams params = new ApiParams();
            params.add("b_uid", uid);
            ServiceApi.getShouChongList(params, pageNo, new MhhReqCallback<GoodsListResponseShouChong>() {

                @Override
                protected void onSuccess(GoodsListResponseShouChong t) {
                    viewLoading.hideLoadingView();
                    if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                        viewLoading.showNoDataView();
                    } else {
                        viewLoading.hideNoDataView();
                    }
                    scPageManager.bind(t.list, pageNo, 1);
                    shouchongAccount.setText("(" + t.total_count + ")");
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    tabPageFailed(scPageManager);
                }
            });
        } else if (goodType == 4) {
            ApiParams params = new ApiParams();
            params.add("b_uid", uid);
            ServiceApi.getXuChongList(params, pageNo, new MhhReqCallback<GoodsListResponseXuChong>() {

                @Override
                protected void onSuccess(GoodsListResponseXuChong t) {
                    viewLoading.hideLoadingView();
                    if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                        viewLoading.showNoDataView();
                    } else {
                        viewLoading.hideNoDataView();
                    }
                    xcPageManager.bind(t.list, pageNo, 1);
                    countXuchong.setText("(" + t.total_count + ")");
                }

                @Override
                public void onFailure(ServiceException ex) {
                    super.onFailure(ex);
                    tabPageFailed(xcPageManager);
                }
            });
        } else {
            // The final branch covers goodType 10 and any type without its own branch. Its request
            // tag is registered through addRequestTag.
            addRequestTag(ServiceApi.getOnshellGoodsListWithUid(getActivity(), -3999, uid, pageNo,
                    new MhhReqCallback<MyAccountsListResponse>(getActivity(), false) {

                        @Override
                        protected void onSuccess(MyAccountsListResponse t) {
                            viewLoading.hideLoadingView();
                            if (isFirstPage && (t.list == null || t.list.size() == 0)) {
                                viewLoading.showNoDataView();
                            } else {
                                viewLoading.hideNoDataView();
                            }
                            pageManager.bind(t.list, pageNo, 1);
                            // The account list's count comes from the response's sum, where the
                            // other branches use total_count.
                            countAccount.setText("(" + t.sum + ")");
                        }

                        @Override
                        public void onFailure(ServiceException ex) {
                            super.onFailure(ex);
                            pageManager.onFailure();
                        }
                    }));
        }
    }

    /** A tab's page did not come: the loading view ends, and the tab's page manager can ask again. */
    private void tabPageFailed(PageManager<?> manager) {
        // The null check lets a late reply skip the loading view when viewLoading is not set,
        // while still telling the manager that the page failed.
        if (viewLoading != null) {
            viewLoading.hideLoadingView();
        }
        manager.onFailure();
    }

    /**
     * Only the viewer's own card opens the personal info screen; taps on anyone else's avatar or
     * name do nothing.
     */
    private void personalInfoOnClick() {
        if (isMe) {
            PersonalInfoActivity_.intent(getActivity()).start();
        }
    }

    /**
     * Starts a chat with the given mid. game_id is "0" and book_id is null, so no goods item is
     * attached to the chat.
     */
    private void contactOnClick(String s_mid) {
        ChatExtraInfo extraInfo = new ChatExtraInfo();
        extraInfo.s_mid = s_mid;
        extraInfo.game_id = "0";
        extraInfo.book_id = null;
        ServiceChatApi.contactUser(getActivity(), extraInfo);
    }

    /**
     * Passes the credit held now, either the argument or one built from the profile, with the mode
     * flag taken from isDep at tap time.
     */
    private void creditOnClick(String userName, boolean isDep) {
        CreditInfoFragment.go(getActivity(), credit, userName, isDep);
    }

    /**
     * Opens the evaluation list for uid; type is false for received evaluations and true for given
     * ones.
     */
    private void estimateOnClick(String userName, boolean type) {
        CreditWithOutOnshellFragment.go(getActivity(), uid, userName, type);
    }

}
