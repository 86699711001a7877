/*
 * Watches touches on a ListView through a GestureDetector and slides an action bar view in over
 * the row under a long press or a mostly horizontal drag. Other presses, taps and scrolls slide
 * the bar back out. The constructor replaces the list's touch listener, and onTouch feeds every
 * event both to the detector and to the list itself. The gesture callbacks find the row view at
 * the touch point and store it in touchItem. showBar then positions the bar against that row by
 * margins, animates it in, notifies the listener and updates barStatus, so the bar's layout params
 * must be RelativeLayout.LayoutParams.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 负责处理ListView中的Item的长按及横向滑动操作，在对应Item上显示操作条
 *
 *
 * 使用方法：
 * 
 * new LongPressListViewItemBarController()构造一个对象
 *     
 */
public class LongPressListViewItemBarController implements OnGestureListener, OnTouchListener {
	
	public static final int BAR_STATUS_HID = 1;
	public static final int BAR_STATUS_SHOWN = 2;
	public static final int BAR_STATUS_TOUCH_DETECTING = 3;
	public static final int BAR_STATUS_SHOWING = 4;

	private GestureDetector mGestureDetector = null;
	
	//操作条的当前状态
	int barStatus = BAR_STATUS_HID;
	
	ListView listView;
	View layoutBar;
	ListViewBarShowingListener listener;
	
	public LongPressListViewItemBarController(Context context, ListView lv, View v, ListViewBarShowingListener l)
	{
		listView = lv;
		layoutBar = v;
		listener = l;
		
		mGestureDetector = new GestureDetector(context, this);
		lv.setOnTouchListener(this);

	}
	
	public int getBarStatus()
	{
		return barStatus;
	}

	public View getLayoutBar()
	{
		return layoutBar;
	}
	
	/**
	 * Returns -1 unless the bar is showing. Otherwise it maps the bar's top-left corner, taken
	 * relative to the list, to a list position, which is INVALID_POSITION when no row lies there.
	 */
	public int getItemPositionForBar()
	{
		if (barStatus != BAR_STATUS_SHOWING)
			return -1;

		Point pos = getLocationInView(layoutBar, listView);
		
		int index = listView.pointToPosition(pos.x, pos.y );
		
		return index;
	}
	
	public int getItemPosition()
	{
		Point pos = getLocationInView(layoutBar, listView);
		int index = listView.pointToPosition(pos.x, pos.y );
		return index;
	}	
	
	public void showBar()
	{
		Point pos = calcBarPosition();
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutBar.getLayoutParams();
		// The margins come from calcBarPosition, so they are offsets from the list's top-left
		// corner.
		lp.setMargins(pos.x, pos.y, 0, 0);
		layoutBar.setLayoutParams(lp);
		
		int nWidth = layoutBar.getWidth();
		// Slides in from one bar width to the right back to its place over 200 ms.
		TranslateAnimation ta =new TranslateAnimation(nWidth, 0, 0, 0);
		ta.setDuration(200);
		
		ta.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				layoutBar.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}});
		
		listener.onBarShow();
		layoutBar.startAnimation(ta);
		
		// The status changes as soon as the animation starts, not when it ends.
		barStatus = BAR_STATUS_SHOWING;
	}	
	
	public void hideBar()
	{
		// The guard stops repeated hides from calling onBarHide again. showBar has no such guard,
		// so each qualifying scroll step restarts the slide-in and calls onBarShow again.
		if (barStatus == BAR_STATUS_HID)
			return;
		
		int nWidth = layoutBar.getWidth();
		TranslateAnimation ta =new TranslateAnimation(0, nWidth, 0, 0);
		ta.setDuration(200);
		ta.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				layoutBar.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}});		
		
		listener.onBarHide();
		layoutBar.startAnimation(ta);
		
		barStatus = BAR_STATUS_HID;
	}
	
	Point getLocationInView(View src, View target) {
	    final int[] l0 = new int[2];
	    // The difference of the two window positions is src's offset inside target. For example,
	    // src at (40,300) and target at (0,120) gives (40,180).
	    src.getLocationInWindow(l0);
	    final int[] l1 = new int[2];
	    target.getLocationInWindow(l1);
	    l0[0] -= l1[0];
	    l0[1] -= l1[1];
	    return new Point(l0[0], l0[1]);
	}	
	
	View touchItem;
	
	Point calcBarPosition()
	{
		Point pos = null;
		
		if (touchItem != null)
		{
			Point posItem = getLocationInView(touchItem, listView);
			
			int nItemWidth = touchItem.getWidth();
			int nItemHeight = touchItem.getHeight();
			
			int nBarWidth = layoutBar.getWidth();
			int nBarHeight = layoutBar.getHeight();
			
			pos = new Point();
			// Right-aligns the bar 10 px inside the row and centres it vertically. A 720x100 row
			// at y 180 with a 200x60 bar gives x=510 and y=200.
			pos.x = nItemWidth - nBarWidth - 10;
			pos.y = posItem.y + (nItemHeight - nBarHeight)/2;
		}
		
		return pos;
	}
	
	Point touchDownPos = new Point();
	Point touchMovePos = new Point();
	
	//将触摸事件交给手势识别器，同时保留ListView自身的处理
	public boolean onTouch(View v, MotionEvent event)
	{
		mGestureDetector.onTouchEvent(event);
		// Returning the list's own result keeps its scrolling and item clicks working.
		return v.onTouchEvent(event);
	}

	//长按触发事件：检测开始，显示操作条
	public void onLongPress(MotionEvent event)
	{
		touchDownPos.x = (int)event.getX();
		touchDownPos.y = (int)event.getY();
		int itemIdx = listView.pointToPosition(touchDownPos.x, touchDownPos.y);
		if (itemIdx == AdapterView.INVALID_POSITION)
			return;
		
		// getChildAt counts only visible children, so position 12 with first visible position 10
		// is child 2.
		int itemViewIdx = itemIdx - listView.getFirstVisiblePosition();
		View vItem = listView.getChildAt(itemViewIdx);
		
		if (vItem == null)
		{
			return;
		}		
		
		touchItem = vItem;
		
		showBar();
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{

		//横向滑动超过20像素且纵向小于10像素时显示操作条，否则隐藏
		if (Math.abs(distanceX) > 20 && Math.abs(distanceY) < 10)
		{
			// The row is taken from the down event e1, where the drag began. distanceX and
			// distanceY are changes since the previous onScroll call, not totals.
			touchDownPos.x = (int)e1.getX();
			touchDownPos.y = (int)e1.getY();
			int itemIdx = listView.pointToPosition(touchDownPos.x, touchDownPos.y);
			if (itemIdx == AdapterView.INVALID_POSITION)
				return false;
			
			int itemViewIdx = itemIdx - listView.getFirstVisiblePosition();
			View vItem = listView.getChildAt(itemViewIdx);
			
			if (vItem == null)
			{
				return false;
			}			
			
			touchItem = vItem;		
			
			showBar();
			
		}
		else{
			// Any scroll step outside the thresholds, such as ordinary vertical list scrolling,
			// hides the bar.
			hideBar();
		}
		
		return true;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		
		return true;
	}

	public void onShowPress(MotionEvent e) {
		// Hides the bar as soon as a new press is held briefly.
		hideBar();
	}

	public boolean onSingleTapUp(MotionEvent e) {
		hideBar();
		return false;
	}
	

}
