/*
 * Plays one voice chat message at a time through a single static MediaPlayer and reports to a
 * callback when playback ends or is stopped. startPlaying validates the message, stops any current
 * playback, stores the new message and callback in static fields, then prepares synchronously and
 * starts. When playback finishes, the completion listener calls stopPlaying, which releases the
 * player and fires onStop before onCompletion is delivered. getMessageInfo returns the message
 * most recently stored.
 */
package com.nornetia.gameplus.chat.ui.media;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.quararex.mcommon.util.StringUtil;

import java.io.IOException;

public class VoicePlayMediaPlayer {

	private static final String TAG = "VoicePlayMediaPlayer";
	private static MediaPlayer mPlayer = null;
	private static CompletionCallback _callback = null;
	private static MessageInfo _msgInfo = null;
	
	private static final String LOG_TAG = "VoicePlayMediaPlayer";
	
	public interface CompletionCallback{
		public void onCompletion(MessageInfo msg);
		public void onStop(MessageInfo msg);
	}

	@SuppressLint("NewApi")
	public static int startPlaying(MessageInfo msgInfo, final CompletionCallback callback) {
		Log.d(TAG, "startPlaying");
		//消息类型 2 为语音消息
		if(msgInfo == null || msgInfo.getMsgType() != MessageInfo.MSG_VOICE 
				|| StringUtil.isNullOrEmpty(msgInfo.getMediaFilePath())){
			Log.e(TAG,"startPlaying param error.");
			// A return of 0 means nothing was started; 1 is returned only after start succeeds.
			return 0;
		}
		
		// This runs before the fields are overwritten, so the previous callback receives onStop
		// with the previous message.
		stopPlaying();
		
		_msgInfo = msgInfo;
		_callback = callback;
		
		//根据播放状态判断，如果正在播放，则返回
		if(msgInfo.getPlayStatus()==MessageInfo.VOICE_PLAYING){
			return 0;
		}
		
		Log.d(TAG, "startPlaying mediafile="+msgInfo.getMediaFilePath());
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(msgInfo.getMediaFilePath());
			// prepare blocks until the file is ready, so getDuration below has a value.
			mPlayer.prepare();
			
			int dur = mPlayer.getDuration();
			int second = dur/1000;

			Log.d(TAG, "startPlaying file="+msgInfo.getMediaFilePath()+", second="+dur+",sdk_int="+Build.VERSION.SDK_INT);
			
			mPlayer.start();

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.d(LOG_TAG, "MediaPlayer onCompletion");
					
					VoicePlayMediaPlayer.stopPlaying();
					
					if(callback!=null){
						callback.onCompletion(msgInfo);
					}
				}
			});
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.d(LOG_TAG, "MediaPlayer onError what="+what+", extra="+extra);

					return false;
				}
			});
			
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed e="+e.toString());
			return 0;
		}
		return 1;
	}

	public static int stopPlaying() {
		if (mPlayer != null) {
			try{
				mPlayer.stop();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			// Release runs even when stop threw, so the player is always freed and cleared.
			mPlayer.release();
			mPlayer = null;
		}
		
		// onStop fires even when no player existed, including the call from startPlaying.
		if(_callback != null)
			_callback.onStop(_msgInfo);
		
		return 0;
	}
	
	public static MessageInfo getMessageInfo(){
		return _msgInfo;
		
	}

}
