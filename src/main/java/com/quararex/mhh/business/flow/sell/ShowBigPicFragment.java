/*
 * Shows a list of pictures full screen in a swipeable pager, opened through one of two static
 * launchers. Only the start position travels in the Bundle; the picture list and the Handler are
 * handed over in static fields that initView reads. Tapping a picture or the title bar's left
 * button closes the activity. When an ItemPic list was given, the set-cover and delete buttons
 * post the ItemPic on screen to the Handler.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.image.selector.Convertor;
import com.quararex.mcommon.support.image.selector.ImageViewPager;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import thirdpart.uk.co.senab.photoview.PhotoViewAttacher;

@EFragment(R.layout.fragment_look_big_pic)
public class ShowBigPicFragment extends Fragment {
	@ViewById
	FrameLayout show_all;
	@ViewById
	ViewPager view_pager;
	@ViewById
	TitleBar titleBar;
	@ViewById
	ImageView show_del;
	@ViewById
	LinearLayout show_set;
	@ViewById
	LinearLayout pic_operate;

	/**
	 * Bundle key for the index of the picture shown first.
	 */
	private static final String POSITION = "pic_position";
	int position;
	/**
	 * These are static, so they outlive the fragment and each launch overwrites what the previous
	 * one left. initView uses mItemPic whenever it is non-null, and mImgItem only otherwise.
	 */
	static ArrayList<ItemPic> mItemPic;
	static ArrayList<ImageItem> mImgItem;
	static Handler mHandler;

	/**
	 * Hands over an ItemPic list and a Handler, which makes the set-cover and delete buttons
	 * visible. mImgItem is left as it was, but initView ignores it while mItemPic is set.
	 */
	public static void goWithPic(Activity from,
			ArrayList<ItemPic> item_piclist, int position, Handler mHandler2) {
		Bundle bundle = new Bundle();
		bundle.putInt(POSITION, position);
		GenericFragmentActivity.start(from, ShowBigPicFragment_.class, bundle);
		mItemPic = item_piclist;
		mHandler = mHandler2;
	}

	/**
	 * Sets mImgItem and clears mItemPic, so initView shows these images, not a list that an
	 * earlier goWithPic call left behind.
	 */
	public static void goWithImgPic(Activity from,
			ArrayList<ImageItem> imageItem, int position) {
		Bundle bundle = new Bundle();
		bundle.putInt(POSITION, position);
		GenericFragmentActivity.start(from, ShowBigPicFragment_.class, bundle);
		mImgItem = imageItem;
		mItemPic = null;
	}

	@AfterViews
	void initView() {
		// getInt returns 0 when the key is absent, so in that case the pager starts at the first
		// picture.
		position = getArguments().getInt(POSITION);
		// Maps each ItemPic's small_url and url fields into the items the pager adapter displays;
		// an ImageItem has only its url. Without an ItemPic list there is nothing the set-cover and
		// delete buttons can report, so they are hidden.
		ArrayList items = mItemPic != null ? Convertor.convert(
				ItemPic.class, mItemPic, "small_url", "url") : Convertor.convert(ImageItem.class, mImgItem, "url", "url");
		pic_operate.setVisibility(mItemPic != null ? View.VISIBLE : View.GONE);
		ImageViewPager imgViewPager = new ImageViewPager(items,
				new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						getActivity().finish();
					}
				}, null);
		view_pager.setAdapter(imgViewPager);
		view_pager.setCurrentItem(position);
		titleBar.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		titleBar.setRightButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	private void setRegion() {

	}

	@Click(resName = "show_set")
	void setAsCover() {
		// The pager is read again here because the user may have swiped since initView stored the
		// start position.
		position = view_pager.getCurrentItem();
		// The message's what is FillSellingEnum.COVER and its obj is the ItemPic currently on
		// screen.
		mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.COVER, mItemPic.get(position)));
		App.showToast("已设为封面");
	}

	@Click(resName = "show_del")
	void deleteThisPic() {
		position = view_pager.getCurrentItem();// 拿到position
		mHandler.sendMessage(mHandler.obtainMessage(FillSellingEnum.DEL, mItemPic.get(position)));
		// With three pictures, deleting at index 1 moves the pager to index 2. Deleting at index
		// 2, the last one, closes the screen because there is no next picture.
		if (position < mItemPic.size() - 1) {
			view_pager.setCurrentItem(position + 1);
		} else {
			getActivity().finish();
		}
	}
}
