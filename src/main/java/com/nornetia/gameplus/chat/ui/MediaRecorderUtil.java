/*
 * Runs one voice recording inside a popup. The constructor prepares the output file and a
 * RecordManager, startRecording begins capture and a one-second timer, and finish stops capture
 * and either sends the clip to the chat screen or reports a length error. The timer thread only
 * computes elapsed time and posts messages; the Handler applies them, showing a 10-to-1 countdown
 * near the 60-second limit and calling finish(true) when the limit is reached. Both the Handler
 * and finish go through the static ChatActivity.sChatActivity and its getMediaRecorderOpt(), so
 * the activity's recorder decides whether the countdown keeps running.
 */
package com.nornetia.gameplus.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.listener.RecordManager;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.obvaria.gbao.utils.ResourceHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaRecorderUtil extends PopupWindow {
	/**
	 * Static, so every instance shares one file name; setPath must run before RecordManager is
	 * built from it.
	 */
	private static String mFileName = null;

	private static final String LOG_TAG = "AudioRecordTest";
	private static final String TAG = "MediaRecorderUtil";

	private RecordManager mRecorder = null;
	private ImageView mPlayImageView = null;

	private View record_layout = null;
	private View count_down_layout = null;
	private TextView count_down_text = null;
	private View too_short_layout = null;

	private Context context;
	View contentView;

	private boolean isFinish;

	private long timeStart;
	private Timer _timer;

	/**
	 * The countdown covers remain values 1 to 10; 11 is the exclusive upper bound in both the
	 * timer task and the Handler.
	 */
	private static final int MAX_COUNT_DOWN_NUM = 10 + 1;
	private static final int TIMER_MSG = 1;
	private static final int TIMER_CANCEL = 2;
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this popup, and the view changes below run there rather than on the Timer thread.
	 */
	private Handler _handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case TIMER_MSG:
				if(ChatActivity.sChatActivity == null)
				{
					if(_timer != null)
						_timer.cancel();
					return;
				}
				// 录音已经结束，计时器提前停止
				if(ChatActivity.sChatActivity.getMediaRecorderOpt().getFinishFlag())
				{
					if(_timer != null)
						_timer.cancel();
					return;
				}
				
				// arg1 is the number of seconds left; for example, at 53 s elapsed the task sends
				// 7, the recording view is hidden and the countdown view shows 7.
				if(msg.arg1 > 0 && msg.arg1 < MAX_COUNT_DOWN_NUM)
				{
					if(record_layout != null && record_layout.getVisibility() == View.VISIBLE)
						record_layout.setVisibility(View.GONE);
					if(count_down_layout != null && count_down_layout.getVisibility() == View.GONE)
						count_down_layout.setVisibility(View.VISIBLE);
					if(count_down_text != null)
						count_down_text.setText(Integer.toString(msg.arg1));
				}
				break;
			case TIMER_CANCEL:
				if(ChatActivity.sChatActivity == null)
				{
					return;
				}
				// 录音已经结束，计时器提前停止
				if(ChatActivity.sChatActivity.getMediaRecorderOpt().getFinishFlag())
				{
				}
				else
				{
					// Reaching the 60-second limit ends and sends the recording, unless the
					// activity's recorder has already finished.
					ChatActivity.sChatActivity.getMediaRecorderOpt().finish(true);
				}
				if(_timer != null)
					_timer.cancel();
				break;
			}
		}
	};
	
	public long getTimeStart() {
		return timeStart;
	}
	
	@SuppressWarnings("deprecation")
	public MediaRecorderUtil(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater)context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
			ResourceHelper.getId(context,
				"R.layout.sdo_window_voice_rcd_hint"), null);
		SetInitailLayout();
		String dir = FileOperate.getDefaultDir();
		
		//不存在SD卡，直接退出
		if(dir == null || dir.equals("")) {
			// Without a storage directory the constructor stops here, so mRecorder stays null, no
			// content view is set, and a later startRecording shows an error and returns false.
			finish(false);
			
			if(ChatActivity.sChatActivity != null)
			{
				Toast.makeText(ChatActivity.sChatActivity, "获取存储卡失败不可录音", Toast.LENGTH_LONG).show();
			}
			return;
		}
		setPath(dir); // 设置文件路径
		// Switches from the loading view to the recording view only after a storage directory is
		// found.
		SetRecordingLayout();
		mPlayImageView = (ImageView) contentView.findViewById(ResourceHelper
				.getId(context, "R.id.voice_rcd_hint_anim"));
		mRecorder = new RecordManager(context, new File(mFileName), mPlayImageView);

		record_layout = contentView.findViewById(ResourceHelper
				.getId(context, "R.id.voice_rcd_hint_anim_area"));
		count_down_layout = contentView.findViewById(ResourceHelper
				.getId(context, "R.id.voice_rcd_hint_count_down"));
		count_down_text = (TextView) contentView.findViewById(ResourceHelper
				.getId(context, "R.id.voice_rcd_count_down_txt"));

		too_short_layout = contentView.findViewById(ResourceHelper
				.getId(context, "R.id.voice_rcd_hint_tooshort"));

		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		// A transparent ColorDrawable leaves only the inflated layout visible, and the popup does
		// not take focus.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(false);
		setOutsideTouchable(true);
	}

	public void SetInitailLayout() {
		// 默认时显示的界面
		View loading = contentView.findViewById(ResourceHelper.getId(context,
				"R.id.voice_rcd_hint_loading"));
		View rc = contentView.findViewById(ResourceHelper.getId(context,
				"R.id.voice_rcd_hint_rcding"));
		loading.setVisibility(View.VISIBLE);
		rc.setVisibility(View.GONE);
	}

	public void SetRecordingLayout() {
		// 显示录音中的界面
		View loading = contentView.findViewById(ResourceHelper.getId(context,
				"R.id.voice_rcd_hint_loading"));
		View rc = contentView.findViewById(ResourceHelper.getId(context,
				"R.id.voice_rcd_hint_rcding"));
		loading.setVisibility(View.GONE);
		rc.setVisibility(View.VISIBLE);

	}
	
	@SuppressLint("NewApi")
	public boolean startRecording() {
		if (mRecorder == null) {
			Log.e(TAG, "startRecording mRecorder is null.");
			
			MessageBox.show(context, "", "打开录音设备失败");
			return false;
		}
		
		if (record_layout != null) {
			record_layout.setVisibility(View.VISIBLE);
		}
		if (count_down_layout != null) {
			count_down_layout.setVisibility(View.GONE);
		}
		if (too_short_layout != null) {
			too_short_layout.setVisibility(View.GONE);
		}
		// Cleared before capture starts; finish sets it again.
		isFinish = false;

		// timeStart is set only after the recorder starts, so both the countdown and the final
		// duration are measured from the start of capture.
		if(mRecorder.startRecord())
			timeStart = System.currentTimeMillis();
		else
		{
			Log.e(TAG, "startRecording start record error.");
			MessageBox.show(context, "", "打开录音设备失败");
			return false;
		}

		TimerTask task = new TimerTask() {
			public void run() {
				long timeNow = System.currentTimeMillis();
				Message msg = null;
				// Example: 55 s elapsed gives remain 5 and a TIMER_MSG; 45 s gives remain 15 and
				// no message; 60 s or more gives a TIMER_CANCEL on every tick until the timer is
				// cancelled.
				long seconds = (timeNow - timeStart) / 1000;
				long remain = 60 - seconds;
				// 录音未满60s时在最后几秒提示剩余秒数，否则结束录音
				if (seconds >= 0 && seconds < 60) {
					if (remain > 0 && remain < (MAX_COUNT_DOWN_NUM))
					{
						// 每秒发送一次消息更新UI
						msg = new Message();
						msg.what = TIMER_MSG;
						msg.arg1 = (int) remain;
					}
					else
						return;
				} else {
					msg = new Message();
					msg.what = TIMER_CANCEL;
				}
				_handler.sendMessage(msg);
			}
		};
		// Cancelling the previous timer first leaves at most one task ticking for this popup.
		if(_timer != null)
			_timer.cancel();
		// A daemon Timer whose task first runs after one second and then once per second.
		_timer = new Timer(true);
		_timer.schedule(task, 1000, 1000);
		return true;
	}

	public void setPath(String path) {
		// The path is concatenated directly, so it must end with a separator for the file to land
		// inside the directory.
		mFileName = path +"voicetmp.3gp";
	}

	public void finish(boolean ifSendMessage) {
		Log.d(TAG, "finish ifSendMessage=" + ifSendMessage);
		if(_timer != null)
			_timer.cancel();
		if (mRecorder != null) {
			mRecorder.stopRecord();
			if (isShowing()) {
				dismiss();
			}
			
			if (ChatActivity.sChatActivity != null && ifSendMessage) {
				long timeNow = System.currentTimeMillis();
				// Despite its name, seconds holds milliseconds; for example, 2,500 ms passes the
				// 1,000 ms check and sends a duration of 2, while 61,000 ms gives 61 and shows the
				// timing error.
				final long seconds = timeNow - timeStart;
				Log.d(TAG, "timeNow=" + timeNow + ", start=" + timeStart);
				// 不足1s提示过短，0~60s内发送语音，否则提示错误
				if(seconds < 1000)
				{
					MessageBox.show(ChatActivity.sChatActivity,"", -1, "时间过短");
				}
				else if((int)seconds / 1000 >= 0 && (int)seconds / 1000 <= 60) {
					ChatActivity.sChatActivity.sendVoiceMessage((int)seconds/1000, mFileName);
				} else {
					MessageBox.show(ChatActivity.sChatActivity,"", -1, "录音时间发生错误");
				}
			}
			if (ChatActivity.sChatActivity != null) {
				// Called whenever the activity exists, even when nothing was sent or the clip was
				// too short.
				ChatActivity.sChatActivity.onFinishSendVoiceMessage();
			}
		}
		
		// Set even when mRecorder is null, so a popup whose constructor found no storage still
		// reports that it has finished.
		isFinish = true;
	}

	public boolean getFinishFlag() {
		return this.isFinish;
	}
}
