package com.quararex.mhh.weex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexActivity extends BaseActivity implements IWXRenderListener {

    /**
     * Only one callback is held for all instances. A launch with a callback replaces it, a launch
     * without one keeps the old one, and the first WeexActivity destroyed consumes it.
     */
    private static WeexActivityCallback weexActivityCallback;

    public static void goWeexActivity(Activity activity, String filePath) {
        goWeexActivity(activity, filePath, null, null);
    }

    public static void goWeexActivity(Activity activity, String filePath, SerializableMap params) {
        goWeexActivity(activity, filePath, params, null);
    }

    public static void goWeexActivity(Activity activity, String filePath, SerializableMap params,
                                      WeexActivityCallback callback) {
        Intent intent = new Intent(activity, WeexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        if (params != null) {
            bundle.putSerializable("params", params);
        }
        if (callback != null) {
            weexActivityCallback = callback;
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    private Map<String, Object> options;
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout weexMain;
    private Bundle bundle;
    private int unreadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        initView();
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // Expects the extras put by goWeexActivity. Without a filePath nothing renders and the
        // event bus stays off.
        String filePath = bundle.getString("filePath");
        if (StringUtil.isNotEmpty(filePath)) {
            SerializableMap map = (SerializableMap) bundle.getSerializable("params");
            options = map == null ? new HashMap<>() : map.getMap();
            // bundleUrl overrides any key of the same name passed in params.
            options.put("bundleUrl", filePath);
            L.d("van---", filePath);
            mWXSDKInstance.render("WXGMM", WXFileUtil.loadFileContent(filePath, this),
                    options, null, WXRenderStrategy.APPEND_ASYNC);
            // Registering delivers the sticky unread-count event at once, possibly before
            // rendering ends; it is stored and sent again from onRenderSuccess.
            enableEventBus();
        }
    }

    private void initView() {
        weexMain = findViewById(R.id.weex_main);
        bundle = getIntent().getExtras();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clears the old root so a re-render replaces the page instead of stacking views.
        weexMain.removeAllViews();
        weexMain.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Resends a count that arrived while the page was still rendering.
        if (unreadCount > 0) {
            sendMsgEvent(unreadCount);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (unreadCount > 0) {
            sendMsgEvent(unreadCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    /**
     * Sticky, so a count posted before this activity registered still arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
        unreadCount = event.unreadCount;
        if (unreadCount > 0) {
            sendMsgEvent(unreadCount);
        }
    }

    private void sendMsgEvent(int unreadCount) {
        // Sends to every live Weex instance, not only this activity's, so all pages share one
        // count.
        List<WXSDKInstance> allInstances = WXSDKManager.getInstance().getWXRenderManager().getAllInstances();
        Map<String, Object> msg = new HashMap<>();
        msg.put("unreadCount", unreadCount);
        for (WXSDKInstance instance : allInstances ) {
            instance.fireGlobalEventCallback("msgEvent", msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Cleared after firing, so each callback runs at most once.
        if (weexActivityCallback != null) {
            weexActivityCallback.onDestroy();
            weexActivityCallback = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public interface WeexActivityCallback {
        void onDestroy();
    }
}
