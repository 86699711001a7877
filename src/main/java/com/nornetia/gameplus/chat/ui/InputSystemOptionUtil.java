/*
 * Shows a full-screen translucent pop-up for text input, built from a caller-named layout. Confirm
 * posts non-empty text to the caller's Handler as a Message with what 0 and the text as obj, and
 * leaves the window open. Cancel, or a tap on the root view, closes it. show and hide share one
 * static reference, so hide closes the window from the latest show call.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

public class InputSystemOptionUtil extends PopupWindow {
	/**
	 * Holds the window from the latest show call. hide clears it after dismissing.
	 */
	private static InputSystemOptionUtil instance;
		/**
		 * 接收输入内容的Handler
		 */
		private Handler mHandler;
		private Context mContext;

		public static void show(Activity activity, String layoutName, Handler handler) {
			instance = new InputSystemOptionUtil(activity, layoutName, handler);
			// Anchors at the bottom of the first child of the content view, so the Activity's
			// content must already be set. The window's MATCH_PARENT height still makes it fill
			// the screen.
			instance.showAtLocation(((ViewGroup) activity
					.findViewById(android.R.id.content)).getChildAt(0),
					Gravity.BOTTOM, 0, 0);
		}

		public static void hide() {
			if (instance != null) {
				instance.dismiss();
				instance = null;
			}
		}

		/**
		 * The layout must contain btn_confirm, edt_input and btn_cancel, because each lookup's
		 * result is used without a null check.
		 */
		public InputSystemOptionUtil(Context context, String layoutName, Handler handler) {
			super(context);
			mHandler = handler;
			mContext = context;
			// 初始化控件
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = inflater.inflate(
					ResourceHelper.getId(context, layoutName), null);
			Button btnConfirm = (Button) popupView.findViewById(ResourceHelper.getId(context,
					"R.id.btn_confirm"));
			final EditText inputEt = (EditText) popupView.findViewById(ResourceHelper.getId(context,
					"R.id.edt_input"));
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String input = inputEt.getText().toString();
					// Empty text only shows a toast, and nothing is sent to the Handler.
					if (StringUtil.isNullOrEmpty(input)) {
						Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
					}
					else {
						// The caller's Handler must accept what 0 with a String in obj. It can
						// call hide once it has handled the text.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = input;
						mHandler.sendMessage(msg);
					}
				}
			});
			popupView.findViewById(ResourceHelper.getId(context,
					"R.id.btn_cancel")).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// 设置弹出窗体的View
			this.setContentView(popupView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体可获得焦点
			this.setFocusable(true);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// Clicks on the root view close the window; taps handled by child views such as the
			// buttons do not reach this listener.
			popupView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

}
