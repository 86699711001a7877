/*
 * Lets the buyer set a new account name and password, then submits them through modifyAccountV2
 * and moves on to CompleteUserInfoFragment. Verification takes one of two paths. On the first,
 * getValidateCode requests a code while an SMS observer fills it in and submits. On the second,
 * cannotgetmsg has the user send an SMS themselves, and a CheckMsgThread polls until the server
 * sees it and hasSendMsg becomes true. tradeAccount and callback are static: go() sets them, and
 * onDestroyView fires the callback once and clears it.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.SmsCallback;
import com.quararex.mcommon.util.SmsHelper;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mcommon.xwidget.TimeRemainingUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.model.IsBindWallet;
import com.quararex.mhh.model.SmsNoResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_complete_account_info)
public class CompleteAccountFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. Both the builder argument and initData's detail
     * response write to it.
     */
    @FragmentArg
    static
    TradeAccount tradeAccount;

    @ViewById
    McTitleBarExt new_account_info;

    @ViewById
    TemplateInputView accounts;

    @ViewById
    TemplateInputView account_pass;

    @ViewById
    TemplateTextView safe_phone;

    @ViewById
    EditText etCode;

    @ViewById
    TextView send_sms;

    @ViewById
    LinearLayout msg_layout;

    @ViewById
    TextView cannot_getmsg;

    /**
     * Compiled in initData, which initView calls, so next can use it once the views are bound.
     */
    Pattern pattern;
    /**
     * Becomes true only after the polling thread confirms the user's own SMS; next sends it with
     * the request.
     */
    boolean hasSendMsg = false;
    private static final int OWNER_SHIP_TYPE = 4;

    private SmsHelper smsHelper;

    /**
     * Both arguments land in static fields: tradeAccount through the builder argument, and
     * callback directly.
     */
    public static void go(Activity activity, TradeAccount tradeAccount, DefaultSampleCallback callback2) {
        GenericFragmentActivity.start(activity, CompleteAccountFragment_.class, CompleteAccountFragment_.builder().tradeAccount(tradeAccount).build().getArguments());
        callback = callback2;
    }

    private static DefaultSampleCallback callback;

    @AfterViews
    void initView() {
        accounts.setText("账号名");
        accounts.setHint("为新买的账号设置个性账号名");
        account_pass.setText("新密码");
        account_pass.setHint("为新买的账号设置密码");
        account_pass.setInputType("password");
        safe_phone.setText("绑定手机");
        String cannotmessage = getResources().getString(R.string.cannot_getmsg);
        // The anchor's href is not read. TextViewUtil routes any link click to cannotgetmsg.
        cannot_getmsg.setText(Html.fromHtml(cannotmessage + "<a href=\"link\">这里</a>"));
        TextViewUtil.observeUrlClick(cannot_getmsg, new TextViewUtil.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                cannotgetmsg();
            }
        });
        new_account_info.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        new_account_info.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem mcTitleBarExtMenuItem) {
                next();
                return false;
            }
        });
        initData();
    }

    void initData() {
        // The request is asynchronous. Until it returns, tradeAccount is the object passed to go,
        // and next and cannotgetmsg read whichever object is current.
        ServiceApi.getTradeDetail(tradeAccount.order_id, new MhhReqCallback<TradeAccount>() {
            @Override
            protected void onSuccess(TradeAccount result) {
                tradeAccount = result;

            }
        });
        // Accepts 6 to 30 letters, digits or underscores. For example, "abc_12" matches, "abc12"
        // fails because it is 5 characters, and "abc-123" fails on the hyphen.
        pattern = Pattern.compile("^[0-9_a-zA-Z]{6,30}$");

        safe_phone.setValue(Session.UserInfo.phone);
    }

    @Click(R.id.send_sms)
    void getCodeClick() {
        String phoneNumber = safe_phone.getValue().toString();
        getValidateCode();
    }

    private TimeRemainingUtil getValidateCodeTimeRemainingUtil;

    /**
     * Runs when the 60-second countdown ends or the code request fails.
     */
    private void resetGetValidateCodeButton() {
        if (send_sms != null) {
            send_sms.setEnabled(true);
            send_sms.setText("重发短信");
        }
    }

    private void startSmsObserver() {
        // Closes any earlier observer first, so only one stays registered.
        if (smsHelper != null) {
            stopSmsObserver();
        }
        //匹配规则
        String smsMatcher = ".*?(?:游麦麦|G买卖)短信验证码:(.*?)，.*";
        int maxCode = 2;

        // A matching message fills etCode and calls next at once, so the form submits without a
        // tap.
        smsHelper = SmsHelper.getInstance(smsMatcher, maxCode, new SmsCallback() {
            @Override
            public void verifyCode(String vCode) {
                etCode.setText(vCode);
                next();
            }
        });

		/*
         * 注册短信观察者
		 */
        smsHelper.openSmsObserver(getActivity());
    }

    private void stopSmsObserver() {
        if (smsHelper != null) {
            smsHelper.closeSmsObserver(App.getInstance());
            // Clearing the field makes a repeated stop a no-op.
            smsHelper = null;
        }
    }

    private void getValidateCode() {
        startSmsObserver();
        // Disabled until the request fails or the countdown ends; resetGetValidateCodeButton
        // enables it again.
        send_sms.setEnabled(false);
        final MhhReqCallback<Object> callback = new MhhReqCallback<Object>(getActivity()) {
            @Override
            protected void onSuccess(Object result) {
                // Stops a running countdown so that two timers never write to the button.
                if (getValidateCodeTimeRemainingUtil != null) {
                    getValidateCodeTimeRemainingUtil.stop();
                }

                getValidateCodeTimeRemainingUtil = new TimeRemainingUtil(send_sms, "%s后重发", true);

                getValidateCodeTimeRemainingUtil.start(60, new TimeRemainingUtil.NPTimeoutHandler() {
                    @Override
                    public void onTimeout() {
                        resetGetValidateCodeButton();
                    }
                });
            }

            @Override
            public void onFailure(ServiceException exception) {
                super.onFailure(exception);
                resetGetValidateCodeButton();
                ToastUtil.showMessage(getActivity(), exception.getReturnMessage());
            }
        };

        ServiceApi.getValidateCode(callback);
    }


    void next() {
        // Only the password is checked here. The account name and the code are sent as typed.
        if (!pattern.matcher(account_pass.getValue().toString()).matches() || account_pass.getValue().toString().length() < 6) {
            App.showToast("请使用6-30位的字母和数字作为密码");
            return;
        }

        // hasSendMsg and the typed code are both sent, whichever path the user took.
        addRequestTag(ServiceApi.modifyAccountV2(getActivity(), 10, tradeAccount.order_id, safe_phone.getValue().toString(), Session.UserInfo.phone, account_pass.getValue().toString(),
                accounts.getValue().toString(), hasSendMsg, etCode.getText().toString(), new MhhReqCallback<IsBindWallet>(getActivity()) {
                    @Override
                    protected void onSuccess(IsBindWallet result) {
                        // Hands the static callback onward and finishes the host, which then runs
                        // onDestroyView.
                        CompleteUserInfoFragment.go(getActivity(), tradeAccount, callback);
                        getActivity().finish();
                    }
                }

        ));

    }

    void cannotgetmsg() {
        ServiceApi.getMsgAddress(getActivity(), OWNER_SHIP_TYPE, new MhhReqCallback<SmsNoResponse>(getActivity(), true) {
            @Override
            protected void onSuccess(final SmsNoResponse result) {
                // Keeps the first number of a comma list; for example, "a,b" gives "a".
                final String smsno = result.smsno.contains(",") ? result.smsno.split(",")[0] : result.smsno;
                final String msgnumber = smsno.toString();
                String sendcontent = String.format("请使用手机号：%s发送如上短信到G买卖(号码:%s),运营商将收取您0.1元短信费用，G买卖不收取任何费用", Session.UserInfo.phone, msgnumber);
                // "$order_id$" is replaced by characters 24 to 31 of order_id. That id must have
                // at least 32 characters, or substring throws.
                OptionDialog.build(getActivity(), R.layout.dialog_show_msg_send)
                        .text(R.id.msg_content, result.sms.replace("$order_id$", tradeAccount.order_id.substring(24, 32)))
                        .text(R.id.content, sendcontent)
                        .onClickListener(R.id.btn_sendmsgdialog_send, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Polling starts before the SMS app opens, so the reply is watched
                                // while the user is away.
                                showSendMsgView(tradeAccount.b_b_uid, tradeAccount.order_id);
                                Uri uri = Uri.parse("smsto:" + msgnumber);
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                sendIntent.putExtra("sms_body", result.sms.replace("$order_id$", tradeAccount.order_id.substring(24, 32)));
                                startActivityForResult(sendIntent, 1);
                            }
                        })
                        .onClickListener(R.id.other_phone_send, new View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                showSendMsgView(tradeAccount.b_b_uid, tradeAccount.order_id);
                            }
                        }).show();
            }
        });
    }

    private void showSendMsgView(String buid, String orderid) {
        // docallback runs these callbacks on the UI thread, so they can touch views.
        CheckMsgThread thread = new CheckMsgThread(getActivity(), orderid, buid, new CheckMsgResponseCallback() {
            @Override
            public void onSuccess() {
                hasSendMsg = true;
                // Hides the code-entry area once the user's SMS is confirmed.
                msg_layout.setVisibility(View.GONE);
                cannot_getmsg.setVisibility(View.GONE);
                ToastUtil.showMessage(getActivity(), "检查验证码成功");
            }

            @Override
            public void onCancel() {
                ToastUtil.showMessage(getActivity(), "已取消");
            }
        });
        // run() loops and sleeps, so it is handed to an executor off the UI thread.
        GLRequestExecutor.doAsync(thread);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback fires once and the static field is cleared, so a later launch starts
        // without it.
        if (null != callback) {
            callback.onSuccess();
            callback = null;
        }
        // Unregisters the SMS observer so it does not outlive the views it writes to.
        stopSmsObserver();
    }
}
