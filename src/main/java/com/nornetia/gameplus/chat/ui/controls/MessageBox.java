package com.nornetia.gameplus.chat.ui.controls;

import android.content.Context;
import android.widget.Toast;

/**
 * 消息框，以Toast形式显示
 * 
 *
 */
public class MessageBox {
	
	/**
	 * 消息提示框
	 * 
	 * @param context 上下文
	 * @param caption 标题（不显示）
	 * @param body 消息文本
	 * @return 总是返回0
	 */
	public static int show(Context context, String caption, String body) {
		// caption is not shown. Only body appears, as a short toast.
		Toast.makeText(context, body, Toast.LENGTH_SHORT).show();
		return 0;
	}

	/**
	 * 消息提示框
	 * 
	 * @param context 上下文
	 * @param caption 标题（不显示）
	 * @param resId 未使用
	 * @param body 消息文本
	 * @return 总是返回0
	 */
	public static int show(Context context, String caption, int resId,
			String body) {
		// caption and resId are both ignored, so this behaves like the three-argument overload.
		Toast.makeText(context, body, Toast.LENGTH_SHORT).show();
		return 0;
	}
}
