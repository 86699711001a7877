/*
 * Shows the signed-in user's personal page: avatar, nickname, four counters, a login/sign-in
 * button and entry points to orders, goods, favourites, wallet and settings. onStart, and an
 * EventBus login event, call init, which first runs initUI to reset the logged-out look and fetch
 * the sign-in config, then, if logged in, sends four requests whose callbacks fill the views,
 * mCredit and Session.BlackUserInfo. The button's text doubles as its state: login_click reads it
 * to choose between opening login, doing nothing or opening the sign-in page. Most click handlers
 * check isLoginStatu and otherwise only show a toast.
 */
package com.quararex.mhh.business.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quararex.mcommon.util.DebounceExector;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.Config;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.acc.LoginActivity_;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.business.personal.settings.SettingsFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.ConfigResponse;
import com.quararex.mhh.model.CreditInfo;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.PersonalNumResponse;
import com.quararex.mhh.model.SignInfoResponse;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_personal)
public class PersonalFragment extends BaseFragment {
    /**
     * Loaded in initUI from the "real_name_verify" shared preference, empty by default; used as
     * the verification page address by gotoWallet's dialog and onAuthClicked.
     */
    private String REAL_NAME_VERIFY;
    public static final int TYPE = 4;
    /**
     * Only the config response in initUI sets this to true, and nothing sets it back, so once true
     * it stays true for this fragment instance.
     */
    boolean isShowSign = false;

    /**
     * Set by the queryUserInfo response and null until it arrives; userImgClicked needs it to open
     * the credit screen.
     */
    CreditInfo mCredit;

    @ViewById
    ImageView user_img;
    @ViewById
    TextView nickname;
    @ViewById
    TextView favorite_num;
    @ViewById
    TextView buy_order_num;
    @ViewById
    TextView sell_order_num;
    @ViewById
    TextView my_goods_num;
    @ViewById
    Button btn_login_sign;
    @ViewById
    View seller_view;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @AfterViews
    void initView() {
        // The uid is added to map before reportPage runs; with no user in Session the call goes
        // ahead without it.
        if (Session.UserInfo != null)
            map.put("b_uid", Session.UserInfo.b_uid);
        reportPage("P7");
        enableEventBus();
    }


