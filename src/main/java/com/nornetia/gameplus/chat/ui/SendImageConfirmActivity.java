/*
 * A DialogFragment that previews an image before it is sent to chat. A file path argument shows a
 * compressed, orientation-corrected bitmap in a zoomable view. A resource id argument shows a GIF
 * instead, with the title buttons hidden. The confirm button writes the current bitmap back to the
 * same path as a JPEG and hands that path to ChatActivity.sChatActivity. The right title button
 * rotates the preview 90 degrees each press, so the file that is sent carries those rotations.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.controls.TouchImageView;
import com.nornetia.gameplus.chat.ui.util.BitMapUtil;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.xwidget.gif.GifView;

import java.io.File;

public class SendImageConfirmActivity extends DialogFragment implements
		View.OnClickListener {
	public final static String TAG = "SendImageConfirm";
	public static final String STATES_KEY = "SendImageConfirmActivity";

	/**
	 * Set when a still image is shown and again on each resume; cleared on pause and destroy.
	 */
	public static SendImageConfirmActivity sSendImageConfirmActivity;
	private String mImagePath;
	private int mImageResID;
	private Bitmap mBitMap;
	private FrameLayout mBoday;

	/**
	 * A result under this code reloads the preview from mImagePath through showImage.
	 */
	final int EDIT_IMG_CODE = 10;

	/**
	 * Static, so it outlives the instance; showImage falls back to it when the file at the path no
	 * longer exists.
	 */
	private static Bitmap mSecondeBitMap;

	private TouchImageView imgView;

	protected LocalActivityManager mLocalActivityManager;

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		Log.d(TAG, "onCreate");
		setStyle(DialogFragment.STYLE_NO_FRAME, ResourceHelper.getId(
				getActivity(), "R.style.GChatDialogTheme"));
	}

	@Override
	public View onCreateView(LayoutInflater inflt, ViewGroup group,
			Bundle saveInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflt.inflate(ResourceHelper.getId(getActivity(),
				"R.layout.sdo_activity_send_image_confirm"), group, false);

		ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClassMB = activityManager.getMemoryClass();

		// The true argument puts the manager in single-activity mode. Child state is restored from
		// the saved bundle entry keyed by this class's simple name, or is null on first creation.
		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		Bundle childState = null;
		if (saveInstanceState != null) {
			childState = saveInstanceState
					.getBundle(SendImageConfirmActivity.class.getSimpleName());
		}
		mLocalActivityManager.dispatchCreate(childState);

		imgView = (TouchImageView) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.image"));
		imgView.setMaxZoom(4f);

		initUI(view);
		// a file path shows a still image, otherwise a resource id shows a gif
		if (getArguments() != null) {
			mImagePath = getArguments().getString("imagePath");
			if (mImagePath == null) {
				mImageResID = getArguments().getInt("imageRes", 0);
				if (mImageResID == 0) {
					closeFragment();
				} else {
					showGif(view);
				}
			} else {
				showImage(mImagePath);
				sSendImageConfirmActivity = this;
			}

		} else {
			Log.e(TAG, "oncreateview getArguments is null");
			closeFragment();
		}

		return view;
	}

	public void initUI(View view) {
		mBoday = (FrameLayout) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.image_content"));
		view.findViewById(
				ResourceHelper.getId(getActivity(), "R.id.btn_title_left"))
				.setOnClickListener(this);
		view.findViewById(
				ResourceHelper.getId(getActivity(), "R.id.btn_title_right"))
				.setOnClickListener(this);
		view.findViewById(
				ResourceHelper.getId(getActivity(), "R.id.sendConfirm"))
				.setOnClickListener(this);
		initTitleBar(view);
	}

	public void initTitleBar(View view) {
		((TextView) view.findViewById(ResourceHelper.getId(getActivity(),
				"R.id.txt_title")))
				.setText(ResourceHelper.getId(getActivity(),
						"R.string.sdo_send_pic"));
	}

	/**
	 * Hides both title buttons and the still-image view, then shows the GifView loaded from
	 * mImageResID. The close and rotate actions are therefore not reachable in this mode.
	 */
	private void showGif(View view) {
		ImageButton leftButton;
		ImageButton rightButton;
		TextView text;
		leftButton = (ImageButton) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.btn_title_left"));
		rightButton = (ImageButton) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.btn_title_right"));
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		text = (TextView) view.findViewById(ResourceHelper.getId(getActivity(),
				"R.id.txt_title"));
		text.setText(ResourceHelper.getId(getActivity(), "R.string.sdo_show_gif"));
		ImageView image = (ImageView) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.image"));
		image.setVisibility(View.GONE);
		GifView gifView = (GifView) view.findViewById(ResourceHelper.getId(
				getActivity(), "R.id.gif"));
		gifView.setVisibility(View.VISIBLE);
		gifView.setGifImage(mImageResID);
	}

	/**
	 * The EXIF rotation is read from the file before decoding. The compressed bitmap is then
	 * rotated by that many degrees and stored both in mBitMap and in the static copy. When the
	 * file is missing, only the view is updated from the static copy, and mBitMap is left as it
	 * was.
	 */
	public void showImage(String imagePath) {
		File file = new File(imagePath);
		if (file.exists()) {
			int degree = BitMapUtil.readPictureDegree(file.getAbsolutePath());
			Log.d(TAG, "showImage degree=" + degree);
			mBitMap = BitMapUtil.getCompressBitMap(imagePath);
			mSecondeBitMap = mBitMap = BitMapUtil.rotaingImageView(degree,
					mBitMap);
			imgView.setImageBitmap(mBitMap);
		} else {
			if (mSecondeBitMap != null) {
				imgView.setImageBitmap(mSecondeBitMap);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sSendImageConfirmActivity = this;
	}

	@Override
	public void onPause() {
		super.onPause();
		sSendImageConfirmActivity = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sSendImageConfirmActivity = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EDIT_IMG_CODE:
			showImage(mImagePath);
			break;
		}
	}

	/**
	 * commitAllowingStateLoss does not throw if the host state was already saved, so this removal
	 * also works when called from onCreateView or after a pause.
	 */
	private void closeFragment() {
		getFragmentManager().beginTransaction().remove(this)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getId(getActivity(),
				"R.id.btn_title_left")) {
			closeFragment();
		}
		if (v.getId() == ResourceHelper.getId(getActivity(),
				"R.id.sendConfirm")) {
			// Disabling the button stops a second tap from sending the image twice while this
			// click is handled.
			v.setClickable(false);
			Log.d("SendImage", "onClick pso -1 mImagePath=" + mImagePath);
			// Overwrites the source file with the current bitmap so any rotations are included
			// before the path is handed to chat. If no ChatActivity is alive, this is only logged,
			// and the fragment still closes.
			BitMapUtil.saveMyBitmapJpg(mBitMap, mImagePath);
			Log.d("SendImage", "onClick 2 mImagePath=" + mImagePath);
			if (mBitMap != null) {
				Log.d("SendImage", "onClick mBitMap=" + mBitMap.getHeight());
			}
			if (ChatActivity.sChatActivity == null) {
				Log.d("SendImage", "chatactivity is null");
			} else {
				ChatActivity.sChatActivity.sendImageMessage(mImagePath);
			}
			Log.d("SendImage", "onClick 3 mImagePath=" + mImagePath);
			closeFragment();

		}
		// rotate the preview by 90 degrees
		if (v.getId() == ResourceHelper.getId(getActivity(),
				"R.id.btn_title_right")) {
			if (mBitMap == null) {
				return;
			}

			// Each tap builds a new bitmap from the whole image through a 90-degree matrix, with
			// filtering on. Width and height swap, so 800x600 becomes 600x800, and four taps
			// return to the original orientation.
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setRotate(90);
			mBitMap = Bitmap.createBitmap(mBitMap, 0, 0, mBitMap.getWidth(),
					mBitMap.getHeight(), matrix, true);
			imgView.setImageBitmap(mBitMap);
		}
	}
}
