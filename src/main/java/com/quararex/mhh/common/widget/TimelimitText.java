/*
 * A countdown view that shows days, hours, minutes and seconds in four text views and ticks itself
 * once a second. setTimes splits a second count into the four fields. The view is then started by
 * running it: it is a Runnable that re-posts itself with postDelayed. Each run subtracts one
 * second with borrow in ComputeTime and refreshes the texts. When all four fields reach zero it
 * calls the finish listener and stops posting, and stop sets a flag that makes every later run
 * return at once.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class TimelimitText extends LinearLayout implements Runnable
{
	/**
	 * Shared result buffer: getTimes writes into this same array and returns it, so a caller that
	 * keeps the result sees it change on the next call.
	 */
	private long[] times = new long[4];
	TextView day, hour, minute, second;
	private long mday, mhour, mmin, msecond;
	private boolean run = false;
	private boolean exit = false;
	Paint mPaint;
	private OnCountDownFinishListener listener;

	/**
	 * 倒计时完毕后要做的事件
	 */
	public interface OnCountDownFinishListener
	{
		public void onCountDownFinish();
	}

	public TimelimitText(Context context)
	{
		super(context);
	}

	public TimelimitText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaint = new Paint();
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs)
	{

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.mhh_timelimit_text, this);
		if(attrs == null)
			return;
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.mhh_timelimit, 0, 0);
		day = (TextView) findViewById(R.id.day);
		hour = (TextView) findViewById(R.id.hour);
		minute = (TextView) findViewById(R.id.minute);
		second = (TextView) findViewById(R.id.second);
		typedArray.recycle();
	}

	/**
	 * 秒转成天，时，分，秒
	 * 
	 * @param sec
	 * @return long[]
	 */
	public long[] getTimes(long sec)
	{
		if (sec <= 0)
		{
			times[0] = 0;
			times[1] = 0;
			times[2] = 0;
			times[3] = 0;
		}
		else if (sec >= (60 * 60 * 24))
		{
			// Each unit is what remains after the larger ones are removed, e.g. 90061 s gives 1
			// day, 1 hour, 1 minute and 1 second. The divisions are already integer, so floor
			// changes nothing.
			times[0] = (long) Math.floor(sec / (60 * 60 * 24));
			times[1] = (long) Math.floor((sec - times[0] * 60 * 60 * 24) / (60 * 60));
			times[2] = (long) Math.floor((sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60) / 60);
			times[3] = (long) Math.floor(sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60 - times[2] * 60);
		}
		else if (sec >= (60 * 60))
		{
			times[0] = 0;
			times[1] = (long) Math.floor((sec - times[0] * 60 * 60 * 24) / (60 * 60));
			times[2] = (long) Math.floor((sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60) / 60);
			times[3] = (long) Math.floor(sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60 - times[2] * 60);
		}
		else if (sec >= 60)
		{
			times[0] = 0;
			times[1] = 0;
			times[2] = (long) Math.floor((sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60) / 60);
			times[3] = (long) Math.floor(sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60 - times[2] * 60);
		}
		else
		{
			times[0] = 0;
			times[1] = 0;
			times[2] = 0;
			times[3] = (long) Math.floor(sec - times[0] * 60 * 60 * 24 - times[1] * 60 * 60 - times[2] * 60);
		}

		return times;
	}

	/**
	 * 设置获取 day hour minute second
	 * 
	 * @param sec
	 */
	public void setTimes(long sec)
	{
		times = getTimes(sec);
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
	}

	private void ComputeTime()
	{
		// Decrements with borrow: from 1 day 0:00:00 the seconds wrap to 59, the minutes to 59,
		// the hours to 23, and the day drops to 0.
		msecond--;
		if (msecond < 0)
		{
			mmin--;
			msecond = 59;
			if (mmin < 0)
			{
				mmin = 59;
				mhour--;
				if (mhour < 0)
				{
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun()
	{
		return run;
	}

	public void setRun(boolean run)
	{
		this.run = run;
	}

	public void run()
	{
		if (exit)
		{
			return;
		}
		run = true;
		// At zero the listener fires and no further tick is posted, so a count set to zero or a
		// negative value finishes on the first run.
		if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0)
		{
			if (listener != null)
			{
				listener.onCountDownFinish();
			}
		}
		else
		{
			ComputeTime();
			this.postDelayed(this, 1000);
		}
		day.setText(String.valueOf(mday));
		hour.setText(String.valueOf(mhour));
		minute.setText(String.valueOf(mmin));
		second.setText(String.valueOf(msecond));
	}

	public void stop()
	{
		// Nothing clears this flag, so after stop the instance stays halted.
		exit = true;
	}
	
	public void setOnCountDownFinishListener(OnCountDownFinishListener downFinishListener)
	{
		listener = downFinishListener;
	}

}
