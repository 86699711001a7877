/*
 * Shows a DianQuan trade while polling the server until its state moves to one with a follow-up
 * action. A CountDownTimer animates dots on the confirming label every 400 ms. When the timer
 * finishes, it calls checkDianQuanBuy, and unless the new state yields an action, it starts a new
 * timer 500 ms longer than the last. timerUtil is reassigned on every start so onDestroy cancels
 * the newest timer.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nornetia.gameplus.util.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeDianQuan;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerDianQuan;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.fragment_buy_dianquan_confirm)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class DianQuanOrderConfirmActivity extends BaseActivity {


    @ViewById
    TextView confirming;

    private Timer timerUtil;
    private static final String ENDING = "...";
    /**
     * Added to each wait, so polls come after 3000, 3500, 4000 ms and so on.
     */
    private static final int step = 500;

    public static void go(Activity activity, TradeDianQuan tradeDianQuan) {
        DianQuanOrderConfirmActivity_.intent(activity).trade(tradeDianQuan).start();
    }

    @ViewById
    ItemViewTradeDianQuan vTrade;

    @Extra
    TradeDianQuan trade;

    @ViewById
    TitleBar titlebar;

    @AfterViews
    void initView() {
        // First poll happens 3 s after the views are ready.
        startTimer(3000);
        vTrade.bind(trade, this, null);

        titlebar.setTitle("订单详情");
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the pending onFinish, so no poll is sent after the activity is gone.
        timerUtil.cancel();
    }

    private void startTimer(long millisInFuture) {
        timerUtil = new Timer(millisInFuture, 400);
        timerUtil.start();
    }

    public class Timer extends CountDownTimer {
        /**
         * Kept so the next timer can extend this duration by step.
         */
        public long millisInFuture;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String str = confirming.getText().toString();
            if (str.indexOf(ENDING) == -1) {
                confirming.setText(str + ".");
            } else {
                confirming.setText(str.replace(ENDING, ""));
            }
        }

        @Override
        public void onFinish() {
            ServiceApi.checkDianQuanBuy(trade.order_id, new MhhReqCallback<SimpleTradeModel>(DianQuanOrderConfirmActivity.this) {
                @Override
                protected void onSuccess(SimpleTradeModel data) {
                    // The server status is a string; it is parsed to compare with the integer
                    // trade.state.
                    int status = Integer.valueOf(data.status);
                    // Unchanged state: nothing is updated and the flow falls through to restart
                    // the timer.
                    if (status == trade.state) {

                    } else {
                        trade.state = status;
                        trade.state_to_out = data.state_to_out;
                        // The manager, built from the updated trade, decides whether the new state
                        // has an action; if it does, the action runs and the activity closes
                        // without a new timer.
                        TradeManagerDianQuan mTrade = new TradeManagerDianQuan(DianQuanOrderConfirmActivity.this, 1, trade);
                        if (mTrade.hasStateAction()) {
                            mTrade.doStateAction();
                            finish();
                            return;
                        }
                    }
                    // Grows from the finished timer's duration, e.g. 3000 becomes 3500.
                    startTimer(timerUtil.millisInFuture+step);
                }
                @Override
                public void onFailure(ServiceException e) {
                    // Shows the server's message and keeps polling with the same growing delay.
                    ToastUtil.showMessage(DianQuanOrderConfirmActivity.this, e.getReturnMessage());
                    startTimer(timerUtil.millisInFuture+step);
                }
            });
        }
    }
}
