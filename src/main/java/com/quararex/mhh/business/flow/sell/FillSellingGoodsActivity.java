/*
 * Collects the form for listing a game account for sale and sends it as a new listing, an edit or
 * a re-listing, chosen by the actionType extra that the static launchers set. init fetches
 * insurance rates and, for mobile games, the OS list, then init_page_template loads the goods
 * detail and the listing template in parallel. When the template arrives, driftInfo is rebuilt
 * from the edited goods or a saved draft, the image picker is seeded and the template fields are
 * built; new listings also start a draft-saving timer. Publishing runs getGoodsInfo, the real-name
 * check, checkData, a fee confirmation dialog, then a message to mHandler that sends the request.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.gestures.GestureDetector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.template.widget.TemplateOSView;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.flow.sell.dialog.AccountInsuranceDialog_;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.DefaultTextCfgUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.common.widget.MhhEditText;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.common.widget.dialog.UrlClickListener;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.AuthIDBean;
import com.quararex.mhh.model.DriftInfo;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GameArea;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.InsPercent;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.MessageBean;
import com.quararex.mhh.model.OnShelfTemplateResponse;
import com.quararex.mhh.model.SmsInfo;
import com.quararex.mhh.model.UserRoleInfo;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Implements AddImageFragment.Initialize so the embedded image fragment reads its limits from this
 * activity and calls back here to upload, delete or long-press an image. The static fields
 * fromSelectAct and sampleCallback are shared by every instance, so they hold whatever the most
 * recent launcher stored.
 */
@EActivity(R.layout.fragment_fill_selling_goods)
public class FillSellingGoodsActivity extends BaseActivity implements AddImageFragment.Initialize {
    /**
     * Shared-preferences key of the draft, assigned in init as mGameName + userId, so each game
     * and user pair keeps its own draft; for example game name "X" and user "42" give "X42". Being
     * static, the key is overwritten by whichever instance ran init last.
     */
    public static String DRIFT_KEY;
    /**
     * Key under which the free-text "other" field is kept in driftInfo.details, both when it is
     * stored and when it is read back into other_info.
     */
    public static final String GOODS_OTHER = "其他";
    /**
     * Values of actionType: publishGoods uses them to choose the fee text and the handler message,
     * and init_page_template restores the saved OS and insurance only for EDIT and RESHELF.
     */
    public static final int ACTION_TYPE_ONSHELF = 0;
    public static final int ACTION_TYPE_EDIT = 1;
    public static final int ACTION_TYPE_RESHELF = 2;


    private static final String PAGE_NAME = "sell";
    /**
     * Set by go and goWithRole to the screen that launched this one; a successful publish finishes
     * it too, and onDestroy clears it so the static field stops referring to a closed activity.
     */
    static Activity fromSelectAct = null;
    private static final boolean isShowAll = false;
    /**
     * Set by gotoEdit and gotoEditReshelf; its onSuccess runs after a successful edit or
     * re-listing so the caller can react, for example by refreshing its list.
     */
    static SampleCallback sampleCallback;
    /**
     * Completion bar handed to every TextChangeListener built for template fields; getGoodsInfo
     * copies its value into driftInfo.progress, and init_drift_or_edit seeds it from the restored
     * profession integrity.
     */
    @ViewById
    ProgressWithTextBar goods_progress;
    @ViewById
    McTitleBarExt titleBar;

    @ViewById
    EditText goods_title;
    /**
     * Price input, switched to numeric input in init; its getValue string is saved into
     * driftInfo.price and parsed with Float.valueOf when the fee confirmation text is built.
     */
    @ViewById
    TemplateInputView goods_price;
    @ViewById
    ViewGroup tip_ins;//购买详情保障标题
    @ViewById
    TextView tv_ins_tip;//购买详情保障tip
    @ViewById
    LinearLayout detail_bar;
    @ViewById
    LinearLayout kefu_bar;
    @ViewById
    LinearLayout other_bar;
    /**
     * Holds the role rows and the template property selectors; it is emptied at the start of
     * internal_init_page_template so a rebuild does not add the rows twice.
     */
    @ViewById
    LinearLayout view_group;
    /**
     * Receives the template "show" entries; their text listeners write into driftInfo.details.
     */
    @ViewById
    LinearLayout goods_detail;
    /**
     * Receives the template "hide" entries; their text listeners write into driftInfo.sercets
     * rather than driftInfo.details.
     */
    @ViewById
    LinearLayout kefu_details;
    @ViewById
    EditText other_info;
    /**
     * Bracketed prefix such as "[job level]"; it is passed to generateRequest1 and
     * judgeCanPublish, and it is placed before goods_title in every confirmation message.
     */
    @ViewById
    TextView profession_level;//话题
    @ViewById
    TextView goods_gname;
    @ViewById
    TextView goods_gtype;
    @ViewById
    TextView goods_gacc;
    @ViewById
    LinearLayout ll_gntacc;
    @ViewById
    LinearLayout ll_gacc;
    /**
     * Shows the chosen server area; tapping it opens the area dialog only for games without role
     * support, and for role games setProfessionLevel can remove its click listener.
     */
    @ViewById
    SelectBtnView game_area;
    @ViewById
    SelectBtnView game_profession;// 选择游戏 table
    @ViewById
    SelectBtnView game_level;
    @ViewById
    SelectBtnView game_period;
    @ViewById
    ImageView btnLeft;
    @ViewById
    LinearLayout ll_ins_bar;//保险
    @ViewById
    SelectBtnView select_ins;
    @ViewById
    TextView txt_bz_ser_tip;
    @ViewById
    TextView txt_bz_company_tip;

    private String buy_detail_indemnity_title;
    /**
     * Written by the background task in setPicCover: either the file path of the composited cover
     * thumbnail or, if loading failed, the image's small URL.
     */
    private String coveredPath;
    private final int singleLinePicCount = 5;
    /**
     * Returned by getMaxImageCount, so the image fragment stops accepting pictures after 10.
     */
    private final int maxPicCount = 10;
    private Gson gson = new Gson();
    private int clickPoint = -1;
    /**
     * Uploaded pictures. init_add_pic_layout assigns driftInfo.pics to it, so while that list
     * exists both names refer to the same object and uploads or deletions here also change
     * driftInfo.pics.
     */
    List<ItemPic> image_list;
    @FragmentById
    AddImageFragment addImageFragment;

