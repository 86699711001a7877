/*
 * Loads bitmaps through two static caches shared by every task, a memory cache and a file cache,
 * which init creates once. Each lookup tries memory, then the file cache, then falls back to an
 * HTTP download or a local file decode, and writes any result back into both caches. The task form
 * runs GetUrlBitmap in the background and applies the result to a CacheImageView only if the view
 * still points at the same URL. On success it can convert the image to grayscale; on failure it
 * can fall back to a named resource. init must run first, because every getter returns null while
 * memoryCache is null.
 */
package com.nornetia.gameplus.chat.ui.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.nornetia.gameplus.chat.ui.util.BitMapUtil;
import com.nornetia.gameplus.chat.ui.util.ImageFileCache;
import com.nornetia.gameplus.chat.ui.util.ImageGetFromHttp;
import com.nornetia.gameplus.chat.ui.util.ImageMemoryCache;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.StringUtil;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

	private CacheImageView mImageView;
	private boolean mIfGray = false;
    public static ImageMemoryCache memoryCache;
    public static ImageFileCache fileCache;
    /**
     * Guards init so that only the first call builds the caches; later calls with another
     * maxMemory are ignored.
     */
    public static boolean ifInit = false;
    public static int memClass;
    private String endUrl;
    private String defaultRes;

    public ImageDownloadTask(CacheImageView view, String defaultRes){
    	mImageView = view;

    	this.defaultRes = defaultRes;
    }
    
    public ImageDownloadTask(CacheImageView view){
    	mImageView = view;
    }
	
	public ImageDownloadTask(CacheImageView view, boolean bGray){
		mImageView = view;
    	mIfGray = bGray;
    }
	
	public static void init(int maxMemory, Context context) {
		if (ifInit == false) {
			memoryCache = new ImageMemoryCache(maxMemory, context);
			fileCache = new ImageFileCache();
			ifInit = true;
		}
	}
    
	/**
	 * Returns the value clearCache reports, or 0 when init never ran.
	 */
	public static int clearFileCache() {
		// Clear the image cache
		if (fileCache != null) {
			return fileCache.clearCache();
		}
		else {
			return 0;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
    @Override
	protected Bitmap doInBackground(String... params) {
		try{
			// The requested URL is recorded before loading so that onPostExecute can detect a view
			// that has since moved to another URL.
			endUrl = params[0];
			
			return GetUrlBitmap(params[0]);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {

		// If the view was given a new URL while this download ran, for example when a list row is
		// reused, the stale bitmap is dropped.
		if(!endUrl.equals(mImageView.getUrl()))
			return;
		
		if (result != null){
			if (mIfGray == false)
				mImageView.setImageBitmap(result);
			else
				mImageView.setImageBitmap(BitMapUtil.ConvertGrayImg(result));
		} else if(!StringUtil.isNullOrEmpty(defaultRes)) {
			 // The default is a resource name, which ResourceHelper turns into an id using the
			 // view's context.
			 mImageView.setImageResource(ResourceHelper.getId(mImageView.getContext(), defaultRes));
		}	
	    super.onPostExecute(result);
	}
	
    //从URL读图片
    public static Bitmap GetUrlBitmap(final String url, final String cachCode)
    {
    	Bitmap target = null;
    	if (memoryCache == null)
    		return null;
    	
    	// An empty cache key returns null without trying a download, even when url is valid.
    	if (StringUtil.isNullOrEmpty(cachCode))
    		return null;

       	// Lookups and stores use cachCode rather than url, so two URLs given the same code share
       	// one cache entry.
       	target = memoryCache.getBitmapFromCache(cachCode);
       	if (target == null)
       	{
       		target = fileCache.getImage(cachCode);  //查找文件缓存
       		if (target == null)   //在文件缓存中找不到图片，测从网络下载
       		{
            	target = ImageGetFromHttp.downloadBitmap(url);
    			// A failed download stores nothing, so a later call tries the network again.
    			if(target != null){
    				fileCache.saveBitmap(target, cachCode);  //存文件缓存
    				memoryCache.addBitmapToCache(cachCode, target);  //存内存缓存
    			}
       		}
       		else
       		{//在文件缓存中找到了，把图存到内存缓存中
       			memoryCache.addBitmapToCache(cachCode, target);
       		}
       	}

       	return target;
    }
    
    public static Bitmap GetUrlBitmap(final String url)
    {
    	Bitmap target = null;
    	if (memoryCache == null)
    		return null;
    	
    	if (StringUtil.isNullOrEmpty(url))
    		return null;
    	
       	target = memoryCache.getBitmapFromCache(url);
       	if (target == null)
       	{
       		// fileCache is used without a null check; this relies on init setting it together with
       		// memoryCache.
       		target = fileCache.getImage(url);
       		if (target == null)
       		{
            	target = ImageGetFromHttp.downloadBitmap(url);
    			if(target != null){
    				fileCache.saveBitmap(target, url);
    				memoryCache.addBitmapToCache(url, target);
    			}
       		}
       		else
       		{
       			memoryCache.addBitmapToCache(url, target);  //内存缓存中没有，如果得到的Bitmap，则放进缓存
       		}
       	}
    	
       	return target;
    }

    /** 
     * Loads a bitmap from a local file, using the memory and file caches.
     * @param fileName 
     * @return 
     */  
    public static Bitmap GetFileBitmap(final String fileName){  
    	Bitmap target = null;
    	if (memoryCache == null)
    		return null;
    	
    	if (StringUtil.isNullOrEmpty(fileName))
    		return null;
    	
       	target = memoryCache.getBitmapFromCache(fileName);
       	if (target == null)
       	{
       		target = fileCache.getImage(fileName);
       		if (target == null)
       		{
       			// On a miss in both caches, the local file is decoded and then copied into the
       			// file cache under its own path.
       			target = BitMapUtil.getBitmap(fileName);
    			if(target != null){
    				fileCache.saveBitmap(target, fileName);
    				memoryCache.addBitmapToCache(fileName, target);
    			}
       		}
       		else
       		{
       			memoryCache.addBitmapToCache(fileName, target);
       		}
       	}
    	
       	return target;
    }  
    
}
