/*
 * Uploads a local image file to a fixed endpoint and turns the server's JSON reply into typed
 * callback events. saveImage wraps the caller's ImageReqCallback in an Uploader.ProgressCallback.
 * That wrapper forwards progress, maps transport failures to ServiceException, and parses the
 * reply into an HttpResponse whose payload type comes from the callback's own generic type
 * argument. Each of the three forwarded events is dropped with a warning log when the callback is
 * null.
 */
package com.nornetia.gameplus.chat.ui.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.nornetia.gameplus.chat.ui.api.network.HttpConstants;
import com.nornetia.gameplus.chat.ui.api.network.HttpResponse;
import com.nornetia.gameplus.chat.ui.api.network.ImageReqCallback;
import com.nornetia.gameplus.chat.ui.api.network.NullItemPicAdapter;
import com.nornetia.gameplus.chat.ui.api.network.ServiceException;
import com.quararex.mcommon.network.ResultCode;
import com.quararex.mcommon.network.Uploader;
import com.quararex.mcommon.util.L;

import java.lang.reflect.ParameterizedType;

/**
 * Http帮助类
 */
public class ChatHttp {

	private static final String TAG = "ChatHttp";
	
	/**
	 * Shared by every call and built once at class load, with the NullItemPicAdapter factory
	 * registered before creation.
	 */
	private static Gson gson = new GsonBuilder().registerTypeAdapterFactory(
			new NullItemPicAdapter()).create();
	
	public static <T> void saveImage(final ImageReqCallback<T> callback,String imageFile) {
		Uploader.ProgressCallback imageCallback = new Uploader.ProgressCallback() {

			@Override
			public void onFailure(ResultCode code, final Exception ex) {
				Log.d(TAG, "ChatHttp Uploader.ProgressCallback onFailure");
				if(callback==null){
					Log.w(TAG, "ChatHttp onResponse imageCallback is null");
				}else{
					callback.onFailure(new ServiceException(code));
				}
			}
			@Override
			public void onResponse(String result) {
				Log.d(TAG, "ChatHttp Uploader.ProgressCallback onResponse result="+result);
				if(callback==null){
					Log.w(TAG, "ChatHttp onResponse imageCallback is null");
				}else{
					try {
						// A null or whitespace-only body is reported as a failure and never
						// reaches Gson.
						if(result==null||TextUtils.isEmpty(result.trim())){
							callback.onFailure(new ServiceException(-10869702));
							return;
						}
						// Builds HttpResponse<T> from the callback's type argument; for example, a
						// subclass of ImageReqCallback<ItemPic> yields HttpResponse<ItemPic>, so
						// data is parsed as an ItemPic.
						ParameterizedType responseType = $Gson$Types.newParameterizedTypeWithOwner(null, HttpResponse.class, callback.getGenericType());
						Log.d(TAG, "result="+result+",responseType="+responseType.toString());
						HttpResponse<T> resp = gson.fromJson(result, responseType);
						// Zero is success; any other code is passed on together with the server's
						// message.
						if (resp.return_code != 0) {
							callback.onFailure(new ServiceException(resp.return_code,resp.return_message));
						} else {
							callback.onResponse(resp.data);
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON is reported to the callback as a generic DefaultException
						// failure rather than thrown.
						L.e("GChatHttp", e.getMessage(), e);
						callback.onFailure(new ServiceException(ResultCode.DefaultException));
					} 
				}
			}

			@Override
			public void onProgressUpdate(Integer progress) {
				Log.d(TAG, "ChatHttp Uploader.ProgressCallback onProgressUpdate  progress="+progress);
				if(callback==null){
					Log.w(TAG, "ChatHttp onResponse imageCallback is null");
				}else{
					callback.onProgressUpdate(progress);
				}
			}

		};
		L.d("van", "----"+imageFile+"---"+HttpConstants.SAVE_IMAGE_URL_RELEASE);
		Uploader.post(imageFile,
				HttpConstants.SAVE_IMAGE_URL_RELEASE, imageCallback);
	}
	
}
