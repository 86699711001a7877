/*
 * Drives a swipe-to-reveal action bar over a ListView. It installs itself as the list's touch
 * listener, picks the row under a touch-down, and on a leftward drag of more than 50 pixels slides
 * the bar in beside that row. barStatus moves to TOUCH_DETECTING on touch-down, to SHOWING when
 * the slide starts, and to SHOWN when that gesture ends. It returns to HID when the next touch
 * ends, which slides the bar out. layoutBar must carry RelativeLayout.LayoutParams, and its
 * margins are set relative to the list's top-left.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ListViewItemBarController implements OnTouchListener {

    /**
     * barStatus always holds one of these four values.
     */
    public static final int BAR_STATUS_HID = 1;
    public static final int BAR_STATUS_SHOWN = 2;
    public static final int BAR_STATUS_TOUCH_DETECTING = 3;
    public static final int BAR_STATUS_SHOWING = 4;
    
    ListView listView;
    View layoutBar;

    int barStatus = BAR_STATUS_HID;
    
    /**
     * Touch-down coordinates, relative to the list, used for the swipe distance check.
     */
    Point touchDownPos = new Point();
    Point touchMovePos = new Point();
    /**
     * Row view under the current touch; cleared at every touch end.
     */
    View touchItem; 
    
    public int getBarStatus(){
        return barStatus;
    }
    
    /**
     * The adapter position of the row under the bar's top-left corner; -1 unless the bar is fully
     * shown, and pointToPosition also gives -1 when no row is there.
     */
    public int getItemPositionForBar(){
        if(barStatus!=BAR_STATUS_SHOWN) return -1;
        Point pt = getLocationInView(layoutBar, listView);
        int position = listView.pointToPosition(pt.x, pt.y);
        return position;
    }

    /**
     * Setting the listener replaces any touch listener already on the list.
     */
    public ListViewItemBarController(ListView listView, View layoutBar) {
        this.listView = listView;
        this.layoutBar = layoutBar;
        listView.setOnTouchListener(this);
    }

    public void showBar() {
        
        // Needs touchItem set, since calcBarPosition returns null without it; onTouchMove checks
        // this before calling.
        Point pt = calcBarPosition();             
        
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutBar.getLayoutParams();
        layoutParams.setMargins(pt.x, pt.y, 0, 0);
        layoutBar.setLayoutParams(layoutParams);

        int width = layoutBar.getWidth();
        
        // Starts one bar-width to the right and slides left into place over 200 ms; the bar is
        // made VISIBLE only when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
       
        animation.setDuration(200);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutBar.setVisibility(View.VISIBLE);
            }
        });

        layoutBar.startAnimation(animation);
        
        // SHOWING rather than SHOWN: the bar counts as shown only once the finger lifts, in
        // onTouchEnd.
        this.barStatus = BAR_STATUS_SHOWING;
    }

    public void hideBar() {

        int width = layoutBar.getWidth();
        // Mirrors showBar by sliding from its place to one bar-width right and hiding at the end,
        // but the status drops to HID at once.
        TranslateAnimation animation = new TranslateAnimation(0,width,0,0);
       
        animation.setDuration(200);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutBar.setVisibility(View.INVISIBLE);
            }
        });

        layoutBar.startAnimation(animation);
        this.barStatus = BAR_STATUS_HID;
    }
    
    /**
     * Offset from the difference of window positions; for example, e at (40,300) and parent at
     * (0,100) gives (40,200).
     */
    Point getLocationInView(View e, View parent) {
        int[] l = new int[2];
        e.getLocationInWindow(l);
        
        int[] l2 = new int[2];
        parent.getLocationInWindow(l2);
        int x = l[0] - l2[0];
        int y = l[1] - l2[1];
        return new Point(x, y);
    }

    Point calcBarPosition(){
        Point pt = null;

        if(touchItem!=null){
            Point itemPos = getLocationInView(touchItem, listView);        
            
            int width = touchItem.getWidth();
            int height = touchItem.getHeight();
           
            int barWidth = layoutBar.getWidth();
            int barHeight = layoutBar.getHeight();
            
            // bar sits at the item's right edge, vertically centred on the item
            pt = new Point();
            // For example, a row 720 wide at y 300 and 120 tall, with a bar 200 wide and 60 tall,
            // gives x = 510 and y = 330.
            pt.x = width - barWidth - 10;
            pt.y = itemPos.y+(height-barHeight)/2;            
        }

        // Null when no row is being touched.
        return pt;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            return onTouchDown(event);
        case MotionEvent.ACTION_MOVE:
            return onTouchMove(event);
        case MotionEvent.ACTION_UP:
        // Lift and cancel both end the gesture the same way.
        case MotionEvent.ACTION_CANCEL:
            return onTouchEnd(event);
        }
        // Other actions are not consumed and reach the list.
        return false;
    }
        
    boolean onTouchDown(MotionEvent event) {      
        // While the bar is shown the touch is consumed without picking a row, so the list does not
        // react, and the following lift hides the bar.
        if(barStatus == BAR_STATUS_SHOWN){
            return true;
        }
        touchDownPos.x = (int) event.getX();
        touchDownPos.y = (int) event.getY();

        int position = listView.pointToPosition(touchDownPos.x, touchDownPos.y);
        // Touches that hit no row do not start detection and are left to the list.
        if (position == -1) return false;
        
        // getChildAt counts only visible children: adapter position 12 with first visible 10 gives
        // child 2.
        int itemIndex = position - listView.getFirstVisiblePosition();
        View item = listView.getChildAt(itemIndex);
        if(item==null) return false;
        
        this.touchItem = item;
        barStatus = BAR_STATUS_TOUCH_DETECTING;
        return true;
    }

    boolean onTouchMove(MotionEvent event) {
        int x = 0;

        // With no row picked, which includes any touch that began while the bar was shown, moves
        // are left to the list.
        if (touchItem == null) return false;
        
        x = (int) event.getX();    

        switch (barStatus) {
        case BAR_STATUS_TOUCH_DETECTING:
            // Only a leftward drag of more than 50 pixels counts: down at x 400 and a move to 340
            // gives 60 and shows the bar, while a rightward drag gives a negative difference; once
            // SHOWING, further moves return false.
            if (touchDownPos.x - x > 50) {
                showBar();
                return true;
            }
            break;
        }
        return false;

    }

    boolean onTouchEnd(MotionEvent event) {
        this.touchItem = null;
        if(this.barStatus==BAR_STATUS_SHOWN){
            hideBar();
            return true;
        }else if(this.barStatus==BAR_STATUS_SHOWING){
            // The gesture that revealed the bar completes it, so the bar is now fully shown.
            this.barStatus = BAR_STATUS_SHOWN;
            return true;
        }
        return false;
    }       
}
