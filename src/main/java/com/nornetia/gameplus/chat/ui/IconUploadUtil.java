/*
 * Shows a pop-up menu for choosing a user avatar. It offers camera capture, a gallery pick and ten
 * preset icons shown as radio buttons. The camera and gallery buttons close the menu and start an
 * activity on the host Activity with request codes 12 and 11, so the result comes back in that
 * Activity's onActivityResult. The static showUploadIconMessage methods then open the confirm
 * screen with code 13. Tapping a preset runs its onCheckN method, which leaves that radio as the
 * only checked one. It then calls onOkClick, which closes the menu and shows the preset's code (11
 * to 20) in the supplied image view; modifyUserIcon sends that same code to the server.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

import java.io.File;

/**
 * @brief 上传头像对话框
 * 
 */
public class IconUploadUtil extends PopupWindow implements View.OnClickListener {
	/**
	 * Log tag used by the Uri overload of showUploadIconMessage when the picked image cannot be
	 * decoded.
	 */
	public static String LOG_TAG = "UploadIcon";

	/**
	 * Root of the inflated layout. It holds the buttons and radios, and also the pop_layout panel
	 * used by the outside-tap test.
	 */
	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private RadioButton mRadio1, mRadio2, mRadio3, mRadio4, mRadio5, mRadio6,
			mRadio7, mRadio8, mRadio9, mRadio10;
	
	/**从相册获取相片,并允许用户裁剪*/
	public static final int ROOM_SEND_PIC_CODE = 11;
	
	/**使用相机拍照,并允许用户裁剪*/
	public static final int ROOM_CAMR_PIC_CODE = 12;
	
	/**
	 * Request code for the confirm activity. It differs from 11 and 12, so the host's
	 * onActivityResult can tell the three results apart.
	 */
	public static final int FINISH_UPLOAD_CODE = 13;
	/**
	 * Host Activity, used for resource ids, messages and startActivityForResult. It is assigned at
	 * the end of the constructor, but onClick reads it only after a user tap, when it is already
	 * set.
	 */
	Activity context;
	String iconUrl;
	/**
	 * Image view that receives the chosen preset code. It may be null, in which case onOkClick
	 * only closes the menu.
	 */
	CacheImageView mImageView;

