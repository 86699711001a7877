/*
 * Takes an image path in the background and, after a 100 ms pause, hands the same path to
 * ChatActivity.sChatActivity.sendImageMessage on the UI thread.
 */
package com.nornetia.gameplus.chat.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.nornetia.gameplus.chat.ui.ChatActivity;

public class CompressImageTask extends AsyncTask<String, Integer, Boolean> {
	private static final String TAG = "CompressImageTask";

	//输入的文件路径
	private String filePath;
	//输出的文件路径
	private String compressImagePath;

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Log.d(TAG,"onPostExecute compressImagePath="+compressImagePath+",result="+result);
		
		if(result){
			// An empty path sends nothing, even when the result is true.
			if(compressImagePath.length()<=0)
				return;
			
			// This goes through a static activity reference, so that activity must exist when the
			// task finishes.
			ChatActivity.sChatActivity.sendImageMessage(compressImagePath);
		}
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... arg) {
		Log.d(TAG,"doInBackground arg[0]="+arg[0]);
		String filePath=arg[0];
		
		try {
			Thread.sleep(100);
			// The output path is the input path unchanged.
			compressImagePath=filePath;
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "doInBackground ex="+e.toString());
			// An interrupted sleep ends here, and onPostExecute then sends nothing.
			return false;
		}
	}
	
}
