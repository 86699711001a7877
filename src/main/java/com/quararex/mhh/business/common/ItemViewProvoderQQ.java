/*
 * List row for a TalkTypeQQ that shows the name and number and, when the button is tapped, opens a
 * QQ chat with that number. If the QQ app is not installed, a toast is shown instead. The views
 * are injected from the item_service_qq layout. bind stores the item that the click handler reads,
 * so bind must run before any click.
 */
package com.quararex.mhh.business.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.model.TalkTypeQQ;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_service_qq)
public class ItemViewProvoderQQ extends FrameLayout implements Bindable<TalkTypeQQ> {
    @ViewById
    TextView tvQQ;
    @ViewById
    TextView tvName;
    @ViewById
    TextView btnCopy;
    Context context;
    TalkTypeQQ item;
    public ItemViewProvoderQQ(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bind(TalkTypeQQ item) {
        this.item = item;
        // The number is placed in full-width parentheses after the name, all on the single visible
        // text line.
        tvName.setText(item.qq_name+"（"+item.qq+"）");
        btnCopy.setText("联系");
        // The second text line is hidden, so each row shows only the name line and the button.
        tvQQ.setVisibility(View.GONE);
    }

    @Click(R.id.btn_service_qq_copy)
    void copyClicked(){
        if(isQQClientAvailable(getContext())){
            // The item's qq value becomes the uin parameter of the chat URI that the QQ app
            // handles.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin="+item.qq;
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }else
            ToastUtil.showToast("请先安装手机QQ");
    }
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flag 0 lists installed packages without extra details; the loop scans them one by one
        // and stops at the first package name that matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ( pn.equals( "com.tencent.mobileqq" ) ) {
                    return true;
                }
            }
        }
        return false;
    }
}
