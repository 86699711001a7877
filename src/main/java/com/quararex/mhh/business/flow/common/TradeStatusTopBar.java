/*
 * A header view for a trade-status page that callers fill in piece by piece through
 * package-private setters: icon, prompt text, contact row, buttons, reason and account lists,
 * delivery info, SMS resend row and two image grids. AndroidAnnotations inflates the layout and
 * injects the @ViewById fields, so every setter depends on that injection having run first. Most
 * setters show or hide their own section and attach click listeners that forward to a
 * caller-supplied DefaultSampleCallback, so the hosting screen owns the actual behaviour. The two
 * SMS resend setters share one send button and one countdown field. The two picture setters share
 * the last-clicked grid position.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.ServiceQQFragment;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.business.flow.common.itemview.ReasonItemView;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.business.home.WebViewFragment_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ExpireTime;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.model.ShowPicsModel;
import com.quararex.mhh.model.TalkTypeQQ;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_trade_status_top_bar)
public class TradeStatusTopBar extends FrameLayout {

    /**
     * Public mode codes. QQ_CHECK_MODE is also stored as the contact type by the callback overload
     * of setContact.
     */
    public static final int QQ_CHECK_MODE = 1;
    public static final int FAST_CHECK_MODE = 2;
    public static final int IMG_CHECK_MODE = 3;
    public static final int SELF_CHECK_MODE = 4;
    /**
     * Replaced with a fresh adapter on every setPictureShow call. Item clicks read tiles back from
     * it.
     */
    private SimpleArrayAdapter picAdapter;
    /**
     * Grid position of the last tapped image, written just before it is used as the start index
     * for the full-screen viewer. Both grids write to it.
     */
    private int clickPoint;
    private SimpleArrayAdapter csPicAdapter;

    // 客服图片
    @ViewById
    LinearLayout layout_cs_pic_display;

    @ViewById
    LinearLayout layout_pic_display;

    @ViewById
    TextView trade_status_prompt;

    @ViewById
    TextView trade_status_prompt_describe_txt;

    @ViewById
    ImageView trade_status_top_bar_img;

    @ViewById
    MyGridView top_bar_pic_display;

    @ViewById
    MyGridView top_bar_cs_pic_display;

    @ViewById
    LinearLayout trade_status_qq_check;

    @ViewById
    LinearLayout trade_status_top_btn_model;

    @ViewById
    TextView btn_refund_detail;

    @ViewById
    View trade_status_between_btn;


    @ViewById
    TextView trade_status_top_bar_btn1;

    @ViewById
    TextView trade_status_top_bar_btn2;

    @ViewById
    TextView btnHelp;
    @ViewById
    TextView service_qq;
    @ViewById
    LinearLayout refuse_reason;
    @ViewById
    LinearLayout refuse_reason_layout;

    @ViewById
    LinearLayout deliver_info_layout;
    @ViewById
    LinearLayout trade_top_bar_deliver_info;
    @ViewById
    TextView deliver_info_download;


    @ViewById
    LinearLayout trade_top_bar_account_info_model;

    @ViewById
    LinearLayout trade_top_bar_account_info;


    @ViewById
    LinearLayout trade_top_bar_send_phone_message_model;


    @ViewById
    TextView trade_top_bar_cash_coupon;

    @ViewById
    TextView trade_top_bar_user_account;


    @ViewById
    TextView trade_top_bar_send_message;


    @ViewById
    LinearLayout trade_status_send_msg;

    @ViewById
    TextView trade_top_bar_phone;

    @ViewById
    TextView send_message;

    @ViewById
    LinearLayout trade_top_bar_user_info;

    @ViewById
    TextView trade_top_bar_user_area;

    @ViewById
    TextView trade_top_bar_describe;

    @ViewById
    LinearLayout trade_top_bar_user_name_container;

    @ViewById
    TextView trade_top_bar_user_name;

    @ViewById
    TextView see_more_pics;
    @ViewById
    TextView see_more_cs_pics;

    @ViewById
    LinearLayout trade_top_bar_dq_value;

    @ViewById
    TextView dq_value;

    @ViewById
    TextView dq_user_name;

    /**
     * The countdown currently running on send_message. Both resend setters stop the previous one
     * before creating a new one, so only one timer drives the button at a time.
     */
    private TimeRemainingUtil getTempAccountTimeRemainingUtil;

    /**
     * Run by qqclick when the contact type is not TYPE_QQ. Set by setQqCheck and by the callback
     * overload of setContact.
     */
    private DefaultSampleCallback GChatCallback;

    private List<TalkTypeQQ> qqList;
    /**
     * Contact type that makes a tap on service_qq open the QQ list screen instead of the chat
     * callback. It differs from QQ_CHECK_MODE, which is 1.
     */
    private static final int TYPE_QQ = 2;
    private String kefuId;
    /**
     * Starts at -1, so before any setContact call a tap on service_qq can only run GChatCallback,
     * if one has been set.
     */
    private int mContactType = -1;
    private String mPwdName;

    public TradeStatusTopBar(Context context) {
        super(context);
    }

    public TradeStatusTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the action from whichever setContact overload ran last. The list overload sets
     * TYPE_QQ and opens ServiceQQFragment with qqList. The callback overload sets QQ_CHECK_MODE,
     * so the tap falls through to GChatCallback. The cast requires the view's context to be an
     * Activity.
     */
    @Click(R.id.service_qq)
    void qqclick() {
        if (mContactType == TYPE_QQ) {
            ServiceQQFragment.go((Activity) getContext(), qqList);
        } else if (GChatCallback != null) {
            GChatCallback.onSuccess();
        }
    }

    /**
     * Always opens the same help page in WebViewFragment_, whatever label setContact put on
     * btnHelp. The cast requires an Activity context.
     */
    @Click(R.id.btnHelp)
    void helpClick() {
        WebViewFragment_.go((Activity) getContext(), "帮助", "https://www.trade-help.example/pc/my/help.html/#buystep3dy", null);
    }

    /**
     * Runs once the generated code has bound the views. Nothing needs extra setup here, since each
     * setter configures its own section.
     */
    @AfterViews
    void initView() {

    }

    /**
     * 设置居中的图片标识
     *
     * @param resId
     */
    void setImage(int resId) {
        // Expects a drawable resource id.
        trade_status_top_bar_img.setImageResource(resId);
    }

    /**
     * 设置联系控件
     *
     * @param visivility
     * @param buttonText
     * @param qqNumber
     * @param gChatCallback 点击g聊回调
     */
    void setContact(boolean visivility, final String buttonText, final String qqNumber,
                    final DefaultSampleCallback gChatCallback) {
        // Records the chat-callback contact type, so qqclick will run gChatCallback rather than
        // open the QQ list.
        mContactType = QQ_CHECK_MODE;
        this.GChatCallback = gChatCallback;
        trade_status_qq_check.setVisibility(visivility ? View.VISIBLE : View.GONE);
        btnHelp.setText(buttonText);
        service_qq.setText(qqNumber);
    }

    /**
     * 设置联系控件
     *
     * @param visivility
     * @param buttonText
     * @param qqNumber
     * @param qqList
     */
    void setContact(boolean visivility, final String buttonText, final String qqNumber,
                    List<TalkTypeQQ> qqList) {
        // Records TYPE_QQ and keeps the list reference, so a later tap on service_qq opens
        // ServiceQQFragment with this list.
        mContactType = TYPE_QQ;
        this.qqList = qqList;
        trade_status_qq_check.setVisibility(visivility ? View.VISIBLE : View.GONE);
        btnHelp.setText(buttonText);
        service_qq.setText(qqNumber);
    }


    void setDeliverInfo(boolean visible, List<TradeDep.DeliverInfo> info,final String downloadUrl) {
        // Hides the section and drops old rows before any check, so a null or empty list leaves
        // nothing stale on screen. With visible false the section is cleared and stays hidden.
        trade_top_bar_deliver_info.setVisibility(View.GONE);
        if (deliver_info_layout.getChildCount() > 0) {
            deliver_info_layout.removeAllViews();
        }

        if (info == null) {
            return;
        }
        if (info.isEmpty()) {
            return;
        }

        if (visible) {
            trade_top_bar_deliver_info.setVisibility(View.VISIBLE);

            for (int i = 0; i < info.size(); i++) {
                TradeDep.DeliverInfo deliverInfo = info.get(i);
                // Each ReasonItemView is handed deliver_info_layout, the container cleared above.
                // A null entry still gets a row, just without a title or content.
                ReasonItemView reasonItemView = new ReasonItemView(getContext(), deliver_info_layout);
                if (deliverInfo != null) {

                    String name = deliverInfo.name;
                    String value = deliverInfo.value;
                    reasonItemView.setTitle(name);
                    reasonItemView.setContent(value);
                }

            }
            // The download link appears only for a non-empty URL. On click it fires a generic
            // ACTION_VIEW intent, so the system picks the app that opens it. If no app can handle
            // the URI, startActivity throws ActivityNotFoundException.
            if (StringUtil.isEmpty(downloadUrl)) {
                deliver_info_download.setVisibility(View.GONE);
            }else{
                deliver_info_download.setVisibility(View.VISIBLE);
                deliver_info_download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!StringUtil.isEmpty(downloadUrl)){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(downloadUrl));
                            getContext().startActivity(intent);
                        }

                    }
                });
            }
        }
    }


    /**
     * 设置中间的提示文字行和描述
     *
     * @param prompt
     * @param describe
     */
    void setPromptText(String prompt, String describe) {
        trade_status_prompt.setText(prompt);
        trade_status_prompt_describe_txt.setText(describe);
    }

    /**
     * 设置QQ检测显示及点击事件
     *
     * @param visibility
     * @param gChatCallback
     */
    void setQqCheck(boolean visibility, final DefaultSampleCallback gChatCallback) {
        // Changes only the callback and the row visibility; mContactType is left as it was. If the
        // list overload of setContact ran earlier, taps still open the QQ list, not this callback.
        this.GChatCallback = gChatCallback;
        trade_status_qq_check.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    /**
     * 设置用户信息
     *
     * @param userName
     * @param area
     * @param describe
     * @param visibility
     */
    void setUserInfoText(String userName, String area, String describe, boolean visibility) {
        // When shown, the area text is always set. The name container and the description are
        // hidden when their text is empty according to StringUtil; otherwise only their text is
        // set here.
        if (visibility) {
            trade_top_bar_user_info.setVisibility(View.VISIBLE);
            trade_top_bar_user_area.setText(area);
            if (StringUtil.isEmpty(userName)) {
                trade_top_bar_user_name_container.setVisibility(View.GONE);
            } else {
                trade_top_bar_user_name.setText(userName);
            }
            if (StringUtil.isEmpty(describe)) {
                trade_top_bar_describe.setVisibility(View.GONE);
            } else {
                trade_top_bar_describe.setText(describe);
            }
        } else {
            trade_top_bar_user_info.setVisibility(View.GONE);
        }

    }

    /**
     * 设置单个按钮。
     *
     * @param btnText  显示名称
     * @param callback 回调
     */
    void setOneButton(final String btnText, final DefaultSampleCallback callback) {
        // Shows only the second button. The first button and the divider keep whatever visibility
        // they already had. The click calls callback unconditionally, so callback must not be
        // null.
        trade_status_top_btn_model.setVisibility(View.VISIBLE);
        trade_status_top_bar_btn2.setVisibility(View.VISIBLE);
        trade_status_top_bar_btn2.setText(btnText);
        trade_status_top_bar_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onSuccess();

            }
        });
    }

    /**
     * 设置两个按钮。
     *
     * @param btnText1  显示名称
     * @param callback1 回调
     */
    void setTwoButton(final String btnText1, final String btnText2,
                      final DefaultSampleCallback callback1, final DefaultSampleCallback callback2) {
        // Makes both buttons and the divider between them visible, and gives each button its own
        // label and callback. Both callbacks must be non-null, because taps invoke them without a
        // check.
        trade_status_top_btn_model.setVisibility(View.VISIBLE);
        trade_status_top_bar_btn1.setVisibility(View.VISIBLE);
        trade_status_top_bar_btn2.setVisibility(View.VISIBLE);
        trade_status_between_btn.setVisibility(View.VISIBLE);
        trade_status_top_bar_btn1.setText(btnText1);
        trade_status_top_bar_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback1.onSuccess();

            }
        });
        trade_status_top_bar_btn2.setText(btnText2);
        trade_status_top_bar_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback2.onSuccess();

            }
        });
    }

    /**
     * 无按钮
     */
    void setNoneButton() {
        // Hides the whole button row; the buttons' own visibility and listeners are left
        // unchanged.
        trade_status_top_btn_model.setVisibility(View.GONE);
    }

    /**
     * 设置拒绝、退货理由
     *
     * @param mRefuseList
     */
    void setReason(List<Reason> mRefuseList) {

        // Same pattern as setDeliverInfo: hide and clear first, then return early on null or
        // empty, so an old list never lingers.
        refuse_reason.setVisibility(View.GONE);
        if (refuse_reason_layout.getChildCount() > 0) {
            refuse_reason_layout.removeAllViews();
        }

        if (mRefuseList == null) {
            return;
        }
        if (mRefuseList.isEmpty()) {
            return;
        }
        if (mRefuseList.size() > 0) {
            refuse_reason.setVisibility(View.VISIBLE);
            for (int i = 0; i < mRefuseList.size(); i++) {
                Reason reason = mRefuseList.get(i);
                // Entries whose name StringUtil reports empty get no row at all. A null Reason
                // element would throw here, so list items must be non-null.
                if (StringUtil.isEmpty(reason.name)) {
                    continue;
                }
                ReasonItemView reasonItemView = new ReasonItemView(getContext(),
                        refuse_reason_layout);
                if (reason.name != null) {
                    reasonItemView.setTitle(reason.name);
                }
                if (reason.value != null) {
                    reasonItemView.setContent(reason.value);
                }

            }
        }
    }

    /**
     * 设置账户信息
     *
     * @param mAccountList
     */
    void setAccountInfo(List<Reason> mAccountList, boolean isVisible) {
        // Returns before clearing, so when isVisible is false any earlier rows stay in the hidden
        // container and reappear with a later visible call.
        if (!isVisible) {
            trade_top_bar_account_info_model.setVisibility(View.GONE);
            return;
        }
        if (trade_top_bar_account_info.getChildCount() > 0) {
            trade_top_bar_account_info.removeAllViews();
        }
        if (mAccountList == null) {
            trade_top_bar_account_info_model.setVisibility(View.GONE);
            return;
        }
        if (mAccountList.isEmpty()) {
            trade_top_bar_account_info_model.setVisibility(View.GONE);
            return;
        }
        if (mAccountList.size() > 0) {
            trade_top_bar_account_info_model.setVisibility(View.VISIBLE);
            for (int i = 0; i < mAccountList.size(); i++) {
                Reason reason = mAccountList.get(i);
                // As in setReason, rows are built only for entries with a non-empty name, and the
                // container is shown even if every entry is skipped.
                if (StringUtil.isEmpty(reason.name)) {
                    continue;
                }
                ReasonItemView reasonItemView = new ReasonItemView(getContext(),
                        trade_top_bar_account_info);
                if (reason.name != null) {
                    reasonItemView.setTitle(reason.name);
                }
                if (reason.value != null) {
                    reasonItemView.setContent(reason.value);
                }

            }
        } else {
            trade_top_bar_account_info_model.setVisibility(View.GONE);
        }
    }

    /**
     * 显示发送码文案
     */
    void setSendPasswordMessage(String cash, String phone) {
        // Shows the send-code block. The phone string goes straight into the account text view.
        trade_top_bar_send_phone_message_model.setVisibility(View.VISIBLE);
        trade_top_bar_user_account.setText(phone);

        // Wraps the resource text in <u> tags so Html.fromHtml renders it underlined, which makes
        // it look like a link.
        String sendMessage = "<u>"
                + getResources().getString(R.string.trade_top_bar_send_message) + "</u>";
        trade_top_bar_send_message.setText(Html.fromHtml(sendMessage));

        // The coupon resource is a format string with one placeholder for cash. String.valueOf
        // turns a null cash into the text "null".
        String trade_top_bar_cash_coupon_text = String.format(getResources().getString(R.string.trade_top_bar_cash_coupon),
                String.valueOf(cash));
        // The appended anchor carries a fixed href. Taps on it reach the
        // TextViewUtil.observeUrlClick listener below, which only shows a toast.
        trade_top_bar_cash_coupon.setText(Html.fromHtml(trade_top_bar_cash_coupon_text + "<a href = \"link1\">如何使用？</a>"));
        // Tapping the underlined text only shows a toast; no request is sent from here.
        trade_top_bar_send_message.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.show(getContext(), "已发送");

            }
        });

        TextViewUtil.observeUrlClick(trade_top_bar_cash_coupon, new TextViewUtil.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                ToastUtil.show(getContext(), "linkClick");
            }
        });
    }

    /**
     * 设置退款详情按钮
     *
     * @param visibility
     * @param callback
     */
    void setRefundDetailBtn(boolean visibility, final DefaultSampleCallback callback) {
        // The listener is attached whether or not the button is visible, and it calls callback
        // without a null check.
        btn_refund_detail.setVisibility(visibility ? View.VISIBLE : View.GONE);

        btn_refund_detail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onSuccess();

            }
        });
    }

    /**
     * 短信发送
     *
     * @param phoneNumber
     * @param orderId
     * @param visibility  可见性
     */
    void setReSendAccountMessage(final Activity activity, final String phoneNumber, final String orderId, boolean visibility) {
        // Shares trade_status_send_msg, trade_top_bar_phone and send_message with
        // setReSendJiShouMessage. Because setOnClickListener replaces any earlier listener,
        // whichever setter runs last decides which request the button sends.
        if (visibility) {
            trade_status_send_msg.setVisibility(View.VISIBLE);

            final String phone = String.format(getResources().getString(R.string.trade_top_bar_send_msg),
                    phoneNumber);
            trade_top_bar_phone.setText(phone);
            send_message.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the button before the request, so repeated taps cannot start
                    // parallel requests. It is re-enabled only by resetGetAccountButton, either
                    // from the countdown timeout or from the failure path.
                    send_message.setEnabled(false);
                    ServiceApi.getTempAccount(activity, orderId, new MhhReqCallback<ExpireTime>(activity) {

                        @Override
                        protected void onSuccess(ExpireTime data) {
                            trade_top_bar_phone.setText(String.format(
                                    getResources().getString(R.string.trade_top_bar_send_msg),
                                    phoneNumber));
                            // Stops any countdown left from an earlier send before replacing the
                            // field, so two timers never write to send_message at the same time.
                            if (getTempAccountTimeRemainingUtil == null) {
                                // do nothing
                            } else {
                                getTempAccountTimeRemainingUtil.stop();
                            }
                            // The countdown writes into send_message using the "%s后重发" pattern. It
                            // is started with 60, and when it times out the button is re-enabled
                            // with its resend label.
                            getTempAccountTimeRemainingUtil = new TimeRemainingUtil(send_message,
                                    "%s后重发", true);
                            getTempAccountTimeRemainingUtil.start(60,
                                    new TimeRemainingUtil.NPTimeoutHandler() {

                                        @Override
                                        public void onTimeout() {
                                            resetGetAccountButton();
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(ServiceException e) {
                            super.onFailure(e);
                            resetGetAccountButton();
                            ToastUtil.show(activity, e.getReturnMessage());
                        }
                    });
                }
            });
        } else {
            trade_status_send_msg.setVisibility(View.GONE);
        }

    }

    /**
     * An empty tip hides the row regardless of visibility. Otherwise the tip is a template whose
     * $MOBILE placeholder is replaced with phoneNumber. For example, a tip containing "to $MOBILE"
     * with phone 13800000000 shows "to 13800000000". String.replace throws on a null replacement,
     * so phoneNumber must be non-null when tip is not empty.
     */
    void setReSendJiShouMessage(final Activity activity, final String tip, final String phoneNumber, final String orderId, boolean visibility) {
        if (StringUtil.isEmpty(tip)) {
            trade_status_send_msg.setVisibility(View.GONE);
        } else {
            if (visibility) {
                trade_status_send_msg.setVisibility(View.VISIBLE);

                trade_top_bar_phone.setText(tip.replace("$MOBILE", phoneNumber));
                send_message.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same request cycle as setReSendAccountMessage, but it calls
                        // getPasswordJiShou. It uses the same button, countdown field and reset
                        // path, so starting one flow stops the other's countdown.
                        send_message.setEnabled(false);
                        ServiceApi.getPasswordJiShou(activity, orderId, new MhhReqCallback<ExpireTime>(activity) {

                            @Override
                            protected void onSuccess(ExpireTime data) {
                                // Sets the text again from the same template after success. The
                                // placeholder is filled the same way as when the row was first
                                // shown.
                                trade_top_bar_phone.setText(tip.replace("$MOBILE", phoneNumber));
                                if (getTempAccountTimeRemainingUtil == null) {
                                    // do nothing
                                } else {
                                    getTempAccountTimeRemainingUtil.stop();
                                }
                                getTempAccountTimeRemainingUtil = new TimeRemainingUtil(send_message,
                                        "%s后重发", true);
                                getTempAccountTimeRemainingUtil.start(60,
                                        new TimeRemainingUtil.NPTimeoutHandler() {

                                            @Override
                                            public void onTimeout() {
                                                resetGetAccountButton();
                                            }
                                        });
                            }

                            @Override
                            public void onFailure(ServiceException e) {
                                super.onFailure(e);
                                resetGetAccountButton();
                                ToastUtil.show(activity, e.getReturnMessage());
                            }
                        });
                    }
                });
            } else {
                trade_status_send_msg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by both resend flows, from the countdown timeout and from request failure. It
     * restores the enabled state and puts back the fixed resend label that the countdown had
     * overwritten.
     */
    private void resetGetAccountButton() {
        send_message.setEnabled(true);
        send_message.setText("重发短信");
    }

    /**
     * Shows the block with the user id in dq_user_name and the value in dq_value. Tapping the
     * value runs callback, which must be non-null.
     */
    void setDqValue(final String dqUserId, String dqValue, final DefaultSampleCallback callback) {
        trade_top_bar_dq_value.setVisibility(View.VISIBLE);
        dq_value.setText(dqValue);
        dq_user_name.setText(dqUserId);
        dq_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess();
            }
        });
    }

    /**
     * A disabled view does not deliver clicks, so this switches the setDqValue callback off or on
     * without replacing the listener.
     */
    void setDqButtonClickable(boolean clickable) {
        dq_value.setEnabled(clickable);
    }

    /**
     * 隐藏图片
     */
    void setPictureHide() {
        layout_pic_display.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter on each call, so tiles from an earlier call are dropped. imglist must
     * be non-null, and bigimglist must list the full-size images in the same order, because a
     * tile's grid position is used as the viewer's start index into bigimglist.
     */
    void setPictureShow(final Activity activity, final List<ImageItem> imglist, final List<Image> bigimglist) {
        layout_pic_display.setVisibility(View.VISIBLE);
        picAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(activity) {

            @Override
            protected ImageItemPicView build(Context context) {
                return ImageItemPicView_.build(context);
            }
        };

        top_bar_pic_display.setAdapter(picAdapter);

        // The grid shows at most 8 tiles. For example, 12 images give tiles 0 to 7 plus a visible
        // see-more link, while 8 or fewer show every tile and hide the link. subList is a view of
        // imglist, not a copy.
        if(imglist.size()>8) {
            see_more_pics.setVisibility(View.VISIBLE);
            List<ImageItem> subImgList = imglist.subList(0, 8);

            for (ImageItem imageItem : subImgList) {
                // Logs every added URL at error level through L.
                L.e("TAG", "add" + imageItem.url);
                picAdapter.add(imageItem);
            }
        } else {
            see_more_pics.setVisibility(View.GONE);
            for (ImageItem imageItem : imglist) {
                L.e("TAG", "add" + imageItem.url);
                picAdapter.add(imageItem);
            }
        }

        top_bar_pic_display.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                clickPoint = position;
                ImageItem item = (ImageItem) picAdapter.getItem(position);
                // Taps on a tile whose image is still loading are ignored. Otherwise the viewer
                // opens at the tapped position with a new ArrayList built from bigimglist.
                if (!item._isLoading) {
                    ShowImageActivity.go(activity, clickPoint,
                            new ArrayList<Image>(bigimglist));
                    App.showToast("查看大图");
                }
            }
        });

        // Passes the complete lists, not only the first 8, to ShowMorePicsFragment. The title
        // includes the total count, for example 12 when 12 images exist.
        see_more_pics.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicsModel showPicsModel = new ShowPicsModel();
                showPicsModel.imglist = imglist;
                showPicsModel.bigimglist = bigimglist;
                ShowMorePicsFragment.go(activity, showPicsModel, "客服提供的截图（共"+imglist.size()+"张）");
            }
        });
    }

    /**
     * 隐藏客服的图片
     */
    void setCsPictureHide() {
        layout_cs_pic_display.setVisibility(View.GONE);
    }

    /**
     * Mirrors setPictureShow for the second grid, with its own adapter, see-more link and title
     * text. It shares clickPoint with the first grid, and it has the same rules: at most 8 tiles,
     * a non-null imglist, and a bigimglist in the same order.
     */
    void setCsPictureShow(final Activity activity, final List<ImageItem> imglist, final List<Image> bigimglist) {
        layout_cs_pic_display.setVisibility(View.VISIBLE);
        csPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(activity) {

            @Override
            protected ImageItemPicView build(Context context) {
                return ImageItemPicView_.build(context);
            }
        };

        top_bar_cs_pic_display.setAdapter(csPicAdapter);

        if(imglist.size()>8) {
            see_more_cs_pics.setVisibility(View.VISIBLE);
            List<ImageItem> subImgList = imglist.subList(0, 8);

            for (ImageItem imageItem : subImgList) {
                L.e("TAG", "add" + imageItem.url);
                csPicAdapter.add(imageItem);
            }
        } else {
            see_more_cs_pics.setVisibility(View.GONE);
            for (ImageItem imageItem : imglist) {
                L.e("TAG", "add" + imageItem.url);
                csPicAdapter.add(imageItem);
            }
        }

        top_bar_cs_pic_display.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                clickPoint = position;
                ImageItem item = (ImageItem) csPicAdapter.getItem(position);
                // Loading tiles are skipped here too. The position indexes into this call's own
                // bigimglist, not the first grid's list.
                if (!item._isLoading) {
                    ShowImageActivity.go(activity, clickPoint,
                            new ArrayList<Image>(bigimglist));
                    App.showToast("查看大图");
                }
            }
        });

        // The title counts every image in imglist, including those beyond the 8 tiles shown in the
        // grid.
        see_more_cs_pics.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPicsModel showPicsModel = new ShowPicsModel();
                showPicsModel.imglist = imglist;
                showPicsModel.bigimglist = bigimglist;
                ShowMorePicsFragment.go(activity, showPicsModel, "客服补图（共"+imglist.size()+"张）");
            }
        });
    }

}
