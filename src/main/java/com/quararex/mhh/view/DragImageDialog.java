package com.quararex.mhh.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 弹窗拼图
 */
public class DragImageDialog extends Dialog {
    /**
     * Only calls the Dialog constructor; it sets no content view, size or theme.
     */
    public DragImageDialog(@NonNull Context context) {
        super(context);
    }
}
