/*
 * Shows a trade account order while polling the server until its status moves to one with a
 * follow-up action. A CountDownTimer animates dots on the confirming label every 400 ms. When the
 * timer finishes, it calls checkBuy and either runs the new status's action and closes, or starts
 * a timer 500 ms longer. timerUtil always holds the newest timer so onDestroy can cancel it.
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
import com.quararex.mhh.business.flow.common.itemview.ItemViewTradeAccount;
import com.quararex.mhh.business.flow.common.manager.trades.TradeManagerAccount;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.SimpleTradeModel;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.fragment_buy_confirm)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class OrderConfirmActivity extends BaseActivity {
    private static final String ENDING = "...";
    /**
     * Added to each wait, so polls come after 3000, 3500, 4000 ms and so on.
     */
    private static final int step = 500;

    public static void go(Activity activity, TradeAccount tradeAccount) {
        OrderConfirmActivity_.intent(activity).tradeAccount(tradeAccount).start();
    }

    @ViewById
    TitleBar titlebar;

    @ViewById
    ItemViewTradeAccount vTrade;

    @Extra
    TradeAccount tradeAccount;

    @ViewById
    TextView confirming;
    private Timer timerUtil;

    @AfterViews
    void initView() {
        // First poll happens 3 s after the views are ready.
        startTimer(3000);
        // Binds the trade passed in the intent extra to the item view.
        vTrade.bind(tradeAccount, this);

        titlebar.setTitle("订单详情");
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderConfirmActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending onFinish, so no poll is sent after the activity is
        // destroyed.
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
            ServiceApi.checkBuy(tradeAccount.order_id, new MhhReqCallback<SimpleTradeModel>(OrderConfirmActivity.this) {
                @Override
                protected void onSuccess(SimpleTradeModel data) {
                    // Statuses are compared as strings; an equal status skips the update and falls
                    // through to restart the timer.
                    if (data.status.equals(tradeAccount.status)) {

                    } else {
                        tradeAccount.status = data.status;
                        tradeAccount.state_to_out = data.state_to_out;
                        // The manager, built from the updated trade, decides whether the new
                        // status has an action; if it does, the action runs and the activity
                        // closes without a new timer.
                        TradeManagerAccount mTrade = new TradeManagerAccount(OrderConfirmActivity.this, 1, tradeAccount);
                        if (mTrade.hasStateAction()) {
                            mTrade.doStateAction();
                            finish();
                            return;
                        }
                    }
                    // Grows from the finished timer's duration, e.g. 3500 becomes 4000.
                    startTimer(timerUtil.millisInFuture+step);
                }
                @Override
                public void onFailure(ServiceException e) {
                    // Shows the server's message and keeps polling with the same growing delay.
                    ToastUtil.showMessage(OrderConfirmActivity.this, e.getReturnMessage());
                    startTimer(timerUtil.millisInFuture+step);
                }
            });
        }
    }

}
