/*
 * Starts a video goods check for the order id passed in the launching intent and closes itself
 * once that check reports either success or failure. The intent must carry an extras bundle
 * containing "order_id"; when the id is empty a toast is shown and the activity stays open with no
 * check started.
 */
package com.quararex.mhh.common.remotedesktop;

import android.os.Bundle;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.VideoCheckCallback;
import com.quararex.mhh.business.flow.common.VedioCheckGoodsFragment;

public class StartCheckActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderNo = getIntent().getExtras().getString("order_id");
        if (StringUtil.isEmpty(orderNo)) {
            ToastUtil.showToast("\u672a\u83b7\u53d6\u5230\u8ba2\u5355\u53f7");
        } else {
            VedioCheckGoodsFragment.startCheckGoods(this, orderNo, new VideoCheckCallback() {
                @Override
                public void success() {
                    finish();
                }

                @Override
                public void failed(String msg) {
                    finish();
                }
            });
        }
    }
}
