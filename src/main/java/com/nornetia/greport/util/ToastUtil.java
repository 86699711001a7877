package com.nornetia.greport.util;

/**
 * GReport's toasts are the common ones (com.quararex.mcommon.xwidget.ToastUtil).
 */
public class ToastUtil extends com.quararex.mcommon.xwidget.ToastUtil {
}
