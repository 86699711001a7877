/*
 * Displays a full-screen pager over the images of several groups, with one tab per non-empty group
 * and a counter for the current page. go() copies the groups into extras and keeps the two
 * callbacks in static fields. initView() flattens the groups into one page list and records each
 * group's first page in indexList. It then wires tab clicks, the arrow buttons and page changes so
 * that the selected tab and the page follow each other. A long press on a downloaded image offers
 * to save it, and onDestroy() hands the last image and tab index back to the caller.
 */
package com.quararex.mhh.common.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.mcommon.file.FileUtil;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ImagePagerAdapter;
import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mcommon.xwidget.HackyViewPager;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.ImageTabItem;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.NewItemPic;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import thirdpart.uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.activity_show_image_for_type)
public class ShowImageForTypeActivitiy extends FragmentActivity
		implements ViewPager.OnPageChangeListener {

	@ViewById
	HackyViewPager viewPager;

	@ViewById
	TextView img_num_suggest_tip;

	@ViewById
	LinearLayout tab_image_layout;
	@ViewById
	HorizontalScrollView tabBarScrollView;
	
	@ViewById
	LinearLayout leftBtn;
	
	@ViewById
	LinearLayout rightBtn;
	
	@ViewById
	LinearLayout image_tab_layout;
	
	@Extra
    ArrayList<NewItemPic> imagesList;
	@Extra
	int currentImageIndex;
	@Extra
	int currentTabIndex;
	/**
	 * Total number of pages across all non-empty groups, used as the counter's denominator.
	 */
	private int imageSize;
	/**
	 * First flattened page of each non-empty group, in ascending order, one entry per tab: group
	 * sizes 3, 0, 2 and 4 give [0, 3, 5] and an imageSize of 9.
	 */
	private int[] indexList;
	/**
	 * Flattened Image list that backs the adapter; getImageListForLarge fills it and showItemOpt
	 * reads it.
	 */
	private ArrayList<Image> _imagelist;
	private RadioGroupHelper radioGroupHelper;
	/**
	 * Static because go() runs before the activity exists and the Intent does not carry listeners;
	 * onDestroy clears it.
	 */
	private static imageForTypeCallback imageForTypeCallback;
    private static ImagePagerAdapter.LinkCallback linkCallback;
	private ImagePagerAdapter imagePageAdapter;
	// true while the pager is being moved forward from the current item
	private boolean ScrollLeft = true;
	
	
	public interface imageForTypeCallback {
		void onSuccess(int currentImageIndex,int currentTabIndex);
	}
	/**
	 * Reports the final image and tab indices to the listener once, then drops both static
	 * callbacks so that a later viewer does not fire them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != imagePageAdapter) {
			imagePageAdapter.deostroy();
		}
		if (null != imageForTypeCallback) {
			imageForTypeCallback.onSuccess(currentImageIndex, currentTabIndex);
			imageForTypeCallback = null;
		}	
		linkCallback = null;
	}
	/**
	 * Does nothing for a negative index or for a null or empty list. The list is copied into an
	 * ArrayList to fit the extra's type. The callbacks are stored before the start, so initView
	 * can pass linkCallback to the adapter.
	 */
	public static void go(Activity cxt, int currentUrlIndex,int tabIndex,
			List<NewItemPic> imagesList,ImagePagerAdapter.LinkCallback callback,imageForTypeCallback listener) {
		if (currentUrlIndex < 0 || null == imagesList) {
			return;
		}
		if (imagesList.size() <= 0) {
			return;
		}
		ShowImageForTypeActivitiy.linkCallback = callback;
		imageForTypeCallback = listener;
		ArrayList<NewItemPic> list = new ArrayList<NewItemPic>();
		list.addAll(imagesList);		
		Intent intent = ShowImageForTypeActivitiy_.intent(cxt)
				.currentImageIndex(currentUrlIndex)
				.currentTabIndex(tabIndex)
				.imagesList(list)
				.get();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		cxt.startActivity(intent);
	}
	
	/**
	 * Steps one tab back and jumps the pager to that group's first page. At tab 0 only the tab bar
	 * is scrolled, back to its start, as for every tab below 4.
	 */
	@Click(R.id.image_tab_left)
	void clickLeftBtn(){
		if(currentTabIndex!=0){
			currentTabIndex--;	
			radioGroupHelper.setSelectedByIndex(currentTabIndex);		
			viewPager.setCurrentItem(indexList[currentTabIndex]);
		}
		if(currentTabIndex < 4)
			tabBarScrollView.scrollTo(0, 0);
	}
	
	/**
	 * Steps one tab forward, stopping at the last tab, and jumps to that group's first page. From
	 * tab 4 on, the bar is scrolled to the right button's position.
	 */
	@Click(R.id.image_tab_right)
	void clickRightBtn(){	
		if(currentTabIndex < indexList.length - 1){
			currentTabIndex++;	
			radioGroupHelper.setSelectedByIndex(currentTabIndex);
			viewPager.setCurrentItem(indexList[currentTabIndex]);
		}
		if(currentTabIndex >= 4)
			tabBarScrollView.scrollTo(rightBtn.getLeft(), 0);
	}
	
	public void showItemOpt() {
		if (null == viewPager) {
			return;
		}
		int index = viewPager.getCurrentItem();
		if (index < 0 || index >= _imagelist.size()) {
			return;
		}
		final Image img = _imagelist.get(index);
		if (null == img) {
			return;
		}
		if (img.imageResId != 0) {
			return;
		}
		if (img.url != null && !img.url.startsWith("http://")) {
			return;
		}
		OptionDialog.build(this, R.layout.mc_window_msg_option_onlysave)
		.onClickListener(R.id.mc_save_item, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toast stays null on the success path, which returns early, so the show() at the
				// end runs only in the no-storage and exception cases.
				Toast toast = null;
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					toast = Toast.makeText(ShowImageForTypeActivitiy.this,
							"无外部存储卡，无法保存!", Toast.LENGTH_SHORT);
				} else {
					try {
						Time time = new Time();
						time.setToNow();
						// The name is the time fields joined without padding; Time's month is
						// zero-based, hence the +1.
						String fileName = ""+time.year+(time.month+1)+time.monthDay+time.hour+time.minute+time.second;
						String destFileName = Environment.getExternalStorageDirectory().getPath()
								+File.separator+"mhh";
						destFileName += File.separator+fileName+".jpg";
						// copy img
						int num = 1;
						File file = new File(destFileName);
						// On a name clash it tries name(1).jpg, name(2).jpg and so on until the
						// path is free, so file ends as the path actually written.
						while(file.exists()){
							destFileName = Environment.getExternalStorageDirectory().getPath()
									+File.separator+"mhh";
							destFileName += File.separator+fileName+"("+num+").jpg";
							file = new File(destFileName);
							num++;
						}
						// The image is copied from Picasso's cache rather than downloaded again;
						// copyFile returning nonzero counts as a failure.
						String from = PicassoUtil.getCachedImageFilePath(
								ShowImageForTypeActivitiy.this, img.url);
						int ret = FileUtil.copyFile(from, destFileName);
						if (ret != 0) {
							Toast.makeText(ShowImageForTypeActivitiy.this, "图片保存失败", Toast.LENGTH_LONG)
									.show();
							return;
						}						
						Toast.makeText(ShowImageForTypeActivitiy.this, "图片保存成功", Toast.LENGTH_LONG)
						.show();
						// Scans the new file so that it shows up in the media store; the
						// completion callback ignores the result.
						MediaScannerConnection.scanFile(ShowImageForTypeActivitiy.this,
								new String[] { file.getAbsolutePath()}, null,
								new MediaScannerConnection.OnScanCompletedListener() {
									@Override
									public void onScanCompleted(String path, Uri uri) {
									}
						});
						return;
					} catch (Exception e) {
						e.printStackTrace();
						toast = Toast.makeText(ShowImageForTypeActivitiy.this, "图片保存失败",
								Toast.LENGTH_LONG);
					}
				}
				toast.show();
			}
		}).show();
	}
	
	/**
	 * Runs after the views are bound. With no groups it hides the tab area and leaves the pager
	 * without an adapter. The first loop only counts non-empty groups to size indexList. The
	 * second loop uses the same skip rule to fill indexList, imageSize and the flat list, and adds
	 * one ImageTabItem per group, tagged with its tab index.
	 */
	@AfterViews
	void initView() {
		hideStatusBar();
		if(imagesList == null || imagesList.size() == 0){
			tab_image_layout.setVisibility(View.GONE);
			return;
		}
		tab_image_layout.setVisibility(View.VISIBLE);
		List<ItemPic> imageList = new ArrayList<>();
		int index = 0;
		imageSize = 0;		
		for (int i = 0;i < imagesList.size(); i ++) {
			NewItemPic item = imagesList.get(i);
			if (item == null 
					|| item.imageList == null 
					|| item.imageList.size() <= 0) {
				continue;
			}				
			index ++;
		}
		indexList = new int[index];		
		int tempIndex = 0;
		for (int i = 0;i < imagesList.size(); i ++) {
			NewItemPic item = imagesList.get(i);
			if (item == null 
					|| item.imageList == null 
					|| item.imageList.size() <= 0) {
				continue;
			}
			indexList[tempIndex] = imageSize;
			imageSize += item.imageList.size();							
			imageList.addAll(item.imageList);			
			ImageTabItem imageTabItem = new ImageTabItem(this, image_tab_layout);
			imageTabItem.setTitle(item.text,item.time);
			imageTabItem.setTag(tempIndex);
			tempIndex ++ ;
		}
		
		// A tab selection sets currentTabIndex from the view's tag and jumps to that group's first
		// page through indexList.
		radioGroupHelper = new RadioGroupHelper(image_tab_layout);
		radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {	
			@Override
			public void onSelectChanged(View break_btn, View break_btn2) {
				currentTabIndex = (int) break_btn2.getTag();
				viewPager.setCurrentItem(indexList[(int) break_btn2.getTag()]);
			}
		});
		// getImageListForLarge runs while the adapter is built, which sets _imagelist before the
		// counter text below reads its size. A tap closes the viewer; the long-press handler
		// returns false so the event is not consumed.
		imagePageAdapter = new ImagePagerAdapter(this,
				getImageListForLarge(imageList), new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						finish();
					}

				}, 	new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// 2: image download finished
						if (null != imagePageAdapter
								&& imagePageAdapter.getDownloadStatus() == 2) {
							showItemOpt();
						}
						return false;
					}
				}, linkCallback);
		viewPager.setAdapter(imagePageAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(this);
		img_num_suggest_tip.setText(currentImageIndex + 1 + "/" + _imagelist.size());
		// Selecting the tab and the initial page waits for the tab area's first layout, when the
		// tab views exist; the listener removes itself so this runs only once.
		tab_image_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {	
			@Override
			public void onGlobalLayout() {
				tab_image_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				radioGroupHelper.setSelectedByIndex(currentTabIndex);
				viewPager.setCurrentItem(currentImageIndex);
			}
		});
	}

	/**
	 * Maps each ItemPic to an Image with its url, small url and, when set, its link, and also
	 * stores the result in _imagelist.
	 */
	private  ArrayList<Image> getImageListForLarge(
			List<ItemPic> images) {
		ArrayList<Image> s = new ArrayList<Image>();

		for (ItemPic image : images) {
			Image img = new Image();
			img.url = image.url;
			img.smallUrl = image.small_url;
			   if( image.link != null){
				   
				   img.link = image.link ;
			   }
			   s.add(img) ;
			   
		}

		_imagelist = s;
		return s;
	}

	/**
	 * Below Jelly Bean it uses the window's fullscreen flag; from Jelly Bean on it sets the system
	 * UI fullscreen flag and hides the action bar if there is one.
	 */
	private void hideStatusBar() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the page at the left edge of the view, so it equals the current item while
		// the next page slides in and is one less while moving back.
		ScrollLeft = viewPager.getCurrentItem() == position;
	}

	/**
	 * Updates the counter and, when the new page sits on a group boundary, the selected tab.
	 * Moving forward, a page found in indexList selects that group: with [0, 3, 5], page 5 gives
	 * tab 2. Moving back, a page whose successor starts a group is the last page of the previous
	 * group: page 4 finds 5 at 2 and gives tab 1. Other pages leave the tab unchanged.
	 */
	@Override
	public void onPageSelected(int position) {
		currentImageIndex = position;
		img_num_suggest_tip.setText((position + 1) + "/" + imageSize);
		if(ScrollLeft){
			if(Arrays.binarySearch(indexList, position) > 0){
				radioGroupHelper.setSelectedByIndex(Arrays.binarySearch(indexList, position));
				currentTabIndex = Arrays.binarySearch(indexList, position);
			}
			// From tab 4 on, the bar scrolls to its right end; earlier tabs scroll it to its
			// start.
			if(currentTabIndex >= 4)
				tabBarScrollView.scrollTo(image_tab_layout.getRight(), 0);
			else
				tabBarScrollView.scrollTo(0, 0);
		}else{
			if(Arrays.binarySearch(indexList, position+1) > 0){
				radioGroupHelper.setSelectedByIndex(Arrays.binarySearch(indexList, position+1)-1);
				currentTabIndex = Arrays.binarySearch(indexList, position+1)-1;
			}
			if(currentTabIndex >= 4)
				tabBarScrollView.scrollTo(image_tab_layout.getRight(), 0);
			else
				tabBarScrollView.scrollTo(0, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
