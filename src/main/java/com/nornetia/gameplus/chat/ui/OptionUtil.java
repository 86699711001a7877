/*
 * Builds a full-screen popup with clear-history, delete and cancel buttons over a translucent dark
 * backdrop. Clear and delete go straight to the caller's listener; cancel dismisses first and then
 * forwards the click. The static show and hide keep one shared reference so hide can close the
 * most recently shown popup.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvaria.gbao.utils.ResourceHelper;

public class OptionUtil extends PopupWindow {

	/**
	 * Holds the popup from the last show call; hide dismisses it and resets it to null.
	 */
	private static OptionUtil instance;

	public OptionUtil(Context context) {
		// Defaults to the room variant with no listener, so the clear and delete buttons do
		// nothing when clicked.
		this(context, true, null);
	}

	public OptionUtil(Context context, boolean isRoom,
			final View.OnClickListener listener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(
				ResourceHelper.getId(context, "R.layout.sdo_all_info_option_dialog"),
				null);
		mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn_clear_history"))
				.setOnClickListener(listener);
		mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn_delete")).setOnClickListener(
				listener);
		// Outside a room the delete button is hidden, leaving clear and cancel.
		if(!isRoom){
			mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn_delete")).setVisibility(View.GONE);
		}
		mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn_cancel"))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
						if (listener != null) {
							listener.onClick(v);
						}
					}
				});
		// 设置弹出窗体的View
		setContentView(mMenuView);
		// 设置弹出窗体的宽
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可获得焦点
		setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		// 点击窗体内容区域时关闭弹出窗体
		mMenuView.setOnClickListener(new View.OnClickListener() {

			// A tap on the root view, outside the buttons, closes the popup without notifying the
			// listener.
			public void onClick(View v) {

				dismiss();
			}
		});

	}

	public static void show(Activity activity, boolean isRoom,
			View.OnClickListener listener) {

		// Overwrites the shared reference, so a later hide dismisses only this newest popup.
		instance = new OptionUtil(activity, isRoom, listener);
		ViewGroup parent = (ViewGroup) activity
				.findViewById(android.R.id.content);
		instance.showAtLocation(parent.getChildAt(0), Gravity.BOTTOM, 0, 0);
	}

	public static void hide() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

}
