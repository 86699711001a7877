/*
 * Shows a one-line notice banner and opens a web-rendered notice page when it is tapped. After the
 * views are bound, the banner stays hidden unless needShowNoticeTip allows it, and then the first
 * entry of the fetched notice list fills the text. A tap opens the local script file if it exists;
 * otherwise it downloads the bundle once and opens the page when the download succeeds. Closing
 * the banner stores the current time in shared preferences, which hides the banner for the rest of
 * that day.
 */
package com.quararex.mhh.business.home;

import android.view.View;
import android.widget.TextView;

import com.quararex.mcommon.notification.download.DownloadManager;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.NoticeResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.weex.WXDownloadUtil;
import com.quararex.mhh.weex.WeexActivity;

import java.io.File;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * tips控件
 */
@EFragment(R.layout.fragment_notice_tip)
public class NoticeTipFragment extends BaseFragment {

    @SuppressWarnings("WeakerAccess")
    @ViewById
    View root;

    @SuppressWarnings("WeakerAccess")
    @ViewById
    TextView textView;

    private boolean isLoading = false;


    /**
     * 初始化view
     */
    @AfterViews
    void initView() {

        /**
         * 控制是否显示tip
         */
        root.setVisibility(View.GONE);
        // The banner is hidden first, so a skipped request, a request that never succeeds or an
        // empty list all leave no banner on screen.
        if (!needShowNoticeTip()) {
            return;
        }

        requestTag = ServiceApi.getNoticeList(new MhhReqCallback<NoticeResponse>() {
            @Override
            protected void onSuccess(NoticeResponse response) {

                // An empty list leaves the banner hidden; only the first notice is ever shown,
                // even when several arrive.
                if (response.data.isEmpty()) {
                    return;
                }


                // The callback runs later than view setup, so root is checked before it is
                // touched.
                if (root != null) {

                    root.setVisibility(View.VISIBLE);
                    NoticeResponse.Notice notice=response.data.get(0);
                    textView.setText(notice.detail);

                    root.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // filePath is stored in a field so the download success callback below
                            // can open the same path.
                            filePath = DownloadManager.getFilePath("mhh_weex" + File.separator + "gmmnotice.js", getContext());
                            File file = new File(filePath);
                            if (file.exists()) {
                                WeexActivity.goWeexActivity(getActivity(), filePath);
                            } else {

                                // isLoading stops repeated taps from starting a second download
                                // while one is running; both callbacks reset it, so a later tap
                                // can retry after a failure.
                                if (!isLoading) {
                                    isLoading = true;
                                    WXDownloadUtil.downloadWxZip(getActivity(), new DefaultSampleCallback() {
                                        @Override
                                        public void onSuccess() {
                                            isLoading = false;
                                            WeexActivity.goWeexActivity(getActivity(), filePath);
                                        }

                                        @Override
                                        public void onFailed() {
                                            isLoading = false;
                                            ToastUtil.showToast("网络异常，请稍后再试。");
                                        }
                                    });
                                }


                            }

                        }
                    });
                }
            }
        });
        addRequestTag(requestTag);
    }

    private String requestTag;

    private static final String SP_KEY_NOTICE_CLOSE = "SP_KEY_NOTICE_CLOSE";

    private String filePath;

    /**
     * 关闭tip事件
     */
    @Click(R.id.status_mhh_close)
    void close() {
        reportActive("P1_act2");
        root.setVisibility(View.GONE);
        // Saving the current moment as the close time makes needShowNoticeTip return false until
        // the day changes.
        setNotShowNoticeTip(new Date());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 控制是否显示通知
     */

    public static boolean needShowNoticeTip() {
        // -1 is the default when no close time was ever saved, so the banner shows. Otherwise it
        // shows only when the saved close time falls on a different day from now: a banner closed
        // earlier today gives isSameDay true and returns false, and one closed yesterday returns
        // true.
        long value = SharedPreferencesUtil.getSharedPreferencesValue(App.getInstance(), SP_KEY_NOTICE_CLOSE, -1L);

        if (value == -1) {
            return true;
        } else {
            Date cacheDate = new Date(value);
            boolean isSame = TimeHelper.isSameDay(new Date(), cacheDate);
            return !isSame;

        }

    }

    /**
     * 设置之后不再显示通知
     */
    public static void setNotShowNoticeTip(Date date) {
        SharedPreferencesUtil.setSharedPreferences(App.getInstance(), SP_KEY_NOTICE_CLOSE, date.getTime());

    }
}
