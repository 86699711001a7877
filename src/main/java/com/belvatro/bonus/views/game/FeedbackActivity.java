/*
 * Sends feedback text plus a QQ account, which may be empty, when the toolbar's send text is
 * tapped. Content that is empty or only whitespace shows an alert and sends nothing. Otherwise a
 * request task sets the Session-Id header and posts both fields. A UI-thread dialog then confirms,
 * and tapping it closes the screen.
 */
package com.belvatro.bonus.views.game;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;

import com.belvatro.bonus.R;
import com.belvatro.bonus.common.ActivityBase;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.ServiceException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 意见反馈
 */
@EActivity(resName = "feedback_activity")
public class FeedbackActivity extends ActivityBase {

    private static final String TAG = FeedbackActivity.class.getSimpleName();

    @ViewById(resName = "etFeedback")
    EditText feedbackContent;

    @ViewById(resName = "etQQ")
    EditText qqAccount;

    @AfterViews
    void init(){
        setToolBarTitle("意见反馈");
        setToolBarLeftButton(R.drawable.back);
        setToolBarRightText("发送",Color.WHITE);
    }

    @Override
    protected void onToolBarRightTextClick() {
        // Final so the anonymous task below can capture them.
        final String content = feedbackContent.getText().toString();
        final String qq = qqAccount.getText().toString();

        // Trimmed only for this check; the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            showAlertDialog("请输入您的反馈内容");
        } else {
            httpRequestAsync(new RequestAsyncTask() {
                @Override
                public void run() throws ServiceException {
                    // The header must be on restClient before sendFeedback so the request carries
                    // the current session.
                    restClient.setHeader("Session-Id",
                            BonusSDKConfig.getSessionId(getActivity()));
                    restClient.sendFeedback(qq,content);
                    // Reached only if sendFeedback throws no ServiceException. @UiThread posts the
                    // dialog to the main thread even though the task calls it.
                    showPostTips();
                }

            },false);
        }
    }

    @UiThread
    public void showPostTips(){
        showAlertDialog("发送反馈成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaving after confirmation means a second send needs a fresh screen.
                finish();
            }
        });
    }
}
