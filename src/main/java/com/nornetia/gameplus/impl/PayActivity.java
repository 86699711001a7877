package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.gameplus.model.OrderModel;

/**
 * 支付界面：显示订单（"orderData"）。No payment channel is available to this app, so paying
 * reports an unpaid result (an empty order id) and leaving reports a cancel (-1), both through
 * event.
 */
public class PayActivity extends Activity {

    public interface ExitPayActivityEvent {
        /** type -1: cancelled; otherwise message is the paid order id, empty when unpaid. */
        void onEvent(int type, String message);
    }

    public static ExitPayActivityEvent event;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderModel order = (OrderModel) getIntent().getSerializableExtra("orderData");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText(order == null ? "" : order.toString());
        root.addView(info);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(0, "");
            }
        });
        root.addView(pay);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(-1, "");
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void report(int type, String message) {
        if (!reported) {
            reported = true;
            if (event != null) {
                event.onEvent(type, message);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        report(-1, "");
    }
}
