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
import com.nornetia.gameplus.chat.R;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.controls.PullDownView;
import com.nornetia.gameplus.chat.ui.entity.CSInfo;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.task.ImageDownloadTask;
import com.obvaria.gbao.utils.ResourceHelper;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.McTitleBar;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.gif.GifView;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.BitmapBoarderTransformation;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.quararex.mcommon.util.StringUtil;
import com.nornetia.gameplus.chat.util.UserUtils;
import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;
import java.lang.ref.WeakReference;
import android.text.Editable;
import android.text.TextWatcher;
import com.google.gson.Gson;
import com.nornetia.gameplus.chat.service.db.ExtraInfo;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.TalkCallbackHelper;
import com.nornetia.gameplus.chat.util.SignHelper;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelStateChangeListener;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfo;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.util.TimeStampUtil;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import android.graphics.Point;
import android.os.Environment;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.ui.api.ChatHttp;
import com.nornetia.gameplus.chat.ui.util.File2Byte;
import com.nornetia.gameplus.chat.ui.util.IChatImageCallback;
import com.quararex.mcommon.util.BitmapUtil;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.KeyEvent;
import com.quararex.mcommon.xwidget.spannable.SpannableTextView;
import android.os.AsyncTask;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.nornetia.gameplus.chat.ui.task.CompressImageTask;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.xwidget.ToastUtil;
import android.content.res.ColorStateList;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.nornetia.gameplus.chat.api.receiver.JsMsgReceiver;
import com.nornetia.gameplus.chat.ui.task.CheckWebInvalidTask;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfoContainer;

