package com.obvaria.gbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quararex.mcommon.util.L;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answer to a payment that GBaoJs sent (the app's wxapi.WXPayEntryActivity is
 * this class) and hands the result back to the pay page.
 */
public class WXPayActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that getIntent returns the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI api = GBaoJs.getWeixinApi();
        // When there is no API, or it does not handle this intent, no onResp follows, so the
        // screen closes now.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        L.d(TAG, "weixin pay result: " + resp.errCode);
        GBaoJs.handleWeixinPayResult(resp.errCode, resp.errStr);
        // Closed after every answer, so this screen does not stay open over the pay page.
        finish();
    }
}
