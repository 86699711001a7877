/*
 * Rounded image view that shows an avatar chosen by a string. A valid URL is fetched
 * asynchronously by ImageDownloadTask. A numeric string selects a bundled sdo_head drawable by
 * name, and anything else shows the per_center drawable. The URL-taking constructors call setUrl
 * right after super. Both setUrl variants and getUrl are synchronized on the view, so the stored
 * url is read and written under one lock.
 */
package com.nornetia.gameplus.chat.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;

import com.nornetia.gameplus.chat.ui.task.ImageDownloadTask;
import com.nornetia.gameplus.chat.ui.util.BitMapUtil;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

import thirdpart.com.makeramen.RoundedImageView;

public class CacheImageView extends RoundedImageView{

	private String url;

	public CacheImageView(Context context) {
		super(context);
	}

	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CacheImageView(final Context context, String url) {
		super(context);
		setUrl(context,url);
	}
	
	public CacheImageView(final Context context, AttributeSet attrs, String url) {
		super(context, attrs, 0);
		setUrl(context,url);
	}
	
	public CacheImageView(Context context,
			AttributeSet attrs,int defStyle, String url) {
		super(context, attrs, defStyle);
		setUrl(context,url);
	}
	
	@SuppressLint("NewApi")
	public synchronized void setUrl(final Context context,String url) {
		// Null or empty input leaves both the stored url and the current image unchanged.
		if(!StringUtil.isNullOrEmpty(url)){
			this.url = url;
			if(StringUtil.urlIsValid(url)){
				// Below API 11 plain execute is used; from 11 on, the task goes to the shared
				// thread-pool executor so several downloads can run at once.
				if(Integer.valueOf(Build.VERSION.SDK) < 11) {
					new ImageDownloadTask(this, "R.drawable.per_center").execute(url);
				}else 
					new ImageDownloadTask(this, "R.drawable.per_center").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			}else{  
				int resId=0;
				if(StringUtil.isNumberStr(url)){
					String resStr = "";
					// The number's value decides the padding: "7" gives R.drawable.sdo_head07 and
					// "12" gives R.drawable.sdo_head12.
					if(Integer.parseInt(url)>9){
						resStr = "R.drawable.sdo_head"+url;
					}else{
						resStr = "R.drawable.sdo_head0"+url;
					}
					resId = ResourceHelper.getId(context, resStr);
					
					// A zero id is treated as no matching drawable and falls through to the
					// per_center image.
					if(resId!=0){
						setImageResource(resId);
						return;
					}
					resId = ResourceHelper.getId(context, "R.drawable.per_center");
					setImageResource(resId);
				}else{
					resId = ResourceHelper.getId(context, "R.drawable.per_center");
					setImageResource(resId);
				}
			}
		}
	}
	
	
	
	
	@SuppressLint("NewApi")
	public synchronized void setUrl(final Context context,String url,boolean isGray) {
		// Same dispatch as the other setUrl, but the download task gets the gray flag, and a local
		// drawable that is found may be desaturated.
		if(!StringUtil.isNullOrEmpty(url)){
			this.url = url;
			if(StringUtil.urlIsValid(url)){
				if(Integer.valueOf(Build.VERSION.SDK) < 11) {
					new ImageDownloadTask(this,isGray).execute(url);
				}else 
					new ImageDownloadTask(this,isGray).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			}else{  
				int resId=0;
				if(StringUtil.isNumberStr(url)){
					String resStr = "R.drawable.sdo_head";
					// Here padding depends on string length, not value: "7" gives sdo_head07,
					// while "007" gives sdo_head007.
					if(url.length()==1){
						resStr+="0";
					}
					resStr += url;
					resId = ResourceHelper.getId(context, resStr);
					if(resId!=0){
						if(isGray){
							Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
							Bitmap BgBitmap = BitMapUtil.ConvertGrayImg(bitmap);
							// If the gray conversion yields null, the plain drawable is shown
							// instead.
							if(BgBitmap!=null){
								setImageBitmap(BgBitmap);
							}else{
								setImageResource(resId);
							}
						}else{
							setImageResource(resId);
							return;
						}
					}else{
						resId = ResourceHelper.getId(context, "R.drawable.per_center");
						setImageResource(resId);
					}
				}else{
					resId = ResourceHelper.getId(context, "R.drawable.per_center");
					setImageResource(resId);
				}
			}
		}
	}
	
	
	
	/**
	 * Returns the last non-empty string given to setUrl, even one that was not a URL; null until
	 * then.
	 */
	public synchronized String getUrl() {
		return url;
	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