//聊天信息框
public class ChatActivity extends BaseActivity implements View.OnClickListener,
		TalkReceiver {

	/**
	 * Log tag shared by the voice and image sending paths: sendVoiceMessage, uploadImageToServer,
	 * SetStatusAndSaveToDB and the helpers between them.
	 */
	private static final String LOG_TAG = "AudioPlayTest";
	static final String TAG = "ChatActivity";

	static Handler headViewClickHandler; // 点击房间头像
	static Bundle headViewClickBundle; // 点击房间头像时返回的消息内容
	static boolean ifHeadViewClickClose;// 点击房间头像，是否关闭页面

	/**
	 * Handler registered from outside through setGsonMessageHandler; this class only stores it and
	 * hands it back through getGsonMessageHandler.
	 */
	private static Handler gsonMsgHanler;
	/**
	 * Holds 10, the same number onSettingsClick passes as a literal to startActivityForResult and
	 * that onActivityResult routes to onRoomSettingResult; changing one without the others breaks
	 * the room-settings round trip.
	 */
	final int ROOM_SETTING_REQUEST_CODE = 10; // 请求房间设置标识符
	/**
	 * Registered through setChatExtraInfoHandler and read back through getChatExtraInfoHanler;
	 * nothing in this class sends to it.
	 */
	private static Handler chatExtraInfoHanler; 

	/**
	 * The chat screen most recently set up by initialUI. Callbacks capture it in weak references
	 * and fall back to its messageList, adapter and list view when their own are null, and
	 * talkReceived drops messages while it is null. onDestroy points it at the other open kind of
	 * chat or clears it.
	 */
	public static ChatActivity sChatActivity;
	/**
	 * The open room chat, if any; onDestroy of a private chat restores sChatActivity to it.
	 */
	public static ChatActivity sLobbyChatActivity;
	/**
	 * The open private chat, if any; onDestroy of a room chat restores sChatActivity to it.
	 */
	public static ChatActivity sPrivateChatActivity;

	/**
	 * Title text of a private chat: the nickname from Chat.getNickName or the raw userName, cut to
	 * eight characters plus "..." when longer, and replaced by a customer-service nickname once
	 * one is found in _csInfoMap.
	 */
	String _nickName;

	private int rootViewVisibleHeight = 0; // 纪录根视图的显示高度
	private int oldRootViewVisibleHeight = 0; // 之前的显示高度
	
	/**
	 * Set by the global layout listener to the shrink of the visible frame when the keyboard
	 * opens, raised to MinKeyBoardHeight when smaller; fn_panel's layout height and minimum height
	 * are set to the same value.
	 */
	private int keyBoardHeight = 0; // 屏幕底部的空白高度。?,若是mode=adjustResize，键盘的高度，
	/**
	 * fn_panel's layout height before the listener first overrides it, cached once while still 0;
	 * in this class it appears only in log output.
	 */
	private int defaultPanelHeight = 0;

	/**
	 * Order and book ids of the last trade card resetMessageList turned on, seeded from layoutInfo
	 * in getUserMessageList; a later message with a different id gets its card shown again.
	 */
	private String EtraInfoBookId;
	private String EtraInfoOrderId;
	/**
	 * Customer-service accounts keyed by username, filled by the queryAllCs4App callback and read
	 * by that callback and by updateTitleText to turn a service user id into a nickname for the
	 * title.
	 */
	private HashMap<String, CSInfo> _csInfoMap;
	private McTitleBar _titleBar;
	/**
	 * Topic banner state: url and height from the intent or from Chat.queryTopicInfo, plus the
	 * isSend flag. It is attached to outgoing private messages through
	 * MessageInfoUtil.insertTopicInfo and posted back in onDestroy.
	 */
	private TopicInfo _topicInfo;
	/**
	 * Queue of voice messages whose audio file is not on disk. doDownloadVoiceFile takes the head,
	 * asks Chat.getMedia for it and removes it; a successful fetch triggers the next one, and a
	 * failed one is appended again.
	 */
	private ArrayList<MessageInfo> _voiceDownloadList;
	ImageButton attachBtn;
	View attachPanel;
	ImageButton btnAttach;
	ImageButton btnAttachPhoto;
	ImageButton btnAttachPic;
	int chatKind; // 给房间、给用户发消息的类型,也是进入此Activity时的类型。
	ImageButton chatting_mode_btn;
	SpannableEditText editMessage;
	ImageButton emotionBtn;
	EmotionPanelView emotionPanel;
	View fn_panel; // 输入法和功能面板
	View headView;
	private ImageUploadUtil imageUploadOpt;
	ImageView imgClear;
	private ChatExtraInfo layoutInfo;
	ListView listMessage;
	MessageInfoAdapter messageAdapter;
	/**
	 * Backing list of the message adapter, changed in place so the adapter sees edits after
	 * notifyDataSetChanged. A private chat's onDestroy sets it to null, and many callbacks then
	 * reach sChatActivity.messageList instead.
	 */
	ArrayList<MessageInfo> messageList;
	GifView playingGif;
	PullDownView pullDownView;
	ChatRoomInfo roomInfo;
	/**
	 * Message the popup menus act on, set by setSelectMessage before showItemOpt; the copy, delete
	 * and private-chat actions return early while it is null.
	 */
	private MessageInfo selectedMessage;
	Button sendMsgBtn;
	View text_panel_ll;
	TextView tv_tip;
	String userInfo;
	Button voiceRecord;
	float xRecorder;
	/**
	 * yRecorder holds the y position of the ACTION_DOWN that started recording; ACTION_UP compares
	 * the release point with it to detect a swipe-up cancel.
	 */
	float yRecorder;

	boolean ifNotInitAttachUI = true;
	/**
	 * Taken from the chatHasClose intent extra for rooms; when true initTitleBar hides the footer
	 * view.
	 */
	boolean ifClosed = false;
	/**
	 * Running position given to each image message as it is built or added, so images are numbered
	 * in list order; resetMessageListFromJson and DelMessageInfo restart it at 0.
	 */
	private int imageIndex = 0;
	/**
	 * True while text input is the active mode, so the next mode-button press switches to voice
	 * recording; false while the record button is showing.
	 */
	private boolean _isChattingModeBtn = true;
	/**
	 * Toggle states of the emotion and attach buttons: true while that panel was opened by its
	 * button, so the next press closes it and brings back the keyboard.
	 */
	private boolean _isEmotionBtnPressed = false;
	private boolean _isAttachBtnPressed = false;
	/**
	 * Daemon timer that posts TEST_TIMER_CHECK to _handler every 300 ms; created in initKeyboard
	 * and cancelled in onDestroy.
	 */
	private Timer _timer = null;
	private final int TEST_TIMER_CHECK = 100;
	/**
	 * Smallest keyboard height the layout listener accepts; shrinks between 201 and 289 px are
	 * raised to it before fn_panel is resized.
	 */
	private int MinKeyBoardHeight = 290;
	View _rootView = null;
	/**
	 * Number of quiet timer ticks, counted in check_count and reset by each layout pass, that
	 * _handler waits for before it may collapse fn_panel.
	 */
	private int max_check_val = 3;
	private int check_count = 0;
	/**
	 * Set in initialUI when the peer's parsed user id contains "cs" in any letter case; it hides
	 * the tip view, picks the title color and lets updateTitleText look up service nicknames.
	 */
	private boolean _isCsUser = false;
	/**
	 * Customer-service username last read from a message's extra info; the queryAllCs4App callback
	 * uses it when the account list arrives after messages were parsed.
	 */
	private String _curCsUsername = "";
	/**
	 * hasShowLayoutInfo makes the trade card from the intent's layoutInfo appear and be sent once,
	 * after the first private history load; hasSendLayoutInfo makes only the first typed message
	 * carry layoutInfo, while later ones carry the topic info.
	 */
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
			// check_count is set to 0 by each global layout pass, so this passes max_check_val (3)
			// only after three ticks, about 900 ms, without a layout change; the count keeps
			// growing afterwards, so the test below runs on every later tick.
			check_count++;
			if (check_count < max_check_val) {
				return;
			}
			// Collapse test. The baseline oldRootViewVisibleHeight is the full height, say 1800
			// px. With the keyboard open root is 1000, old - root is 800 and nothing happens; once
			// the keyboard closes root is 1800 again, the difference is 0, and if fn_panel still
			// shows while the emotion and attach panels are gone it is hidden.
			if(sChatActivity !=null &&  oldRootViewVisibleHeight>0  &&  oldRootViewVisibleHeight-rootViewVisibleHeight >=0 && oldRootViewVisibleHeight-rootViewVisibleHeight <200 &&
					fn_panel.getVisibility() == View.VISIBLE && emotionPanel.getVisibility() == View.GONE && attachPanel.getVisibility() == View.GONE)
			{
				Log.d(TAG, "onGlobalLayout ##### 07 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight()
						+ ",defaultheight=" + defaultPanelHeight +", old="+oldRootViewVisibleHeight);
				// Collapsing puts the emotion button back to its normal image, stops forced
				// scrolling to the bottom and clears both toggle flags, so the next press of
				// either button opens its panel.
				emotionBtn.setBackgroundResource(ResourceHelper.getId(sChatActivity, "R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
				fn_panel.setVisibility(View.GONE);
				setOnBottomMode(false);
				_isEmotionBtnPressed = false;
				_isAttachBtnPressed = false;
				// Copies the current height into the baseline so later comparisons start from this
				// layout.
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
	 * Starts keyboard tracking. The listener and the handler read fn_panel, emotionPanel and
	 * attachPanel, which initialUI assigns, so onCreate calls this after initialUI; a second call
	 * replaces the timer but adds another layout listener.
	 */
	private void initKeyboard(){
		// The visible display frame of the decor view excludes the area covered by the soft
		// keyboard, so its height is the baseline for detecting keyboard changes.
		_rootView  = getWindow().getDecorView();  
		Rect r = new Rect();  
		_rootView.getWindowVisibleDisplayFrame(r);
		oldRootViewVisibleHeight = r.height();	
		_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Any layout pass restarts the quiet-tick count, so the timer handler acts only
				// once the layout has stopped changing for max_check_val ticks.
				check_count = 0;
				Rect rect = new Rect(); 
				_rootView.getWindowVisibleDisplayFrame(rect);
				int visibleHeight = rect.height();
				
				Log.d(TAG, "onGlobalLayout begin 01 root="+rootViewVisibleHeight +", keyboard="+keyBoardHeight +",panel="+fn_panel.getHeight()
						+ ",defaultheight=" + defaultPanelHeight +",visibleHeight="+visibleHeight);
			
				// The first pass only records the current visible height; keyboard changes are
				// measured from it on later passes.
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
					// Same test the timer handler acts on; here it is only logged, and the
					// collapsing is left to the handler.
					if(sChatActivity !=null &&  oldRootViewVisibleHeight>0  &&  oldRootViewVisibleHeight-rootViewVisibleHeight >=0 && oldRootViewVisibleHeight-rootViewVisibleHeight <200 &&
							fn_panel.getVisibility() == View.VISIBLE && emotionPanel.getVisibility() == View.GONE && attachPanel.getVisibility() == View.GONE)
					{							
						Log.d(TAG, "onGlobalLayout ddddddd##### 03");
					}
					Log.d(TAG, "onGlobalLayout ddddddd##### 08");
					return;
				}					
				// A shrink of more than 200 px is the keyboard opening: root 1800 and visible 1000
				// give keyHeight 800. Changes of 200 px or less in either direction leave the
				// reference unchanged.
				if(rootViewVisibleHeight - visibleHeight>200)
				{//如果是弹起输入法
					int keyHeight = rootViewVisibleHeight - visibleHeight;
					// 检查过得输入法高度
					if (keyHeight > 0 && keyHeight < MinKeyBoardHeight) {
						keyHeight = MinKeyBoardHeight;
					}
					
					// fn_panel is resized only when the measured height differs from the last one.
					if(keyHeight != keyBoardHeight){
						keyBoardHeight = keyHeight;
					
						// 动态设置fn_panel的布局高度为输入法高度
						ViewGroup.LayoutParams layoutParams = fn_panel.getLayoutParams();
						// 第一次置0，需要恢复原来布局中的默认高度缓存起来
						if (defaultPanelHeight == 0) {
							defaultPanelHeight = layoutParams.height;
						}
						
						// Both the layout height and the minimum height are set, so the panel
						// keeps the keyboard's height even when its content is shorter.
						layoutParams.height = keyBoardHeight;
						fn_panel.setLayoutParams(layoutParams);
						fn_panel.setMinimumHeight(keyBoardHeight);					
					}
					
					// The shrunk height becomes the new reference, so the keyboard closing shows
					// up below as a growth of more than 200 px.
					rootViewVisibleHeight = visibleHeight;	
					Log.d(TAG, "onGlobalLayout ddddddd##### 09");
				}	
				// A growth of more than 200 px is the keyboard closing; the larger height becomes
				// the reference, which brings old - root back near 0 for the timer check.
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
		
		// Timer tasks run on the timer's own thread, so the task only posts a message and the view
		// work happens in _handler on the main thread.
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
		
		// Cancels a timer left by an earlier call so only one keeps posting ticks.
		if(_timer != null)
		{
			_timer.cancel();
		}
		// Daemon timer: first tick after 300 ms, then every 300 ms until onDestroy cancels it.
		_timer = new Timer(true);
		_timer.schedule( task, 300, 300);		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		L.setLevel(3);

		// requestWindowFeature has to run before setContentView; calling it after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Clears the bit mask that AddMessageOnly and resetMessageListFromJson use for tail (mlt
		// 3) messages.
		isFirstmltMssage = 0;

		_topicInfo = new TopicInfo();
		_topicInfo.isSend = false;

		// getMemoryClass gives the app's heap limit in megabytes; it and this activity are handed
		// to ImageDownloadTask.init before any row can request an image.
		ImageDownloadTask.init(((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass(), this);
		// The layout, like the view ids below, is looked up by resource name through
		// ResourceHelper at run time.
		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_chat"));
		// Volume keys on this screen adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// initialUI must run before initKeyboard, whose layout listener reads fn_panel and the
		// panels that initialUI finds.
		initialUI();
		initKeyboard();
	}

	/**
	 * When true a private chat's title is prefixed with "私聊:" and refreshUI sets no peer icon.
	 */
	private static boolean ifShowSiliao = false;
	/**
	 * Receives the close notice sent from onDestroy; registered from outside through
	 * setMessageHandler.
	 */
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
		// The stored statics are read by the topic banner's click listener in ShowTopicInfo: the
		// flag decides whether the screen finishes, and the bundle gets the topic url added before
		// it is sent to the handler.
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

	/**
	 * userIconUrl is the peer's title icon from their idImg or idImgV2 data; userPhotoUrl is their
	 * iconUrl, which GerneratMessageInfo uses for every non-local message once it is loaded.
	 */
	String userIconUrl;
	String userPhotoUrl;
	/**
	 * Icon size in pixels from the peer data, 0 until known. old_userIconH starts at 50 as a
	 * marker: the first time the title icon's layout height differs from the target, it records
	 * that original height, which is then used to center the resized icon.
	 */
	int userIconW = 0, userIconH = 0,old_userIconH = 50;
	/**
	 * Long-press popup built in initPopWindow; touches on the list or screen and the Back key
	 * dismiss it, and queued voice playback does not start while it shows.
	 */
	private PopupWindow itemOpt;
	
	private MediaRecorderUtil mediaRecorderOpt;

	/**
	 * Set when room settings ask for a refresh or a close; onCloseClick passes it back in the
	 * result intent.
	 */
	boolean needRefresh = false;

	/**
	 * totalPageSize caps how far pull-down refresh grows showPageSize in a room.
	 */
	int totalPageSize = 100, showPageSize = 20; // showPageSize: 一次显示的消息条数
	public int curPage = 0;
	
	/**
	 * Bit mask: AddMessageOnly sets bit 1 after showing its first mlt-3 summary line and skips the
	 * line for later ones; resetMessageListFromJson sets bit 2.
	 */
	private int isFirstmltMssage = 0;
	/**
	 * chatKind values: 10 for a room conversation, 11 for a private one.
	 */
	public static final int CHAT_IN_ROOM = 10;
	public static final int CHAT_IN_USER = CHAT_IN_ROOM + 1;
	/**
	 * 0 before any history load, 1 after the first, 2 after the second load or any touch on the
	 * list; only values up to 1 scroll the list to the bottom.
	 */
	private int ifFirstShowChatList = 0;
	/**
	 * Value 20 matches the arg1 that onDestroy puts in the message sent to messageHandler.
	 */
	public static final int MSG_ON_DESDROY = 20;

	/**
	 * 1, the default when the intent has no isVocieAutoDownload extra, sends voice playback
	 * through the download queue; any other value fetches and plays one clip at a time in
	 * PlayNetworkVoiceFile.
	 */
	private int _isVocieAutoDownload = 1;


	/**
	 * 设置当前的播放GIF
	 * @param gif
	 */
	public void setPlayingGif(GifView gif)
	{
		// Only one GIF animates at a time: the previous one is switched back to its cover before
		// the new one starts.
		if(this.playingGif!= null)
		{// 停止前一个播放
			this.playingGif.showCover();
		}
		this.playingGif = gif;
		this.playingGif.showAnimation();
	}

	/**
	 * This overload runs only for activities that persist across reboots; it just resets the mlt
	 * bit mask.
	 */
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
		// Returns the editor's text through getTextEx, or an empty string before refreshUI has
		// found the editor.
		if(this.editMessage!= null)
		{
			return editMessage.getTextEx();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Builds the screen from the intent: a userName means a private chat with that user, none
	 * means a room chat whose ChatRoomInfo comes from DataCache by chatId. It starts several
	 * asynchronous Chat lookups, wires the list, pull-down refresh, recorder and input controls,
	 * loads the first page of history and restores a saved draft.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void initialUI() {
		// The icon size is cleared so a size from an earlier setup is not used before the peer
		// info callback fills it in.
		userIconW = 0;
		userIconH = 0;

		Intent intent = getIntent();
		String userName = intent.getStringExtra("userName");
		
		String userId = UserUtils.parseUserId(userName);
		// Any letter case matches: a parsed id of "CS01" makes this a customer-service chat.
		if (userId != null && userId.length() > 0 && userId.toLowerCase().contains("cs"))
		{
			_isCsUser = true;
		}

		_topicInfo.topicurl = intent.getStringExtra("topicUrl");
		// Trade card data passed by the caller; its fields are copied into AppInfoUtil under fixed
		// keys before the empty-layout check, so they are stored even when the card itself is
		// dropped below.
		layoutInfo = (ChatExtraInfo) getIntent().getSerializableExtra(
				"layoutInfo");

		if (layoutInfo != null  ) {
			AppInfoUtil.setString(this, "mhh_game_id", layoutInfo.game_id);
			AppInfoUtil.setString(this, "mhh_goods_type",String.valueOf(layoutInfo.goods_type));
			AppInfoUtil.setString(this, "mhh_context_id", layoutInfo.context_id);
			AppInfoUtil.setString(this, "mhh_context_type", layoutInfo.context_type);
			AppInfoUtil.setString(this, "mhh_context_state", layoutInfo.context_state);
			AppInfoUtil.setString(this, "mhh_mid", layoutInfo.mid);
			AppInfoUtil.setString(this, "mhh_device_id", layoutInfo.device_id);
			AppInfoUtil.setString(this, "mhh_client_ip", layoutInfo.client_ip);
			AppInfoUtil.setString(this, "mhh_src_code",layoutInfo.src_code);
			AppInfoUtil.setString(this, "mhh_app_version",layoutInfo.app_version);
		}
		
		// A layoutInfo without a layout string is discarded, so no card is shown or sent for it.
		if (layoutInfo != null && StringUtil.isNullOrEmpty(layoutInfo.layout)) {
			layoutInfo = null;
		}

		_isVocieAutoDownload = intent.getIntExtra("isVocieAutoDownload", 1);
		_voiceDownloadList = new ArrayList<MessageInfo>();
		// title
		_titleBar = (McTitleBar) findViewById(ResourceHelper.getId(this,
				"R.id.mc_titleBar"));
		
		tv_tip = (TextView)findViewById(ResourceHelper.getId(this,
				"R.id.tv_tip"));
		if (_isCsUser)
		{
			tv_tip.setVisibility(View.GONE);
			_titleBar.setTitleCol(getResources().getColor(R.color.font_ff6008));
		}
		else
		{
			tv_tip.setVisibility(View.VISIBLE);
			_titleBar.setTitleCol(getResources().getColor(R.color.mc_txt12_black30_2));
		}
		if (_titleBar != null)
			_titleBar.setRightButtonVisibility(View.GONE);
		
		// sChatActivity must be set before the callbacks below are built, because they capture it
		// in weak references at construction time.
		if (userName == null) {
			sLobbyChatActivity = this;
			sChatActivity = this;
			chatKind = CHAT_IN_ROOM;
		} else {
			sPrivateChatActivity = this;
			sChatActivity = this;
			chatKind = CHAT_IN_USER;
		}
		
		
		// Result for the current user: the returned bundle is passed to Chat.updateUserInfo;
		// failures are ignored.
		IChatRoomCallback getUserInfoCallback = new IChatRoomCallback()
		{

			@Override
			public void onSuccess(Bundle bundle) {
				
				Log.d("ChatActivity", "initialui 03");
				String iconUrl = bundle.getString("iconUrl");
				String userId = Chat.getCurrentUser().userId;
				
				Log.d("ChatActivity", "initialui onSuccess url="+iconUrl+",userid="+userId);
				Chat.updateUserInfo(getApplicationContext(), null, bundle);
			}

			@Override
			public void onFail(int resultCode, String resultMessage,
					Bundle bundle) {

				
			}
		};

		
		//初始化当前用户info
		Log.d("ChatActivity", "initialui 01 username="+userName+",iscs="+_isCsUser);
		Chat.getUserInfo(getApplicationContext(),
				(new CallbackHelper(getApplicationContext(),
						getUserInfoCallback)).newGetUserInfoCallback(),
				Chat.getCurrentUser().userId);
		
			
		// Result for the peer (userName, null in a room): fills userPhotoUrl, the title icon url
		// and its size, then loads the icon into the title bar.
		IChatRoomCallback iGetUserInfoCallback  = new IChatRoomCallback()
		{
			// Weak reference to the screen that existed when this callback was built; a result
			// arriving after it is collected is dropped.
			final WeakReference<Activity>  _activity = new WeakReference<Activity>(sChatActivity);
			
			@Override
			public void onSuccess(Bundle bundle) {
				
				if (_activity.get() == null)
				{
					Log.w("ChatActivity", "initialui 1 weak");
					return;
				}
				Log.d("ChatActivity", "initialui 02");
				try{
				String userData = bundle.getString("userData");
				userPhotoUrl = bundle.getString("iconUrl");
				if (userData != null && userData.length() != 0) {
					userIconUrl = MessageInfoUtil.getJsonValue(userData,
							"idImg");
					String ctrlSize = MessageInfoUtil.getJsonValue(userData,
							"idImgDem");
					
					String idImgV2 = MessageInfoUtil.getJsonValue(userData,
							"idImgV2");
					String idImgDemV2 = MessageInfoUtil.getJsonValue(userData,
							"idImgDemV2");
					// The V2 icon and its size replace idImg and idImgDem only when both V2 values
					// are present.
					if (idImgV2 != null && idImgV2.length() > 0 && idImgDemV2 != null && idImgDemV2.length() > 0)
					{
						userIconUrl = idImgV2;
						ctrlSize = idImgDemV2;
					}
					// idImgDem is a "W*H" string; each part is halved and converted from dp with
					// ScreenUtil.dip2px, so "120*80" gives dip2px(60) by dip2px(40). Anything but
					// two parts leaves the size at 0.
					String[] s = ctrlSize.split("\\*");
					if (s != null && s.length == 2) {
						try {
							userIconW = ScreenUtil.dip2px(
									ChatActivity.this,
									Integer.parseInt(s[0]) / 2);
							userIconH = ScreenUtil.dip2px(
									ChatActivity.this,
									Integer.parseInt(s[1]) / 2);

						} catch (Exception ee) {
							ThrowableExtension.printStackTrace(ee);
						}
					}
					Log.d("chat", "userData=" + userData + ",userIconUrl="
							+ userIconUrl + ", iconUrl="
							+ Chat.getCurrentUser().iconUrl + ", photo="
							+ userPhotoUrl + ",w=" + userIconW + ",h="
							+ userIconH + ",ctrlSize=" + ctrlSize);

					ImageView imgView = _titleBar.getTitleIcon();
					Log.d("ChatActivity", "onSuccess userIconUrl="+userIconUrl);
					// The icon is shown only when a url exists; with a known size it is resized
					// and bordered through Picasso, otherwise PicassoUtil.show loads it.
					if (imgView != null && userIconUrl.length() > 0) {
						imgView.setVisibility(View.VISIBLE);
						if (userIconW != 0 && userIconH != 0) {
							ViewGroup.LayoutParams lp = imgView.getLayoutParams();
							// With old_userIconH still at its 50 marker and a different layout
							// height, the view's original height is recorded once for centering.
							if (old_userIconH == 50 && lp.height != userIconH)
							{
								old_userIconH = lp.height;
								Log.d("ChatActivity", "onSuccess 00 old_userIconH="+old_userIconH);
							}
							imgView.setMinimumHeight(userIconH);
							imgView.setMaxHeight(userIconH);
							imgView.setMinimumWidth(userIconW);
							imgView.setMaxWidth(userIconW);
							ViewGroup.LayoutParams lp1 = imgView.getLayoutParams();
							lp1.height = userIconH;
							lp1.width = userIconW;
							imgView.setLayoutParams(lp1);
							// Centers the icon vertically in the original slot: an original 100 px
							// and an icon of 60 px give setY(20); a taller icon gives a negative
							// offset.
							imgView.setY((old_userIconH-userIconH)/2);
							
							BitmapBoarderTransformation trans = new BitmapBoarderTransformation(0,10,Color.WHITE);
							
							Picasso.with(ChatActivity.this).load(userIconUrl).resize(userIconW, userIconH)
									.transform(trans)
									.into(imgView);
						} else {
							PicassoUtil.show(imgView, ChatActivity.this,userIconUrl);
						}
					}
				}
				}
				catch(Exception ee)
				{
					ThrowableExtension.printStackTrace(ee);
				}

			}

			@Override
			public void onFail(int resultCode, String resultMessage,
					Bundle bundle) {
				
			}
		};
		Log.d("ChatActivity", "initialui 01 username="+userName);
		// Asks for the peer's info; in a room userName is null.
		Chat.getUserInfo(getApplicationContext(),
				(new CallbackHelper(getApplicationContext(),
						iGetUserInfoCallback)).newGetUserInfoCallback(),
						userName);

		// Loads all customer-service accounts; if messages already named the current service user,
		// that user's nickname goes into the title.
		IChatRoomCallback callback = new IChatRoomCallback()
		{

			@Override
			public void onSuccess(Bundle bundle) {
				
				Log.d("ChatActivity", "initialui queryAllCs4App onSuccess bundle"+bundle);
				_csInfoMap = MessageInfoUtil.ParseCsInfo(bundle);
				if (_isCsUser && _curCsUsername != null && _csInfoMap != null && _curCsUsername.length() > 0)
				{
					CSInfo csInfo = _csInfoMap.get(_curCsUsername);
					if (csInfo != null && csInfo.nickName != null && csInfo.nickName.length() > 0)
					{
						_nickName=csInfo.nickName;
						_titleBar.setTitle(_nickName);
					}
				}
			}

			@Override
			public void onFail(int resultCode, String resultMessage,
					Bundle bundle) {
				
				Log.d("ChatActivity", "initialui queryAllCs4App onFail resultCode="+resultCode);
			}
		};
		Log.d("ChatActivity", "initialui queryAllCs4App");
		Chat.queryAllCs4App(getApplicationContext(),
				new CallbackHelper(getApplicationContext(), callback)
						.newQueryAllCs4AppCallback());

		// Room path: the room must be in DataCache under the intent's chatId; if not, a message
		// box shows, finish() is called and the rest of the setup is skipped.
		if (userName == null) {
			String chatId = getIntent().getStringExtra("chatId");
			ifClosed = getIntent().getBooleanExtra("chatHasClose", false);
			roomInfo = DataCache.getInstance().getRoom(chatId);
			if (roomInfo == null) {

				MessageBox.show(this, "", "获取数据失败");
				finish();
				return;
			}
			chatKind = CHAT_IN_ROOM;
		} else {
			// Private path: userInfo keeps the raw userName used for every later Chat call here;
			// the nickname is only for display.
			userInfo = userName;
			_nickName = Chat.getNickName(getApplicationContext(), userInfo);
			if (StringUtil.isNullOrEmpty(_nickName))
			{
				_nickName = userName;
			}
			
			Log.d("ChatActivity", "initialUI nickName length="+_nickName.length()+"nickName="+_nickName);
			// Names over 8 characters are cut: "abcdefghij" (10) becomes "abcdefgh...".
			if (_nickName.length() > 8)
			{
				_nickName = _nickName.substring(0, 8);
				_nickName+="...";
			}
			Log.d("ChatActivity", "initialUI nickName 1 length="+_nickName.length()+"nickName="+_nickName);
			chatKind = CHAT_IN_USER;
		}

		// The topic banner container starts hidden.
		headView = findViewById(ResourceHelper.getId(this,
				"R.id.webview_title"));

		headView.setVisibility(View.GONE);
		imgClear = (ImageView) findViewById(ResourceHelper.getId(this,
				"R.id.btn_web_clear"));

		// -1 marks an absent webHeight extra. A url plus a height is shown at once and stored for
		// the peer with Chat.setTopicInfo; otherwise the stored topic is queried.
		_topicInfo.webheight = intent.getIntExtra("webHeight", -1);
		if (_topicInfo.topicurl != null && _topicInfo.topicurl.length() > 0
				&& _topicInfo.webheight != -1) {
			ShowTopicInfo(_topicInfo);
			if (_topicInfo.topicurl != null
					&& _topicInfo.topicurl.length() > 0) {
				String suserid = UserUtils.parseUserId(userInfo);
				Log.d("ChatActivity", "003 suserid=" + suserid);
				Chat.setTopicInfo(getApplicationContext(), null, suserid,
						_topicInfo.topicurl, _topicInfo.webheight);
			}
		}

		else {
			QueryAndShowTopicInfo();
			_topicInfo.isSend = true;
		}


		int wh = _topicInfo.webheight;
		Log.d("ChatActivity", "initialUI wh=" + wh + " url="
				+ _topicInfo.topicurl + ", ti.url=" + _topicInfo.topicurl
				+ ",send=" + _topicInfo.isSend);
		pullDownView = (PullDownView) findViewById(ResourceHelper.getId(this,
				"R.id.chatting_pull_down_view"));
		pullDownView.setListId("R.id.lv_room_list");

		pullDownView.enableAutoFetchMore(true, 0);

		messageList = new ArrayList<MessageInfo>();
		// The adapter gets the same messageList object, so later in-place edits reach it.
		messageAdapter = new MessageInfoAdapter(this, messageList);

		listMessage = pullDownView.getListView();
		// Pull-down refresh: getNewString waits about a second on a background thread, then this
		// handler grows the page size by 10 and reloads history from index 0 with the larger
		// count.
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				getNewString(new Handler() {
					public void handleMessage(Message msg) {

						// A list shorter than the current page size means the last query returned
						// everything, so the refresh ends with no reload.
						if (!checkHasMore()) {
							pullDownView.notifyDidRefresh(false);
							return;
						}
						if (chatKind == CHAT_IN_ROOM) {
							// Rooms stop growing at totalPageSize: 20, 30, and so on up to 100,
							// after which refreshes load nothing. Private chats have no cap.
							if (showPageSize >= totalPageSize) {
								// Nothing more is loaded, so the pull-down view is told the
								// refresh ended.
								pullDownView.notifyDidRefresh(false);
								return;
							}

							showPageSize += 10;
							getRoomMessageList(0, showPageSize);

						} else if (chatKind == CHAT_IN_USER) {
							showPageSize += 10;
							getUserMessageList(0, showPageSize);
						} else {
							return;
						}
						// Reached only after a reload was requested; the reload itself finishes
						// later in its callback.
						pullDownView.notifyDidRefresh(true);
					};
				});
			}

			// Loading more at the bottom does nothing.
			public void onLoadMore() {
				return;
			}
		});

		// The recorder popup and the long-press popup are created before the listeners below that
		// use them.
		initMediaRecorderOpt();
		initPopWindow();

		listMessage.setAdapter(messageAdapter);
		// Touching the list dismisses the popup, collapses fn_panel and the keyboard, resets the
		// button toggles and stops later reloads from jumping to the bottom; the event still goes
		// to the list so it scrolls.
		listMessage.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (itemOpt != null && itemOpt.isShowing()) {
					itemOpt.dismiss();
				}

				ifFirstShowChatList = 2;
				emotionBtn
						.setBackgroundResource(ResourceHelper
								.getId(ChatActivity.sChatActivity,
										"R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
				fn_panel.setVisibility(View.GONE);
				setOnBottomMode(false);
				KeyBoardCancle();
				_isEmotionBtnPressed = false;
				_isAttachBtnPressed= false;
				return v.onTouchEvent(event);
			}
		});

		if (_titleBar != null)
			_titleBar.setLeftButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaving a private chat through the title bar clears its unread flag first.
					if (chatKind == CHAT_IN_USER) {
						Log.d("ChatActivity",
								"LeftButton onClick clearprivatechatunread userinfo="
										+ userInfo);
						Chat.clearPrivateChatUnreadFlag(
								getApplicationContext(), null, userInfo);
					}

					finish();
				}

			});

		fn_panel = findViewById(ResourceHelper.getId(this, "R.id.fn_panel"));
		chatting_mode_btn = (ImageButton) findViewById(ResourceHelper.getId(
				this, "R.id.chatting_mode_btn"));
		chatting_mode_btn.setOnClickListener(this);

		findViewById(ResourceHelper.getId(this, "R.id.btn_web_clear"))
				.setOnClickListener(this);

		emotionBtn = (ImageButton) findViewById(ResourceHelper.getId(this,
				"R.id.chatting_smiley_btn"));
		emotionBtn.setOnClickListener(this);

		attachBtn = (ImageButton) findViewById(ResourceHelper.getId(this,
				"R.id.chatting_attach_btn"));
		attachBtn.setOnClickListener(this);

		sendMsgBtn = (Button) findViewById(ResourceHelper.getId(this,
				"R.id.chatting_send_btn"));
		sendMsgBtn.setOnClickListener(this);

		voiceRecord = (Button) findViewById(ResourceHelper.getId(this,
				"R.id.voice_record_bt"));
		// Press-and-hold recording. DOWN stops any voice that is playing, opens the recorder popup
		// and starts recording; UP finishes or cancels it; CANCEL cancels.
		voiceRecord.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("ChatActivity", "onTouch start action=" + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// stopPlaying's return value becomes the play status of the message that was
					// playing, so its row stops animating.
					ModifiedVoiceStatus(VoicePlayMediaPlayer.getMessageInfo(),
							VoicePlayMediaPlayer.stopPlaying());
					// A second DOWN while the recorder is showing is ignored.
					if (mediaRecorderOpt.isShowing()) {

					} else {
						mediaRecorderOpt.showAtLocation(
								sChatActivity.getListMessage(), Gravity.CENTER,
								0, 0);

						// If the recording device cannot be opened, the popup is closed through
						// finish(false) and the touch is not consumed.
						if (!mediaRecorderOpt.startRecording()) {
							MessageBox.show(ChatActivity.this, "", "打开录音设备失败");
							mediaRecorderOpt.finish(false);
							return false;
						}
						yRecorder = event.getY();
						onStartRecordVoiceMessage();
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					if (mediaRecorderOpt.isShowing()) {
						float y = event.getY();
						// The press and release points are compared: pressing at y 500 and lifting
						// at 420 gives 80, over the 60 px limit, so the clip is discarded with
						// finish(false); lifting at 470 gives 30 and finish(true) is used.
						if ((yRecorder - y) > 60) {
							MessageBox.show(ChatActivity.this, "", "语音发送已经取消");
							mediaRecorderOpt.finish(false);
						} else {
							mediaRecorderOpt.finish(true);
						}
					}

				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (mediaRecorderOpt.isShowing()) {
						MessageBox.show(ChatActivity.this, "", "语音发送已经取消");
						mediaRecorderOpt.finish(false);
					}

				}
				Log.d("ChatActivity", "onTouch end action=" + event.getAction());
				// Returning false leaves the button's own touch handling in place.
				return false;
			}
		});

		// Re-asserts the static screen pointers for the final chatKind.
		if (chatKind == CHAT_IN_ROOM) {
			sLobbyChatActivity = this;
			sChatActivity = this;
		} else if (chatKind == CHAT_IN_USER) {
			sPrivateChatActivity = this;
			sChatActivity = this;
		}
		text_panel_ll = findViewById(ResourceHelper.getId(this,
				"R.id.text_panel_ll"));

		// refreshUI finds editMessage, so it must run before initEmotionUI, which adds listeners
		// to it, and before the draft restore below.
		refreshUI(0, showPageSize);
		initEmotionUI();
		initAttachUI();
		// Registers this screen with Chat so incoming talks reach talkReceived; onDestroy removes
		// it.
		Chat.addInnerTalkReceiver(ChatActivity.this);

		// 初始化标题
		initTitleBar();
		Log.d("ChatActivity", "onCreate chatKind="+chatKind+", chat="+sChatActivity.toString());
		
 		{
			 // Drafts are kept in SharedPreferences under the peer's userInfo; setText fires the
			 // text watcher, which switches to send mode and saves the draft again.
			 String draft = SharedPreferencesUtil.getSharedPreferencesValue(this, userInfo,"");
			 if (draft.length()>0)
			 {
				 editMessage.setText(draft);
			 }
			 Log.d("ChatActivity", "initialUI, draft="+draft+", username="+userInfo);
		 }
	}

    
    /**
     * Hides the footer view for a chat the intent marked as closed.
     */
    public void initTitleBar() {
        View view = findViewById(ResourceHelper.getId(this,
                "R.id.nav_footer"));
        if (ifClosed) {
            view.setVisibility(View.GONE);
        }
    }

    
    /**
     * Connects the emotion panel and the text editor; it needs editMessage from refreshUI.
     */
    public void initEmotionUI() {
        emotionPanel = (EmotionPanelView) this.findViewById(ResourceHelper
                .getId(this, "R.id.chatting_emotion_panel"));
        emotionPanel
                .setEmotionPanelStateChangeListener(new EmotionPanelStateChangeListener() {
                    @Override
                    public void onPageChange(int curr, int total) {
                        
                    }
                    
                    @Override
                    public void onEmotionItemSelected(EmotionInfo emotion) {
                        // Type 3 emotions are sent at once as a text message without clearing the
                        // editor; all other types are inserted into the editor.
                        if (emotion.getType() != 3) {
                            appendEditInfo(emotion.getName());
                        } else {
                            sendTextMessage(false, emotion.getName(), null);
                        }
                    }
                });
        // Touching the editor switches to typing: fn_panel is shown as a keyboard placeholder, the
        // keyboard opens, the list is pinned to the bottom and all toggles reset. Returning false
        // lets the editor handle the touch.
        editMessage.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emotionBtn.setBackgroundResource(ResourceHelper.getId(
                        sChatActivity,
                        "R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
                
                fn_panel.setVisibility(View.VISIBLE);
                
                KeyBoardShow();
                setOnBottomMode(true);
                _isChattingModeBtn = true;
                _isEmotionBtnPressed = false;
                _isAttachBtnPressed = false;
                return false;
            }
        });
        
        // Keeps the send button and the saved draft in step with the text.
        editMessage.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("ChatActivity", "afterTextChanged" + " s=" + s.toString()
                        + ",userInfo=" + userInfo + ",activity="
                        + sChatActivity);
                // Empty text shows the attach button and deletes the draft; any text shows the
                // send button and saves the full text as the draft under userInfo.
                if (s.length() == 0) {
                    switchMsgMode(false);
                    SharedPreferencesUtil.removeSharedPreferences(
                            sChatActivity, userInfo);
                } else {
                    switchMsgMode(true);
                    SharedPreferencesUtil.setSharedPreferences(
                            sChatActivity, userInfo,
                            getEidtMessageTxt().toString());
                }
            }
        });
    }

    
    /**
     * Finds the attach panel and its buttons and routes their clicks to onClick; btnAttach is the
     * same view as attachBtn.
     */
    public void initAttachUI() {
        attachPanel = this.findViewById(ResourceHelper.getId(this,
                "R.id.chatting_attach_panel"));
        
        btnAttach = (ImageButton) this.findViewById(ResourceHelper.getId(
                this, "R.id.chatting_attach_btn"));
        btnAttachPic = (ImageButton) this.findViewById(ResourceHelper.getId(
                this, "R.id.chatting_content_attach_pic"));
        btnAttachPhoto = (ImageButton) this.findViewById(ResourceHelper.getId(
                this, "R.id.chatting_content_attach_photo"));
        
        btnAttach.setOnClickListener(this);
        btnAttachPic.setOnClickListener(this);
        btnAttachPhoto.setOnClickListener(this);
    }

    
    /**
     * Sets the title and requests one page of history starting at pageIndex. It also finds
     * editMessage, which later setup steps rely on.
     */
    void refreshUI(int pageIndex, int pageSize) {
        // 10: room chat, 11: private chat
        if (chatKind == CHAT_IN_ROOM) {
            if (_titleBar != null) {
                _titleBar.setTitle(roomInfo.getSubject());
            }
            getRoomMessageList(pageIndex, pageSize);
        } else if (chatKind == CHAT_IN_USER) {
            if (ifShowSiliao) {
                if (_titleBar != null) {
                    _titleBar.setTitle("私聊:" + _nickName);
                }
            } else {
                if (_titleBar != null) {
                    _titleBar.setTitle(_nickName);
                    ImageView iv = _titleBar.getTitleIcon();
                    Log.d("ChatActivity", "refreshui userIconUrl=" + userIconUrl);
                    if (iv != null && userIconUrl != null
                            && userIconUrl.length() > 0) {
                        iv.setVisibility(View.VISIBLE);
                        // Without a known size the icon is loaded by PicassoUtil.show; with one it
                        // gets the same sizing, centering and border as in the peer info callback.
                        if (userIconW == 0 || userIconH == 0) {
                            PicassoUtil.show(iv, this, userIconUrl);
                        } else {
                            iv.setMinimumHeight(userIconH);
                            iv.setMaxHeight(userIconH);
                            iv.setMinimumWidth(userIconW);
                            iv.setMaxWidth(userIconW);
                            
                            ViewGroup.LayoutParams params = iv.getLayoutParams();
                            params.height = userIconH;
                            params.width = userIconW;
                            iv.setLayoutParams(params);
                            
                            iv.setY((old_userIconH - userIconH) / 2);
                            BitmapBoarderTransformation transformation = new BitmapBoarderTransformation(
                                    0, 10, Color.WHITE);
                            
                            Picasso.with(this).load(userIconUrl)
                                    .resize(userIconW, userIconH)
                                    .transform(transformation).into(iv);
                        }
                        
                    }
                }
            }
            getUserMessageList(pageIndex, pageSize);
        }
        
        editMessage = (SpannableEditText) this.findViewById(ResourceHelper
                .getId(this, "R.id.chatting_content_et"));
        if (editMessage != null)
            editMessage.setEscapeEnable(true);
        // Tells the pull-down view the load finished; the history itself arrives later in a
        // callback.
        pullDownView.notifyDidDataLoad(false);
    }

    
    /**
     * Reads stored room messages through Chat.searchLocalTalks, countPerQuery items starting at
     * talkIdx, and replaces the list with them.
     */
    void getRoomMessageList(int talkIdx, int countPerQuery) {
        IChatRoomCallback callback = new IChatRoomCallback() {
            
            // Captured when the callback is built; a result for a screen that has since been
            // collected is dropped.
            WeakReference<Activity> _activity = new WeakReference<Activity>(
                    sChatActivity);
            
            @Override
            public void onSuccess(Bundle bundle) {
                if (_activity.get() == null) {
                    Log.w("ChatActivity", "### getRoomMessageList 1 onSuccess sChatActivity is null weak");
                    return;
                }
                // The result is a JSON array string under "talkList"; errors are printed and the
                // list is left as it was.
                String talkListJson = (String) bundle.get("talkList");
                try {
                    ArrayList<MessageInfo> mis = resetMessageListFromJson(talkListJson);
                    if (mis != null) {
                        resetMessageList(mis);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFail(int action, String result, Bundle bundle) {
                
            }
        };
        
        Chat.searchLocalTalks(getApplicationContext(), new CallbackHelper(
                getApplicationContext(), callback)
                .newSearchLocalTalksCallback(), roomInfo.getChatId(), talkIdx,
                countPerQuery);
    }

    
    /**
     * Reads private history with the peer through Chat.searchPrivateChatDetail; after the first
     * result it also shows and sends the trade card from layoutInfo.
     */
    void getUserMessageList(int pageIndex, int pageSize) {
        IChatRoomCallback callback = new IChatRoomCallback() {
            
            WeakReference<Activity> _activity = new WeakReference<Activity>(
                    sChatActivity);
            
            @Override
            public void onSuccess(Bundle bundle) {
                String talkListJson = (String) bundle.get("talkList");
                if (_activity.get() == null) {
                    Log.w("ChatActivity", "### getUserMessageList 01 onSuccess sChatActivity is null.weak");
                    return;
                }
                
                try {
                    ArrayList<MessageInfo> mis = resetMessageListFromJson(talkListJson);
                    // The ids from layoutInfo seed EtraInfoOrderId and EtraInfoBookId, so
                    // resetMessageList does not show another card for that same order or book.
                    if (layoutInfo != null) {
                        EtraInfoOrderId = layoutInfo.order_id;
                        EtraInfoBookId = layoutInfo.book_id;
                    }
                    if (mis != null) {
                        resetMessageList(mis);
                    }
                    // The card from layoutInfo is added locally and sent once per screen, with
                    // "ChatExtraInfo" as its text and the card in the extra info.
                    if (layoutInfo != null && !hasShowLayoutInfo) {
                        String content = addExtraInfoMessageToList(layoutInfo);
                        Chat.talk(getApplicationContext(),
                                new TalkCallbackHelper(getApplicationContext(),
                                        null, content).newTalkCallback(),
                                userInfo, 1, "ChatExtraInfo",
                                null,
                                MessageInfoUtil.insertInfo(ChatActivity.this, null,
                                        layoutInfo, true));
                        hasShowLayoutInfo = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    
                }
            }
            
            @Override
            public void onFail(int action, String result, Bundle bundle) {
                
            }
        };
        
        Chat.searchPrivateChatDetail(getApplicationContext(),
                new CallbackHelper(getApplicationContext(), callback)
                        .newSearchPrivateChatDetailCallback(), userInfo,
                pageIndex, pageSize);
    }

    
    /**
     * Used after a live message: refreshes the adapter, jumps to the bottom only while
     * ifFirstShowChatList is 1, and re-evaluates checkHasMore.
     */
    private void UpdateList() {
        messageAdapter.notifyDataSetChanged();
        
        if (ifFirstShowChatList == 1 && listMessage != null)
            listMessage.setSelection(listMessage.getBottom());
        
        checkHasMore();
    }

    
    /**
     * For customer-service chats only, takes the service user id from a message's extra info,
     * remembers it, and puts that user's nickname in the title when _csInfoMap already has it.
     */
    private void updateTitleText(String extraInfo) {
        if (extraInfo == null || extraInfo.length() == 0)
            return;
        
        if (!_isCsUser)
            return;
        
        String csUser = MessageInfoUtil.getCsUserIdFromExternInfo(extraInfo);
        if (csUser != null) {
            if (csUser.length() == 0)
                return;
            
            // Remembered even while the map is still null, so the queryAllCs4App callback can set
            // the title later.
            _curCsUsername = csUser;
            
            if (_csInfoMap == null)
                return;
            
            CSInfo csInfo = _csInfoMap.get(csUser);
            if (csInfo != null && csInfo.nickName != null
                    && csInfo.nickName.length() > 0) {
                _curCsUsername = csUser;
                _nickName = csInfo.nickName;
                
                _titleBar.setTitle(_nickName);
            }
            Log.d("ChatActivity", "GerneratMessageInfo csusername=" + _curCsUsername
                    + ",nickName" + _nickName);
        }
    }

    
    /**
     * Turns one stored or received talk into a MessageInfo: copies the plain fields, parses
     * trade-card data from extraInfo, picks display name and icon, computes the local media path
     * for voice and image types, parses the time and marks ownership. resetMessageListFromJson
     * passes isLocal true for the current user's own messages; AddMessageOnly passes false.
     */
    MessageInfo GerneratMessageInfo(String talkId, String userId,
            String userName, int msgType, String message, String sendTime,
            int unReadFlag, String extraInfo, int failed, int audioReadFlag,
            String iconUrl, boolean isLocal) {
        MessageInfo mi = new MessageInfo();
        
        mi.setMessage(message);
        mi.setUserId(userId);
        mi.setTalkId(talkId);
        mi.setReadFlag(unReadFlag);
        // Each built item gets a new 32-character guid, a random UUID without dashes.
        mi.setItemGuid(UUID.randomUUID().toString().replace("-", ""));
        
        // check the extraInfo
        mi.setExternMsg(extraInfo);
        
        // check layout
        ExtraInfo extra = new Gson().fromJson(extraInfo, ExtraInfo.class);
        // Gson reads extraInfo as ExtraInfo, and a trade card is present only when its layout is
        // non-empty. A non-empty goods_type string is parsed with Integer.parseInt; otherwise the
        // JSON is read again as ChatExtraInfo and its goods_type copied directly.
        if (extra != null && !StringUtil.isNullOrEmpty(extra.layout)) {
            if (!StringUtil.isNullOrEmpty(extra.goods_type)) {
                mi.setLayout(extra.layout);
                mi.setOrder_id(extra.order_id);
                mi.setBook_id(extra.book_id);
                mi.setS_order_id(extra.s_order_id);
                mi.setS_book_id(extra.s_book_id);
                mi.setTitle(extra.title);
                mi.setPicture_url(extra.picture_url);
                mi.setAmount(extra.amount);
                mi.setMatrix_name(extra.matrix_name);
                mi.setCreate_time(extra.create_time);
                mi.setGame_id(extra.game_id);
                mi.setGame_name(extra.game_name);
                mi.setS_mid(extra.s_mid);
                mi.setB_mid(extra.b_mid);
                mi.setGoods_type(Integer.parseInt(extra.goods_type));
                // The card is hidden on the current user's own messages and shown on others;
                // resetMessageList may turn it on again.
                if (isLocal)
                    mi.setInfoVisible(false);
                else
                    mi.setInfoVisible(true);
            } else {
                ChatExtraInfo extraInf = new Gson().fromJson(extraInfo,
                        ChatExtraInfo.class);
                mi.setLayout(extraInf.layout);
                mi.setOrder_id(extraInf.order_id);
                mi.setBook_id(extraInf.book_id);
                mi.setS_order_id(extraInf.s_order_id);
                mi.setS_book_id(extraInf.s_book_id);
                mi.setTitle(extraInf.title);
                mi.setPicture_url(extraInf.picture_url);
                mi.setAmount(extraInf.amount);
                mi.setMatrix_name(extraInf.matrix_name);
                mi.setCreate_time(extraInf.create_time);
                mi.setGame_id(extraInf.game_id);
                mi.setGame_name(extraInf.game_name);
                mi.setS_mid(extraInf.s_mid);
                mi.setB_mid(extraInf.b_mid);
                mi.setGoods_type(extraInf.goods_type);
                if (isLocal)
                    mi.setInfoVisible(false);
                else
                    mi.setInfoVisible(true);
            }
        }
        
        // Any non-zero failed value becomes status 1 (failed), otherwise 0 (sent).
        mi.setStatus(failed != 0 ? 1 : 0);
        // The display name is the stored nickname for the sender, or the user id when there is
        // none.
        String nickName = Chat.getNickName(getApplicationContext(),
                mi.getUserId());
        mi.setUser(StringUtil.isNullOrEmpty(nickName) ? mi.getUserId()
                : nickName);
        mi.setMsgType(msgType);
        // 2: voice message
        if (mi.getMsgType() == MessageInfo.MSG_VOICE) {
            // For voice the read flag comes from audioReadFlag instead of the message read flag.
            mi.setReadFlag(audioReadFlag);
        }
        try {
            // Other people's messages use the loaded peer photo (userPhotoUrl) when there is one;
            // the current user's messages use the iconUrl stored in AppInfoUtil.
            if (!isLocal) {
                if (userPhotoUrl != null && userPhotoUrl.length() > 0)
                    iconUrl = userPhotoUrl;
            }
            updateTitleText(extraInfo);
            
            L.d("van---", "" + mi.isMine() + isLocal);
            if (isLocal) {
                mi.setIconUrl(AppInfoUtil.getString(this,
                        "iconUrl"));
                
            } else {
                mi.setIconUrl(iconUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (mi.getMsgType() == MessageInfo.MSG_VOICE) {
            // Voice audio lives in FileOperate.getDefaultDir() as <name>.3gp, where name is the
            // mediaId parsed from the message, or the message text when there is none; with no
            // directory the path is null.
            String voicePath = FileOperate.getDefaultDir();
            if (StringUtil.isNullOrEmpty(voicePath)) {
                mi.setMediaFilePath(null);
            } else {
                String fileName;
                
                MessageInfoUtil.setVoiceInfo(mi, mi.getMessage());
                if (mi.getMediaId() == null) {
                    fileName = mi.getMessage();
                } else {
                    fileName = mi.getMediaId();
                    // A mediaId with '/' after its first character or containing ".." is replaced
                    // by its SignHelper.md5 value, so a value such as "a/b" does not name a
                    // subfolder.
                    if (fileName != null && (fileName.indexOf("/") > 0
                            || fileName.indexOf("..") >= 0)) {
                        fileName = SignHelper.md5(fileName);
                    }
                }
                fileName += ".3gp";
                mi.setMediaFilePath(voicePath + fileName);
            }
        } else if (mi.getMsgType() == MessageInfo.MSG_IMAGE) {
            // image message, stored as a thumbnail
            String picturePath = FileOperate.getThumbDir();
            if (StringUtil.isNullOrEmpty(picturePath)) {
                mi.setMediaFilePath(null);
            } else {
                MessageInfoUtil.setImageInfo(mi, mi.getMessage());
                
                // Images are stored in the thumbnail directory as <mediaId or message>.jpg, hashed
                // with SignHelper.md5 when the name has any '/' or "..".
                String imageName = mi.getMediaId() == null ? mi.getMessage()
                        : mi.getMediaId();
                if (imageName != null && (imageName.indexOf("/") >= 0
                        || imageName.indexOf("..") >= 0)) {
                    imageName = SignHelper.md5(imageName);
                }
                mi.setMediaFilePath(picturePath + imageName + ".jpg");
                
                // imgIndex numbers image messages in build order.
                mi.setImgIndex(imageIndex);
                imageIndex++;
            }
        } else if (mi.getMsgType() == MessageInfo.MSG_IMAGE_NEW) {
            // New-style images take their paths from MessageInfoUtil.setImagePath instead of the
            // thumbnail directory.
            MessageInfoUtil.setImageInfo(mi, mi.getMessage());
            MessageInfoUtil.setImagePath(mi);
            
            mi.setImgIndex(imageIndex);
            imageIndex++;
        } else if (mi.getMsgType() == MessageInfo.MSG_HTML) {
            Log.d("ChatActivity", "extraInfo = " + extraInfo);
            if (extraInfo != null && extraInfo.length() > 0) {
                MessageInfoUtil.setExtraInfo(mi);
            }
        }
        
        // createTime is expected as "yyyy-MM-dd HH:mm:ss"; a value that does not parse leaves the
        // timestamp null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(sendTime);
        } catch (ParseException e) {
            Log.e("", e.toString(), e);
        }
        mi.setTimestamp(date);
        
        // Text messages from others that carry extra info get it parsed by setExtraInfo, which
        // supplies the mlt and mlm values used by AddMessageOnly and resetMessageListFromJson.
        if (mi.getUserId().equals(Chat.getCurrentUser().userId)) {
            mi.setMine(true);
        } else {
            // 1: text message
            if (mi.getMsgType() == MessageInfo.MSG_TEXT) {
                Log.d("ChatActivity", "extraInfo = " + extraInfo);
                if (extraInfo != null && extraInfo.length() > 0) {
                    MessageInfoUtil.setExtraInfo(mi);
                    Log.d("ChatActivity",
                            "setExtraInfo mi ## tlf="
                                    + mi.gettlf() + ", mlt="
                                    + mi.getmlt() + ",mlm="
                                    + mi.getmlm());
                }
            }
        }
        return mi;
    }

    
    /**
     * Adds one live message. By its mlt value it becomes a system line (1), the message plus a
     * system line (2), or the message plus one summary line (3); anything else is added as is,
     * with a voice clip queued for download when its file is not on disk.
     */
    void AddMessageOnly(String talkId, String userId, String userName,
            int msgType, String message, String sendTime, Bundle bundle) {
        try {
            Log.d("ChatActivity", "AddMessageOnly");
            // readFlag, extraInfo, failed, audioReadFlag and fromIconUrl come from the bundle;
            // isLocal is false for every live message.
            MessageInfo mi = GerneratMessageInfo(talkId, userId, userName,
                    msgType, message, sendTime,
                    bundle.getInt("readFlag"),
                    bundle.getString("extraInfo"),
                    bundle.getInt("failed"),
                    bundle.getInt("audioReadFlag"),
                    bundle.getString("fromIconUrl"), false);
            if (mi.getmlt() == 1) {
                mi.setMsgType(MessageInfo.MSG_SystemMessage);
                mi.setMessage(mi.getmlm());
                addMessage(mi);
            } else if (mi.getmlt() == 2) {
                addMessage(mi);
                
                // The summary line is a clone whose text is replaced by mlm and whose type becomes
                // MSG_SystemMessage.
                MessageInfo _mi = mi.clone();
                _mi.setMsgType(MessageInfo.MSG_SystemMessage);
                _mi.setMessage(_mi.getmlm());
                addMessage(_mi);
            } else if (mi.getmlt() == 3) {
                addMessage(mi);
                // Only the first mlt-3 message on this screen gets its summary line and sets bit
                // 1; later ones call Chat.removeMessageLine with their talkId instead.
                if ((isFirstmltMssage & 1) != 0) {
                    Log.d("ChatActivity", "AddMessageOnly msg=" + mi.getMessage()
                            + ",mlm=" + mi.getmlm());
                    Chat.removeMessageLine(getApplicationContext(), null,
                            talkId);
                } else {
                    MessageInfo _mi = mi.clone();
                    _mi.setMsgType(MessageInfo.MSG_SystemMessage);
                    _mi.setMessage(_mi.getmlm());
                    addMessage(_mi);
                    isFirstmltMssage |= 1;
                    L.d("van---", mi.getmlt() + "----");
                }
            } else {
                // Type 2 is the voice type; a clip whose file is absent is queued and the queue
                // started.
                if (2 == mi.getMsgType()) {
                    if (!new File(mi.getMediaFilePath()).exists()) {
                        _voiceDownloadList.add(mi);
                        try {
                            doDownloadVoiceFile();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                
                addMessage(mi);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	
    /**
     * Parses a JSON array of stored talks into MessageInfo items, adding system lines for mlt
     * messages as AddMessageOnly does, and queues absent voice files for download. Returns null
     * for null or empty input.
     */
    ArrayList<MessageInfo> resetMessageListFromJson(String jsonStr) {
        Log.d("ChatActivity", "resetMessageListFromJson json=" + jsonStr);
        ArrayList<MessageInfo> ret = null;
        if (jsonStr == null)
            return ret;
        if (jsonStr.length() <= 0) {
            return null;
        }

        try {
            // Image numbering restarts because the whole list is rebuilt from this result.
            imageIndex = 0;
            JSONArray msgs = (JSONArray) new JSONTokener(jsonStr).nextValue();
            ret = new ArrayList<MessageInfo>(msgs.length());
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject oneMsg = msgs.getJSONObject(i);
            	
                String _user_id = oneMsg.getString("from");
            	
            	// talkId, from, messageType, message, createTime, readFlag, failed and
            	// audioReadFlag are required: a missing one throws JSONException, which ends the
            	// loop and returns the items built so far. extraInfo and fromIconUrl are optional.
            	MessageInfo mi = GerneratMessageInfo(oneMsg.getString("talkId"), oneMsg.getString("from"), 
						"", oneMsg.getInt("messageType"), oneMsg.getString("message"), 
						oneMsg.getString("createTime"), oneMsg.getInt("readFlag"), oneMsg.optString("extraInfo"), 
						oneMsg.getInt("failed"),oneMsg.getInt("audioReadFlag"), oneMsg.optString("fromIconUrl"),     
						_user_id.equals(Chat.getCurrentUser().userId)?true:false);
        		if (mi.getmlt() == 1) {
	            	//mlt消息 头消息 最大
	            	mi.setMsgType(MessageInfo.MSG_SystemMessage);
	            	mi.setMessage(mi.getmlm());
	                ret.add(mi);
	            	
	        	}else if (mi.getmlt() == 2) {
	            	//mlt消息 非头非尾消息 最大				  	
	                ret.add(mi);
	                //最大
	                MessageInfo mi2 = mi.clone();
	            	mi2.setMsgType(MessageInfo.MSG_SystemMessage);
	            	mi2.setMessage(mi2.getmlm());
	                ret.add(mi2);
	        		
	        	}else if(mi.getmlt() == 3) {
	            	//mlt消息 尾消息 最大
	                ret.add(mi);
	                //最大
	                MessageInfo mi2 = mi.clone(); 
	            	mi2.setMsgType(MessageInfo.MSG_SystemMessage);
	            	mi2.setMessage(mi2.getmlm());
	                ret.add(mi2);
	                
					// In history an mlt-3 message adds its summary line every time and sets bit 2,
					// unlike the live path.
					isFirstmltMssage |= 2;
					L.d("van---", "----------------");
					
	            } else {
	                // Voice clips with a non-empty path whose file is absent are queued, and each
	                // one queued also restarts doDownloadVoiceFile.
	                if (mi.getMsgType() == MessageInfo.MSG_VOICE) {
	                	File file = new File(mi.getMediaFilePath());
	                	if(mi.getMediaFilePath().length()>0 && !file.exists()){
	                		_voiceDownloadList.add(mi);
	                		try{
	                			doDownloadVoiceFile();
	                		}catch(Exception e){
	                			e.printStackTrace();
	                		}
	                	}
	                }
	                ret.add(mi);
	            }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    
    /**
     * Replaces the visible list with lst: decides which trade cards are shown, gives every item a
     * new guid, adds them through addMessage and scrolls to the bottom on the first load.
     */
    void resetMessageList(List<MessageInfo> lst) {
        Log.d("ChatActivity", "resetMessageList messageList=" + messageList);
        messageList.clear();
        // Walks lst from its end toward its start and turns the card on for a message whose
        // order_id differs from the one last turned on and from layoutInfo's own. With order ids,
        // from the end, A, A, B and EtraInfoOrderId not A, the first A met and B are turned on,
        // while the other A keeps the flag GerneratMessageInfo gave it. Book ids work the same
        // way.
        for(int i = lst.size()-1; i >= 0; i--)
        {
        	String order_id = lst.get(i).getOrder_id();
        	if(!StringUtil.isNullOrEmpty(order_id))
        	{
        		if(!lst.get(i).getOrder_id().equals(EtraInfoOrderId) 
        				&& !lst.get(i).getOrder_id().equals(layoutInfo == null ? null : layoutInfo.order_id))
        		{
        			EtraInfoOrderId = lst.get(i).getOrder_id();
        			lst.get(i).setInfoVisible(true);
        		}
        		
        	}
        	if(!StringUtil.isNullOrEmpty(lst.get(i).getBook_id()))
        	{
        		if(!lst.get(i).getBook_id().equals(EtraInfoBookId) 
        				&& !lst.get(i).getBook_id().equals(layoutInfo == null ? null : layoutInfo.book_id))
        		{
        			EtraInfoBookId = lst.get(i).getBook_id();
        			lst.get(i).setInfoVisible(true);
        		}
        		
        	}
        }
        // Every item receives a fresh guid, replacing the one GerneratMessageInfo set, before it
        // is added.
        for (MessageInfo msgItem : lst) {
            msgItem.setItemGuid(UUID.randomUUID().toString().replace("-", ""));
            addMessage(msgItem);
        }

        Log.d("ChatActivity", "resetMessageList 01 messageList=" + messageList);
        messageAdapter.notifyDataSetChanged();
        
        // 如果第一次显示加载完成就显示到底部
        if (ifFirstShowChatList == 0) {
			ifFirstShowChatList = 1;
		}
		else if (ifFirstShowChatList == 1) {
			ifFirstShowChatList = 2;
		}
		
		// ifFirstShowChatList moves from 0 to 1 on the first load and from 1 to 2 on the second,
		// and a touch on the list sets it to 2, so only the first load jumps to the bottom here.
		if (ifFirstShowChatList <= 1) {
			if (listMessage != null) {
	            listMessage.setSelection(listMessage.getBottom());
			}
        }
		
		checkHasMore();
    }

    /**
     * Single entry point for appending: TimeStampUtil.addMessageWithTimeStamp receives messageList
     * and the item, then checkHasMore is evaluated.
     */
    void addMessage(MessageInfo message) {
		TimeStampUtil.addMessageWithTimeStamp(messageList, message);
		checkHasMore();
    }

    /**
     * Returns RESULT_CANCELED to the lobby with the needRefresh flag, leaves the room if the
     * system created it, finishes and clears sChatActivity.
     */
    void onCloseClick() {
        Intent intent = new Intent(this, LobbyActivity.class);
        intent.putExtra("needRefresh", needRefresh);
		setResult(RESULT_CANCELED, intent);
        quitChatRoom();
		finish();
		sChatActivity = null;
    }

    void quitChatRoom() {
        if (roomInfo == null) {
            return;
        }
        // Only rooms created by the system are exited through Chat.exitChatRoom.
        if (roomInfo.getCreateBy() == ChatRoomInfo.CREATE_BY_SYSTEM)
            Chat.exitChatRoom(getApplicationContext(), new CallbackHelper(getApplicationContext(), null)
                    .newExitChatRoomCallback(), roomInfo.getChatId());
    }

    /**
     * Opens room settings for room chats only; the result comes back to onRoomSettingResult
     * through request code 10.
     */
    void onSettingsClick() {
        if (chatKind == CHAT_IN_ROOM) {
            Intent intent = new Intent(this, RoomSettingsActivity.class);
            if (chatKind == CHAT_IN_ROOM) {
                intent.putExtra("chatId", roomInfo.getChatId());
            } else if (chatKind == CHAT_IN_USER) {
                intent.putExtra("userName", userInfo);
            }
            startActivityForResult(intent, 10);
        }
    }

    /**
     * @param orginalMessage
     *            info append to the edit text
     */
    public void appendEditInfo(String orginalMessage) {
        // Switches the input area to text mode first so the inserted emotion is visible.
        setShowEdit();
        editMessage.appendText(orginalMessage);
    }

    void onSendClick() {
        sendTextMessage(true, editMessage.getTextEx().toString(), null);
    }

    /**
     * Update image message when the image upload success .
     * 
     * @param messages
     * @param guid
     */
    void modifyImageMediaId(ArrayList<MessageInfo> messages, String guid, String hdUrl, String midUrl, String maxUrl, int width, int height) {

        // Finds the newest item with the given guid, searching from the end, fills in the uploaded
        // image's id, urls, message JSON and local paths, and refreshes the adapter.
        if (guid == null || guid.length() <= 0) {
            return;
        }
        if (messages == null)
            return;

        Log.d("ChatActivity", "## modifyImageMediaId 01, largUrl=" + maxUrl + ",samllUrl=" + midUrl + ", w=" + width
                + ",h=" + height + ",guid=" + guid + ", mediaId=" + hdUrl);
        for (int i = messages.size() - 1; i >= 0; i--) {

            if (messages.get(i) == null) {
                continue;
            }

            if (!guid.equals(messages.get(i).getItemGuid())) {
                continue;
            }

            Log.d("ChatActivity", "## modifyImageMediaId 02, largUrl=" + maxUrl + ",samllUrl=" + midUrl + ", w="
                    + width + ",h=" + height + ",guid=" + guid + ", mediaId=" + hdUrl);

            messages.get(i).setMediaId(hdUrl);
            messages.get(i).setMessage(MessageInfoUtil.getImageInfo(hdUrl, midUrl, maxUrl,width,height));
            
            messages.get(i).setLargeUrl(maxUrl);
            messages.get(i).setSmallUrl(midUrl);
            MessageInfoUtil.setImagePath(messages.get(i));
            
			getHolderByMessageInfo(messages.get(i));
			Log.d("ChatActivity", "## 03 modifyImageMediaId itemGuid=" + guid);
            if(messageAdapter == null){
            	messageAdapter = sChatActivity.messageAdapter;
            }
            messageAdapter.notifyDataSetChanged();
            break;
        }
    }

    /**
     * Use to update message status: Fail or Sending or Success
     * Update list view directly by viewholder.
     * 
     * @param messages
     * @param guid
     * @param status
     */
	void setMessageStatus(ArrayList<MessageInfo> messages, String guid, int status) {
		// Sets status (0 sent, 1 failed, 2 sending, as the callers use them) on the item with this
		// guid, then updates the matching visible row directly through its view holder.
		Log.d("ChatActivity", "## setMessageStatus. itemGuid=" + guid + "," + "status=" + status);
		// A null list view falls back to sChatActivity's, and the adapter below uses the same
		// fallback.
		if (listMessage == null) {
			listMessage = sChatActivity.listMessage;
		}
		
		if (guid == null || guid.length() <= 0 || messages == null) {
				Log.e("ChatActivity", "params is invalidate.");
				return;
		}

	    MessageInfo tmpMi = null;	
		for (int i = 0; i < messages.size(); i++) {
			MessageInfo mi = messages.get(i);
			if (mi == null || mi.getItemGuid() == null) {
				Log.d("ChatActivity", "tmpMi is null or item guid is null. index=" + i);
				continue;
			}

			if (mi.getItemGuid() == guid) {
				messages.get(i).setStatus(status);
				tmpMi = messages.get(i);
			}
		}

		if (tmpMi == null || listMessage == null) {
			Log.e("ChatActivity", "mi or listMessage is not exist.");
			return;
		}

		// Only rows currently on screen are updated here.
		for (int i = 0; i < listMessage.getChildCount(); i++) {
			View view = listMessage.getChildAt(i);
			if (view == null) {
				continue;
			}

			MessageInfoViewHolder holder = (MessageInfoViewHolder) view.getTag();
			if (holder == null) {
				continue;
			}

			if (!holder.getData().equals(tmpMi)) {
				continue;
			}

			Log.d("ChatActivity", "## itemIndex=" +guid+ ", " + status);
			if(messageAdapter == null){
            	messageAdapter = sChatActivity.messageAdapter;
            }
			messageAdapter.UpdateSendStatus(tmpMi, holder);
		}
    }

    
    /**
     * set image download progress
     * @param guid
     * @param progress: percent
     */
    void setImageDownloadProgress(String guid, int progress){
        // Caps progress at 95: for an image view 200 px tall, 99 becomes 95 and the bar gets a
        // minimum height of 190 px with the text "95%".
        if(progress > 95){
            progress = 95;
        }
        if(guid == null || guid.length() <= 0 || messageList == null){
        	Log.e("ChatActivity", "params is invalidate.");
            return;
        }
        
        MessageInfo mi = null;
        for (int i = 0; i < messageList.size(); i++) {
        	MessageInfo tmpMi = messageList.get(i);
            if(tmpMi == null || tmpMi.getItemGuid() == null){
                continue;
            }

            if(tmpMi.getItemGuid() == guid){
                mi = messageList.get(i);
            }
        }
        if(mi == null){
        	Log.e("ChatActivity", "item is not exist.");
            return;
        }
        
        for(int i = 0; i < listMessage.getChildCount(); i++){
            View view = listMessage.getChildAt(i);
            if(view == null){
                continue;
            }
            
            MessageInfoViewHolder holder = (MessageInfoViewHolder)view.getTag();
            if(holder == null){
                continue;
            }
            
            if(holder.getData().equals(mi)){
                int height = (holder.getImageView().getHeight() * progress)/100;
                holder.getSendingBarBg().setMinimumHeight(height);
                holder.getSendingBarTxt().setText(progress+"%");
            }
        }
    }

    
    /**
     * Returns the holder of the visible row showing mi, or null when that row is off screen.
     */
    private MessageInfoViewHolder getHolderByMessageInfo(MessageInfo mi){
        if(mi == null){
        	Log.e("ChatActivity", "## getHolderByMessageInfo params is invalidate.");
            return null;
        }
         
        MessageInfoViewHolder holder = null;
        View view = null;
        for(int i = 0; i < listMessage.getChildCount(); i++){
            view = listMessage.getChildAt(i);
             
            holder = (MessageInfoViewHolder)view.getTag();
            if(holder == null){
                continue;
            }
            if(holder.getData().equals(mi)){
                return holder;
            }
        }
        return null;
    }

    
    /**
     * Sends text. In a room it goes straight to Chat.talkInChatRoom and is not added locally. In a
     * private chat the item is added with status 2 and its guid given to TalkCallbackHelper; the
     * callbacks read it back as "itemindex" together with the new talkId.
     */
    public void sendTextMessage(boolean clearEditText, String message, ChatExtraInfo cei) {
        Log.d("ChatActivity", "sendTextMessage");
        if (StringUtil.isNullOrEmpty(message)) {
            return;
        }

        final IChatRoomCallback irc = new IChatRoomCallback() {

            // Weak reference to the current screen; results for a collected screen are dropped.
            WeakReference<ChatActivity> _activity = new WeakReference<ChatActivity>(sChatActivity);

            @Override
            public void onSuccess(Bundle params) {
                if (_activity.get() == null) {
					Log.d("ChatActivity", "### sendTextMessage onSuccess sChatActivity is null. weak");
                    return;
                }
                try {
                	String guid = params.getString("itemindex");
                	//在每条消息中add一个talkid并有help设置和获取
					String talkId = params.getString("talkId");
					Log.d("ChatActivity", "### 3, talkId=" + talkId + ", itemGuid=" + guid);
					
					// Records the server talkId on the item first, so later deletes and status
					// saves by talkId find it.
					MessageInfoUtil.SetTalkId(messageList, guid, talkId);

					// 设置发送成功 或 失败 状态
					_activity.get().setMessageStatus(messageList, guid, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int arg0, String errMsg, Bundle params) {
                if (_activity.get() == null) {
					Log.d("ChatActivity", "### sendTextMessage onFail sChatActivity is null. weak");
                    return;
                }
                try {

                	String guid = params.getString("itemindex");
					String talkId = params.getString("talkId");
					MessageInfoUtil.SetTalkId(messageList, guid, talkId);
					Log.d("ChatActivity", "### 3, talkId=" + talkId + ", itemGuid=" + guid);
					
					_activity.get().setMessageStatus(messageList, guid, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (chatKind == CHAT_IN_ROOM) {
            Chat.talkInChatRoom(getApplicationContext(),
                    new CallbackHelper(getApplicationContext(), irc).newTalkInChatRoomCallback(),
                    roomInfo.getChatId(), 1, message);
        } else if (chatKind == CHAT_IN_USER) {
            // Blank messages were rejected above; an empty guid here stops the send.
            String guid = addMessageToList(clearEditText, message);
            Log.d("ChatActivity", "## CHAT_IN_USER=" + guid + "," + message);
            if(guid == null || guid.length() <=0){
                return;
            }
			// Extra info choice: an explicit card is attached when given; otherwise the first
			// message of this screen carries layoutInfo and later ones carry the topic info.
			if (cei != null) {
				Chat.talk(
						getApplicationContext(),
						new TalkCallbackHelper(getApplicationContext(), irc, guid).newTalkCallback(),
						this.userInfo, 1, message, null,
						MessageInfoUtil.insertInfo(this, null, cei, false));
			} else {
				if (!hasSendLayoutInfo) {
					Chat.talk(getApplicationContext(),
							new TalkCallbackHelper(getApplicationContext(), irc, guid).newTalkCallback(),
							this.userInfo, 1, message, null,
							MessageInfoUtil.insertInfo(this, null, layoutInfo, false));
					hasSendLayoutInfo = true;
				} else {
					Chat.talk(getApplicationContext(),
							new TalkCallbackHelper(getApplicationContext(), irc, guid).newTalkCallback(),
							this.userInfo, 1, message, null,MessageInfoUtil.insertTopicInfo(this, null, _topicInfo));
				}
			}
        }
    }

    /**
     * 交易信息
     */
    public String addExtraInfoMessageToList(ChatExtraInfo cei)
    {
    	// Adds the trade card as the user's own text message "ChatExtraInfo" with status 2 and the
    	// card fields, clears the editor, scrolls to the end and returns the item's guid.
    	Log.d("ChatActivity", "## addExtraInfoMessageToList message=" + cei.layout);

        //清空编辑框
            editMessage.setText("");
        
        
        setOnBottomMode(true);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage("ChatExtraInfo");
        String nickName = Chat.getCurrentUser().nickName;
        messageInfo.setUser(StringUtil.isNullOrEmpty(nickName) ? Chat.getCurrentUser().userId : nickName);
        messageInfo.setUserId(Chat.getCurrentUser().userId);
        messageInfo.setTimestamp(new Date());
        messageInfo.setMine(true);
        messageInfo.setMsgType(MessageInfo.MSG_TEXT);
        messageInfo.setIconUrl(Chat.getCurrentUser().iconUrl);

        String guid = UUID.randomUUID().toString().replace("-", "");
        messageInfo.setItemGuid(guid);
        // Status 2 marks the item as still sending.
        messageInfo.setStatus(2);
        messageInfo.setLayout(cei.layout);
        messageInfo.setOrder_id(cei.order_id);
        messageInfo.setBook_id(cei.book_id);
        messageInfo.setS_order_id(cei.s_order_id);
        messageInfo.setS_book_id(cei.s_book_id);
        messageInfo.setTitle(cei.title);
        messageInfo.setPicture_url(cei.picture_url);
        messageInfo.setAmount(cei.amount);
        messageInfo.setMatrix_name(cei.matrix_name);
        messageInfo.setCreate_time(cei.create_time);
        messageInfo.setGame_id(cei.game_id);
        messageInfo.setGame_name(cei.game_name);
        messageInfo.setS_mid(cei.s_mid);
        messageInfo.setB_mid(cei.b_mid);
        messageInfo.setGoods_type(cei.goods_type);
        messageInfo.setInfoVisible(true);
        addMessage(messageInfo);
        messageAdapter.notifyDataSetChanged();
        // 滑动到最后一条
        listMessage.setSelection(listMessage.getBottom());
        return guid;
    }

    /**
     *      提交的是普通消息
     *      
     * Append message to list.
     * @param clearEditText
     * @param message
     *
     * @return: the generated item guid of the message
     */
    public String addMessageToList(boolean clearEditText, String message) {
        // Adds the user's text as a sending item (status 2) at the bottom and returns its guid,
        // which the send callbacks use to find it again. clearEditText empties the editor first;
        // emotion sends pass false and keep the text.
        Log.d("ChatActivity", "## addMessageToList message=" + message);
        
        if(clearEditText){
            editMessage.setText("");
        }
        
        setOnBottomMode(true);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage(message);
        String nickName = Chat.getCurrentUser().nickName;
        messageInfo.setUser(StringUtil.isNullOrEmpty(nickName) ? Chat.getCurrentUser().userId : nickName);
        messageInfo.setUserId(Chat.getCurrentUser().userId);
        messageInfo.setTimestamp(new Date());
        messageInfo.setMine(true);
        messageInfo.setMsgType(MessageInfo.MSG_TEXT);
        messageInfo.setIconUrl(Chat.getCurrentUser().iconUrl);

        String guid = UUID.randomUUID().toString().replace("-", "");
        messageInfo.setItemGuid(guid);
        messageInfo.setStatus(2);

        addMessage(messageInfo);
        messageAdapter.notifyDataSetChanged();
        // 滑动到最后一条
        listMessage.setSelection(listMessage.getBottom());

        return guid;
    }

    /**
     * ALWAYS_SCROLL keeps the list on the newest row as items are added; NORMAL only follows new
     * rows when the last row is already visible.
     */
    public void setOnBottomMode(boolean bToBottom) {
        if (bToBottom) {
            listMessage.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            listMessage.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

	/**
	 * Sends a recorded clip: copies it, adds a sending item, stores a provisional talk, uploads
	 * the audio with Chat.saveMedia, and on success sends a talk with the returned mediaId. Each
	 * callback finds the item by the guid echoed as "itemindex".
	 */
	public void sendVoiceMessage(final int sec, final String filepath) {
    	byte[] voiceData = File2Byte.getBytesFromFile(new File(filepath));
    	if (voiceData == null) {
    		String errInfo = "读取音频文件失败";
    		Log.e(LOG_TAG, "sendVoiceMessage file read error.");
    		MessageBox.show(ChatActivity.this, "", -1, errInfo);
    		return;
    	}
    	
    	Log.d(LOG_TAG,"sendVoiceMessage length=" + sec + ", filepath=" + filepath);
    	Log.d(LOG_TAG,"## sendVoiceMessage saveMedia");
    	// One guid serves as item guid and local mediaId until the upload returns a real mediaId.
    	String itemGuid = UUID.randomUUID().toString().replace("-", "");

    	//copy to temp file.
    	String extStorageRootPath;
    	try {
    		extStorageRootPath = Environment.getExternalStorageDirectory().getCanonicalPath();
    	} catch (Exception ex2) {
    		Log.e(LOG_TAG, "sendVoiceMessage path error");
    		String errInfo = "读取音频文件失败";
    		MessageBox.show(ChatActivity.this, "", -1, errInfo);
    		return;
    	}
    	
    	// Copy under a random name in the chatroom folder of external storage; addVoiceToList
    	// copies it on to <guid>.3gp, after which both this copy and the original recording are
    	// deleted.
    	String file = extStorageRootPath + "/snda/chatroom/" + UUID.randomUUID().toString().replace("-", "") + ".3gp";
    	try{
    		File2Byte.getFileFromBytes(voiceData, file);
    	} catch (Exception ex3) {
    		Log.e(LOG_TAG, "sendVoiceMessage ex=" + ex3.toString());
    		String errInfo = "写入音频文件失败";
    		MessageBox.show(ChatActivity.this, "", -1, errInfo);
    		return;
    	}
    	
    	// The same String goes in for guid and mediaId, which is what makes addVoiceToList copy
    	// the clip.
    	MessageInfo msgInfo = addVoiceToList(itemGuid, itemGuid, sec, file);
    	try {
    		FileOperate.deleteDir(file);
    		FileOperate.deleteDir(filepath);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    		Log.e(LOG_TAG, "sendVoiceMessage ex=" + e.toString() + ", file=" + file + ", filepath=" + filepath);
    	}
    	
		// The provisional talk is stored with extra {"is_failed":1} before the upload starts.
		saveVoiceTempTalk(itemGuid, msgInfo);
		IChatRoomCallback callback = new IChatRoomCallback(){
			@Override
			public void onSuccess(Bundle bundle) {
				// Upload succeeded: mediaId names the audio on the server.
				final String mediaId = (String) bundle.get("mediaId");
				IChatRoomCallback callbackRoom = new IChatRoomCallback() {
					@Override
						public void onSuccess(Bundle bundle) {
							try {
								if (messageList == null) {
									messageList = sChatActivity.messageList;
								}
								String itemIndex = bundle.getString("itemindex");
								
								if (bundle != null) {
                                    String talkId = bundle.getString("talkId");
                                    MessageInfoUtil.SetTalkId(messageList,itemIndex, talkId);
                                }
								
								// The item gets the real mediaId and length and status 0, and that
								// status is written to the stored talk.
								MessageInfoUtil.modifyVoiceMediaId(messageList, itemIndex, sec, mediaId);
								setMessageStatus(messageList, itemIndex, 0);
								
								MessageInfo mi = MessageInfoUtil.FindMessageInfo(messageList, itemIndex);
								if (mi != null) {
									SetStatusAndSaveToDB(mi, 0);
								}
							} catch (Exception ex) {
								ThrowableExtension.printStackTrace(ex);
								return;
							}
						}

						@Override
						public void onFail(int status, String errMsg, Bundle bundle) {
							Log.d(LOG_TAG, "### sendVoiceMessage 04");
							try {
								if (messageList == null) {
									messageList = sChatActivity.messageList;
								}
								
								String itemIndex = bundle.getString("itemindex");
								
								if (bundle != null) {
                                    String talkId = bundle.getString("talkId");
                                    MessageInfoUtil.SetTalkId(messageList,itemIndex, talkId);
                                }
								
								MessageInfo mi2 = MessageInfoUtil.FindMessageInfo(messageList, itemIndex);
								if (mi2 != null) {
									SetStatusAndSaveToDB(mi2, 1);
								}
								
								MessageInfoUtil.modifyVoiceMediaId(messageList, itemIndex, sec, mediaId);
								setMessageStatus(messageList, itemIndex, 1);
							} catch (Exception ex) {
								ThrowableExtension.printStackTrace(ex);
							}
						}
						
				};
					
				if (chatKind == CHAT_IN_ROOM) {
					Chat.talkInChatRoom(
						getApplicationContext(), 
						new CallbackHelper(getApplicationContext(), callbackRoom).newTalkInChatRoomCallback(),
						roomInfo.getChatId(), 
						2,
						MessageInfoUtil.getVoiceInfo(sec, mediaId)
						);
				} else if (chatKind == CHAT_IN_USER) {
					String itemGuid = bundle.getString("itemindex");
					Log.d(LOG_TAG,"## sendVoiceMessage CHAT_IN_USER" + itemGuid + "," + filepath);
					// Private chat: the provisional talk is deleted by the talkId recorded for
					// this guid, and a new talk with the voice info and topic info is sent.
					Chat.deleteTalk(getApplicationContext(), null, userInfo, MessageInfoUtil.getTalkId(messageList,itemGuid));
	 				Chat.talk(
						getApplicationContext(),
						new TalkCallbackHelper(getApplicationContext(),callbackRoom,itemGuid).newTalkCallback(), 
						userInfo,
						2,
						MessageInfoUtil.getVoiceInfo(sec, mediaId),
						null, 
						MessageInfoUtil.insertTopicInfo(ChatActivity.this, null, _topicInfo));
					_topicInfo.isSend = true;
				}
			}

			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG, "### sendVoiceMessage 07");
				// Upload failed: the item and its stored talk are marked failed with status 1.
				String itemIndex = bundle.getString("itemindex");
				
				Log.d(LOG_TAG, "### sendVoiceMessage 08");
				try {
					if (messageList == null) {
						messageList = sChatActivity.messageList;
					}
					
					MessageInfo miItem = MessageInfoUtil.FindMessageInfo(messageList, itemIndex);
					if (miItem != null) {
						SetStatusAndSaveToDB(miItem, 1);
					}
					setMessageStatus(messageList, itemIndex, 1);
				} catch (Exception ex2) {
					ThrowableExtension.printStackTrace(ex2);
				}
				
			}
		};
		
		try {
			Log.d(LOG_TAG,"## sendVoiceMessage saveMedia" + itemGuid + "," + filepath);
			String voiceFilePath = msgInfo.getMediaFilePath();
			// Uploads the copied file at <guid>.3gp, the path addVoiceToList set.
			Chat.saveMedia(getApplicationContext(), new TalkCallbackHelper(getApplicationContext(),callback,itemGuid).newSaveMediaCallback(),
					2, voiceFilePath);
			
		} catch (Exception e) {
			Log.e(LOG_TAG, " ex=" + e.toString());
		}
	}

	/**
	 * Uploads a stored image through ChatHttp.saveImage. Success hands the returned urls to
	 * SendImageStringMsgToServer, failure marks the item failed, and progress moves the bar on its
	 * row; the item is found by the talkId of its provisional talk.
	 */
	private void uploadImageToServer(final String talkId, final MessageInfo msgInfo) {   	    	
		Log.d(LOG_TAG, "uploadImageToServer talkId=" + talkId);
		IChatImageCallback callback = new IChatImageCallback(){
			@Override
			public void onSuccess(Bundle bundle) {
				Log.d(LOG_TAG, "uploadImageToServer onSuccess talkId=" + talkId + ",guid=" + msgInfo.getItemGuid());
				SendImageStringMsgToServer(talkId,bundle, msgInfo);
			}
			
			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG, "## uploadImageToServer onFail CHAT_IN_USER");
				String itemGuid = MessageInfoUtil.FindItemGuidByTalkId(messageList, talkId);
	        	Log.d(LOG_TAG,"## uploadImageToServer 02 onFail itemGuid=" + itemGuid);
	        	
	        	try {
	            	// Nothing is updated once the current screen is gone or finishing.
	            	if(sChatActivity != null && sChatActivity.isFinishing() == false) {
	            		msgInfo.setTalkId(talkId);
	            		SetStatusAndSaveToDB(msgInfo,1);
	            		if (messageList == null) {
		        			messageList = sChatActivity.messageList;
		        			Log.d(LOG_TAG, "## uploadImageToServer 022 messageList=" + messageList);
		        		}
	            		setMessageStatus(messageList, itemGuid, 1);
	            	} else {
	            		Log.d(LOG_TAG, "uploadImageToServer onFail chat activity is not exist.");
	            	}
	        	} catch (Exception ex2) {
	        		ThrowableExtension.printStackTrace(ex2);
	        	}
			}

			@Override
			public void onProgressUpdate(Integer progress , Bundle bundle) {
				if (bundle == null) {
					return;
				}
				String itemGuid = MessageInfoUtil.FindItemGuidByTalkId(messageList, talkId);
				
				try {
					 if(sChatActivity != null && sChatActivity.isFinishing() == false) {
			    		 setImageDownloadProgress(itemGuid, progress);
					 } else {
						 Log.w(LOG_TAG, "uploadImageToServer onProgressUpdate chat activity is not exist.");
					 }
				}catch (Exception ex2) {
					ThrowableExtension.printStackTrace(ex2);
				}
			}
		};
		
    	try {
    		String itemGuid = MessageInfoUtil.FindItemGuidByTalkId(messageList, talkId);
    		Log.d(LOG_TAG,"## uploadImageToServer FindItemGuidByTalkId itemGuid=" + itemGuid);
    		ChatHttp.saveImage(
    				new TalkCallbackHelper(getApplicationContext(), callback, itemGuid).newSaveImageCallbackEx(), 
    				msgInfo.getMediaFilePath());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

    
    /**
     * Rewrites the status inside the message's extra JSON, copies that JSON to every list item
     * with the same talkId, and saves it for the talk with Chat.updateExtraInfo; a null message is
     * ignored.
     */
    public void SetStatusAndSaveToDB(MessageInfo msgInfo,int status) {
    	Log.d(LOG_TAG, "SetStatusAndSaveToDB status=" + status + ",msgInfo=" + msgInfo);
    	String dbExtraInfo;
    	if (msgInfo == null) {
    		return;
    	}
    	if (messageList == null) {
			messageList = sChatActivity.messageList;
		}
    	
    	dbExtraInfo = MessageInfoUtil.modifiedMsgStatusInExtraInfo(msgInfo.getExternMsg(), status);
    	msgInfo.setExternMsg(dbExtraInfo);

    	for(int i = 0; i < messageList.size(); i++){

			MessageInfo tmpMi = messageList.get(i);
			
			if (tmpMi == null || tmpMi.getTalkId() == null) {
				Log.d(LOG_TAG, "tmpMi is null or item talkid is null. index=" + i);
				continue;
			}
			
			Log.d(LOG_TAG,"SetStatusAndSaveToDB tmp talkId=" + tmpMi.getTalkId() + ", msg talkId=" + msgInfo.getTalkId());
			if(tmpMi.getTalkId().equals(msgInfo.getTalkId())) {
				messageList.get(i).setExternMsg(msgInfo.getExternMsg());
			}
		}
    	
    	Log.d(LOG_TAG,"SetStatusAndSaveToDB status=" + status + ",talkId=" + msgInfo.getTalkId() + ", extraInfo=" + msgInfo.getExternMsg());
		Chat.updateExtraInfo(getApplicationContext(), null, 
													msgInfo.getTalkId(), 
													msgInfo.getExternMsg());
    }

    
    /**
     * Stores a provisional voice talk with extra {"is_failed":1}; on success the item gets its
     * talkId and status 2 is saved in its stored extra info.
     */
    private void saveVoiceTempTalk(final String itemGuid,final MessageInfo msgInfo) {

    	IChatRoomCallback callback = new IChatRoomCallback() {		
			@Override
			public void onSuccess(Bundle bundle) {		
				if (bundle == null) {
					return;
				}
				String itemIndex = bundle.getString("itemindex");
				Log.d(LOG_TAG, "sendVoiceMessage onFail onSuccess guid=" + itemIndex);
				try {
					if (messageList == null) {
						messageList = sChatActivity.messageList;
					}
					
					MessageInfo miItem = MessageInfoUtil.FindMessageInfo(messageList, itemIndex);
					if (miItem != null) {
						miItem.setTalkId(bundle.getString("talkId"));
						SetStatusAndSaveToDB(miItem, 2);
					}
					
					if (bundle != null) {
                        String talkId = bundle.getString("talkId");
                        MessageInfoUtil.SetTalkId(messageList,itemIndex, talkId);
                    }
				} catch(Exception ex) {
					ThrowableExtension.printStackTrace(ex);
				}
			}
			
			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG, "sendVoiceMessage onFail onFail ");
			}
			
		};
		
		Chat.talk(getApplicationContext(), 
								new TalkCallbackHelper(getApplicationContext(),callback,itemGuid).newTalkCallback(), 
								userInfo,
								2,
								MessageInfoUtil.getVoiceInfo(msgInfo.getVoiceLong(), msgInfo.getMediaId()),
								"", 
								"{\"is_failed\":1}");
	}

    
    /**
     * Builds the user's own voice item with status 2 and a path in the chatroom folder named
     * <mediaId>.3gp, copies the recording there when guid and mediaId are one String, adds it and
     * scrolls to the end. If the storage path cannot be read, a message box shows and the item is
     * returned without being added.
     */
    private MessageInfo addVoiceToList(final String guid, String mediaId, int sec, String filepath) {

    	setOnBottomMode(true);
		
		MessageInfo miItem = new MessageInfo();
		miItem.setMediaId(mediaId);
		miItem.setUserId(Chat.getCurrentUser().userId);
		String currentUserNickName = Chat.getCurrentUser().nickName;
		miItem.setUser(StringUtil.isNullOrEmpty(currentUserNickName) ? Chat.getCurrentUser().userId : currentUserNickName);
		miItem.setIconUrl(Chat.getCurrentUser().iconUrl);
		miItem.setTimestamp(new Date());
		miItem.setMine(true);
		miItem.setMsgType(MessageInfo.MSG_VOICE);
		
		miItem.setMessage(MessageInfoUtil.getVoiceInfo(sec, mediaId));
		
		try {
			miItem.setMediaFilePath(Environment.getExternalStorageDirectory().getCanonicalPath() + "/snda/chatroom/" + mediaId + ".3gp");
		} catch(Exception ex) {
			String errInfo = "获取存储卡失败";
			MessageBox.show(this,"",-1005, errInfo);
			return miItem;
		}
		miItem.setStatus(2);
		
		// Reference comparison: true when the caller passed one String for both, as
		// sendVoiceMessage does.
		if (guid.length() > 0 && guid == mediaId) {
			//copy media file with mediaid.3gp
			Log.d(LOG_TAG, "#### 02");
			File src = new File(filepath);
			File dst =new File(miItem.getMediaFilePath());
			int ret2 = File2Byte.copyFile(src, dst, true);
			if (ret2 != 0) {
				Log.d(LOG_TAG, "copy media file failed." + ret2 + " src=" + filepath +", dst=" + miItem.getMediaFilePath());
			}
		}
		
		miItem.setVoiceLong(sec);
		miItem.setItemGuid(guid);
		addMessage(miItem);
		messageAdapter.notifyDataSetChanged();
		
		listMessage.setSelection(listMessage.getBottom());
		
		return miItem;
    }

    
    /**
     * Deletes a talk from storage, removes the first list item with this talkId along with its
     * media, thumbnail and small-image files, renumbers imgIndex on the image items it passes, and
     * refreshes the adapter.
     */
    public void DelMessageInfo(String talkid) {
    	Log.d(LOG_TAG, "DelMessageInfo talkid=" + talkid);
        DeleteTalkCallback callback = new DeleteTalkCallback() {
			@Override
			public void deleteTalkCallback(int retCode, String errMsg, Bundle extraBundle) {
				Log.d(LOG_TAG, "DelMessageInfo deleteTalkCallback retCode=" + retCode);
			}
        	
        };
        
        Chat.deleteTalk(getApplicationContext(), callback, userInfo, talkid);
    	
    	boolean retFlag = false;
    	imageIndex = 0;
    	for (int i = 0; i < messageList.size(); i++) {
    		MessageInfo msgInfo = messageList.get(i);
			if (msgInfo != null && msgInfo.getTalkId() == talkid && retFlag == false) {

				try {
					File file = new File(msgInfo.getMediaFilePath());
					if (file != null && file.exists()) {
						file.delete();
					}
					
					File file2 = new File(msgInfo.getMediaFileThumbPath());
					if (file2 != null && file2.exists()) {
						file2.delete();
					}
					
					File file3 = new File(msgInfo.getSmallUrl());
					if (file3 != null && file3.exists()) {
						file3.delete();
					}
				} catch (Exception ex2) {
					ThrowableExtension.printStackTrace(ex2);
				}
				
				messageList.remove(i);
				// the next item has moved to index i
				i--;
				retFlag = true;
			} else if (msgInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW || msgInfo.getMsgType() == MessageInfo.MSG_IMAGE) {
			    msgInfo.setImgIndex(imageIndex);
			    imageIndex++;
			}
		}
    	
    	// The adapter is given the list again before the refresh.
    	messageAdapter.setMessageList(messageList);
    	messageAdapter.notifyDataSetChanged();
    }

    
    /**
     * Sends a picture from path: writes a reduced copy with BitmapUtil.getSmallImage, measures it
     * to fit 200 x 200, adds a sending item that copies it into app storage, deletes the reduced
     * copy, then stores a provisional talk and uploads. Any failure to read the picture shows a
     * message and stops.
     */
    public void sendImageMessage(String path) {
		Log.d(LOG_TAG, "sendImageMessage path=" + path);
    	String smallImagePath="";
    	try {
    		smallImagePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/snda/chatroom/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    		
    		boolean getSmallImageRet = BitmapUtil.getSmallImage(path, smallImagePath);

    		if (!getSmallImageRet) {
    			Log.d(LOG_TAG, "sendImageMessage save2file sava 2 file error");
    			MessageBox.show(ChatActivity.this, "", -1, "读取图片文件失败");
    			return;
    		}
    		
    		Log.d(LOG_TAG, "sendImageMessage 1 path=" + path);
    	} catch(Exception ex) {
    		ThrowableExtension.printStackTrace(ex);
    		MessageBox.show(ChatActivity.this, "", -1, "读取图片文件失败");
    		return;
    	} catch (Throwable e) {
    		ThrowableExtension.printStackTrace(e);
    		Log.e(LOG_TAG, "Throwable ex=" + e );
    		MessageBox.show(ChatActivity.this, "", -1, "读取图片文件失败.");
			return;
		}   	
    	final String guid = UUID.randomUUID().toString().replace("-", "");
		Point scaleSize = null;
		
		try {
			// calcScaledSize gives the display size within 200 x 200; a null result leaves width
			// and height at 0.
			scaleSize = BitmapUtil.calcScaledSize(smallImagePath, 200, 200);
		} catch (Throwable e) {
			ThrowableExtension.printStackTrace(e);
			Log.e(LOG_TAG, "Throwable ex=" + e );
    		MessageBox.show(ChatActivity.this, "", -1, "读取图片文件失败.");
			return;
		}
		Log.d(LOG_TAG, "sendImageMessage 2 path=" + path);
		int w = 0;
        int h = 0;
        if(scaleSize != null) {
            w = scaleSize.x;
            h = scaleSize.y;
        }
	    //send a temp msg to chat room.
		MessageInfo miInfo;
		// One guid for item and mediaId, so AddImageMsgToList copies the reduced picture to its
		// media and thumbnail paths before it is deleted below.
		miInfo = AddImageMsgToList(guid, guid, "", "", smallImagePath, w, h);
    	Log.d(LOG_TAG,"## sendImageMessage saveImage" + guid + ", width=" + w + ", heght=" + h);

    	try {
    		FileOperate.deleteDir(smallImagePath);
    	} catch (Exception e) {
    		Log.e(LOG_TAG, "ex=" + e.toString() + ", file=" + smallImagePath);
    		ThrowableExtension.printStackTrace(e);
    	}
    	Log.d(LOG_TAG, "sendImageMessage 3 path=" + path);
    	AddToDBAndSendToSever(guid, miInfo);
    	Log.d(LOG_TAG, "sendImageMessage 4 path=" + path);
		return;
    }

    
    
    /**
     * Stores the image as a provisional type-7 talk with extra {"is_failed":1}; once stored, the
     * item gets its talkId, status 2 is saved and the upload starts. Nothing happens for a null
     * item.
     */
    private void AddToDBAndSendToSever(final String itemGuid, final MessageInfo miInfo) {
    	
    	Log.d(LOG_TAG, "AddToDBAndSendToSever itemGuid=" + itemGuid);
    	
    	IChatRoomCallback callback = new IChatRoomCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				Log.d(LOG_TAG,"## AddToDBAndSendToSever onSuccess");
				if (messageList == null) {
					messageList = sChatActivity.messageList;
				}
				String itemIndex = bundle.getString("itemindex");
				String talkId = "";
				try {
					talkId = bundle.getString("talkId");
					
					Log.d(LOG_TAG, "saveImageTempMsg onSuccess guid=" + itemIndex + ", talkId=" + talkId);
					if (bundle != null) {
                        MessageInfoUtil.SetTalkId(messageList,itemIndex, talkId);
                        miInfo.setTalkId(talkId);
                        SetStatusAndSaveToDB(miInfo, 2);

                        uploadImageToServer(talkId, miInfo);
                    }
				} catch(Exception ex) {
					ThrowableExtension.printStackTrace(ex);
					return;
				}
			}

			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG,"## AddToDBAndSendToSever onFail");
			}
		};
		
    	
		if (miInfo != null) {
			Log.d(LOG_TAG,"## mediaid=" + miInfo.getMediaId() + ", small=" + miInfo.getSmallUrl() + ", larg="+ miInfo.getLargeUrl() + ",width=" + miInfo.getSmallWidth() + ", height=" + miInfo.getSmallHeight());
			
			Chat.talk(
					getApplicationContext(), 
					new TalkCallbackHelper(getApplicationContext(), callback, itemGuid).newTalkCallback(), 
					userInfo, 
					7, 
					MessageInfoUtil.getImageInfo(miInfo.getMediaId(),miInfo.getSmallUrl(),miInfo.getLargeUrl(), miInfo.getSmallWidth(),miInfo.getSmallHeight()),
					"",
					"{\"is_failed\":1}");	
		}
	
    }

	/**
	 * 根据talkid删除已经入库的离线消息
	 */
	private void deleteItemByTalkId(String talkidParam) {

		// Deletes a stored talk by talkId; the result is only logged.
		final String talkId = talkidParam;
		DeleteTalkCallback taklCallBack = new DeleteTalkCallback() {

			@Override
			public void deleteTalkCallback(int arg0, String arg1, Bundle arg2) {
				Log.d("ChatActivity", "DelMessageInfo deleteTalkCallback  33 retCode="
						+ arg0 + ",resultMsg=" + arg1);
			}
		};

		Chat.deleteTalk(getApplicationContext(), taklCallBack, userInfo,
				talkId);
	}

	/**
	 * 向服务器发送图片类消息的操作入口
	 */
	private void SendImageStringMsgToServer(String talkid, Bundle bundle,
			MessageInfo msgInfo) {

		// Sends the talk that points to the uploaded image: type 7 with mediaId and small and
		// large urls from the upload result and the size measured at send time. talkid is the
		// provisional talk.
		final String talkId = talkid;
		Log.d("ChatActivity", "SendImageStringMsgToServer talkId=" + talkId);

		final MessageInfo messageInfo = msgInfo;
		final String mediaId = (String) bundle.get("mediaId");
		final String small_url = (String) bundle.get("small_url");
		final String large_url = (String) bundle.get("large_url");
		final int width = messageInfo.getSmallWidth();
		final int height = messageInfo.getSmallHeight();

		android.util.Log.d("ChatActivity", "## callback onSuccess media=" + mediaId
				+ ", small=" + small_url + ", larg=" + large_url + ",width="
				+ width + ", height=" + height);

		// On success the provisional talk is deleted, the new talk's stored message is set to the
		// item's image info, and the item is found by the old talkId or else the new one, then
		// gets the new talkId and status 0, which is saved.
		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				String logString = "SendImageStringMsgToServer onSuccess onSuccess chat activity is not exist. activity="
						+ sChatActivity;

				try {
					if (sChatActivity == null || sChatActivity.isFinishing()) {

						Log.w("ChatActivity", logString);
						return;
					}

					if (null != bundle) {

						if (messageList == null) {

							messageList = sChatActivity.messageList;
							android.util.Log
									.d("ChatActivity",
											"## SendImageStringMsgToServer 021 "
													+ " messageList="
													+ messageList);

						}

						deleteItemByTalkId(talkId);

						String talkid1 = bundle.getString("talkId");

						Chat.updateMessage(
								ChatActivity.this.getApplicationContext(),
								null,
								talkid1,
								MessageInfoUtil.getImageInfo(
										messageInfo.getMediaId(),
										messageInfo.getSmallUrl(),
										messageInfo.getLargeUrl(),
										messageInfo.getSmallWidth(),
										messageInfo.getSmallHeight()));

						// 根据返回的talk更新状态
						String itemGuid = MessageInfoUtil.FindItemGuidByTalkId(
								messageList, talkId);
						if (itemGuid == null || itemGuid.length() == 0) {
							// 按旧talkId找不到时，改用新返回的talkId查找
							itemGuid = MessageInfoUtil.FindItemGuidByTalkId(
									messageList, talkid1);
						}

						Log.d("ChatActivity", "SendImageStringMsgToServer onSuccess "
								+ "onSuccess itemGuid=" + itemGuid
								+ ",talkId1=" + talkid1 + ",talkId=" + talkId);

						MessageInfoUtil.SetTalkId(messageList, itemGuid,
								talkid1);
						// 更改状态为发送成功
						setMessageStatus(messageList, itemGuid, 0);

						MessageInfo msgInfo = MessageInfoUtil.FindMessageInfo(
								messageList, itemGuid);
						if (msgInfo != null) {
							SetStatusAndSaveToDB(msgInfo, 0);
						}
						return;
					}
					logString = "SendImageStringMsgToServer onSuccess onSuccess bundle is null";
					Log.w("ChatActivity", logString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int resultCode, String resultMsg, Bundle bundle) {

				// On failure the talk named in the bundle is deleted from storage and the list,
				// its stored message is updated, and the item still holding the old talkId is
				// marked failed and saved.
				Log.e("ChatActivity",
						"### SendImageStringMsgToServer onSuccess onFail resultCode="
								+ resultCode);
				if (sChatActivity == null) {
					Log.e("ChatActivity",
							"### SendImageStringMsgToServer onSuccess onFail sChatActivity is null");
					return;
				}
				try {
					if (sChatActivity == null || sChatActivity.isFinishing()) {

						Log.d("ChatActivity",
								"SendImageStringMsgToServer onSuccess onFail chat activity is not exist.");
						return;
					}

					if (messageList == null) {

						messageList = sChatActivity.messageList;
						android.util.Log.d("ChatActivity",
								"## SendImageStringMsgToServer 022 "
										+ " messageList=" + messageList);

					}

					String talkid1 = bundle.getString("talkId");
					deleteItemByTalkId(talkid1);

					// 先从本地移除该消息的数据
					MessageInfoUtil.DeleteByTalkId(messageList, talkid1);

					Chat.updateMessage(
							ChatActivity.this.getApplicationContext(),
							null,
							talkid1,
							MessageInfoUtil.getImageInfo(
									messageInfo.getMediaId(),
									messageInfo.getSmallUrl(),
									messageInfo.getLargeUrl(),
									messageInfo.getSmallWidth(),
									messageInfo.getSmallHeight()));

					String itemGuid1 = MessageInfoUtil.FindItemGuidByTalkId(
							messageList, talkId);

					MessageInfo msgInfo = MessageInfoUtil.FindMessageInfo(
							messageList, itemGuid1);
					if (msgInfo != null) {
						SetStatusAndSaveToDB(msgInfo, 1);
					}
					// 更改状态
					setMessageStatus(messageList, itemGuid1, 1);
					return;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		if (chatKind == CHAT_IN_ROOM) {
			Chat.talkInChatRoom(
					this.getApplicationContext(),
					new CallbackHelper(this.getApplicationContext(), callback)
							.newTalkInChatRoomCallback(), roomInfo.getChatId(),
					7,
					MessageInfoUtil.getImageInfo(mediaId, small_url, large_url,
							width, height));
		} else if (chatKind == CHAT_IN_USER) {
			// Private chat: the guid is looked up by the provisional talkId so the talk callbacks
			// can echo it.
			String itemId = "";
			try {
				if (messageList == null) {

					messageList = sChatActivity.messageList;
					android.util.Log.d("ChatActivity",
							"## SendImageStringMsgToServer 021 "
									+ " messageList=" + messageList);
				}
				itemId = MessageInfoUtil
						.FindItemGuidByTalkId(messageList, talkId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			android.util.Log.d("ChatActivity", "## SendImageStringMsgToServer 02 media="
					+ mediaId + ", small=" + small_url + ", larg=" + large_url
					+ ", itemGuid=" + itemId + ",talkId=" + talkId + ",guid="
					+ itemId + ",getSmallUrl=" + messageInfo.getSmallUrl());

			Chat.talk(this.getApplicationContext(), new TalkCallbackHelper(this
					.getApplicationContext(), callback, itemId)
					.newTalkCallback(), userInfo,
					7, MessageInfoUtil.getImageInfo(
							mediaId, small_url, large_url, width, height),
					null, MessageInfoUtil.insertTopicInfo(
							ChatActivity.this, null, _topicInfo));

			TopicInfo.isSend = true;

			try {

				if (sChatActivity == null || sChatActivity.isFinishing()) {
					Log.d("ChatActivity",
							"SendImageStringMsgToServer onSuccess chat activity is not exist.");
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("ChatActivity", "## SendImageStringMsgToServer CHAT_IN_USER" + itemId);
		}
	}

	/**
	 * 添加图片任务消息到列表中（并没有发送给服务器，这里只是为了显示放到列表中。）.
	 * 
	 * @param itemGuid
	 *            <br/>
	 *            消息的id
	 * @param guid
	 *            <br/>
	 *            服务器上的mediaId
	 * @param smallUrl
	 *            <br/>
	 *            图片的小图下载地址
	 * @param largeUrl
	 *            <br/>
	 *            图片的大图下载地址
	 * @param smallPath
	 *            <br/>
	 *            传入的本地图片路径
	 * @param smallWidth
	 *            <br/>
	 *            图片的宽度
	 * @param smallHeight
	 *            <br/>
	 *            图片的高度
	 */
	private MessageInfo AddImageMsgToList(String itemGuid, String guid,
			String smallUrl, String largeUrl, String smallPath,
			int smallWidth, int smallHeight) {
		// Adds the user's own image item (type MSG_IMAGE_NEW, status 2) with the next imgIndex and
		// local paths; empty small or large urls fall back to the local media path.
		setOnBottomMode(true);
		MessageInfo messageInfo = new MessageInfo();

		messageInfo.setUserId(Chat.getCurrentUser().userId);
		String nickName = Chat.getCurrentUser().nickName;
		messageInfo
				.setUser(StringUtil.isNullOrEmpty(nickName) ? Chat
						.getCurrentUser().userId : nickName);

		messageInfo.setIconUrl(Chat.getCurrentUser().iconUrl);
		Date date = new Date();
		messageInfo.setTimestamp(date);
		messageInfo.setMine(true);
		messageInfo.setMsgType(MessageInfo.MSG_IMAGE_NEW);
		messageInfo.setMessage(MessageInfoUtil.getImageInfo(guid, smallUrl,
				largeUrl, smallWidth, smallHeight));
		messageInfo.setMediaId(guid);
		messageInfo.setSmallUrl(smallUrl);
		messageInfo.setLargeUrl(largeUrl);
		// 设置此图片为正在上传
		messageInfo.setStatus(2);
		messageInfo.setSmallWidth(smallWidth);
		messageInfo.setSmallHeight(smallHeight);
		messageInfo.setImgIndex(imageIndex);
		imageIndex++;

		MessageInfoUtil.setImagePath(messageInfo);
		if (smallUrl.length() <= 0) {
			messageInfo.setSmallUrl(messageInfo.getMediaFilePath());
		}

		if (largeUrl.length() <= 0) {
			messageInfo.setLargeUrl(messageInfo.getMediaFilePath());
		}

		// When the caller passed one String for both ids, the picture at smallPath is copied to
		// the media path and again to the thumbnail path; copy failures are only logged.
		if (itemGuid.length() > 0 && itemGuid == guid) {

			// 拷贝原图片到内部存储空间
			File src = new File(smallPath);
			File dst = new File(messageInfo.getMediaFilePath());
			int nResult = File2Byte.copyFile(src, dst, true);
			if (nResult != 0) {
				android.util.Log.d("ChatActivity", "copy media file failed." + nResult
						+ " src=" + smallPath + ", dst="
						+ messageInfo.getMediaFilePath());
			}

			dst = new File(messageInfo.getMediaFileThumbPath());
			nResult = File2Byte.copyFile(src, dst, true);
			if (nResult != 0) {
				android.util.Log.d("ChatActivity", "copy thumb file failed." + nResult
						+ " src=" + smallPath + ", dst="
						+ messageInfo.getMediaFileThumbPath());
			}
		}

		// 设置此消息的唯一id,后面发送成功可根据此子段更新
		messageInfo.setItemGuid(itemGuid);
		addMessage(messageInfo);
		messageAdapter.notifyDataSetChanged();
		listMessage.setSelection(listMessage.getBottom());
		return messageInfo;
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		super.setFinishOnTouchOutside(finish);
	}

	/**
	 * Back closes the topmost open layer first, in this order: long-press popup, recorder
	 * (finished as on a normal release), emotion panel, attach panel. Each of these returns
	 * without calling the superclass, so the screen stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (itemOpt.isShowing()) {
				itemOpt.dismiss();
				return false;
			}
			if (mediaRecorderOpt.isShowing()) {
				mediaRecorderOpt.finish(true);
				return false;
			}
			if (emotionPanel != null
					&& emotionPanel.getVisibility() == View.VISIBLE) {
				hideEmotion();
				return false;
			}
			if (attachPanel != null
					&& attachPanel.getVisibility() == View.VISIBLE) {
				hideAttach();
				return false;
			}
			// Once no layer is open, the chat room is left, the send mode is reset and the
			// default Back handling runs.
			quitChatRoom();
			switchMsgMode(false);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 已有消息数少于一页时，没有更多聊天记录，返回false
	 * **/
	public boolean checkHasMore() {
		try {
			// Returns false when the list holds fewer items than showPageSize: 15 items with a
			// page size of 20 means the last query already returned everything, so a pull-down
			// refresh ends without loading.
			if (messageList != null && messageList.size() < showPageSize) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Attach toggle. The first press hides the keyboard and shows fn_panel with only the attach
	 * panel, resetting the emotion button; the second hides both panels, reopens the keyboard and
	 * picks the button mode from the editor text.
	 */
	void onAttachBtnClick() {
		if (!_isAttachBtnPressed) {
			KeyBoardCancle();
			fn_panel.setVisibility(View.VISIBLE);
			chatting_mode_btn
					.setImageResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_voice_btn"));
			emotionPanel.setVisibility(View.GONE);
			emotionBtn.setBackgroundResource(ResourceHelper
					.getId(this,
							"R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
			voiceRecord.setVisibility(View.GONE);
			text_panel_ll.setVisibility(View.VISIBLE);
			attachPanel.setVisibility(View.VISIBLE);
			_isChattingModeBtn = true; // 准备切回语音
			_isEmotionBtnPressed = false;
		} else {
			fn_panel.setVisibility(View.VISIBLE);
			emotionPanel.setVisibility(View.GONE);
			attachPanel.setVisibility(View.GONE);
			KeyBoardShow();
			if (editMessage.getText().length() == 0) {
				switchMsgMode(false);
			} else {
				switchMsgMode(true);
			}
		}
		_isAttachBtnPressed = !_isAttachBtnPressed;
	}

	/**
	 * Emotion toggle, same pattern as the attach button with the emotion panel; the button shows
	 * its pressed image while the panel is open.
	 */
	void onEmotionBtnClick() {
		if (!_isEmotionBtnPressed) {
			chatting_mode_btn
					.setImageResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_voice_btn"));
			KeyBoardCancle();
			fn_panel.setVisibility(View.VISIBLE);
			attachPanel.setVisibility(View.GONE);
			voiceRecord.setVisibility(View.GONE);
			text_panel_ll.setVisibility(View.VISIBLE);
			emotionPanel.setVisibility(View.VISIBLE);
			emotionBtn
					.setBackgroundResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_biaoqing_btn_pressed"));
			_isChattingModeBtn = true; // 准备切回语音
			_isAttachBtnPressed = false;
		} else {
			emotionBtn.setBackgroundResource(ResourceHelper
					.getId(this,
							"R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
			KeyBoardShow();
			emotionPanel.setVisibility(View.GONE);
			attachPanel.setVisibility(View.GONE);
		}

		// 把msgmode设置成对应模式
		if (editMessage.getText().length() == 0) {
			switchMsgMode(false);
		} else {
			switchMsgMode(true);
		}

		_isEmotionBtnPressed = !_isEmotionBtnPressed;
	}

	/**
	 * Switches between typing and voice recording. From voice (flag false) the text row, fn_panel
	 * and keyboard come back; from text the keyboard and panels close and the record button
	 * replaces the text row.
	 */
	void onChangeModeClick() {
		if (!_isChattingModeBtn) {
			// 键盘可以展示了
			setOnBottomMode(true);
			fn_panel.setVisibility(View.VISIBLE);

			KeyBoardShow();
			text_panel_ll.setVisibility(View.VISIBLE);
			voiceRecord.setVisibility(View.GONE);

			chatting_mode_btn
					.setImageResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_voice_btn"));

			if (editMessage.getText().length() != 0) {
				switchMsgMode(true);
			}

			emotionPanel.setVisibility(View.GONE);
			attachPanel.setVisibility(View.GONE);

		} else {
			KeyBoardCancle();
			fn_panel.setVisibility(View.GONE);
			emotionBtn
					.setBackgroundResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
			// 不需要发消息
			switchMsgMode(false);

			text_panel_ll.setVisibility(View.GONE);
			voiceRecord.setVisibility(View.VISIBLE);
			chatting_mode_btn
					.setImageResource(ResourceHelper
							.getId(this,
									"R.drawable.sdo_chatting_setmode_keyboard_btn"));

			_isEmotionBtnPressed = false;
			_isAttachBtnPressed = false;
		}
		_isChattingModeBtn = !_isChattingModeBtn;
	}

	// 设置键盘选择
	public void setShowEdit() {
		// Shows the text row and hides the record button without touching the mode flag.
		ImageButton voiceBtn = (ImageButton) findViewById(ResourceHelper
				.getId(this, "R.id.chatting_mode_btn"));
		Button recordBtn = (Button) findViewById(ResourceHelper.getId(this,
				"R.id.voice_record_bt"));
		final View panelView = findViewById(ResourceHelper.getId(this,
				"R.id.text_panel_ll"));
		panelView.setVisibility(View.VISIBLE);
		recordBtn.setVisibility(View.GONE);
		voiceBtn.setImageResource(ResourceHelper.getId(this,
				"R.drawable.sdo_chatting_setmode_voice_btn"));

		if (editMessage.getText().length() != 0) {
			switchMsgMode(true);
		}

	}

	// 录音
	public void setShowVoice() {
		// Closes the panels and keyboard and shows the record button; like setShowEdit it leaves
		// _isChattingModeBtn as it is.
		hideEmotion();
		hideAttach();
		switchMsgMode(false);

		ImageButton voiceBtn = (ImageButton) findViewById(ResourceHelper
				.getId(this, "R.id.chatting_mode_btn"));
		Button recordBtn = (Button) findViewById(ResourceHelper.getId(this,
				"R.id.voice_record_bt"));
		final View panelView = findViewById(ResourceHelper.getId(this,
				"R.id.text_panel_ll"));
		KeyBoardCancle();
		panelView.setVisibility(View.GONE);
		recordBtn.setVisibility(View.VISIBLE);
		voiceBtn
				.setImageResource(ResourceHelper
						.getId(this,
								"R.drawable.sdo_chatting_setmode_keyboard_btn"));
	}

	/**
	 * 修改语音动画状态
	 */
	public void ModifiedVoiceAnimStatus(MessageInfo msg) {
		// Reads the row through sChatActivity; for a playing clip it starts the incoming or
		// outgoing voice animation, for a stopped clip it sets the matching static icon.
		android.util.Log.d("ChatActivity", "ModifiedVoiceAnimStatus");
		if (sChatActivity == null) {
			return;
		}
		View listItem = sChatActivity.findViewByMessage(msg);
		if (listItem == null)
			return;

		MessageInfoViewHolder holder = (MessageInfoViewHolder) listItem.getTag();
		if (holder == null) {
			return;
		}
		ImageView animImage = holder.getVoiceAnimView();
		if (animImage == null) {
			return;
		}
		if (msg.getPlayStatus() == MessageInfo.VOICE_PLAYING) {
			animImage.setVisibility(View.VISIBLE);

			// 播放本地的动画
			AnimationDrawable drawable = null;
			if (!holder.getData().isMine()) {
				drawable = (AnimationDrawable) getResources().getDrawable(
						ResourceHelper.getId(this,
								"R.anim.sdo_voice_from_icon_anim"));
			} else {
				drawable = (AnimationDrawable) getResources().getDrawable(
						ResourceHelper.getId(this,
								"R.anim.sdo_voice_to_icon_anim"));
			}
			animImage.setImageDrawable(drawable);
			drawable.start();
		} else if (msg.getPlayStatus() == MessageInfo.VOICE_STOP) {
			if (!holder.getData().isMine()) {
				animImage.setImageDrawable(sChatActivity.getResources()
						.getDrawable(
								ResourceHelper
										.getId(this,
												"R.drawable.sdo_chatfrom_voice_playing")));
			} else {
				animImage.setImageDrawable(sChatActivity.getResources()
						.getDrawable(
								ResourceHelper
										.getId(this,
												"R.drawable.sdo_chatto_voice_playing")));
			}
		}
	}

	/**
	 * 修改语音读取状态
	 */
	public void ModifiedVoiceReadFlag(MessageInfo msg) {
		// Marks a voice row as heard: shows its length and hides its status icon; rows without a
		// voice animation view are left alone.
		android.util.Log.d("ChatActivity", "ModifiedVoiceReadFlag");
		if (sChatActivity == null) {
			return;
		}
		View listItem = sChatActivity.findViewByMessage(msg);
		if (listItem == null)
			return;

		MessageInfoViewHolder holder = (MessageInfoViewHolder) listItem.getTag();
		if (holder == null) {
			return;
		}
		// 如果是语音消息，显示时长并隐藏状态图标
		if (holder.getVoiceAnimView() == null) {
			return;
		}
		TextView textRead = holder.getVoiceLong();
		if (textRead != null) {
			textRead.setVisibility(View.VISIBLE);
		}
		ImageView status = holder.getStatusView();
		if (status != null) {
			status.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置播放状态非播放状态
	 */
	public void ModifiedVoiceStatus(MessageInfo msg, int iStatus) {
		// Sets the play status on every list item equal to msg, then refreshes the row's read
		// state and animation.
		if (messageList == null) {
			return;
		}

		if (msg == null) {
			return;
		}

		android.util.Log.d("ChatActivity", "ModifiedVoiceStatus msg=" + msg.getItemGuid()
				+ ", status=" + iStatus);
		for (int i = 0; i < messageList.size(); i++) {
			// 设置该条消息的播放状态
			if (messageList.get(i).equals(msg)) {
				messageList.get(i).setPlayStatus(iStatus);
			}
		}
		ModifiedVoiceReadFlag(msg);
		ModifiedVoiceAnimStatus(msg);
	}

	/**
	 * 修改显示链接状态
	 */
	public void ModifiedClickFlag(MessageInfo msg, String strExMsg,
			int iClickFlag) {
		// Stores the click flag and new extra info on the item, then updates its visible row: flag
		// 1 enables the spans, other values disable them, and the text is rendered again from
		// HTML.
		if (messageList == null) {
			return;
		}

		if (msg == null) {
			return;
		}

		android.util.Log.d("ChatActivity", "ModifiedVoiceStatus msg=" + msg.getTalkId()
				+ ",extraInfo=" + strExMsg + ", clickFlag=" + iClickFlag);
		for (int i = 0; i < messageList.size(); i++) {
			// 设置该条消息的点击标志
			if (messageList.get(i).equals(msg)) {
				messageList.get(i).setClickFlag(iClickFlag);
				messageList.get(i).setExternMsg(strExMsg);
				Log.d("ChatActivity", "ModifiedClickFlag msg=" + msg.getTalkId());
			}
		}

		// 刷新界面
		View listItem = findViewByMessage(msg);
		if (listItem == null) {
			return;
		}
		android.util.Log.d("ChatActivity", "ModifiedClickFlag 01 msg=" + msg.getTalkId());
		MessageInfoViewHolder holder = (MessageInfoViewHolder) listItem.getTag();
		if (holder == null) {
			return;
		}

		android.util.Log.d("ChatActivity", "ModifiedClickFlag 02 msg=" + msg.getTalkId());
		SpannableTextView message = (SpannableTextView) holder
				.getTxtMessage();
		if (message == null) {
			return;
		}

		android.util.Log.d("ChatActivity", "ModifiedClickFlag 03 msg=" + msg.getTalkId());
		// 置为可示状态
		message.setNoSpannalbel(iClickFlag == 1 ? false : true);

		// 改显示内容
		String strHtml = null;
		// For MSG_HTML_PJ only the part before the first "||" is shown, so "<b>a</b>||b" renders a
		// bold "a"; without "||" the text is left as it was.
		if (msg.getMsgType() == MessageInfo.MSG_HTML_PJ) {
			if (msg.getMessage().contains("||")) {
				String[] strdust = msg
						.getMessage()
						.split("\\|\\|");
				strHtml = strdust[0];
				message.setText(Html.fromHtml(strHtml));
			}
		} else {
			strHtml = msg.getMessage();
			message.setText(Html.fromHtml(strHtml));
		}

		messageAdapter.notifyDataSetChanged();
	}

    /**
     * Fetches the head of _voiceDownloadList with Chat.getMedia, by mediaId or by the message text
     * when there is none, and removes it from the queue. On success it plays the clip if it was
     * marked to play and the popup is not showing, then fetches the next; on failure the clip goes
     * to the end of the queue.
     */
    void doDownloadVoiceFile()
    {
        if (_voiceDownloadList.size() == 0) {
            return;
        }

        Log.d("ChatActivity", "doDownloadVoiceFile auto=" + _isVocieAutoDownload);
        final MessageInfo msgInfo = _voiceDownloadList.get(0);
        // When a clip finishes, its status goes back to 0 and the next unread incoming clip is
        // played.
        final VoicePlayMediaPlayer.CompletionCallback voiceCallback = new VoicePlayMediaPlayer.CompletionCallback()
        {
            WeakReference<Activity> _activity = new WeakReference<Activity>(sChatActivity);

            @Override
            public void onCompletion(MessageInfo startItem)
            {
                if (_activity.get() == null) {
                    Log.w("ChatActivity", "voice onCompletion weak");
                    return;
                }

                try {
                    ModifiedVoiceStatus(startItem, 0);
                    startPlayingNext(startItem);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onStop(MessageInfo startItem)
            {
                try {
                    if (_activity.get() == null) {
                        Log.w("ChatActivity", "voice onStop weak");
                        return;
                    }
                    sChatActivity.ModifiedVoiceStatus(startItem, 0);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };

        IChatRoomCallback o = new IChatRoomCallback()
        {
            WeakReference<Activity> _activity = new WeakReference<Activity>(sChatActivity);

            @Override
            public void onSuccess(Bundle b)
            {
                try {
                    if (_activity.get() == null) {
                        Log.w("ChatActivity", "voice onSuccess weak");
                        return;
                    }

                    if (msgInfo.getNeedPlay() == MessageInfo.VOICE_NEEDPLAY) {
                        if (getItemOpt().isShowing()) {
                            return;
                        }

                        int ret = VoicePlayMediaPlayer.startPlaying(msgInfo, voiceCallback);
                        ModifiedVoiceStatus(msgInfo, ret);
                    }

                    doDownloadVoiceFile();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFail(int returnCode, String errorMessage, Bundle data)
            {
                if (_activity.get() == null) {
                    Log.w("ChatActivity", "voice onSuccess weak");
                    return;
                }

                // queue the message again
                _voiceDownloadList.add(msgInfo);
            }
        };

        // With a queue of [v1, v2], v1 is requested and removed, leaving [v2]; v1 arriving starts
        // v2, while v1 failing makes the queue [v2, v1].
        String mediaId = msgInfo.getMediaId();
        if (mediaId != null) {
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), mediaId, msgInfo.getMsgType());
        } else {
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), msgInfo.getMessage(),
                    msgInfo.getMsgType());
        }
        // download requested, drop it from the queue
        _voiceDownloadList.remove(0);
    }

    /**
     * Once an item equal to msg with no file on disk is reached, collects it and every later item
     * whose media file is absent; returns null when none is collected.
     */
    private ArrayList<MessageInfo> getVoiceListFrom(MessageInfo msg)
    {
        ArrayList<MessageInfo> voice_d_list = new ArrayList<MessageInfo>();
        boolean isStart = false;
        for (MessageInfo item : messageList) {
            File file = new File(item.getMediaFilePath());
            if ((!item.equals(msg) && !isStart) || file.exists())
                continue;

            voice_d_list.add(item);
            isStart = true;
        }

        if (voice_d_list.size() > 0) {
            return voice_d_list;
        }

        return null;
    }

    /**
     * Moves the collected clips to the front of the download queue in list order, removing earlier
     * copies so none is queued twice.
     */
    private void DealVoiceList(MessageInfo startMsg)
    {
        ArrayList<MessageInfo> newList = getVoiceListFrom(startMsg);

        _voiceDownloadList.removeAll(newList);
        _voiceDownloadList.addAll(0, newList);
    }

    private void PlayAutoDownloadVoiceFile(final MessageInfo msgInfo)
    {
        Log.d("ChatActivity", "PlayAutoDownloadVoiceFile, guid =" + msgInfo.getItemGuid());
        // Marked so the download callback plays it as soon as it arrives.
        msgInfo.setNeedPlay(MessageInfo.VOICE_NEEDPLAY);
        try {
            DealVoiceList(msgInfo);
            doDownloadVoiceFile();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void PlayNetworkVoiceFile(final MessageInfo msgInfo)
    {
        Log.d("ChatActivity", "PlayNetworkVoiceFile, guid =" + msgInfo.getItemGuid() + " auto=" + _isVocieAutoDownload);
        // Auto-download mode goes through the shared queue, so this clip and the later ones
        // without files are fetched in order.
        if (_isVocieAutoDownload == 1) {
            PlayAutoDownloadVoiceFile(msgInfo);
            return;
        }

        final VoicePlayMediaPlayer.CompletionCallback voiceCallback = new VoicePlayMediaPlayer.CompletionCallback()
        {
            @Override
            public void onCompletion(MessageInfo startItem)
            {
                try {
                    ModifiedVoiceStatus(startItem, 0);
                    startPlayingNext(startItem);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onStop(MessageInfo startItem)
            {
                sChatActivity.ModifiedVoiceStatus(startItem, 0);
            }
        };

        // Direct mode: fetch this one clip and play it on success unless the popup is showing; a
        // failure shows the error message.
        IChatRoomCallback o = new IChatRoomCallback()
        {
            @Override
            public void onSuccess(Bundle b)
            {
                try {
                    if (getItemOpt().isShowing()) {
                        return;
                    }
                    int ret = VoicePlayMediaPlayer.startPlaying(msgInfo, voiceCallback);
                    ModifiedVoiceStatus(msgInfo, ret);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFail(int returnCode, String errorMessage, Bundle data)
            {
                MessageBox.show(sChatActivity, "", returnCode, errorMessage);
            }
        };

        String mediaId = msgInfo.getMediaId();
        if (mediaId != null) {
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), mediaId, msgInfo.getMsgType());
        } else {
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), msgInfo.getMessage(),
                    msgInfo.getMsgType());
        }
    }

    /**
     * After a clip ends, plays the first later voice message from someone else that is unread,
     * from disk when its file exists or else through PlayNetworkVoiceFile. It marks that message
     * read locally and with Chat.setAudioReadFlag and stops after one.
     */
    public void startPlayingNext(final MessageInfo startItem)
    {
        Log.d("ChatActivity", "startPlayingNext");
        // index is one past the last item equal to startItem, and stays -1 when startItem is not
        // in the list so nothing plays. For [v1, text, v2] after v1 it is 1, the text is skipped
        // and v2 plays if unread.
        int index = -1;
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).equals(startItem)) {
                index = i + 1;
            }
        }
        if (index > 0 && index < messageList.size()) {
            for (int j = index; j < messageList.size(); j++) {
                final MessageInfo item = messageList.get(j);

                VoicePlayMediaPlayer.CompletionCallback o = new VoicePlayMediaPlayer.CompletionCallback()
                {
                    @Override
                    public void onCompletion(MessageInfo startItem)
                    {
                        ModifiedVoiceStatus(startItem, 0);
                        if (sChatActivity != null) {
                            startPlayingNext(startItem);
                        }
                    }

                    @Override
                    public void onStop(MessageInfo startItem)
                    {
                        sChatActivity.ModifiedVoiceStatus(startItem, 0);
                    }
                };

                if (item.getMsgType() == MessageInfo.MSG_VOICE && !item.isMine() && item.isUnread()) {
                    File file = new File(item.getMediaFilePath());
                    if (file.exists()) {
                        int ret = VoicePlayMediaPlayer.startPlaying(item, o);
                        ModifiedVoiceStatus(item, ret);
                    } else {
                        PlayNetworkVoiceFile(item);
                    }
                    // update read state
                    item.setReadFlag(MessageInfo.MSG_READ_FLAG);
                    IChatRoomCallback o1 = new IChatRoomCallback() {

                        @Override
                        public void onSuccess(Bundle data) {
                        }

                        @Override
                        public void onFail(int returnCode, String errorMessage, Bundle data) {
                            Log.d("ChatActivity", "onFail code=" + returnCode + ",msg=" + errorMessage);
                        }
                    };
                    Chat.setAudioReadFlag(getApplicationContext(), new CallbackHelper(getApplicationContext(), o1, false).newAudioReadFlagCallback(),
                            item.getUserId(), item.getTalkId());
                    return;
                }
            }
        }
    }

    /**
     * Reports a click on an HTML message; on success the item's extra info is passed through
     * MessageInfoUtil.updateExtraInfo with 1, its row is redrawn and the extra info is saved for
     * talkId.
     */
    public void htmlClickReport(final String talkId, String title, String itemGuid)
    {
        IChatRoomCallback o = new IChatRoomCallback()
        {
            @Override
            public void onSuccess(Bundle data)
            {
                Log.d("ChatActivity", "htmlClickReport onSuccess");
                try {
                    MessageInfo messageInfo = MessageInfoUtil.FindMessageInfoByTalkId(messageList, talkId);
                    if (messageInfo != null) {
                        Log.d("ChatActivity", "htmlClickReport onSuccess extraInfo=" + messageInfo.getExternMsg());
                        messageInfo.setExternMsg(MessageInfoUtil.updateExtraInfo(messageInfo.getExternMsg(), 1));
                        ModifiedClickFlag(messageInfo, messageInfo.getExternMsg(), 1);
                        Log.d("ChatActivity", "htmlClickReport onSuccess 01 extraInfo=" + messageInfo.getExternMsg());
                        Chat.updateExtraInfo(getApplicationContext(), null, talkId,
                                messageInfo.getExternMsg());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFail(int returnCode, String errorMessage, Bundle data)
            {

                // Two specific result codes show their error message as a toast; other failures
                // are only logged.
                if (returnCode == -10215039 || returnCode == -10526207) {
                    ToastUtil.showToast(errorMessage);
                }
                Log.d("ChatActivity", "htmlClickReport onFail");
            }
        };

        Chat.htmlClickReport(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newHtmlClickReportCallback(), title, itemGuid);
    }

    /**
     * Searches only the rows on screen, matching by the holder's data; returns null when the
     * message is scrolled away.
     */
    public View findViewByMessage(MessageInfo msg)
    {
        if (listMessage == null) {
            Log.d("ChatActivity", "findViewByMessage listMessage is null");
        }
        for (int i = 0; i < listMessage.getChildCount(); i++) {
            View view = listMessage.getChildAt(i);
            MessageInfoViewHolder holder = (MessageInfoViewHolder) view.getTag();
            if (holder != null && holder.getData().equals(msg))
                return view;
        }

        return null;
    }

    //show the view of the choose emote
    public void showEmotion()
    {
        // Opens the emotion panel in text mode with the keyboard hidden and the list pinned to the
        // bottom, without changing the toggle flags.
        KeyBoardCancle();
        setShowEdit();
        if (emotionPanel.getVisibility() == View.GONE) {
            emotionPanel.setVisibility(View.VISIBLE);
        }

        emotionBtn.setBackgroundResource(ResourceHelper.getId(this, "R.drawable.sdo_chatting_setmode_biaoqing_btn_pressed"));
        setOnBottomMode(true);
    }

    //hide the view of the choose emote
    public void hideEmotion()
    {
        // Hides only the emotion panel, leaving fn_panel as it is, and ends forced bottom
        // scrolling.
        if (emotionPanel.getVisibility() == View.VISIBLE) {
            emotionPanel.setVisibility(View.GONE);
        }
        emotionBtn.setBackgroundResource(ResourceHelper.getId(this, "R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
        setOnBottomMode(false);
    }

    //hide the view of the choose image or send image
    public void hideAttach()
    {
        // Unlike hideEmotion, this also hides fn_panel.
        if (attachPanel.getVisibility() == View.VISIBLE) {
            attachPanel.setVisibility(View.GONE);
        }
        setOnBottomMode(false);
        fn_panel.setVisibility(View.GONE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    // text mode shows the send button, otherwise the attach button is shown
    public void switchMsgMode(boolean isTextOpt)
    {
        // Each branch acts only when the wanted button is hidden, so repeated calls with the same
        // mode change nothing.
        if (isTextOpt && sendMsgBtn.getVisibility() == View.GONE) {
            attachBtn.setVisibility(View.GONE);

            sendMsgBtn.setVisibility(View.VISIBLE);
        } else if (!isTextOpt && attachBtn.getVisibility() == View.GONE) {
            attachBtn.setVisibility(View.VISIBLE);

            sendMsgBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("ChatActivity", "onResume");
        Log.d("ChatActivity", "text_panel_ll=" + attachPanel.getVisibility() + ", emotionPanel=" + emotionPanel.getVisibility());
        // Coming back with a panel open, it is hidden and the matching click handler called; with
        // its pressed flag still set, that handler takes the closing branch and reopens the
        // keyboard.
        if (attachPanel != null && attachPanel.getVisibility() == View.VISIBLE) {
            Log.d("ChatActivity", "onResume kill focuse 03");
            attachPanel.setVisibility(View.GONE);
            onAttachBtnClick();
        } else if (emotionPanel != null && emotionPanel.getVisibility() == View.VISIBLE) {
            Log.d("ChatActivity", "onResume kill focuse 02");
            emotionPanel.setVisibility(View.GONE);
            onEmotionBtnClick();
        }
    }

    //call the function,you can hide the keyboard
    public void KeyBoardCancle()
    {
        // Hides the soft keyboard for the editor's window and switches the editor underline to its
        // normal image; does nothing before the window has a decor view.
        View view = getWindow().peekDecorView();
        if (view != null) {
            //To get the input method management object
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
            editMessage.setBackgroundResource(ResourceHelper.getId(this, "R.drawable.sdo_input_line_normal"));
        }
    }

    //call the function,you can show the keyboard
    public void KeyBoardShow()
    {
        Log.d("ChatActivity", "KeyBoardShow");
        // Gives the editor focus, asks the input method to show the keyboard for it and switches
        // the underline to its active image.
        if (editMessage != null) {
            editMessage.setFocusable(true);
            editMessage.setFocusableInTouchMode(true);
            editMessage.requestFocus();

            View view = getWindow().peekDecorView();
            if (view != null) {
                //To get the input method management object
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editMessage, 0);
                editMessage.setBackgroundResource(ResourceHelper.getId(this, "R.drawable.sdo_input_line_on"));
            }
        }
    }

    /**
     * Returns InputMethodManager.isActive(), or false when the service is unavailable.
     */
    public boolean isShow()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.isActive();
        } else {
            return false;
        }
    }

    /**
     * Handles the room settings result; only RESULT_CANCELED is looked at. Operation 4 closes the
     * chat with needRefresh set, otherwise a true needRefresh extra reloads the first page.
     */
    void onRoomSettingResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_CANCELED) {
            if (data == null) {
                return;
            }

            int operation = data.getIntExtra("operation", 0);
            if (operation == 4) {
                needRefresh = true;
                onCloseClick();
            } else {
                if (data.getBooleanExtra("needRefresh", false)) {
                    needRefresh = true;
                    refreshUI(0, showPageSize);
                }
            }
        }
    }

    public void initMediaRecorderOpt()
    {
        mediaRecorderOpt = new MediaRecorderUtil(this);
    }

    /**
     * Builds the long-press popup with copy and private-chat actions; it is not focusable and
     * closes on outside touches.
     */
    public void initPopWindow()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(ResourceHelper.getId(this, "R.layout.sdo_popu_menu"), null);
        if (view != null) {
            TextView copy_label = (TextView) view.findViewById(ResourceHelper.getId(this, "R.id.copy_text"));
            copy_label.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectedMessage == null)
                        return;

                    // Only text messages are copied, as their raw message string.
                    if (selectedMessage.getMsgType() == MessageInfo.MSG_TEXT) {
                        ClipboardManager clipboard = (ClipboardManager)
                                ChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(selectedMessage.getMessage());
                    }

                    itemOpt.dismiss();
                }
            });

            TextView view2 = (TextView) view.findViewById(ResourceHelper.getId(this, "R.id.siliao_text"));
            view2.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (selectedMessage == null)
                        return;

                    // A private chat opens only for someone else's message in a room, as a new
                    // ChatActivity with that sender's user id.
                    if (!selectedMessage.isMine() && sChatActivity.getChatKind() == CHAT_IN_ROOM) {
                        // open a private chat with the sender
                        Intent intent = new Intent(sChatActivity, ChatActivity.class);
                        intent.putExtra("userName", selectedMessage.getUserId());
                        sChatActivity.startActivity(intent);
                    }

                    itemOpt.dismiss();
                }
            });
            itemOpt = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            itemOpt.setFocusable(false);
            itemOpt.setContentView(view);
            itemOpt.setOutsideTouchable(true);

        }
    }

    @Override
    public void onClick(View v)
    {
        // Ids are resolved by name on each click and compared one by one; a view matches at most
        // one of them.
        int send_id = ResourceHelper.getId(this, "R.id.chatting_send_btn");
        int mode_id = ResourceHelper.getId(this, "R.id.chatting_mode_btn");
        int smiley_id = ResourceHelper.getId(this, "R.id.chatting_smiley_btn");
        int attach_id = ResourceHelper.getId(this, "R.id.chatting_attach_btn");
        int photo_id = ResourceHelper.getId(this, "R.id.chatting_content_attach_photo");
        int pic_id = ResourceHelper.getId(this, "R.id.chatting_content_attach_pic");
        int clear_id = ResourceHelper.getId(this, "R.id.btn_web_clear");

        if (v.getId() == send_id) {
            onSendClick();
        }
        if (v.getId() == mode_id) {
            onChangeModeClick();
        }
        if (v.getId() == smiley_id) {
            onEmotionBtnClick();
        }
        if (v.getId() == attach_id) {
            onAttachBtnClick();
        }
        if (v.getId() == photo_id) {
            // The camera (code 1000) and album (code 2000) both ask for the permissions in
            // multiPermissionCWRArr; onPermissionSuccess picks the action by code.
            requestPermission(1000, multiPermissionCWRArr);
        }
        if (v.getId() == pic_id) {
            requestPermission(2000, multiPermissionCWRArr);
        }
        if (v.getId() == clear_id) {
            // clear top info
            headView.setVisibility(View.GONE);
            // Closing the topic banner clears the stored topic for the peer with an empty url and
            // height 0.
            String userId = UserUtils.parseUserId(userInfo);
            Chat.setTopicInfo(getApplicationContext(), null, userId, "", 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (sChatActivity == null) {
            Log.e("ChatActivity", "onActivityResult sChatActivity is null. 1");
        }
        Log.d("ChatActivity", "onActivityResult sChatActivity is requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Request code 10 is room settings, 2 a camera photo, 4 a multi-image pick.
        switch (requestCode) {
            case 10: {
                onRoomSettingResult(resultCode, data);
            }
            break;
            case 2: {
                if (resultCode != RESULT_OK)
                    break;
                String tempFile = "";
                try {
                    // The camera result is read from the path ImageSelecter reports; when that
                    // file exists it is resized and its rotation corrected in place, and then it
                    // is sent.
                    tempFile = ImageSelecter.getPhotoImagePath();
                    File file = new File(tempFile);
                    if (file.exists()) {
                        BitmapUtil.resizeAndSolveRotate(tempFile);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Log.e("ChatActivity", "onActivityResult ROOM_CAMR_PIC_CODE e file path=" + tempFile);
                    break;
                }

                Log.d("ChatActivity", "onActivityResult ROOM_CAMR_PIC_CODE file path=" + tempFile);
                sendImageMessage(tempFile);
            }
            break;
            case 4: {
                if (resultCode != RESULT_OK)
                    break;

                if (data == null) {
                    Log.e("ChatActivity", "onActivityResult data == null");
                    break;
                }

                // Each selected path goes to its own CompressImageTask; from Honeycomb on they run
                // on the thread pool executor, in parallel, instead of the serial default.
                String[] fileList = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);
                if (fileList != null) {
                    Log.d("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL image Len=" + fileList.length);
                } else {
                    Log.e("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL image is null");
                }
                Log.d("ChatActivity", "onActivityResult 01");
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    String f = fileList[i];
                    Log.d("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL file path=" + f);
                    if (f.length() > 0) {
                        CompressImageTask task = new CompressImageTask();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            task.execute(f);
                        } else {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, f);
                        }
                    }
                }
                Log.d("ChatActivity", "onActivityResult 02");
            }
            break;
        }
    }

	

    /**
     * Stops the keyboard timer, ends voice playback, notifies messageHandler, hands the static
     * screen pointers back, posts topic state and clears unread marks for a private chat, asks
     * open lobby screens to refresh and unregisters from Chat.
     */
    @Override  
    public void onDestroy() {  
    	Log.d("ChatActivity", "onDestroy");
    	if(_timer != null)
    	{
    		_timer.cancel();
    		_timer = null;
    	}
    	// Ticks already posted would still reach _handler after the timer is cancelled, so they
    	// are removed too.
    	_handler.removeMessages(TEST_TIMER_CHECK);
    	// Stopping playback also resets the playing item's status in the list.
    	ModifiedVoiceStatus(VoicePlayMediaPlayer.getMessageInfo(), VoicePlayMediaPlayer.stopPlaying());
    	if(ChatActivity.messageHandler != null)
    	{
        	// Tell the registered handler that this conversation closed. arg1 20 marks the event,
        	// and obj carries a copy of the peer's userInfo, or null for a room.
        	Message msg = new Message();
        	msg.arg1 = 20;
        	msg.obj = userInfo != null ? new String(userInfo) : null;
        	ChatActivity.messageHandler.sendMessage(msg);    		    		
    	}
    	// A room closing leaves sChatActivity pointing at an open private chat if there is one,
    	// otherwise null.
    	if(chatKind == CHAT_IN_ROOM)
		{
			ChatActivity.sLobbyChatActivity = null;
			if(ChatActivity.sPrivateChatActivity != null)
			{
				ChatActivity.sChatActivity = ChatActivity.sPrivateChatActivity;
			}
			else
			{
				Log.d("ChatActivity", "sChatActivity = null pos=1");
				ChatActivity.sChatActivity = null;
			}
    		if(LobbyActivity.sLobbyActivityAllInfo != null && this.roomInfo != null)
    		{
    			// Skipped when roomInfo was never set, as when the room was missing from the cache.
    			LobbyActivity.sLobbyActivityAllInfo.clearRoomUnread(this.roomInfo.getChatId());
    		}    		
		}
		else if(chatKind == CHAT_IN_USER)
		{			
			ChatActivity.sPrivateChatActivity = null;
			if(ChatActivity.sLobbyChatActivity != null)
			{
				Log.d("ChatActivity", "sChatActivity = sLobbyChatActivity pos=1");
				ChatActivity.sChatActivity = ChatActivity.sLobbyChatActivity;
			}
			else
			{
				Log.d("ChatActivity", "sChatActivity = null pos=2");				
				ChatActivity.sChatActivity = null;
			}    			
			// The list and adapter are dropped; late callbacks that find messageList null use
			// sChatActivity's instead.
			this.messageAdapter = null;
			this.messageList = null;

			// Posts the topic url for the peer and clears the private chat's unread flag.
			Chat.postTalk(this.getApplicationContext(), null, this.userInfo, this._topicInfo.topicurl, null);
			Log.d("ChatActivity", "onDestroy clearprivatechatunread userinfo=" + this.userInfo);
			Chat.clearPrivateChatUnreadFlag(this.getApplicationContext(), null, this.userInfo);
		}
		// Open lobby screens are told to refresh with refreshUI(false).
		if(chatKind == CHAT_IN_ROOM) //房间
		{
			if(LobbyActivity.sLobbyActivityMyRoom != null)
			{
				LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
			}
		}
		else if(chatKind == CHAT_IN_USER)
		{
			if(LobbyActivity.sLobbyActivityMyOwn != null)
			{
				LobbyActivity.sLobbyActivityMyOwn.refreshUI(false);
			}			
		}
		if(LobbyActivity.sLobbyActivityAllInfo != null)
		{
			LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
		}
		// Unregisters from incoming talks before the superclass teardown.
		Chat.removeInnerTalkReceiver(this);
		super.onDestroy();
    }

  
	
	/**
	 * Called off the UI thread by the talk service. A message is added only when, for a private
	 * chat, it comes from this screen's peer (userInfo) or, for a room, carries this room's chatId. The list is then
	 * updated on the UI thread.
	 */
	public void talkReceived(String talkId, String from, final String chatId, int type, final String message, final String createTime, final Bundle bundle) {
		
		// Copies into finals so the Runnable posted below can read them.
		final String talkIdTmp = talkId;
		final String fromTmp = from;
		final String chatIdTmp = chatId;
		final int messageTypeTmp = type;
		final String messageTmp = message;
		final String createTimeTmp = createTime;	
		final Bundle bundleTmp = bundle;
		
		Log.d("ChatActivity", "talkReceived talkid=" + talkIdTmp + ",from=" + fromTmp +  ", chatid" + chatIdTmp + ", type=" + messageTypeTmp + ", message=" + messageTmp + ",createTime" + createTimeTmp + ", userinfo=" + this.userInfo);
		// Nothing is added while no chat screen is registered.
		if(sChatActivity == null)
		{
			Log.e("ChatActivity", "talkReceived ");
			return;
		}
		
		if(this.userInfo != null && (this.userInfo.length() == 0 || !this.userInfo.equals(fromTmp)))
		{
			Log.e("ChatActivity", "talkReceived 01");
			return;
		}
		
    	Runnable chatRun = null;

		// The topic banner is queried again for each message that gets past the peer check.
		this.QueryAndShowTopicInfo();
		if(roomInfo != null)
		{
			// A room screen takes only messages whose chatId equals its room's.
			if(chatId == null || !chatId.equals(roomInfo.getChatId()))
			{
				return;
			}
    		chatRun = new Runnable()
    		{
				public void run() {
					AddMessageOnly(talkIdTmp, fromTmp, chatIdTmp, messageTypeTmp, messageTmp, createTimeTmp, bundleTmp);
					UpdateList();
				}
    		};
    		runOnUiThread(chatRun);
		}
		else
		{
			// A private screen without a peer drops the message.
			if(StringUtil.isNullOrEmpty(this.userInfo))
			{
				return;
			}
			chatRun = new Runnable()
			{
				public void run() {
					AddMessageOnly(talkIdTmp, fromTmp, chatIdTmp, messageTypeTmp, messageTmp, createTimeTmp, bundleTmp);
					UpdateList();
				}
    		};
    		runOnUiThread(chatRun);
    		
		}
	}

	public void setSelectMessage(MessageInfo message) {
		this.selectedMessage = message;
	}

	
	/**
	 * Shows the option dialog for selectedMessage: a delete-only layout by default, copy plus
	 * delete for text that is not a big emotion. A showing long-press popup is dismissed first.
	 */
	public void showItemOpt(View v, int width, int height,int pop_height){
		if(itemOpt.isShowing()){
			itemOpt.dismiss();
		}
		if(selectedMessage == null) {
			return;
		}
		int pop_id = 0;
		pop_id = ResourceHelper.getId(this,"R.layout.sdo_window_msg_option_onlydelete");

		if(selectedMessage.getMsgType() == MessageInfo.MSG_TEXT) //文本消息
		{
			if(EmotionInfoContainer.IsBigEmotion(selectedMessage.getMessage()))
			{
				pop_id = ResourceHelper.getId(this,"R.layout.sdo_window_msg_option_onlydelete");
			}
			else
			{
				pop_id = ResourceHelper.getId(this,"R.layout.sdo_window_msg_option");
			}
		}
		Log.d("ChatActivity", "3 id=" + pop_id + ", type=" + selectedMessage.getMsgType());
		OptionDialog.build(this, pop_id)
		.onClickListener(ResourceHelper.getId(this, "R.id.sdo_msg_copy"), new OnClickListener() 
		{
			public void onClick(View v) {
				L.d("ChatActivity", "onClick msg copy begin");
				if(selectedMessage == null) {
					return;
				}
				
				L.d("ChatActivity", "msg copy msg=" + selectedMessage.getMessage() + ", msgtype=" + selectedMessage.getMsgType());
				if(selectedMessage.getMsgType() == MessageInfo.MSG_TEXT) 
				{
					ClipboardManager cmb = (ClipboardManager) ChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					// The text is passed through the editor's encodeString before it goes to the
					// clipboard.
					String copyStr = editMessage.encodeString(selectedMessage.getMessage());
					Log.d("ChatActivity", "showItemOpt copyStr=" + copyStr);
					cmb.setText(copyStr);
				}
			}
		})
		.onClickListener(ResourceHelper.getId(this, "R.id.sdo_msg_delete"), new OnClickListener() 
		{
			public void onClick(View v) {
				L.d("ChatActivity", "onClick msg delete begin");
				if(selectedMessage == null) {
					return;
				}
				
				L.d("ChatActivity", "msg delete msg=" + selectedMessage.getMessage() + ", msgtype=" + selectedMessage.getMsgType());
				// Deletes the stored talk and removes the first list item with the same talkId.
				Chat.deleteTalk(sChatActivity, null, userInfo, selectedMessage.getTalkId());

				for(int i = 0; i < messageList.size() ; i++)
				{
					if(selectedMessage.getTalkId() == messageList.get(i).getTalkId())
					{
						L.d("ChatActivity", "find msg delete msg=" + selectedMessage.getMessage());
						messageList.remove(i);
						messageAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		})
		.show();
	}

		

	/**
	 * Any touch reaching the activity also closes the long-press popup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(itemOpt != null && itemOpt.isShowing()){
			itemOpt.dismiss();
		}
		return super.onTouchEvent(event);
	}

	
	/**
	 * Restores the record button's text, color and background after recording.
	 */
	public void onFinishSendVoiceMessage()
	{
		voiceRecord.setText(ResourceHelper.getId(ChatActivity.this,"R.string.sdo_chatfooter_presstorcd"));
		ColorStateList cs =  getResources().getColorStateList(ResourceHelper.getId(this,"R.color.sdo_txt12_black30_2"));
		voiceRecord.setTextColor(cs);
		voiceRecord.setBackgroundResource(ResourceHelper.getId(this,"R.drawable.sdo_footer_chat_voice_btn_nor"));			
	}

	/**
	 * Switches the record button to its pressed look while recording.
	 */
	public void onStartRecordVoiceMessage()
	{
		voiceRecord.setText(ResourceHelper.getId(this,"R.string.sdo_chatfooter_releasetorcd"));
		ColorStateList cs =  getResources().getColorStateList(ResourceHelper.getId(this,"R.color.sdo_txt13_white34"));
		voiceRecord.setTextColor(cs);
		voiceRecord.setBackgroundResource(ResourceHelper.getId(this,"R.drawable.sdo_footer_chat_voice_btn_pressed"));			
	}

	/**
	 * Waits about a second on a new thread, then posts message 0 with a timestamped text to
	 * handler; the pull-down handler does not read the text.
	 */
	private void getNewString(final Handler handler)
	{
		new Thread(new Runnable()
		{
			public void run() {
				try
				{
					Thread.sleep(1000);
				} 
				catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				handler.obtainMessage(0,"New Text " + System.currentTimeMillis()).sendToTarget();
			}
		}).start();
	}

	/**
	 * Splits the editor text on '#' and allows up to 12 pieces: "a#b#c" gives 3 and returns true.
	 * split drops trailing empty pieces, so a text ending in '#' counts one fewer.
	 */
	public boolean checkEmotionMax()
	{    
	    String  msg = editMessage.getText().toString();
	    String[] ret = msg.split("#");
	    if(ret.length <= 12)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
	}

	private int FindImageIndex(MessageInfo message, ArrayList<Image> imgs)
	{
		int index = -1;
		if(message == null || imgs == null)
		{
			return -1;
		}
		
		if(imgs.size() <= 0)
		{
			return -1;
		}
		for(int i = 0; i < imgs.size() ; i++)
		{
			if(imgs.get(i) == null || imgs.get(i).smallUrl == null || imgs.get(i).smallUrl.length() == 0 )
			{
				continue;
			}
			++index;
			if(imgs.get(i).smallUrl.equals(message.getSmallUrl()) || imgs.get(i).smallUrl.equals("file://" + message.getSmallUrl()))
			{
				Log.d("ChatActivity", "FindImageIndex s="+ message.getSmallUrl() + ", l=" + imgs.get(i).url + ",index=" + index);
				return index;
			}
		}
		// Without a match the count of valid entries minus one is returned: with smallUrls [x,
		// empty, y, z] and no match the result is 2, the same as a match on z; -1 when no entry is
		// valid.
		return index;
	}

	
	/**
	 * Builds the preview list: first the image items of the current screen's list, then those from
	 * newMessageList not already present by large url. Returns null for a null or empty
	 * newMessageList.
	 */
	private ArrayList<Image> getImageList(ArrayList<MessageInfo> newMessageList)
	{
		if(newMessageList == null)
		{
			return null;
		}
		if(newMessageList.size() <= 0) 
		{
			return null;
		}
			
		ArrayList<Image> images = new ArrayList<Image>();
		if(ChatActivity.sChatActivity != null && ChatActivity.sChatActivity.messageList != null && ChatActivity.sChatActivity.messageList.size() > 0)
		{
			for (MessageInfo message : ChatActivity.sChatActivity.messageList) 
			{
				if(message.getMsgType() == MessageInfo.MSG_IMAGE_NEW ||
						message.getMsgType() == MessageInfo.MSG_IMAGE)
				{
					Image image = new Image();
					Date time;
					File largefile = new File(message.getLargeUrl());
					if(FileOperate.FileExist(message.getLargeUrl()) == true)
					{
						image.url = "file://" + message.getLargeUrl();
						image.smallUrl = "file://" + message.getSmallUrl();
						image.smallHeight = message.getSmallHeight();
						image.smallWidth = message.getSmallWidth();
						time = message.getTimestamp();
					}
					else
					{
						image.url = message.getLargeUrl();
						image.smallUrl = message.getSmallUrl();
						image.smallHeight = message.getSmallHeight();
						image.smallWidth = message.getSmallWidth();
						time = message.getTimestamp();
					}
					image.timestamp = time;
					Log.d("ChatActivity", "## getImageList path=" + image.url + ",timestamp=" + image.timestamp);
					images.add(image);
				}
			}
		}

		for (MessageInfo message : newMessageList) {
			if(message.getMsgType() == MessageInfo.MSG_IMAGE_NEW ||
					message.getMsgType() == MessageInfo.MSG_IMAGE)
					{
					try
					{
					// The duplicate check by large url, and the skip of items with an empty large
					// url, run only once images is non-empty.
					if(images != null && images.size() > 0)
					{
					if (message.getLargeUrl() == null
							|| message.getLargeUrl().length() == 0) {
						continue;
					}
					if (MessageInfoUtil.FindMessageInfoByUrl(images, message.getLargeUrl()) != null)
					{
						continue;
					}
					}
					}
					catch(Exception e)
					{
						 e.printStackTrace();
					}
				Image image = new Image();
				Date time;
				File largefile = new File(message.getLargeUrl());
				if(FileOperate.FileExist(message.getLargeUrl()) == true)
				{
					image.url = "file://" + message.getLargeUrl();
					image.smallUrl = "file://" + message.getSmallUrl();
					image.smallHeight = message.getSmallHeight();
					image.smallWidth = message.getSmallWidth();
					time = message.getTimestamp();
				}
				else
				{
					image.url = message.getLargeUrl();
					image.smallUrl = message.getSmallUrl();
					image.smallHeight = message.getSmallHeight();
					image.smallWidth = message.getSmallWidth();
					time = message.getTimestamp();
				}
				image.timestamp = time;
				Log.d("ChatActivity", "## getImageList 02 path=" + image.url + ",timestamp=" + image.timestamp);
				images.add(image);
			}
		}
		
		try
		{
			Log.d("ChatActivity", "getImageList 01");
			MessageInfoUtil.PrintfMsgList(ChatActivity.sChatActivity.messageList);
			MessageInfoUtil.PrintfImgList(images);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return images;
	
	}

	
	/**
	 * Every position shows a timestamp.
	 */
	boolean needShowTimestamp(List<MessageInfo> messageList, int pos)
	{
		return true;
	}

	
	/**
	 * Queries the stored topic for the peer and, on success, stores its url and height and shows
	 * the banner.
	 */
	private void QueryAndShowTopicInfo()
	{
		IChatRoomCallback callback = new IChatRoomCallback() {
			// Weak reference to the current screen at query time; a result after it is collected
			// is dropped.
			WeakReference<Activity> _activity = new WeakReference<Activity>(
					ChatActivity.sChatActivity);

		    public void onSuccess(Bundle data) {
				if (_activity.get() == null) {
					return;
				}
				if(data == null)
				{
					return;
				}
				Log.d("ChatActivity", "QueryAndShowTopicInfo onSuccess");
				try
				{
					ChatActivity.this._topicInfo.topicurl = data.getString("topicurl");
					ChatActivity.this._topicInfo.webheight = data.getInt("webheight");
					ShowTopicInfo(_topicInfo);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			public void onFail(int errCode, String errMsg, Bundle data) {
				Log.d("ChatActivity", "QueryAndShowTopicInfo onSuccess");
			}
		};
	
		String targetUser = UserUtils.parseUserId(this.userInfo);
		Chat.queryTopicInfo(this.getApplicationContext(), new CallbackHelper(
				this.getApplicationContext(), callback, false).newQueryTopicInfoCallback(), targetUser);

	
	}

	/**
	 * Sizes the topic banner and loads its url into the WebView. Height 0 shows nothing, -1 keeps
	 * the layout height, and other values are halved and converted from dp, so 200 becomes
	 * dip2px(100).
	 */
	private void ShowTopicInfo(TopicInfo topicinfo)
	{
		if(topicinfo == null)
		{
			return;
		}
		if(topicinfo.webheight == 0)
		{
			return;
		}
		View headview_click = this.findViewById(ResourceHelper.getId(this, "R.id.head_url_click"));
		WebView headview_web =  (WebView)this.findViewById(ResourceHelper.getId(this, "R.id.head_url"));
		
		Log.d("ChatActivity", "ShowTopicInfo h=" + topicinfo.webheight + ", url=" + topicinfo.topicurl);
		if(topicinfo.webheight != -1)
		{
			int webheight = ScreenUtil.dip2px(this, topicinfo.webheight/2);
			Log.d("ChatActivity", "ShowTopicInfo 01 h=" + webheight + ", url=" + topicinfo.topicurl);
			FrameLayout.LayoutParams linearParams =(android.widget.FrameLayout.LayoutParams) headview_web.getLayoutParams();  
			linearParams.height = webheight; 
			headview_web.setLayoutParams(linearParams);              
			
			ViewGroup.LayoutParams pp = headview_click.getLayoutParams();
			pp.height = webheight;
			headview_click.setLayoutParams(pp);
		}
		
		
		if(StringUtil.isNullOrEmpty(topicinfo.topicurl))
		{
			this.headView.setVisibility(View.GONE);
		}
		else
		{
			this.headView.setVisibility(View.GONE);
			headview_web.requestFocus(View.FOCUS_DOWN);  
			WebSettings webSettings = headview_web.getSettings(); 
			// The page may not save passwords or form data and cannot zoom; wide viewport is on.
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(true);
			// Removes the three JavaScript interfaces that older platform WebView versions add by
			// themselves.
			headview_web.removeJavascriptInterface("searchBoxJavaBridge_");
			headview_web.removeJavascriptInterface("accessibility");
			headview_web.removeJavascriptInterface("accessibilityTraversal");
			headview_web.requestFocus(View.FOCUS_DOWN);  
			headview_web.loadUrl(topicinfo.topicurl);
			final String topicUrl = topicinfo.topicurl;
			// A click can close the screen when ifHeadViewClickClose is set and, when a handler is
			// registered, sends it a message with what -1 carrying the registered bundle plus the
			// topic url.
			headview_click.setOnClickListener(new OnClickListener(){
				
				public void onClick(View arg0) {
					if(ChatActivity.ifHeadViewClickClose){
						ChatActivity.this.finish();
					}
					if(ChatActivity.headViewClickHandler != null)
					{
						Message msg = new Message();
						msg.what = -1;
						ChatActivity.headViewClickBundle.putString("topicurl", topicUrl);
						msg.setData(headViewClickBundle);
						ChatActivity.headViewClickHandler.sendMessage(msg);	   		    		
					}
				}
			});
			// CheckWebInvalidTask gets the WebView and the url; before API 11 it runs with
			// execute, afterwards on the thread pool.
			CheckWebInvalidTask checkTask = new CheckWebInvalidTask(headview_web);
			if(Integer.valueOf(android.os.Build.VERSION.SDK) < 11) {
				checkTask.execute(topicinfo.topicurl);
			} else {
				checkTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, topicinfo.topicurl);
			}
		}
	}

	
	/**
	 * Opens the image viewer: loads the peer's stored messages of types 3 and 7 (7 is the type
	 * this class sends images with), merges them with the images on screen and starts
	 * ShowImageActivity at msgInfo's position.
	 */
	public void ShowImagePreview(final MessageInfo msgInfo)
	{
		IChatRoomCallback callback = new IChatRoomCallback() {
		    public void onSuccess(Bundle data) {
				Log.d("ChatActivity", "ShowImagePreview onSuccess");
				String json = (String) data.get("talkList");
				if(json == null)
				{
					return;
				}
				if(json.length() <= 0)
				{
					return;
				}
				try
				{
					// Parsing through resetMessageListFromJson restarts imageIndex and can queue
					// voice downloads, as it does for history.
					ArrayList<MessageInfo> newMessageList = ChatActivity.this.resetMessageListFromJson(json);
					ArrayList<Image> images = getImageList(newMessageList);	
					int selectIndex = FindImageIndex(msgInfo, images);
					Log.d("ChatActivity", "ShowImagePreview onSuccess index=" + selectIndex + ", small=" + msgInfo.getSmallUrl() + ",json = " + json);
					ShowImageActivity.go(ChatActivity.sChatActivity, selectIndex, images, true);					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			public void onFail(int errCode, String errMsg, Bundle data) {
				Log.d("ChatActivity", "ShowImagePreview onFail");
			}
			
		};
	
		Chat.searchPrivateChatByType(this.getApplicationContext(), new CallbackHelper(
				this.getApplicationContext(),callback).newSearchPrivateChatByTypeCallback(), userInfo,new int[]{3, 7});
	}

	
    /**
     * Chrome client that answers each JavaScript alert at once and passes its text to the
     * JsMsgReceiver registered with Chat, if any.
     */
    final class MyWebChromeClient extends WebChromeClient{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirming first lets the page continue without a dialog; returning true means no
			// default alert dialog is shown.
			result.confirm();
			JsMsgReceiver jsMsgReceiver = Chat.getJsMsgReceiver();
			if(jsMsgReceiver != null){
				jsMsgReceiver.jsMsgReceiver(message, new Bundle());
			}
			return true;
		}
    	
		
    }

	/**
	 * Code 1000 (camera) needs a camera photo path from FileOperate and shows an error without
	 * one; any other code opens the album picker for up to 9 images. The attach panel is hidden
	 * after the picker opens.
	 */
	@Override
	protected void onPermissionSuccess(int resultCode) {
		if(resultCode == 1000) {
			if(StringUtil.isNullOrEmpty(FileOperate.getDefaultCamaraPhotoFile())) {
				MessageBox.show(this, "", "读取存储卡错误");
				return;
			}
			ImageSelecter.imageFromPhoto(this);
			hideAttach();
		} else {
			ImageSelecter.multiImageFromLocal(this, 9);//相册里面选择
			hideAttach();
		}
	}

	/**
	 * Shows a toast asking the user to allow the permissions.
	 */
	@Override
	protected void onPermissionFail() {
		ToastUtil.showToast("请允许相关权限");
	}
}
