/*
 * Image view that shows one of six stepped icons for a completion percentage given to setPercent.
 */
package com.quararex.mhh.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quararex.mhh.R;

public class CompleteBar extends ImageView {

    private final static int MAX = 100;



    public CompleteBar(Context context) {
        super(context);
        init(context);
    }

    public CompleteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompleteBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor uses the four-argument View constructor, which exists from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompleteBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Values are not clamped: anything below 16, negatives included, gives the first icon, and
     * anything from 100 up gives the last. For example, 40 falls in the third range and 75 in the
     * fifth.
     */
    public void setPercent(int val){
        if (val < 16){
            setImageResource(R.drawable.icon_wcd1);
        }else if (val >= 16 && val < 32){
            setImageResource(R.drawable.icon_wcd2);
        }else if (val >= 32 && val <= 50){
            setImageResource(R.drawable.icon_wcd3);
        }else if (val >= 50 && val < 67){
            setImageResource(R.drawable.icon_wcd4);
        }else if (val >= 67 && val < 100){
            setImageResource(R.drawable.icon_wcd5);
        }else if(val >= 100){
            setImageResource(R.drawable.icon_wcd6);
        }
    }

    //私有方法
    private void init(Context context){

    }



}