	/**
	 * Builds and wires the window but does not show it; the caller must position it.
	 */
	public IconUploadUtil(Activity context, CacheImageView view) {
		super(context);
		mImageView = view;
		// 初始化控件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and every id are resolved by name at run time through ResourceHelper.
		// Renaming any of them in the resources breaks these lookups when the app runs, not when
		// it compiles.
		mMenuView = inflater.inflate(ResourceHelper.getId(context,
				"R.layout.sdo_window_upload_icon"), null);

		btn_take_photo = (Button) mMenuView.findViewById(ResourceHelper
				.getId(context, "R.id.btn_take_photo"));

		btn_pick_photo = (Button) mMenuView.findViewById(ResourceHelper.getId(
				context, "R.id.btn_pick_photo"));

		btn_cancel = (Button) mMenuView.findViewById(ResourceHelper.getId(
				context, "R.id.btn_cancel"));

		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();

			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(this);
		// Both action buttons share this class's onClick, which tells them apart by comparing view
		// ids.
		btn_take_photo.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获得焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of pop_layout is relative to mMenuView, and event.getY is also relative
				// to mMenuView because the listener is attached there, so the two share
				// coordinates. For example, with the panel top at 600 px, a release at y=300
				// closes the menu.
				int height = mMenuView.findViewById(
						ResourceHelper.getId(context, "R.id.pop_layout"))
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consuming every event, including ACTION_DOWN, is what lets the view go on to
				// receive the ACTION_UP that the test above checks.
				return true;
			}
		});
		// Radio ids radio1 to radio10 map to positions 1 to 10 in getCheckIndex and to codes 11 to
		// 20 in getCheck.
		mRadio1 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio1"));
		mRadio2 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio2"));
		mRadio3 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio3"));
		mRadio4 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio4"));
		mRadio5 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio5"));
		mRadio6 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio6"));
		mRadio7 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio7"));
		mRadio8 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio8"));
		mRadio9 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio9"));
		mRadio10 = (RadioButton) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.radio10"));
		
		mRadio1.setOnClickListener(this);
		mRadio2.setOnClickListener(this);
		
		mRadio3.setOnClickListener(this);
		mRadio4.setOnClickListener(this);
		mRadio5.setOnClickListener(this);
		mRadio6.setOnClickListener(this);
		mRadio7.setOnClickListener(this);
		mRadio8.setOnClickListener(this);
		mRadio9.setOnClickListener(this);
		mRadio10.setOnClickListener(this);
		
		this.context = context;
	}

	int before = 0;

	/** 修改用户头像 */

	void modifyUserIcon() {
		// On success it stores the code in default shared preferences under "iconUrl" with an "id"
		// prefix. For example, radio3 is saved as "id13", while the server receives "13".
		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle result) {

				MessageBox.show(context, "", "头像修改成功。");
				Editor sharePref = PreferenceManager.getDefaultSharedPreferences(context).edit();
				sharePref.putString("iconUrl", "id" + getCheck());
				// commit writes synchronously, so the refreshUI calls below already see the new
				// value.
				sharePref.commit();
				dismiss();
				// These static activity references are null when those screens are not alive, so
				// only the live ones are refreshed.
				if (MeActivity.sMeActivity != null)
					MeActivity.sMeActivity.refreshUI();
				if (ModifyInfoActivity.sLoginActivity != null)
					ModifyInfoActivity.sLoginActivity.refreshUI();
			}

			@Override
			public void onFail(int errorCodeType, String errorMsg, Bundle result) {
				MessageBox.show(context, "", errorCodeType, errorMsg);
			}
		};
		Bundle bundle = new Bundle();
		// The code is sent as a string. With no radio checked, getCheck returns 0 and "0" is sent.
		bundle.putString("iconUrl", "" + getCheck());
		Chat.updateUserInfo(context, new CallbackHelper(context, callback)
				.newUpdateUserInfoCallback(), bundle);

	}

	/**
	 * Nothing checked means a prompt and no change. Otherwise the menu closes, and the view is
	 * updated only while ModifyInfoActivity's static reference is set. For example, radio2 sets
	 * the view's url to "12".
	 */
	void onOkClick() {
		if (getCheck() == 0) {
			MessageBox.show(context, "", "请选择头像");
			return;
		}
		dismiss();
		if (ModifyInfoActivity.sLoginActivity != null && mImageView != null) {
			mImageView.setUrl(context, ("" + getCheck()));
		}
	}

	/**
	 * Each branch compares the clicked id with one resolved by name at click time; the first match
	 * wins.
	 */
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getId(context, "R.id.btn_take_photo")) {

			String fileName = FileOperate.getDefaultCamaraPhotoFile();
			// Returning before dismiss keeps the menu open when no camera file path is available.
			if (StringUtil.isNullOrEmpty(fileName)) {
				MessageBox.show(context, "", "读取存储卡错误");
				return;
			}
			dismiss();
			// 利用系统自带的相机应用:拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					fileName)));
			// With EXTRA_OUTPUT the camera writes the full image to fileName. The returned Intent
			// may carry no data, so the host needs that path to find the photo.
			context.startActivityForResult(intent, ROOM_CAMR_PIC_CODE);
		} else if (v.getId() == ResourceHelper.getId(context,
				"R.id.btn_pick_photo")) {
			dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// 如需限制图片类型可以直接写如:
			// image/jpeg 、 image/png等的类型
			// 所有类型则写 "image/*"
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			context.startActivityForResult(intent, ROOM_SEND_PIC_CODE);
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio1")) {
			onCheck1();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio2")) {
			onCheck2();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio3")) {
			onCheck3();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio4")) {
			onCheck4();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio5")) {
			onCheck5();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio6")) {
			onCheck6();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio7")) {
			onCheck7();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio8")) {
			onCheck8();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio9")) {
			onCheck9();
		} else if (v.getId() == ResourceHelper.getId(context, "R.id.radio10")) {
			onCheck10();
		}

	}

	/**
	 * Radios are tested in order from radio1 to radio10, and the first checked one gives 10 plus
	 * its position, so radio7 gives 17. With none checked the result is 0.
	 */
	public int getCheck() {
		if (mRadio1.isChecked()) {
			return 11;
		} else if (mRadio2.isChecked()) {
			return 12;
		} else if (mRadio3.isChecked()) {
			return 13;
		} else if (mRadio4.isChecked()) {
			return 14;
		} else if (mRadio5.isChecked()) {
			return 15;
		} else if (mRadio6.isChecked()) {
			return 16;
		} else if (mRadio7.isChecked()) {
			return 17;
		} else if (mRadio8.isChecked()) {
			return 18;
		} else if (mRadio9.isChecked()) {
			return 19;
		} else if (mRadio10.isChecked()) {
			return 20;
		}
		return 0;
	}

	/**
	 * Same scan order as getCheck, but returns the bare position from 1 to 10, or 0 when nothing
	 * is checked.
	 */
	public int getCheckIndex() {
		if (mRadio1.isChecked()) {
			return 1;
		} else if (mRadio2.isChecked()) {
			return 2;
		} else if (mRadio3.isChecked()) {
			return 3;
		} else if (mRadio4.isChecked()) {
			return 4;
		} else if (mRadio5.isChecked()) {
			return 5;
		} else if (mRadio6.isChecked()) {
			return 6;
		} else if (mRadio7.isChecked()) {
			return 7;
		} else if (mRadio8.isChecked()) {
			return 8;
		} else if (mRadio9.isChecked()) {
			return 9;
		} else if (mRadio10.isChecked()) {
			return 10;
		}
		return 0;
	}

	/**
	 * Passes straight to onOkClick, which reads the selection back from the radio states rather
	 * than from num.
	 */
	public void checkModify(int num) {
		onOkClick();
	}

	/**
	 * Checks radio1 and clears the other nine, so getCheck, which returns the first checked radio,
	 * reports this one. onCheck2 to onCheck10 follow the same pattern for their own radio.
	 */
	public void onCheck1() {
		mRadio1.setChecked(true);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(1);
	}

	public void onCheck2() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(true);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(2);
	}

	public void onCheck3() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(true);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(3);
	}

	public void onCheck4() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(true);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(4);
	}

	public void onCheck5() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(true);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(5);
	}

	public void onCheck6() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(true);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(6);

	}

	public void onCheck7() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(true);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(7);

	}

	public void onCheck8() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(true);
		mRadio9.setChecked(false);
		mRadio10.setChecked(false);
		checkModify(8);

	}

	public void onCheck9() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(true);
		mRadio10.setChecked(false);
		checkModify(9);

	}

	/**
	 * Same as onCheck1 for the last preset, so getCheck then returns 20.
	 */
	public void onCheck10() {
		mRadio1.setChecked(false);
		mRadio2.setChecked(false);
		mRadio3.setChecked(false);
		mRadio4.setChecked(false);
		mRadio5.setChecked(false);
		mRadio6.setChecked(false);
		mRadio7.setChecked(false);
		mRadio8.setChecked(false);
		mRadio9.setChecked(false);
		mRadio10.setChecked(true);
		checkModify(10);

	}
	
	/**
	 * @brief 显示上传头像确认提示对话框
	 * @param activity
	 * @param url  图片的uri
	 */
	public static void showUploadIconMessage(Activity activity, Uri url) {
		// Turns a gallery Uri into a file path before opening the confirm screen. Each failure
		// step returns early and leaves the screen unopened.
		ContentResolver resolver = activity.getContentResolver();
		
		// Decoding the full bitmap confirms the image is readable. On failure the error is only
		// logged and the user sees no message.
		try {
			// 使用 ContentProvider 通过URI读取原始图片,以确认图片可用
			MediaStore.Images.Media.getBitmap(resolver, url);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString());
			return;
		}
		// managedQuery ties the cursor to the Activity's lifecycle. Only the DATA column, which
		// holds the file path, is requested.
		Cursor cursor = activity.managedQuery(url, new String[]{MediaStore.Images.Media.DATA},
				null, null, null);
		if (cursor == null) {
			MessageBox.show(activity, "", -1, "读取图片文件失败");
			return;
		}
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// moveToFirst is false on an empty result, which leaves the path null and leads to the
		// error message below.
		String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		if (path == null) {
			MessageBox.show(activity, "", -1, "读取图片文件失败");
			return;
		}
		Log.e("UploadDebug", path);
		
		// The confirm activity receives the path under the "imagePath" extra, and its result
		// returns with FINISH_UPLOAD_CODE.
		Intent intent = new Intent(activity, UploadIconConfirmActivity.class);
		intent.putExtra("imagePath", path);
		activity.startActivityForResult(intent, FINISH_UPLOAD_CODE);
	}
	
	/**
	 * @brief 显示上传头像确认提示对话框
	 * @param activity
	 * @param imgPath    要上传的图片路径
	 */
	public static void showUploadIconMessage(Activity activity, String imgPath) {
		// Skips the decode and query checks of the Uri overload and passes the path unchanged, for
		// example a camera file path.
		Intent intent = new Intent(activity, UploadIconConfirmActivity.class);
		intent.putExtra("imagePath", imgPath);
		activity.startActivityForResult(intent, FINISH_UPLOAD_CODE);
	}
}
