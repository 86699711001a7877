/*
 * Checks one URL off the UI thread with NetUtils.validateUrl, then shows the given view if the URL
 * is valid and hides it otherwise.
 */
package com.nornetia.gameplus.chat.ui.task;

import android.os.AsyncTask;
import android.view.View;

import com.nornetia.gameplus.chat.ui.util.NetUtils;

public class CheckWebInvalidTask extends AsyncTask<String, Integer, Boolean>{
	View holder;
	
	public CheckWebInvalidTask(View holder) {
		super();
	
		this.holder = holder;
	}

	@Override
	protected void onPostExecute(Boolean validate) {
		super.onPostExecute(validate);
		if(validate) {
			holder.setVisibility(View.VISIBLE);
		} else {
			holder.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		try {
			// Only the first argument is checked. Any exception is swallowed and counted as
			// invalid, which hides the view.
			return NetUtils.validateUrl(urls[0]);
		} catch(Exception e){}
		return false;
	}

}
