package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovik.remotedesktop.RemoteDesktopSDK;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.PreVideoCheck;
import com.quararex.mhh.service.ServiceApi;

/**
 * 视频验货: the queue page a buyer waits on before the video check of a consigned account, and the
 * start of that check (startCheckGoods). go() opens the queue page: mode 0 joins the queue
 * (startQueueUp), mode 1 is for a buyer already queued whose start was refused. The page asks
 * StartValidatePreCheck every few seconds and starts the check once no queue is needed; its cancel
 * and back buttons give up the place (StopQueueUp).
 */
public class VedioCheckGoodsFragment extends BaseFragment {

    /**
     * Any other mode, such as 1, skips startQueueUp and starts polling at once.
     */
    public static final int MODE_JOIN_QUEUE = 0;

    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_MODE = "mode";
    /**
     * Each reply that still needs a queue schedules the next query this many milliseconds later.
     */
    static final long QUERY_INTERVAL_MS = 5000;

    /** Like the other pages' go(), the callback is kept in a static field, not the bundle. */
    private static VideoCheckCallback callback;

    TitleBar titleBar;
    TextView tvQueueInfo;

    private String orderId;
    /**
     * The main looper makes the delayed query and the TextView update run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable queryQueue = new Runnable() {
        @Override
        public void run() {
            queryQueue();
        }
    };

    public static void go(Activity activity, String orderId, int mode, VideoCheckCallback callback) {
        // The callback is stored before the page starts so queryQueue can pass it to
        // startCheckGoods. A later go() replaces it.
        VedioCheckGoodsFragment.callback = callback;
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_ID, orderId);
        args.putInt(KEY_MODE, mode);
        GenericFragmentActivity.start(activity, VedioCheckGoodsFragment.class, args);
    }

    /**
     * Tells the server the video check starts (ReceiveVideoSetNotify), then opens the SDK's video
     * screen; the callback hears the outcome (a refused notify or SDK start calls failed).
     */
    public static void startCheckGoods(final Activity activity, String orderId, final VideoCheckCallback callback) {
        // The SDK screen opens only after the notify succeeds. Both failure paths report to the
        // callback.
        ServiceApi.sendVideoCheckNotify(activity, orderId, new MhhReqCallback<Object>(activity) {
            @Override
            protected void onSuccess(Object o) {
                if (!RemoteDesktopSDK.startWithVideoActivity(activity, callback)) {
                    callback.failed(RemoteDesktopSDK.getErrorMessage());
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                // super runs first for the default failure handling; then the callback gets the
                // server's message.
                super.onFailure(e);
                callback.failed(e.getReturnMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_vedio_check_goods, container, false);
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        tvQueueInfo = (TextView) view.findViewById(R.id.tvQueueInfo);
        View.OnClickListener leave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveQueue();
            }
        };
        titleBar.setLeftButtonClickListener(leave);
        view.findViewById(R.id.btnCancelQueue).setOnClickListener(leave);

        // go() always puts both keys into the arguments.
        orderId = getArguments().getString(KEY_ORDER_ID);
        if (getArguments().getInt(KEY_MODE) == MODE_JOIN_QUEUE) {
            // In join mode, polling begins only after the join succeeds. If the join fails, no
            // query runs.
            addRequestTag(ServiceApi.startQueueUp(getActivity(), orderId, new MhhReqCallback<Void>(this) {
                @Override
                protected void onSuccess(Void v) {
                    queryQueue();
                }
            }));
        } else {
            queryQueue();
        }
        return view;
    }

    void queryQueue() {
        final Activity activity = getActivity();
        // A reply or a delayed run can arrive after the fragment has left its activity. Then
        // nothing is queried or rescheduled.
        if (activity == null) {
            return;
        }
        addRequestTag(ServiceApi.startValidatePreCheck(activity, orderId, new MhhReqCallback<PreVideoCheck>(this, false) {
            @Override
            protected void onSuccess(PreVideoCheck data) {
                // A null reply ends polling, because nothing is rescheduled.
                if (data == null) {
                    return;
                }
                // 0 means no wait, so the check starts. Any other value shows the counts and polls
                // again.
                if (data.need_queue_flag == 0) {
                    // the queue is done: the check starts and this page closes
                    startCheckGoods(activity, orderId, callback);
                    // The check goes on from startCheckGoods while this page closes.
                    activity.finish();
                } else {
                    tvQueueInfo.setText("当前有" + data.validating_person_num + "人正在验货，预计需要等待" + data.need_wait_time + "分钟");
                    handler.postDelayed(queryQueue, QUERY_INTERVAL_MS);
                }
            }
        }));
    }

    /** Gives up the place in the queue (StopQueueUp) and closes the page. */
    void leaveQueue() {
        // The pending poll is removed first so no query runs after leaving. The StopQueueUp reply
        // is ignored, and the page closes without waiting for it.
        handler.removeCallbacks(queryQueue);
        ServiceApi.stopQueueUp(getActivity(), orderId, new MhhReqCallback<Void>() {
            @Override
            protected void onSuccess(Void v) {
            }
        });
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // This ends the polling chain with the view; otherwise the Runnable would still reach
        // tvQueueInfo.
        handler.removeCallbacks(queryQueue);
        super.onDestroyView();
    }
}