    private void init() {
        initUI();

        if (isLoginStatu()) {
            ImageViewHelper.show(user_img, getActivity()
                    .getApplicationContext(), Session.UserInfo.image_id);
            nickname.setText(Session.UserInfo.nickname);
            // The callbacks null-check each view because a response can come back after
            // onDestroyView has cleared references.
            addRequestTag(ServiceApi.GetUserBizStatistics(Session.UserInfo.b_uid, new MhhReqCallback<PersonalNumResponse>() {
                @Override
                protected void onSuccess(PersonalNumResponse personalNumResponse) {
                    if (favorite_num != null) {
                        favorite_num.setText(personalNumResponse.favorite_count);//收藏
                    }
                    if (buy_order_num != null) {
                        buy_order_num.setText(personalNumResponse.buy_order_count);//买单
                    }
                    if (sell_order_num != null) {
                        sell_order_num.setText(personalNumResponse.sell_order_count);//卖单
                    }
                    if (my_goods_num != null) {
                        my_goods_num.setText(personalNumResponse.goods_count);//我的商品
                    }
                }
            }));
            addRequestTag(ServiceApi.queryUserInfo(getActivity(), new MhhReqCallback<UserInfo>(this) {

                @Override
                protected void onSuccess(UserInfo data) {
                    if (nickname != null) {
                        nickname.setText(data.nickname);
                    }
                    // Keeps the credit block for the avatar click; a later init replaces it with
                    // the newer response.
                    mCredit = data.credit_info;
                }
            }));
            addRequestTag(ServiceApi.querySignInfo(TYPE, Session.UserInfo.b_uid, "signin", new MhhReqCallback<SignInfoResponse>(this) {
                @Override
                protected void onSuccess(SignInfoResponse data) {
                    Drawable drawable = null;
                    // Three cases pick the label and background: with isShowSign false the
                    // logged-in label shows whatever the response says; with it true, today_flag 0
                    // shows the sign-in prompt, and any other value shows the signed label with
                    // sign_days, e.g. 5 gives the signed text followed by 5 and the day suffix.
                    if (!isShowSign) {
                        btn_login_sign.setText("已登录");
                        drawable = getResources().getDrawable(R.drawable.btn_me_login);
                    } else {
                        if (data.today_flag == 0) {
                            btn_login_sign.setText("签到");
                            drawable = getResources().getDrawable(R.drawable.btn_me_sign);
                        } else {
                            btn_login_sign.setText("已签到" + data.sign_days + "天");
                            drawable = getResources().getDrawable(R.drawable.btn_me_login);
                        }
                    }
                    // Bounds are set to the drawable's minimum size before it becomes the button
                    // background.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btn_login_sign.setBackgroundDrawable(drawable);
                }
            }));
            addRequestTag(ServiceApi.queryUserBlackList(getActivity(), new MhhReqCallback<BlackResponse>() {
                @Override
                protected void onSuccess(BlackResponse data) {
                    // Stored in Session, replacing any earlier value, so code reading
                    // Session.BlackUserInfo sees the latest list.
                    Session.BlackUserInfo = data;
                }
            }));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String action) {
        // Only the exact string "EVENT_LOGIN_SUCCESS" reloads the page; any other String event is
        // ignored.
        if(action.equals("EVENT_LOGIN_SUCCESS")){
            init();
        }
    }
    private void initUI() {
        L.d("van--", ServiceGHomeApi.isLogin() + "---PersonalFragment");
        // Only the logged-out case is handled here; for a logged-in user the avatar, nickname and
        // button label are set by init's callbacks.
        if (!ServiceGHomeApi.isLogin()) {
            Picasso.with(getActivity().getApplicationContext()).load(R.drawable.defaulthead).into(user_img);
            nickname.setText("");
            btn_login_sign.setText("登录/注册");
        }

        addRequestTag(ServiceApi.getMultiConfig(new MhhReqCallback<ConfigResponse>(this) {
            @Override
            protected void onSuccess(ConfigResponse data) {
                if (data.signin_10 != null)
                    if (data.signin_10.my_page_show != 0)
                        isShowSign = true;
            }
        }));

        // Re-read on every init, so a changed preference takes effect the next time the page
        // starts.
        REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "real_name_verify", "");

    }

