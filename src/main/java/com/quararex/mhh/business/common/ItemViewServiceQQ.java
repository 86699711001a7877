/*
 * List row for a ServiceQQ that shows the name with the number, and the online time underneath. It
 * has a button that copies the number to the clipboard and then confirms with a toast. bind stores
 * the item that copyClicked reads, so bind must run before any click.
 */
package com.quararex.mhh.business.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.model.ServiceQQ;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_service_qq)
public class  ItemViewServiceQQ extends FrameLayout implements Bindable<ServiceQQ> {
    private final static String TAG = "ItemViewServiceQQ";
    @ViewById
    TextView tvQQ;
    @ViewById
    TextView tvName;
    ServiceQQ item;
    @ViewById
    TextView btnCopy;
    Context context;
    public ItemViewServiceQQ(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bind(ServiceQQ item) {
        this.item = item;
        tvName.setText(item.name+":"+item.qq);
        tvQQ.setText("在线时间:" + item.time);
    }

    @Click(R.id.btn_service_qq_copy)
    void copyClicked(){
        // API 11 and later use the content ClipboardManager with ClipData; older versions fall
        // back to the text ClipboardManager, which only accepts a string.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //api11及以上调用
            ClipboardManager clipboardManager = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip gets a null label; only the qq text matters here.
            ClipData clip = ClipData.newPlainText(null,item.qq);
            // Set the clipboard's primary clip.
            clipboardManager.setPrimaryClip(clip);
        }else{
            //api11以下调用
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(item.qq);
        }
        // The confirmation toast is shown on both branches once the text has been set.
        App.showToast("复制成功！");
    }
}
