package com.nornetia.gameplus.chat.ui.listener;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * 录音：以AMR编码写入3gp文件
 */
public class RecordManager {

	private static final String TAG = "RecordManager";
	private final File file;
	private final ImageView levelView;
	private MediaRecorder recorder;

	public RecordManager(Context context, File file, ImageView levelView) {
		this.file = file;
		this.levelView = levelView;
	}

	public boolean startRecord() {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "startRecord failed", e);
			release();
			return false;
		}
	}

	public void stopRecord() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				Log.w(TAG, "stopRecord: " + e);
			}
		}
		release();
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
