package com.nornetia.gameplus.chat.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.controls.PullDownView;
import com.nornetia.gameplus.chat.ui.entity.CSInfo;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.task.ImageDownloadTask;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.McTitleBar;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.gif.GifView;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		TalkReceiver {

	private static final String LOG_TAG = "AudioPlayTest";
	static final String TAG = "ChatActivity";

	/**
	 * The static handlers and settings are shared by every ChatActivity instance and must be set
	 * before the screen opens.
	 */
	static Handler headViewClickHandler; // 点击房间头像
	static Bundle headViewClickBundle; // 点击房间头像时返回的消息内容
	static boolean ifHeadViewClickClose;// 点击房间头像，是否关闭页面

	private static Handler gsonMsgHanler;
	final int ROOM_SETTING_REQUEST_CODE = 10; // 请求房间设置标识符
	private static Handler chatExtraInfoHanler; 

	public static ChatActivity sChatActivity;
	public static ChatActivity sLobbyChatActivity;
	public static ChatActivity sPrivateChatActivity;

	String _nickName;

	private int rootViewVisibleHeight = 0; // 纪录根视图的显示高度
	private int oldRootViewVisibleHeight = 0; // 之前的显示高度
	
	private int keyBoardHeight = 0; // 屏幕底部的空白高度。?,若是mode=adjustResize，键盘的高度，
	private int defaultPanelHeight = 0;

	private String EtraInfoBookId;
	private String EtraInfoOrderId;
	private HashMap<String, CSInfo> _csInfoMap;
	private McTitleBar _titleBar;
	private TopicInfo _topicInfo;
	private ArrayList<MessageInfo> _voiceDownloadList;
	ImageButton attachBtn;
	View attachPanel;
	ImageButton btnAttach;
	ImageButton btnAttachPhoto;
	ImageButton btnAttachPic;
	int chatKind;
	ImageButton chatting_mode_btn;
	SpannableEditText editMessage;
	ImageButton emotionBtn;
	EmotionPanelView emotionPanel;
	View fn_panel;
	View headView;
	private ImageUploadUtil imageUploadOpt;
	ImageView imgClear;
	private ChatExtraInfo layoutInfo;
	ListView listMessage;
	MessageInfoAdapter messageAdapter;
	ArrayList<MessageInfo> messageList;
	GifView playingGif;
	PullDownView pullDownView;
	ChatRoomInfo roomInfo;
	private MessageInfo selectedMessage;
	Button sendMsgBtn;
	View text_panel_ll;
	TextView tv_tip;
	String userInfo;
	Button voiceRecord;
	float xRecorder;
	float yRecorder;

	boolean ifNotInitAttachUI = true;
	boolean ifClosed = false;
	private int imageIndex = 0;
	private boolean _isChattingModeBtn = true;
	private boolean _isEmotionBtnPressed = false;
	private boolean _isAttachBtnPressed = false;
	private Timer _timer = null;
	private final int TEST_TIMER_CHECK = 100;
	private int MinKeyBoardHeight = 290;
	View _rootView = null;
	private int max_check_val = 3;
	private int check_count = 0;
	private boolean _isCsUser = false;
	private String _curCsUsername = "";
	private boolean hasShowLayoutInfo = false;
	private boolean hasSendLayoutInfo = false;

	// 定时检查：布局连续稳定若干次后，若功能面板显示但表情和附件面板都隐藏，则收起功能面板
	private Handler _handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what != TEST_TIMER_CHECK) {
				return;
			}
			// The counter is reset to 0 on every global layout, so this code is reached only after
			// max_check_val timer ticks (3 × 300 ms, about 900 ms) pass with no layout change.
			check_count++;
			if (check_count < max_check_val) {
				return;
			}
			// Collapses the function panel only when the visible height has shrunk by less than
			// 200 px since it was last recorded, so no keyboard is open, and neither emotion nor
			// attach panel is showing. After collapsing, the baseline is reset to the current
			// height.
			if(sChatActivity !=null &&  oldRootViewVisibleHeight>0  &&  oldRootViewVisibleHeight-rootViewVisibleHeight >=0 && oldRootViewVisibleHeight-rootViewVisibleHeight <200 &&
					fn_panel.getVisibility() == View.VISIBLE && emotionPanel.getVisibility() == View.GONE && attachPanel.getVisibility() == View.GONE)
			{
				Log.d(TAG, "onGlobalLayout ##### 07 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight()
						+ ",defaultheight=" + defaultPanelHeight +", old="+oldRootViewVisibleHeight);
				emotionBtn.setBackgroundResource(ResourceHelper.getId(sChatActivity, "R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
				fn_panel.setVisibility(View.GONE);
				setOnBottomMode(false);
				_isEmotionBtnPressed = false;
				_isAttachBtnPressed = false;
				oldRootViewVisibleHeight = rootViewVisibleHeight;
			}
		}
	};
	
	/**
	 * 获取ChatExtraInfo的信息句柄
	 */
	public static Handler getChatExtraInfoHanler() {
		return chatExtraInfoHanler;
	}
	
	/**
	 * Watches the decor view's visible frame to find the keyboard height and match fn_panel to it.
	 * oldRootViewVisibleHeight starts as the frame height at setup time.
	 */
	private void initKeyboard(){
		_rootView  = getWindow().getDecorView();  
		Rect r = new Rect();  
		_rootView.getWindowVisibleDisplayFrame(r);
		oldRootViewVisibleHeight = r.height();	
		_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				check_count = 0;
				Rect rect = new Rect(); 
				_rootView.getWindowVisibleDisplayFrame(rect);
				int visibleHeight = rect.height();
				
				Log.d(TAG, "onGlobalLayout begin 01 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight()
						+ ",defaultheight=" + defaultPanelHeight +",visibleHeight="+visibleHeight);
			
				// The first layout only records the baseline visible height; resize detection
				// starts on the next layout.
				if(rootViewVisibleHeight == 0)
				{		
					rootViewVisibleHeight = visibleHeight;	
					Log.d(TAG, "onGlobalLayout end 02 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight()
							+ ",defaultheight=" + defaultPanelHeight);
					return;
				}				
				//键盘显示或隐藏，不可能键盘和输入法面板同时显示
				if(rootViewVisibleHeight == visibleHeight)
				{	
					if(sChatActivity !=null &&  oldRootViewVisibleHeight>0  &&  oldRootViewVisibleHeight-rootViewVisibleHeight >=0 && oldRootViewVisibleHeight-rootViewVisibleHeight <200 &&
							fn_panel.getVisibility() == View.VISIBLE && emotionPanel.getVisibility() == View.GONE && attachPanel.getVisibility() == View.GONE)
					{							
						Log.d(TAG, "onGlobalLayout ddddddd##### 03");
					}
					Log.d(TAG, "onGlobalLayout ddddddd##### 08");
					return;
				}					
				// A drop of more than 200 px is treated as the soft keyboard opening, and smaller
				// changes are ignored as noise. For example, 1800 → 1000 gives a keyboard height
				// of 800.
				if(rootViewVisibleHeight - visibleHeight>200)
				{//如果是弹起输入法
					int keyHeight = rootViewVisibleHeight - visibleHeight;
					// 检查过得输入法高度
					if (keyHeight > 0 && keyHeight < MinKeyBoardHeight) {
						keyHeight = MinKeyBoardHeight;
					}
					
					// The panel is resized only when the keyboard height changes, which avoids a
					// relayout that would fire this listener again with the same values.
					if(keyHeight != keyBoardHeight){
						keyBoardHeight = keyHeight;
					
						// 动态设置fn_panel的布局高度为输入法高度
						ViewGroup.LayoutParams layoutParams = fn_panel.getLayoutParams();
						// 第一次置0，需要恢复原来布局中的默认高度缓存起来
						if (defaultPanelHeight == 0) {
							defaultPanelHeight = layoutParams.height;
						}
						
						// The function panel is made the same height as the keyboard, so switching
						// between the keyboard and the emotion or attach panel does not move the
						// message list.
						layoutParams.height = keyBoardHeight;
						fn_panel.setLayoutParams(layoutParams);
						fn_panel.setMinimumHeight(keyBoardHeight);					
					}
					
					rootViewVisibleHeight = visibleHeight;	
					Log.d(TAG, "onGlobalLayout ddddddd##### 09");
				}	
				// A rise of more than 200 px is treated as the keyboard closing. Only the baseline
				// is updated, and fn_panel keeps its keyboard height.
				if(visibleHeight-rootViewVisibleHeight>200)
				{//如果隐藏输入法
					Log.d(TAG, "onGlobalLayout end 04 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight() +",visibleHeight="+visibleHeight); 		
					rootViewVisibleHeight = visibleHeight;	
				}	
				if(sChatActivity !=null &&  oldRootViewVisibleHeight>0  &&  oldRootViewVisibleHeight-rootViewVisibleHeight >=0 && oldRootViewVisibleHeight-rootViewVisibleHeight <200 &&
						fn_panel.getVisibility() == View.VISIBLE && emotionPanel.getVisibility() == View.GONE && attachPanel.getVisibility() == View.GONE)
				{	
					Log.d(TAG, "onGlobalLayout ddddddd##### 05");
				}
				Log.d(TAG, "onGlobalLayout end 06 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight() + ",defaultheight=" + defaultPanelHeight +", old="+oldRootViewVisibleHeight);
			
			}
		});
		
		// The timer thread only posts a message. All view work happens in _handler on the thread
		// that created the Handler.
		TimerTask task = new TimerTask() 
		{
			@Override
			public void run() 
			{
				Message message = new Message();
				message.what = TEST_TIMER_CHECK;
				_handler.sendMessage(message);
			}
		};
		
		// Any previous timer is cancelled, so repeated calls do not leave several timers running.
		if(_timer != null)
		{
			_timer.cancel();
		}
		// A daemon timer does not keep the process alive. It starts after 300 ms and repeats every
		// 300 ms.
		_timer = new Timer(true);
		_timer.schedule( task, 300, 300);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		L.setLevel(3);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// This is reset on each creation because the field is per instance while much of the
		// class's state is static.
		isFirstmltMssage = 0;

		_topicInfo = new TopicInfo();
		_topicInfo.isSend = false;

		// The image cache is sized from the device's per-app memory class, so it has to be
		// initialised before the layout and its image views are created.
		ImageDownloadTask.init(((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass(), this);
		// The layout is looked up by name through ResourceHelper and not through a compiled R
		// reference.
		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_chat"));
		// While this screen is in front, the volume keys control the music stream, which voice
		// playback uses.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initialUI();
		// This must run after initialUI, because the layout listener and timer read fn_panel,
		// emotionPanel and attachPanel.
		initKeyboard();
	}

	private static boolean ifShowSiliao = false;
	private static Handler messageHandler;

	/**
	 * 初始化，在房间没有人聊天时，是否显示私聊
	 * @param ifShowSiliao
	 */
	public static void setIfShowSiliao(boolean ifShowSiliao) {
		ChatActivity.ifShowSiliao = ifShowSiliao;
	}

	/**
	 * 设置消息句柄
	 * 
	 * @param messageHandler
	 */
	public static void setMessageHandler(Handler messageHandler) {
		ChatActivity.messageHandler = messageHandler;
	}

	/**
	 * 设置点击消息内容时的句柄
	 * @param gsonMsgHanler 
	 */
	public static void setGsonMessageHandler(Handler gsonMsgHanler) {
		ChatActivity.gsonMsgHanler = gsonMsgHanler;

	}

	/**
	 * 设置当前房间扩展信息
	 * @param chatExtraInfoHanler
	 */
	public static void setChatExtraInfoHandler(Handler chatExtraInfoHanler) {
		ChatActivity.chatExtraInfoHanler = chatExtraInfoHanler;

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
	}

	/**
	 * 获取点击消息内容句柄
	 */
	public static Handler getGsonMessageHandler() {
		return ChatActivity.gsonMsgHanler;
	}
	
	/**
	 * 设置点击房间头像句柄
	 * @param ifHeadViewClickClose
	 * @param headViewClickBundle
	 * @param headViewClickHandler
	 */
	public static void setHeadViewClickHandler(boolean ifHeadViewClickClose,
			Bundle headViewClickBundle, Handler headViewClickHandler) {
		ChatActivity.ifHeadViewClickClose = ifHeadViewClickClose;
		ChatActivity.headViewClickBundle = headViewClickBundle;
		ChatActivity.headViewClickHandler = headViewClickHandler;
	}

	public ListView getListMessage() {
		return this.listMessage;
	}

	public PopupWindow getItemOpt() {
		return this.itemOpt;
	}

	public MediaRecorderUtil getMediaRecorderOpt() {
		return mediaRecorderOpt;
	}

	public int getChatKind() {
		return this.chatKind;
	}

	String userIconUrl;
	String userPhotoUrl;
	int userIconW = 0, userIconH = 0,old_userIconH = 50;
	private PopupWindow itemOpt;
	
	private MediaRecorderUtil mediaRecorderOpt;

	boolean needRefresh = false;

	int totalPageSize = 100, showPageSize = 20;
	public int curPage = 0;
	
	private int isFirstmltMssage = 0;
	public static final int CHAT_IN_ROOM = 10;
	public static final int CHAT_IN_USER = CHAT_IN_ROOM + 1;
	private int ifFirstShowChatList = 0;
	public static final int MSG_ON_DESDROY = 20;

	private int _isVocieAutoDownload = 1;


	/**
	 * 设置当前的播放GIF
	 * @param gif
	 */
	public void setPlayingGif(GifView gif)
	{
		if(this.playingGif!= null)
		{// 停止前一个播放
			this.playingGif.showCover();
		}
		this.playingGif = gif;
		this.playingGif.showAnimation();
	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
		
		isFirstmltMssage = 0;
	}



	/**
	 * 获取编辑文本框内容
	 */
	public CharSequence getEidtMessageTxt() {
		// Returns an empty string before the edit box exists.
		if(this.editMessage!= null)
		{
			return editMessage.getTextEx();
		}
		else
		{
			return "";
		}
	}




}