    /**
     * One of the ACTION_TYPE_ values; the launchers always set it, and the request kind is chosen
     * from it in publishGoods.
     */
    @Extra
    int actionType;
    @Extra
    String userId;
    @Extra
    String account;
    @Extra
    AccountsDetail accountsDetail;
    /**
     * Listing template from getOnShelfTemplate, null until that request succeeds; checkData
     * refuses to publish while it is null, and the handler reads its property list to build the
     * request.
     */
    private OnShelfTemplateResponse mPageTemplate;
    /**
     * Goods type reported by getGoodDetail; it is passed on to the review screen when the server
     * answers with audit flag "1".
     */
    private int goods_type;
    private boolean isInit;//是否是第一次加载页面
    @Extra
    long mGameId;
    @Extra
    String mGameName;
    @Extra
    String mBookId;
    @Extra
    String sdid;
    /**
     * When the game supports roles, a non-null roleInfo supplies the fixed role rows, the title
     * prefix and the server area; in edit mode without it, one is rebuilt from accountsDetail.
     */
    @Extra
    UserRoleInfo roleInfo;// 梦幻十一 进入出售页面的请求字段
    @ViewById
    TemplateOSView system_select;
    /**
     * OS value most recently reported by system_select; game_area passes it to the area filter,
     * where 2 is labelled "IOS" and every other value "Android".
     */
    private int selectGameAppOS;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * every message is handled there. SAVE comes from the Timer, while PUBLISH, EDIT and RESHELF
     * come from the confirmation dialogs. All three send paths build the same request through
     * driftInfo.generateRequest1 and differ only in the service call and the follow-up.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FillSellingEnum.PUBLISH:
                    // The request is built only when the message is handled, so it reflects the
                    // form as it is at confirmation time and not as it was when the fee dialog
                    // opened.
                    ServiceApi.goodsOnShelfForSell(driftInfo.generateRequest1(mBookId, profession_level.getText().toString(), mPageTemplate.property, mInsValue, select_ins.getText().toString(), roleInfo, buy_detail_indemnity_title), new MhhReqCallback<GoodsOnShelfResponse>(FillSellingGoodsActivity.this) {
                        @Override
                        protected void onSuccess(GoodsOnShelfResponse goodsOnShelfResponse) {
                            // Dropping driftInfo and emptying the stored draft means the next
                            // visit to this screen will not restore a listing that has already
                            // been published.
                            driftInfo = null;
                            SharedPreferencesUtil.setSharedPreferences(FillSellingGoodsActivity.this, DRIFT_KEY, "");
                            // An audit flag of "1" sends the user to the checking screen; a
                            // missing ext or any other flag goes to the success screen.
                            if (goodsOnShelfResponse != null && goodsOnShelfResponse.ext != null && goodsOnShelfResponse.ext.auditFlag.equals("1")) {
                                GoodsCheckingFragment_.goAcc(FillSellingGoodsActivity.this, mGameId + "", goods_type, mBookId);
                            } else {
                                GoodsSellSuccessFragment.go(FillSellingGoodsActivity.this, mGameId + "", mGameName, mBookId);
                            }
                            FillSellingGoodsActivity.this.finish();
                            // The launching screen is closed as well, unless it is already
                            // finishing.
                            if (fromSelectAct!=null&&!fromSelectAct.isFinishing()) {
                                fromSelectAct.finish();
                            }
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            if (e.getReturnCode() == -777 || e.getReturnCode() == -10869706) {//重新登录
                                ServiceGHomeApi.clearLoginStatus();
                            }
                            // The loading indicator is ended and the error shown only when the
                            // callback may still report; showWarningDialiog runs in every case,
                            // but it reacts only to codes -10013 and -10014.
                            if (this.isAlwaysCallback() || this.canCallback()) {
                                this.endLoading();
                                showLoadingWithException(e);
                            }
                            showWarningDialiog(e);
                        }
                    });
                    break;
                case FillSellingEnum.SAVE:
                    // Sent every 5 seconds by the draft Timer while a new listing is being filled
                    // in.
                    saveDrift();
                    break;
                case FillSellingEnum.EDIT:
                    ServiceApi.modifyGoods(FillSellingGoodsActivity.this, driftInfo.generateRequest1(mBookId, profession_level.getText().toString(), mPageTemplate.property, mInsValue, select_ins.getText().toString(), roleInfo, buy_detail_indemnity_title), new MhhReqCallback<SmsInfo>(FillSellingGoodsActivity.this) {
                        @Override
                        protected void onSuccess(SmsInfo smsInfo) {
                            // A flag of 0 completes the edit at once. Any other value opens
                            // SendSmsFragment with the given validType, and the draft clearing,
                            // callback and finish happen only when that screen reports success.
                            if (smsInfo.needVerifySmsFlag == 0) {
                                SharedPreferencesUtil.setSharedPreferences(FillSellingGoodsActivity.this, DRIFT_KEY, "");
                                GoodsSellSuccessFragment.go(FillSellingGoodsActivity.this, mGameId + "", mGameName, mBookId);
                                if (null != sampleCallback) {
                                    sampleCallback.onSuccess();
                                }
                                FillSellingGoodsActivity.this.finish();
                            } else {
                                SendSmsFragment.go(FillSellingGoodsActivity.this, smsInfo.validType, new DefaultSampleCallback() {
                                    @Override
                                    public void onSuccess() {
                                        SharedPreferencesUtil.setSharedPreferences(FillSellingGoodsActivity.this, DRIFT_KEY, "");
                                        App.showToast("编辑成功");
                                        if (null != sampleCallback) {
                                            sampleCallback.onSuccess();
                                        }
                                        FillSellingGoodsActivity.this.finish();
                                    }
                                });

                            }


                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            if (e.getReturnCode() == -777 || e.getReturnCode() == -10869706) {//重新登录
                                ServiceGHomeApi.clearLoginStatus();
                            }
                            if (this.isAlwaysCallback() || this.canCallback()) {
                                this.endLoading();
                                showLoadingWithException(e);
                            }
                            showWarningDialiog(e);
                        }
                    });
                    break;
                //重新上架
                case FillSellingEnum.RESHELF:
                    // Works like PUBLISH, but it also notifies sampleCallback. It does not null
                    // driftInfo or close fromSelectAct, since the gotoEditReshelf launcher never
                    // sets fromSelectAct.
                    ServiceApi.GoodsEditReshelf(FillSellingGoodsActivity.this, driftInfo.generateRequest1(mBookId, profession_level.getText().toString(), mPageTemplate.property, mInsValue, select_ins.getText().toString(), roleInfo, buy_detail_indemnity_title), new MhhReqCallback<GoodsOnShelfResponse>(FillSellingGoodsActivity.this) {
                        @Override
                        protected void onSuccess(GoodsOnShelfResponse goodsOnShelfResponse) {
                            SharedPreferencesUtil.setSharedPreferences(FillSellingGoodsActivity.this, DRIFT_KEY, "");
                            if (goodsOnShelfResponse != null && goodsOnShelfResponse.ext != null && goodsOnShelfResponse.ext.auditFlag.equals("1")) {
                                GoodsCheckingFragment_.goAcc(FillSellingGoodsActivity.this, mGameId + "", goods_type, mBookId);
                            } else {
                                GoodsSellSuccessFragment.go(FillSellingGoodsActivity.this, mGameId + "", mGameName, mBookId);
                            }
                            if (null != sampleCallback) {
                                sampleCallback.onSuccess();
                            }
                            FillSellingGoodsActivity.this.finish();
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            if (e.getReturnCode() == -777 || e.getReturnCode() == -10869706) {//重新登录
                                ServiceGHomeApi.clearLoginStatus();
                            }

                            if (this.isAlwaysCallback() || this.canCallback()) {
                                this.endLoading();
                                showLoadingWithException(e);
                            }
                            showWarningDialiog(e);
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Opens the form for a new listing. Passing accountsDetail as null is what makes
     * init_drift_or_edit restore a saved draft and init_page_template start the draft timer.
     */
    public static void go(Activity activity, long gameId, String gameName, String book_id, String user_id, String account, String sdid) {
        Log.d("go", "gooddetail");
        fromSelectAct = activity;
        FillSellingGoodsActivity_.intent(activity).mGameId(gameId).mGameName(gameName).mBookId(book_id).accountsDetail(null).userId(user_id).account(account).sdid(sdid).actionType(FillSellingGoodsActivity.ACTION_TYPE_ONSHELF).start();
    }

    //sampleCallback 编辑返回的结果：刷新列表等
    public static void gotoEdit(Activity fragmentActivity, AccountsDetail accountsDetail, long gameId, String gameName, String book_id, SampleCallback sampleCallback) {
        // Kept in a static field, so the callback from the most recent launch is the one invoked.
        // accountsDetail must be non-null here, because its p_sdid becomes userId and therefore
        // part of DRIFT_KEY.
        FillSellingGoodsActivity.sampleCallback = sampleCallback;
        Log.d("gotoEdit", "gooddetail");
        FillSellingGoodsActivity_.intent(fragmentActivity).accountsDetail(accountsDetail).mGameId(gameId).mGameName(gameName).mBookId(book_id).userId(accountsDetail.p_sdid).actionType(FillSellingGoodsActivity.ACTION_TYPE_EDIT).start();
    }

    /**
     * Same as gotoEdit but with ACTION_TYPE_RESHELF; it leaves fromSelectAct untouched, so a later
     * successful re-listing has no launcher screen to finish.
     */
    public static void gotoEditReshelf(Activity fragmentActivity, AccountsDetail accountsDetail, long gameId, String gameName, String book_id, SampleCallback sampleCallback) {
        FillSellingGoodsActivity.sampleCallback = sampleCallback;
        Log.d("gotoEditReshelf", "gooddetail");
        FillSellingGoodsActivity_.intent(fragmentActivity).accountsDetail(accountsDetail).mGameId(gameId).mGameName(gameName).mBookId(book_id).userId(accountsDetail.p_sdid).actionType(FillSellingGoodsActivity.ACTION_TYPE_RESHELF).start();

    }

    /**
     * New listing for a game that carries role data. It passes roleInfo but no sdid, so select_ins
     * queries suspension by book id instead.
     */
    public static void goWithRole(Activity activity, long gameId, String gameName, String book_id, UserRoleInfo roleInfo, String user_id, String account) {
        Log.d("withrole", "gooddetail");
        fromSelectAct = activity;
        FillSellingGoodsActivity_.intent(activity).mGameId(gameId).mGameName(gameName).mBookId(book_id).roleInfo(roleInfo).accountsDetail(null).userId(user_id).account(account).actionType(FillSellingGoodsActivity.ACTION_TYPE_ONSHELF).start();
    }

    //按下时隐藏输入键盘

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down hides the soft keyboard for this window, using goods_title's token,
        // before the event is passed on, so taps still reach their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(goods_title.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @AfterViews
    public void init() {
        // The first OsChanged callback uses this flag to tell the initial OS value apart from
        // later user changes.
        isInit = true;
        // The page report id is "P13" when the detail container was injected, and empty otherwise.
        reportPage(goods_detail == null ? "" : "P13");

        // Must be set before init_drift_or_edit reads the draft, which happens later, inside the
        // template callback.
        DRIFT_KEY = mGameName + userId;
        // Configured insurance label, reused as the selector title, in the tip texts, in the
        // checkData message and in the publish request.
        buy_detail_indemnity_title = DefaultTextCfgUtil.buyDetailIndemnityTitle(this);//购买详情保障标题
        if (select_ins != null) {
            select_ins.setTitle(buy_detail_indemnity_title);
        }
        tv_ins_tip.setText("什么是" + buy_detail_indemnity_title);

        txt_bz_ser_tip.setText(buy_detail_indemnity_title);
        txt_bz_company_tip.setText("(" + DefaultTextCfgUtil.onshelfIndemnityTitle(this) + ")");

        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }
        });

        titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // getGoodsInfo runs first so driftInfo holds the current title and price before
                // validation. The flow stops while isFastClick returns true, and returning false
                // leaves the menu event unconsumed.
                if (item.id == R.id.publish_goods) {
                    getGoodsInfo();
                    if (driftInfo != null) {
                        if (!CommUtil.isFastClick()) {
                            //风控检测是否实名认证
                            checkAuthID();
                        }
                    }
                }
                return false;
            }
        });

        // Numeric input keeps the later Float.valueOf calls on the price working for typed values.
        goods_price.setInputType("numberic"); // 输入框 数字验证
        goods_price.setText("价格");
        goods_price.setUnitName("元");
        //初始化购买详情的保险费率
        ServiceApi.getInsPercent((int) mGameId, new MhhReqCallback<InsPercent>() {
            @Override
            protected void onSuccess(InsPercent insPercent) {
                if (insPercent.memo != null && insPercent.memo.data != null) {
                    insPerList = insPercent.memo.data;
                }
            }
        });
        GameResponse info = GameResponse.getGameInfo(mGameId);
        // For mobile games the template loads only after the OS list arrives, so system_select
        // already has its options when setValue is called on it later.
        if (info != null && info.isMobile()) {
            system_select.setVisibility(View.VISIBLE);
            ServiceApi.getGameAppPlatformOSList((int) mGameId, new MhhReqCallback<List<GameArea>>() { // 手游系统需求
                @Override
                protected void onSuccess(List<GameArea> gameAreas) {
                    List<TemplateOSView.OSItem> list = new ArrayList<TemplateOSView.OSItem>();
                    // Each GameArea returned becomes one OS option, holding its OS id and display
                    // name.
                    for (GameArea ga : gameAreas) {
                        list.add(new TemplateOSView.OSItem(ga.game_app_os, ga.game_app_os_name));
                    }
                    system_select.setOSList(list);
                    // Changing the OS clears the chosen area, because game_area filters the area
                    // list by selectGameAppOS, so an area picked under another OS may not apply.
                    system_select.setOsChangedListener(new TemplateOSView.OsChangedListener() {
                        @Override
                        public void OsChanged(int game_app_os) {// 系统切换后 游戏区服 置空
                            selectGameAppOS = game_app_os;
                            if (!FillSellingGoodsActivity.this.isInit) {
                                game_area.setText("");
                            }
                            FillSellingGoodsActivity.this.isInit = false;
                            driftInfo.gameArea = null;
                            game_area.setText("");
                            driftInfo.game_app_os = game_app_os;
                        }
                    });

                    init_page_template();
                }
            });

        } else {
            system_select.setVisibility(View.GONE);
            init_page_template();

        }

    }

    //风控校验，未认证的用户不允许发布出售账号
    private void checkAuthID() {
        // Verification page URL read from preferences; the "go verify" button opens it in a web
        // view.
        final String REAL_NAME_VERIFY = SharedPreferencesUtil.getSharedPreferencesValue(this, "real_name_verify", "");
        ServiceApi.getStatus( this, new MhhReqCallback<AuthIDBean>() {
            @Override
            protected void onSuccess(AuthIDBean authIDBean) {
                L.d("van--", authIDBean.realNameStatus);
                // A real-name status of "0" shows the verification prompt and stops publishing;
                // any other status continues to checkData.
                if (authIDBean.realNameStatus.equals("0")) {
                    //显示对话框
                    new PublicDialog(FillSellingGoodsActivity.this, "温馨提示", "稍后再试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, "去认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebViewFragment_.go(FillSellingGoodsActivity.this, true, REAL_NAME_VERIFY, new DefaultSampleCallback());
                        }
                    }, "请依法完成实名认证", null).show();
                } else {
                    checkData();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure picks the toast: an empty title, then a
     * missing template or a form that judgeCanPublish rejects, then a visible but empty insurance
     * choice. publishGoods runs only when all of them pass.
     */
    private void checkData() {
        String message;
        if (StringUtil.isBlank(driftInfo.title)) {
            message = "  标题里填写点什么吧！";
        } else if (mPageTemplate == null || !driftInfo.judgeCanPublish(accountsDetail, profession_level.getText().toString(), mPageTemplate.property)) {
            message = "角色信息、图片、价格必填！";
        } else if (select_ins.getVisibility() == View.VISIBLE && StringUtil.isEmpty(select_ins.getText().toString())) {// 保险是否已选择
            message = "请确认是否选择" + buy_detail_indemnity_title;
        } else {//发布
            publishGoods();
            return;
        }
        App.showToast(message);
    }


    /**
     * Goods detail and template are requested together, so their callbacks may arrive in either
     * order. The insurance restore below is written to work both ways: if the detail wins, listIns
     * holds one selected item that the template branch turns back into a key; if the template
     * wins, the matching template item is marked directly.
     */
    private void init_page_template() {
        ServiceApi.getGoodDetail(mBookId, null, null, new MhhReqCallback<Accounts>() {
            @Override
            protected void onSuccess(Accounts accounts) {
                goods_type = accounts.goods_type;

                // runOnUiThread makes the hint change happen on the main thread, whichever thread
                // delivers this callback.
                if (accounts.goods_type == 10) {
                    FillSellingGoodsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goods_price.setHint("商品价格，建议¥50元以上");
                        }
                    });
                }
                // Only goods type 12 in edit or reshelf mode restores the saved OS.
                if (accounts.goods_type == 12 && (actionType == ACTION_TYPE_EDIT || actionType == ACTION_TYPE_RESHELF)) { // 手游
                    system_select.setValue(Integer.valueOf(accounts.game_app_os));
                }

                //初始化页面角色信息
                if ((actionType == ACTION_TYPE_EDIT || actionType == ACTION_TYPE_RESHELF) && accounts.p_tips != null && accounts.p_values != null) {
                    // p_tips is a JSON object of display titles to texts; the insurance title text
                    // is read from it under its Chinese key.
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> maps = gson.fromJson(accounts.p_tips, type);
                    L.d("van---", maps.toString());
                    String insJ = accounts.p_values.account_insurance;
                    // An empty stored insurance value becomes "0", which publishGoods treats as no
                    // insurance; a non-numeric value would make Integer.valueOf throw.
                    String insValue = StringUtil.isEmpty(insJ) ? "0" : insJ;
                    String intsTitle = maps.get("账号交易险");
                    mInsValue = Integer.valueOf(insValue);
                    if (select_ins != null && !StringUtil.isEmpty(intsTitle)) {
                        select_ins.setText(intsTitle.trim());
                    }
                    //把选中项，默认赋值
                    if (listIns != null && listIns.size() != 0) {
                        for (SelectInsFragment.ItemIns itemIns : listIns) {
                            if (itemIns.key == mInsValue) {
                                itemIns.select = true;
                                break;
                            }
                        }
                    } else {
                        listIns = new ArrayList<SelectInsFragment.ItemIns>();
                        SelectInsFragment.ItemIns itemIns = new SelectInsFragment.ItemIns(mInsValue, "");
                        itemIns.select = true;
                        listIns.add(itemIns);
                    }
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
            }
        });

        // The order in which these run matters: init_drift_or_edit creates driftInfo,
        // init_add_pic_layout reads its pics, and internal_init_page_template binds fields to it.
        // The Timer ticks every 5000 ms, and since it runs for Long.MAX_VALUE milliseconds it
        // never finishes on its own; onDestroy cancels it.
        ServiceApi.getOnShelfTemplate(mGameId, new MhhReqCallback<OnShelfTemplateResponse>(this) {
            @Override
            protected void onSuccess(OnShelfTemplateResponse templateResponse) {
                mPageTemplate = templateResponse;
                init_drift_or_edit();
                init_add_pic_layout();
                internal_init_page_template();
                // 定时保存草稿
                if (accountsDetail == null)// 新发布时才进行草稿计时
                {
                    timerUtil = new Timer(Long.MAX_VALUE, 5000);
                    timerUtil.start();
                }
            }
        });
    }

    @UiThread
    void internal_init_page_template() {
        GameResponse info = GameResponse.getGameInfo(mGameId);
        // The game, type and account row is hidden when there is no cached game info or its name
        // is blank.
        if (info == null || StringUtil.isBlank(info.game_name)) {
            ll_gntacc.setVisibility(View.GONE);
        } else {
            ll_gntacc.setVisibility(View.VISIBLE);
            goods_gname.setText(info.game_name);
            goods_gtype.setText("账号");
            if (!StringUtil.isBlank(account)) {
                ll_gacc.setVisibility(View.VISIBLE);
                String realAcc = account;
                // Only the first and last characters stay visible: "abcdef" is shown as "a****f".
                // Accounts of two characters or fewer are shown unchanged.
                if (realAcc.length() > 2) {
                    realAcc = account.substring(0, 1) + "****" + account.substring(account.length() - 1, account.length());
                }
                goods_gacc.setText(realAcc);
                L.d("van", account);
            } else {
                ll_gacc.setVisibility(View.GONE);
            }
        }

        if (driftInfo != null && driftInfo.gameArea != null) {
            game_area.setText(driftInfo.gameArea.getDisplayText());
        }

        // init_drift_or_edit returns early when driftInfo is null, so a fresh DriftInfo is created
        // here to give the bindings below a target.
        if (driftInfo == null) {
            driftInfo = new DriftInfo();
        }

        view_group.removeAllViews();

        // Role games show role rows from roleInfo when it was passed in, otherwise from
        // accountsDetail in edit mode; other games get no role rows.
        if (isSupportRole(mGameId) && roleInfo != null) {//已有角色信息，添加角色信息
            addRoleInfo(roleInfo);
        } else if (isSupportRole(mGameId) && accountsDetail != null) { //根据accountDetail 添加 角色信息
            // The role rebuilt from the listing takes its job and level text from p_tips, under
            // the same titles the role rows use. The role name and id are copied only when
            // non-empty.
            roleInfo = new UserRoleInfo();
            roleInfo.group_id = String.valueOf(accountsDetail.group_id);
            roleInfo.area_name = accountsDetail.area_name;
            roleInfo.area_id = String.valueOf(accountsDetail.area_id);
            roleInfo.group_name = accountsDetail.group_name;
            roleInfo.job_id = String.valueOf(accountsDetail.p_job);
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> maps = gson.fromJson(accountsDetail.p_tips, type);
            roleInfo.job = maps.get("职业");
            roleInfo.character_level = maps.get("等级");
            if (accountsDetail.p_role_name != null) {
                if (StringUtil.isNotEmpty(accountsDetail.p_role_name.role_name)) {
                    roleInfo.character_name = accountsDetail.p_role_name.role_name;
                }
                if (StringUtil.isNotEmpty(accountsDetail.p_role_name.role_id)) {
                    roleInfo.character_id = accountsDetail.p_role_name.role_id;
                }
            }
            addRoleInfo(roleInfo);
        }

        if (mPageTemplate != null && mPageTemplate.property != null && !mPageTemplate.property.isEmpty()) {
            for (int i = 0; i < mPageTemplate.property.size(); i++) {
                final OnShelfTemplateResponse.Property property = mPageTemplate.property.get(i);
                // For game 991002359 with role support, the job and level properties get no
                // selector and are marked required -1, because addRoleInfo already shows them as
                // fixed rows for that game.
                if (mGameId == 991002359L && isSupportRole(mGameId) && (property.key.equals("p_job") || property.key.equals("p_level"))) {
                    property.required = -1;
                } else {
                    final SelectBtnView selectview = new SelectBtnView(this);
                    selectview.setTitle(property.name);

                    // In edit mode, the server detail value seeds both the shown text and the id
                    // map; getIDfromValue turns the display value back into the template's value
                    // id.
                    if (accountsDetail != null && driftInfo.details != null && driftInfo.details.get(property.name) != null) {
                        String idfromProperties = driftInfo.details.get(property.name).value;
                        driftInfo.myDriftProperties.put(property.name, idfromProperties);
                        driftInfo.mDriftPropertyIDs.put(property.name, OnShelfTemplateResponse.getIDfromValue(idfromProperties, property));
                        selectview.setText(driftInfo.details.get(property.name).value);
                        setProfession();
                        if (property.name.equals("角色性别")) {
                            // Gender, matched by property name, and race, matched by the p_race
                            // key, are also kept as separate ids on driftInfo.
                            driftInfo.p_sex = OnShelfTemplateResponse.getIDfromValue(idfromProperties, property);
                        }
                        if ("p_race".equals(property.key)) {
                            driftInfo.p_race = OnShelfTemplateResponse.getIDfromValue(idfromProperties, property);
                        }
                    }
                    // Values restored from a draft, or seeded just above, are shown again and
                    // their ids recomputed against the current template.
                    if (driftInfo.myDriftProperties != null && driftInfo.myDriftProperties.get(property.name) != null) {
                        String value = driftInfo.myDriftProperties.get(property.name);
                        selectview.setText(value);
                        driftInfo.mDriftPropertyIDs.put(property.name, OnShelfTemplateResponse.getIDfromValue(value, property));
                    }

                    selectview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ShelfTemplateListDialog(FillSellingGoodsActivity.this, mPageTemplate, property.name, new ShelfTemplateListDialog.ItemSelectedCallback() {
                                @Override
                                public void callback(int value_id, String value, int isSelf, int display) {
                                    // A choice updates the text map, the id map, the selector text
                                    // and the title prefix together, so the request built later
                                    // sees the same value the user sees.
                                    driftInfo.myDriftProperties.put(property.name, value);
                                    driftInfo.mDriftPropertyIDs.put(property.name, value_id);
                                    selectview.setText(value);
                                    setProfession();
                                    if (property.name.equals("角色性别")) {
                                        FillSellingGoodsActivity.this.driftInfo.p_sex = value_id;
                                    }
                                    if ("p_race".equals(property.key)) {
                                        FillSellingGoodsActivity.this.driftInfo.p_race = value_id;
                                    }
                                }
                            }).show();
                        }
                    });
                    view_group.addView(selectview);
                    // setProfession runs again after each selector is added, so the prefix
                    // reflects every restored job or level value.
                    setProfession();
                }
            }
        }


        if (mPageTemplate != null && mPageTemplate.show != null && !mPageTemplate.show.isEmpty()) {
            for (int i = 0; i < mPageTemplate.show.size(); i++) {
                final OnShelfTemplateResponse.Show show = mPageTemplate.show.get(i);
                View v;
                // Only "select1" entries get a picker; every other type becomes a free-text field.
                if ("select1".equals(show.type)) {
                    final SelectBtnView selectview = new SelectBtnView(this);
                    selectview.setTitle(show.name);

                    if (accountsDetail != null && driftInfo.details != null && driftInfo.details.get(show.name) != null) {
                        String idfromProperties = driftInfo.details.get(show.name).value;
                        driftInfo.myDriftProperties.put(show.name, idfromProperties);
                        driftInfo.mDriftPropertyIDs.put(show.name, OnShelfTemplateResponse.getIDfromShow(idfromProperties, show));
                        selectview.setText(driftInfo.details.get(show.name).value);
                        setProfession();
                    }

                    if (driftInfo.myDriftProperties != null && driftInfo.myDriftProperties.get(show.name) != null) {
                        String value = driftInfo.myDriftProperties.get(show.name);
                        selectview.setText(value);
                        driftInfo.mDriftPropertyIDs.put(show.name, OnShelfTemplateResponse.getIDfromShow(value, show));
                    }

                    selectview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ShelfTemplateListDialog(FillSellingGoodsActivity.this, mPageTemplate.show, show.name, new ShelfTemplateListDialog.ItemSelectedCallback() {
                                @Override
                                public void callback(int value_id, String value, int isSelf, int display) {
                                    driftInfo.myDriftProperties.put(show.name, value);
                                    driftInfo.mDriftPropertyIDs.put(show.name, value_id);
                                    selectview.setText(value);
                                    setProfession();
                                }
                            }).show();
                        }
                    });
                    v = selectview;
                    goods_detail.addView(v);
                } else {
                    final MhhEditText selectview = new MhhEditText(this);
                    selectview.setTitle(show.name);
                    selectview.setHint(show.hint);
                    // The listener is attached before setText, so the restored text also passes
                    // through it and counts toward the progress bar.
                    selectview.getEditText().addTextChangedListener(new TextChangeListener(show.integrity, show.name, driftInfo.details, goods_progress, driftInfo));
                    if (driftInfo.details != null) {
                        selectview.setText(driftInfo.getDetailsValue(show.name, driftInfo.details));
                    }
                    // Every show entry gets a slot in details even when the user never types into
                    // it.
                    if (!driftInfo.details.containsKey(show.name)) {
                        driftInfo.details.put(show.name, show);
                    }
                    v = selectview;
                    goods_detail.addView(v);
                }
            }
        } else {
            detail_bar.setVisibility(View.GONE);
        }

        if ((mPageTemplate != null) && (mPageTemplate.hide != null) && !mPageTemplate.hide.isEmpty()) {
            for (int i = 0; i < mPageTemplate.hide.size(); i++) {
                final OnShelfTemplateResponse.Show hide = mPageTemplate.hide.get(i);
                MhhEditText et = new MhhEditText(this);
                et.setTitle(hide.name);
                et.setHint(hide.hint);

                if (!StringUtil.isEmpty(hide.htmlTip)) {
                    et.setHtmlTip(hide.htmlTip);
                }
                // Secret fields write into driftInfo.sercets and are restored from it.
                et.getEditText().addTextChangedListener(new TextChangeListener(hide.integrity, hide.name, driftInfo.sercets, goods_progress, driftInfo));
                if (driftInfo.details != null) {
                    et.setText(driftInfo.getDetailsValue(hide.name, driftInfo.sercets));
                }
                if (!driftInfo.sercets.containsKey(hide.name)) {
                    driftInfo.sercets.put(hide.name, hide);
                }

                // The QQ field is filled from the session after any restored value, so the session
                // value wins.
                if (hide.name.equals("QQ")) {
                    et.setText(Session.UserInfo.u_qq);
                }
                this.kefu_details.addView(et);
            }
        } else {
            kefu_bar.setVisibility(View.GONE);
        }

        if (mPageTemplate != null && mPageTemplate.other != null) {
            other_info.setHint(mPageTemplate.other.hint);

            // Same pattern as the show fields: listener first, then restore, then make sure the
            // GOODS_OTHER key exists in details.
            other_info.addTextChangedListener(new TextChangeListener(mPageTemplate.other.integrity, GOODS_OTHER, driftInfo.details, goods_progress, driftInfo));
            other_info.setText(driftInfo.getDetailsShow(GOODS_OTHER, driftInfo.details).value);
            if (!driftInfo.details.containsKey(GOODS_OTHER)) {
                driftInfo.details.put(GOODS_OTHER, mPageTemplate.other);
            }

        } else {
            other_bar.setVisibility(View.GONE);
        }
        //购买详情保险金额
        if (mPageTemplate != null && mPageTemplate.insurance != null && mPageTemplate.insurance.size() > 0) {
            select_ins.setVisibility(View.VISIBLE);
            tip_ins.setVisibility(View.VISIBLE);
            ll_ins_bar.setVisibility(View.VISIBLE);
            // The key of the selected option (the last one if several are marked) is carried into
            // a list rebuilt from the template's first insurance group. Example: a selected key of
            // 2 marks the new item keyed 2; when no item matches, none is selected.
            int ins = -1;
            if (listIns != null && listIns.size() > 0) {
                for (SelectInsFragment.ItemIns itemIns : listIns) {
                    if (itemIns.select) {
                        ins = itemIns.key;
                    }
                }
            }
            listIns = new ArrayList<SelectInsFragment.ItemIns>();
            for (OnShelfTemplateResponse.KeyValue keyValue : mPageTemplate.insurance.get(0).detail) {
                SelectInsFragment.ItemIns itemIns = new SelectInsFragment.ItemIns(keyValue.key, keyValue.value);
                if (keyValue.key == ins) {
                    itemIns.select = true;
                }
                listIns.add(itemIns);
            }
        } else {
            tip_ins.setVisibility(View.GONE);
            select_ins.setVisibility(View.GONE);
            ll_ins_bar.setVisibility(View.GONE);
        }
    }

    /**
     * 根据角色等级和游戏职业，设置商品标题文字
     */
    public void setProfession() {
        // Runs only for games without role support or for game 11. It joins the values chosen for
        // the properties keyed p_job and p_level: job "A" with level "50" gives "[A50]". When both
        // are empty, the previous text stays.
        Boolean is11wh = mGameId == 11L;
        if (driftInfo.myDriftProperties != null) {
            if (!isSupportRole(mGameId) || is11wh) {

                String job = driftInfo.myDriftProperties.get(OnShelfTemplateResponse.getNameFromProperties("p_job", mPageTemplate.property));
                if (job == null && driftInfo.details != null) {
                    job = "";
                }
                String level = driftInfo.myDriftProperties.get(OnShelfTemplateResponse.getNameFromProperties("p_level", mPageTemplate.property));
                if (level == null) {
                    level = "";
                }

                if (!job.equals("") || !level.equals("")) {
                    profession_level.setText("[" + job + level + "]");
                }

            }
        }
    }

    @Click
    void btnLeft() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled first; then the draft timer stops, edit sessions report
        // an event, and the static launcher reference is released.
        MhhHttp.cancel(requestTags);
        super.onDestroy();
        if (null != timerUtil) {
            timerUtil.cancel();
        }
        if (accountsDetail != null) {
            reportActive("P6.3_act2");
        }
        fromSelectAct = null;
    }

    /**
     * Each tick posts SAVE to mHandler, so drafts are written on the handler's thread.
     */
    public class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.SAVE));
        }

        @Override
        public void onFinish() {
            // Not reached in practice, since the timer is started with Long.MAX_VALUE
            // milliseconds.
            timerUtil.cancel();
        }
    }

    private Timer timerUtil;

    // 游戏区服选择对话框
    @Click
    void game_area() {
        // Role games take their area from the role data, so the picker opens only for the others;
        // mobile games filter the areas by the selected platform.
        if (!isSupportRole(mGameId)) {
            GoodFilterCondition con = new GoodFilterCondition(String.valueOf(mGameId));
            GameResponse game = GameResponse.getGameInfo(mGameId);

            if (game != null && game.isMobile()) {
                String os = "Android";
                if (selectGameAppOS == 2) {
                    os = "IOS";
                }
                con.platform(selectGameAppOS, os);
            }

            AreaListDialog.show(this, con, new AreaListDialog.AreaCallback() {
                @Override
                public void callback(int areaId, String areaName, int groupId, String groupName) {
                    // Fields the area dialog does not return are stored as -1 and empty strings.
                    driftInfo.gameArea = new GameArea((int) mGameId, mGameName, -1, "", -1, "", areaId, areaName, groupId, groupName);
                    game_area.setText(driftInfo.gameArea.getDisplayText());
                }
            }, false, false);
        }
    }

    /**
     * Tags handed to MhhHttp.cancel in onDestroy.
     */
    private List<String> requestTags = new ArrayList<String>();

    //购买详情
    private HashMap<String, Integer> insPerList;
    /**
     * Chosen insurance key; 0 means none, which selects the plain confirmation text and dialog in
     * publishGoods.
     */
    private int mInsValue = 0;
    /**
     * Options handed to SelectInsFragment, each carrying a select flag that keeps the current
     * choice across rebuilds.
     */
    private ArrayList<SelectInsFragment.ItemIns> listIns;

    @Click
    void select_ins() {
        // curValue is captured before the picker opens so the callback can tell whether the choice
        // changed.
        final String curValue = select_ins.getText().toString();
        final String price = goods_price.getValue();
        // A price is required first, because SelectInsFragment receives it, presumably to compute
        // the insurance amounts.
        if (StringUtil.isEmpty(price.trim())) {
            ToastUtil.show(this, "请先填写价格");
            return;
        }
        if (listIns != null && listIns.size() > 0) {
            String id = "";
            String goodId = "";
            L.d("van--", "sdid--" + sdid + "-------bookid---" + mBookId);
            // Exactly one identifier is sent to the suspension check: sdid when present, otherwise
            // the book id.
            if (StringUtil.isBlank(sdid)) {
                goodId = mBookId;
                id = "";
            } else {
                id = sdid;
                goodId = "";
            }
            ServiceApi.isSuspendedAccount(this, String.valueOf(mGameId), id, goodId, "", "onshelf_insurance", new MhhReqCallback<MessageBean>() {
                @Override
                protected void onSuccess(MessageBean messageBean) {
                    L.d("van--", "---------------" + messageBean.message);
                    String str = "";
                    if (!StringUtil.isBlank(messageBean.message)) {
                        str = messageBean.message;
                    }
                    // Any suspension message is passed into the picker. The returned list replaces
                    // listIns only when the displayed text changed.
                    SelectInsFragment_.go(FillSellingGoodsActivity.this, listIns, insPerList, price, true, str, "", "", false, (insValue, text, listItem) -> {
                        select_ins.setText(text);
                        mInsValue = insValue;
                        if (!text.equals(curValue)) { // 判断 购买详情是否进行了更改
                            listIns.clear();
                            listIns = listItem;
                        }
                    });
                }
            });
        }
    }

    void publishGoods() {
        GameResponse info = GameResponse.getGameInfo(mGameId);
        // The goods type for the fee query is 10 by default and 12 for mobile games.
        int gt = 10;
        if (info != null && info.isMobile()) {
            gt = 12;
        }
        L.d("van--", "actionType--" + actionType + "----mInsValue---" + mInsValue);
        if (actionType == ACTION_TYPE_EDIT) {
            ServiceApi.getTradeFee(this, goods_price.getValue(), String.valueOf(mGameId), gt, new MhhReqCallback<Fee>() {
                @Override
                protected void onSuccess(Fee fee) {
                    String feeMsg = "";
                    if (mInsValue != 0 && insPerList != null && insPerList.size() > 0) {
                        // Insurance fee = min(price, 20000) × rate × 0.01, with a rate of 5 when
                        // insPerList has no entry for the key. For example, price 30000 at rate 3
                        // gives 20000 × 3 × 0.01 = 600, and price 1000 with no entry gives 50.
                        float price = Float.valueOf(goods_price.getValue());
                        price = price > 20000 ? 20000 : price;
                        float insFee = (float) (price * (insPerList.get(String.valueOf(mInsValue)) != null ? insPerList.get(String.valueOf(mInsValue)) : 5) * 0.01);
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg_ins),
                                profession_level.getText() + goods_title.getText().toString(),
                                PriceFormator.format(Float.valueOf(goods_price.getValue())).toString().trim(),
                                PriceFormator.format(insFee),
                                fee.s_fee);
                    } else {
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg),
                                profession_level.getText() + goods_title.getText().toString(),
                                PriceFormator.format(Float.valueOf(goods_price.getValue())),
                                fee.s_fee);
                    }
                    Spanned message = Html.fromHtml(feeMsg);
                    // The two dialog calls differ only in the extra true argument passed when no
                    // insurance is chosen.
                    if (mInsValue != 0) {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        // Confirming posts EDIT; the request itself is built and
                                        // sent in mHandler.
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.EDIT));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                });
                    } else {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.EDIT));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                }, true);
                    }
                }
            });
        } else if (actionType == ACTION_TYPE_ONSHELF) {
            L.d("van--", goods_price.getValue());
            ServiceApi.getTradeFee(this, goods_price.getValue(), String.valueOf(mGameId), gt, new MhhReqCallback<Fee>() {
                @Override
                protected void onSuccess(Fee fee) {
                    String feeMsg = "";
                    if (mInsValue != 0 && insPerList != null && insPerList.size() > 0) {
                        float price = Float.valueOf(goods_price.getValue());
                        price = price > 20000 ? 20000 : price;
                        float insFee = (float) (price * (insPerList.get(String.valueOf(mInsValue)) == null ? 5 : insPerList.get(String.valueOf(mInsValue))) * 0.01);
                        // Only the new-listing text includes the account; the edit and re-listing
                        // texts leave it out.
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_sell_msg_ins),
                                profession_level.getText() + goods_title.getText().toString(),
                                account,
                                PriceFormator.format(Float.valueOf(goods_price.getValue())).toString().trim(),
                                PriceFormator.format(insFee),
                                fee.s_fee);
                    } else {
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_sell_msg),
                                profession_level.getText() + goods_title.getText().toString(),
                                account,
                                PriceFormator.format(Float.valueOf(goods_price.getValue())), fee.s_fee);
                    }
                    Spanned message = Html.fromHtml(feeMsg);
                    if (mInsValue != 0) {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        // Confirming posts PUBLISH to mHandler.
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.PUBLISH));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                });
                    } else {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.PUBLISH));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                }, true);
                    }
                }
            });
        } else if (actionType == ACTION_TYPE_RESHELF) {
            ServiceApi.getTradeFee(this, goods_price.getValue(), String.valueOf(mGameId), gt, new MhhReqCallback<Fee>() {
                @Override
                protected void onSuccess(Fee fee) {
                    String feeMsg = "";
                    if (mInsValue != 0 && insPerList != null && insPerList.size() > 0) {
                        float price = Float.valueOf(goods_price.getValue());
                        price = price > 20000 ? 20000 : price;
                        float insFee = (float) (price * (insPerList.get(String.valueOf(mInsValue)) != null ? insPerList.get(String.valueOf(mInsValue)) : 5) * 0.01);
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg_ins),
                                profession_level.getText() + goods_title.getText().toString(),
                                PriceFormator.format(Float.valueOf(goods_price.getValue())).toString().trim(),
                                PriceFormator.format(insFee),
                                fee.s_fee);
                    } else {
                        feeMsg = String.format(getResources().getString(R.string.confirm_goods_edit_sell_msg),
                                profession_level.getText() + goods_title.getText().toString(),
                                PriceFormator.format(Float.valueOf(goods_price.getValue())),
                                fee.s_fee);
                    }
                    Spanned message = Html.fromHtml(feeMsg);
                    if (mInsValue != 0) {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        // Confirming posts RESHELF to mHandler.
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.RESHELF));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                });
                    } else {
                        new AccountInsuranceDialog_()
                                .show(getSupportFragmentManager(), "确认出售账号", new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        return false;
                                    }
                                }, new GestureDetector.ClickListener() {
                                    @Override
                                    public boolean onClick() {
                                        mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.RESHELF));
                                        return false;
                                    }
                                }, message, new UrlClickListener() {
                                    @Override
                                    public void onClick(String url) {
                                        WebViewFragment_.go(FillSellingGoodsActivity.this, true, url, null);
                                    }
                                }, true);
                    }
                }
            });
        }

    }

    /**
     * Edit mode converts accountsDetail into a DriftInfo; if that throws, the empty one created
     * here is kept. Otherwise a stored draft is parsed and its pictures are cleared, so a restored
     * draft starts with no images.
     */
    private void init_drift_or_edit() {
        driftInfo = new DriftInfo();
        String shardDrift = SharedPreferencesUtil.getSharedPreferencesValue(this, DRIFT_KEY, "");
        if (accountsDetail != null) {
            try {
                driftInfo = driftInfo.convertFromGoods(accountsDetail, mPageTemplate, mHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(shardDrift)) {
            driftInfo = App.getInstance().gson.fromJson(shardDrift, DriftInfo.class);
            if (driftInfo != null && driftInfo.pics != null) {
                driftInfo.pics.clear();
            }
        }

        if (driftInfo == null) {
            return;
        }
        String levelText = "";
        if (driftInfo.gameArea != null) {
            game_area.setText(driftInfo.gameArea.getDisplayText());
        }


        if (driftInfo.profession != null) {
            levelText = driftInfo.profession.jobName;
            game_profession.setText(levelText);
            // The progress bar starts from the restored profession's integrity.
            goods_progress.setProgress(0, driftInfo.profession.integrity);
        }

        goods_title.setText(driftInfo.title);
        goods_price.setValue(driftInfo.price);

        if (!"".equals(levelText) && !"".equals("")) {
            profession_level.setText("[" + levelText + "]");
        }

        // An OS value of 0 means none was saved, so the selector is left as it is.
        if (0 != driftInfo.game_app_os) {
            system_select.setValue(driftInfo.game_app_os);
        }
    }

    private SimpleArrayAdapter<ItemPic, ItemSelectPicView> mPicAdapter = null;
    /**
     * Working model of the form; init_drift_or_edit replaces it, and a successful publish sets it
     * to null.
     */
    private DriftInfo driftInfo = new DriftInfo();

    private void init_add_pic_layout() {
        mPicAdapter = new SimpleArrayAdapter<ItemPic, ItemSelectPicView>(this) {
            @Override
            protected ItemSelectPicView build(Context context) {
                return ItemSelectPicView_.build(context);
            }
        };
        // Without driftInfo there are no pictures to seed, so the image fragment starts empty.
        if (driftInfo == null)
            return;
        this.image_list = driftInfo.pics;
        initAddImageFragment(image_list);
    }

    private void addRoleInfo(UserRoleInfo role) {
        // For these two game ids the level and job are shown as rows with no click listener, so
        // the user cannot change them.
        if (991002359L == mGameId || 89L == mGameId) { //角色等级职业
            SelectBtnView levelView = new SelectBtnView(this);
            levelView.setTitle("等级");
            levelView.setText(role.character_level);

            levelView.setOnClickListener(null);
            view_group.addView(levelView);

            SelectBtnView jobView = new SelectBtnView(this);
            jobView.setTitle("职业");
            jobView.setText(role.job);
            jobView.setOnClickListener(null);
            view_group.addView(jobView);
        }
        setProfessionLevel(role);
        setGameAreaValue(role);
    }

    private void setProfessionLevel(UserRoleInfo role) {
        // Game 89 shows "[job level]". Game 991002359 shows group, level, job and name for a new
        // listing, or the saved prefix otherwise, and its area becomes fixed.
        if (mGameId == 89L && isSupportRole(mGameId)) {
            profession_level.setText("[" + role.job + role.character_level + "]");
        } else if (mGameId == 991002359L && isSupportRole(mGameId)) {
            if (actionType == ACTION_TYPE_ONSHELF) {
                profession_level.setText("[" + role.group_name + role.character_level + role.job + role.character_name + "]");
            } else {
                profession_level.setText(driftInfo.profession_level);
            }
            game_area.setOnClickListener(null);
        }
    }

    private void setGameAreaValue(UserRoleInfo role) {
        // The area shows as "area/group", or just "area" when there is no group; the area and
        // group ids must be numeric strings for Integer.valueOf.
        game_area.setText(role.area_name + (StringUtil.isEmpty(role.group_name) ? "" : "/" + role.group_name));
        driftInfo.gameArea = new GameArea((int) mGameId, mGameName, -1, "", -1, "", Integer.valueOf(role.area_id), role.area_name, Integer.valueOf(role.group_id), role.group_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("onActivityResult", "requestCode=" + requestCode);
        // Results other than RESULT_OK return before super, so they are not passed on to the
        // fragments.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the server marks the image as cover, a background task loads a 60×60 thumbnail and a
     * 25×25 cover mark and draws the mark at the top-right corner (x = 60 − 25 = 35, y = 0). It
     * saves the result to a file, falling back to the small URL when either load fails.
     */
    private void setPicCover(final AddImageFragment.ImageItem item, final SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> mPicAdapter) {
        ServiceApi.setImageCover(mBookId, item.smallUrl, new MhhReqCallback<Object>(this, false) {
            @Override
            protected void onSuccess(Object o) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        ContentResolver cr = getContentResolver();
                        Picasso mPicasso = Picasso.with(FillSellingGoodsActivity.this);
                        Object sync = new Object();
                        Paint paint = new Paint();
                        Bitmap off = null;
                        Bitmap mark = null;
                        try {
                            off = mPicasso.load(item.smallUrl).placeholder(R.drawable.icon_default).resize(60, 60).centerCrop().get();
                            mark = mPicasso.load(R.drawable.icon_cover)
                                    .resize(25, 25).centerCrop().get();
                        } catch (IOException e) {
                            L.e("setPicCover", "error decode pic", e);
                        }
                        if (off != null && mark != null) {
                            int width = off.getWidth();
                            int height = off.getHeight();
                            int markW = mark.getWidth();
                            int markH = mark.getHeight();

                            Bitmap newBM = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(newBM);
                            canvas.drawBitmap(off, 0, 0, paint);
                            canvas.drawBitmap(mark, width - markW, 0, paint);
                            canvas.save();
                            canvas.restore();

                            coveredPath = BitmapUtil.save2file(FillSellingGoodsActivity.this, newBM);
                        } else
                            coveredPath = item.smallUrl;
                        return coveredPath;
                    }

                    @Override
                    protected void onPostExecute(String path) {
                        // Clearing coverPath on every item first leaves exactly one item showing
                        // the cover mark.
                        for (int i = 0; i < mPicAdapter.getCount(); i++)
                            mPicAdapter.getItem(i).coverPath = null;
                        item.coverPath = "file://" + path;
                        item.isLoading = false;
                        mPicAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }

            @Override
            public void onFailure(ServiceException e) {
                super.onFailure(e);
                // On failure only the loading state is cleared, so the previous cover stays as it
                // was.
                item.isLoading = false;
                mPicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getGoodsInfo() {
        if (driftInfo != null) {
            // Copies the on-screen title, price and progress into driftInfo; it is called before
            // validation and before every draft save.
            driftInfo.title = goods_title.getText().toString();
            driftInfo.price = goods_price.getValue().toString();
            driftInfo.progress = goods_progress.getProgress();
        }
    }

    private void saveDrift() {
        getGoodsInfo();
        L.d("gson", "saveDrift");
        // The whole driftInfo is serialized as JSON under DRIFT_KEY on each timer tick.
        SharedPreferencesUtil.setSharedPreferences(this, DRIFT_KEY, App.getInstance().gson.toJson(driftInfo));
    }

    private void initAddImageFragment(List<ItemPic> image_list) {
        // Null or empty lists add nothing; otherwise each picture is handed over with both its
        // small and full URL.
        if (image_list == null) return;
        if (image_list.size() < 1) return;
        List<AddImageFragment.ImageItem> list = new ArrayList<>(image_list.size());
        for (ItemPic item : image_list) {
            AddImageFragment.ImageItem imageItem = new AddImageFragment.ImageItem();
            imageItem.setUrl(item.small_url, item.url);
            list.add(imageItem);
        }
        this.addImageFragment.addImage(list);
    }

    @Click(R.id.txt_bz_ser_tip)
    void goFeeWebView() {
        WebViewFragment.go(this, "帮助", "https://www.shop.example/pc/my/helpInfo.html?node_id=506", null);

    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.icon_default;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public int getAddImageResId() {
        return 0;
    }

    @Override
    public int getCloseSmallIconResId() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getMaxImageCount() {
        // Hands the 10-picture limit to the image fragment.
        return maxPicCount;
    }

    @Override
    public void addImageCallback(final AddImageFragment.ImageItem image, final AddImageFragment.AfterCallback callback) {
        // The picture is shrunk locally before upload. The fragment's callback is invoked on every
        // path (success, null result, failure or a failed shrink), so the item never stays in its
        // loading state.
        final Bitmap smallImage = BitmapUtil.getSmallImage(image.localPath);
        if (smallImage != null) {
            ServiceApi.uploadImage(mGameId, mBookId, smallImage, new MhhReqCallback<ItemPic>(this, false) {
                @Override
                protected void onSuccess(ItemPic pic) {
                    if (pic == null) {
                        callback.callback(image);
                    } else {
                        image.setUrl(pic.small_url, pic.url);
                        // A successful upload creates image_list if needed and appends the new
                        // picture's id and URLs, which deleteImageCallback later matches by small
                        // URL.
                        if (FillSellingGoodsActivity.this.image_list == null) {
                            FillSellingGoodsActivity.this.image_list = new ArrayList<>();
                        }
                        FillSellingGoodsActivity.this.image_list.add(new ItemPic(pic.id, pic.url, pic.small_url));
                        callback.callback(image);
                    }
                    // The shrunk bitmap is recycled once the upload finishes, either way, unless
                    // it was already recycled.
                    if (smallImage.isRecycled()) return;
                    smallImage.recycle();
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    callback.callback(image);
                    if (smallImage.isRecycled()) return;
                    smallImage.recycle();
                }
            });
        } else {
            ToastUtil.show(this, "网络不给力，请稍后再试！");
            callback.callback(image);
        }
    }

    @Override
    public void deleteImageCallback(final AddImageFragment.ImageItem image, final AddImageFragment.AfterCallback callback) {
        // The first picture whose small URL matches is deleted on the server; the fragment is
        // called back only after the server succeeds, and a picture with no match gets no
        // callback.
        for (final ItemPic itempic : image_list) {
            if (itempic.small_url.equals(image.smallUrl)) {
                ServiceApi.deleteImageById(itempic.id, new MhhReqCallback<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                         image_list.remove(itempic);
                         callback.callback(image);
                    }
                });
                return;
            }
        }
    }

    @Override
    public void OnItemLongClickListener(AddImageFragment.ImageItem item, SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> PicAdapter) {
        // Items still uploading and placeholder items get no menu.
        if (item.isLoading
                || item.res_id == R.drawable.icon_default) {
            return;
        }

        // The first array entry acts as the dialog title, so message 1 is the "set as cover"
        // choice.
        UnifyDialog.newInstance(true, new String[]{"请选择", "设为封面"}, new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        setPicCover(item, PicAdapter);
                        break;
                }
            }
        }).fixedShow(FillSellingGoodsActivity.this);
    }

    @Click({R.id.tv_ins_tip})
    void goInsTip() {
        WebViewFragment.go(FillSellingGoodsActivity.this, "什么是" + DefaultTextCfgUtil.buyDetailIndemnityTitle(this), "https://www.shop.example/h5/static/html/insurance/special01.html", null);
    }

    /**
     * True only when the cached game info has ext_info.support_roles equal to "1"; a missing game,
     * ext_info or value counts as false.
     */
    public static boolean isSupportRole(long mGameId) {
        GameResponse info = GameResponse.getGameInfo(mGameId);
        if (info == null || info.ext_info == null) {
            return false;
        }
        GameResponse.ExtInfo extInfo = info.ext_info;
        if (extInfo == null || extInfo.support_roles == null) {
            return false;
        }
        return extInfo.support_roles.equals("1");
    }

    /**
     * Only codes -10013 and -10014 open a dialog: -10013 offers re-entering the price, and -10014
     * offers an unfreeze request whose success is confirmed in a further dialog. All other codes
     * show nothing here.
     */
    private void showWarningDialiog(final ServiceException serviceException) {
        String title;
        String noButton;
        if (serviceException.getReturnCode() == -10013) { //设置价格不对而已
            title = "提示";
            String msg = serviceException.getReturnMessage();
            noButton = "重新输入价格";
            PublicDialog dialog = new PublicDialog(FillSellingGoodsActivity.this, title, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, noButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, msg, null);
            dialog.show();
        } else if (serviceException.getReturnCode() == -10014) { //设置待冻结
            title = "提示";
            String msg = serviceException.getReturnMessage();
            noButton = "被误判，申请解封";
            PublicDialog dialog = new PublicDialog(FillSellingGoodsActivity.this, title, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, noButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (serviceException.getReturnCode() == -10014) {
                        ServiceApi.applyForUnFreeze(mBookId, new MhhReqCallback<Object>(FillSellingGoodsActivity.this) {
                            @Override
                            protected void onSuccess(Object o) {
                                String title = "提示";
                                String msg = "你已申请被误判解封，如果解封我们将通过G买卖消息通知你。如有问题，请联系在线客服";
                                PublicDialog dialog = new PublicDialog(FillSellingGoodsActivity.this, title, "我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, msg, null);
                                dialog.show();
                            }
                        });
                    }
                }
            }, msg, null);
            dialog.show();
        }
    }
}