    @Click(R.id.btn_login_sign)
    void login_click() {
        // The label decides the action: the logged-out label set in initUI opens login, the
        // logged-in label does nothing, and any other label fetches the config again, opens the
        // sign-in page and stores today's date, formatted with Config.format, under
        // "mhh_sign_open_date".
        String strLoginSign = btn_login_sign.getText().toString();
        if (strLoginSign.equals("登录/注册")) {
            goNextAct(LoginActivity_.class);
        } else if (!strLoginSign.equals("已登录")) {
            addRequestTag(ServiceApi.getMultiConfig(new MhhReqCallback<ConfigResponse>(this) {
                @Override
                protected void onSuccess(ConfigResponse data) {
                    if (data != null && data.signin_10.my_page_show != 0) {
                        WebViewFragment.go(getActivity(), false, data.signin_10.url, null);
                        SharedPreferencesUtil.setSharedPreferences(getActivity(), "mhh_sign_open_date", Config.format.format(new Date()));
                    }
                }
            }));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs init on every start, so coming back to this page refreshes counters, profile, sign
        // state and black list.
        init();
    }

    @Click(R.id.user_img)
    void userImgClicked() {
        if(isLoginStatu()) {
            // A logged-in user whose credit info has not yet arrived is sent to the login screen
            // rather than the credit screen.
            if (Session.UserInfo != null && mCredit != null) {
                CreditActivity.doCreditWithOnshellWithUid(getActivity(), Session.UserInfo.b_uid, "", 10, mCredit, 111, true);
            } else {
                goNextAct(LoginActivity_.class);
            }
        }else {
            ToastUtil.showToast("请先登录");
        }

    }

    @Click(R.id.go_wallet)
    void gotoWallet() {
        if(isLoginStatu()){
            ServiceApi.getStatus(getActivity(), new MhhReqCallback<AuthIDBean>() {
                @Override
                protected void onSuccess(AuthIDBean data) {
                    // A realNameStatus of "0" shows a dialog whose left button does nothing and
                    // whose right button opens the verification page; any other status goes
                    // straight to the wallet.
                    if(data.realNameStatus.equals("0")){
                        PublicDialog dialog = new PublicDialog(getActivity(),
                                "温馨提示",
                                "稍后再试",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, "去认证", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebViewFragment_.go(getActivity(), true, REAL_NAME_VERIFY, new DefaultSampleCallback());
                            }
                        }, "请依法完成实名认证", null);
                        dialog.show();
                    }else{
                        goWallet();
                    }
                }
            });

        }else{
            ToastUtil.showToast("请先登录");
        }
    }

    private void goWallet(){
        // The wallet call runs inside the DebounceExector runnable built with 1000, and is then
        // passed to ThreadUtil.runOnUiThread, so GBaoServiceApi is created and called on the UI
        // thread.
        new DebounceExector(1000).execute(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runOnUiThread(getActivity(),new Runnable() {
                    @Override
                    public void run() {
                        new GBaoServiceApi(getActivity()).wallet();
                    }
                });
            }
        });
    }

    @Click(R.id.go_wallet_new)
    void gotoWalletNew() {
        if(isLoginStatu()) {
            WebViewFragment_.go(getActivity(), false, "https://wallet.example/m/index/js/index.js?version=1631273325680", new DefaultSampleCallback());
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.go_wallet_pay)
    void gotoWalletPay() {
        if(isLoginStatu()) {
            // The cashier host comes from the "mhh.cashier.host" system property, falling back to
            // the default given here when it is not set.
            WebViewFragment_.go(getActivity(), false, "http://" + System.getProperty("mhh.cashier.host", "203.0.113.10:8004") + "/cashier?orderId=00039000300216274399512410000838", new DefaultSampleCallback());
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tv_buy_order)
    void onBuyOrderClicked() {
        if (isLoginStatu()) {
            // Buy and sell orders share one list screen, told apart by the second argument: 1
            // here, 2 in onSellOrderClicked.
            TradeListActivity.go(getActivity(), 1, TypeCondition.Account);
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tv_order_auth)
    void onAuthClicked() {
        if (isLoginStatu()) {
            WebViewFragment_.go(getActivity(), true, REAL_NAME_VERIFY, new DefaultSampleCallback());
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tv_sell_order)
    void onSellOrderClicked() {
        if (isLoginStatu()) {
            TradeListActivity.go(getActivity(), 2, TypeCondition.Account);
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tvMyGoods)
    void onMyGoodsClicked() {
        if (isLoginStatu()) {
            MyGoodsListActivity_.intent(getActivity()).state(0).type_condition(TypeCondition.Account).start();
        } else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tv_fav)
    void onFavClicked() {
        if (isLoginStatu()) {
            FavListActivity.go(getActivity());
        }else {
            ToastUtil.showToast("请先登录");
        }
    }

    @Click(R.id.tv_settings)
    void onSettingsClicked() {
        // Settings open without a login check, unlike the other entries.
        SettingsFragment.go(getActivity());
    }

    @Click(R.id.ggbtn_login)
    void onGoLoginClicked() {
        startActivity(new Intent(getActivity(), LoginActivity_.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 is the picture-selector result; a null or empty selection is ignored,
        // otherwise only the first item's path is toasted and uploaded, and on failure the
        // server's return message is toasted.
        switch (requestCode) {
            // picture selector result
            case 188:
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result == null || result.isEmpty()) {
                    break;
                }
                String path = result.get(0).getPath();
                ToastUtil.showToast(path);

                ServiceApi.uploadVideo("OJ100000300315380173627990001824",
                        new File(path), new MhhReqCallback<ItemPic>() {
                            @Override
                            protected void onSuccess(ItemPic data) {
                                ToastUtil.showToast("");

                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                super.onFailure(e);
                                ToastUtil.showToast(e.getReturnMessage());
                            }
                        });

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears these references when the view goes away; the nickname callbacks check for null
        // before using it.
        user_img = null;
        nickname = null;
    }
}
