package com.nornetia.gameplus.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.BitmapBoarderTransformation;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.controls.PullDownView;
import com.nornetia.gameplus.chat.ui.entity.CSInfo;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.DataCache;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.util.UserUtils;
import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.xwidget.McTitleBar;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import com.squareup.picasso.Picasso;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

//聊天信息框
public class ChatActivity extends BaseActivity implements OnClickListener,
		TalkReceiver {
	private HashMap<String, CSInfo> _csInfoMap;

	private McTitleBar _titleBar;
	TextView tv_tip;
	private TopicInfo _topicInfo = new TopicInfo();

	private ChatExtraInfo layoutInfo;
	String userInfo;
	PullDownView pullDownView;
	MessageInfoAdapter messageAdapter;
	ArrayList<MessageInfo> messageList;
	ChatRoomInfo roomInfo;
	ListView listMessage;
	public static ChatActivity sChatActivity;
	public static ChatActivity sLobbyChatActivity;
	public static ChatActivity sPrivateChatActivity;
	boolean ifClosed;

	int chatKind;
	SpannableEditText editMessage;
	

	private ArrayList<MessageInfo> _voiceDownloadList;
	
	
	private String _curCsUsername;
	private boolean _isCsUser;

	String _nickName;

	View headView;
	View fn_panel;
	View text_panel_ll;
	ImageButton emotionBtn;
	ImageButton attachBtn;
	ImageButton chatting_mode_btn;
	Button sendMsgBtn;
	Button voiceRecord;
	ImageView imgClear;

	private MediaRecorderUtil mediaRecorderOpt;
	float yRecorder;

	private PopupWindow itemOpt;
	private int ifFirstShowChatList;
	private int _isVocieAutoDownload;

	String userIconUrl;
	String userPhotoUrl;
	int userIconW = 0;
	int userIconH = 0;
	int old_userIconH;

	int totalPageSize;

	int showPageSize;
	
	private boolean _isEmotionBtnPressed;
	private boolean _isAttachBtnPressed;
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	void initialUI() {
		userIconW = 0;
		userIconH = 0;

		Intent intent = getIntent();
		String userName = intent.getStringExtra("userName");
		
		String userId = UserUtils.parseUserId(userName);
		// Any user id containing "cs" in any case marks the peer as a customer-service account,
		// which changes the title colour and enables the nickname lookup from queryAllCs4App.
		if (userId != null && userId.length() > 0 && userId.toLowerCase().contains("cs"))
		{
			_isCsUser = true;
		}

		_topicInfo.topicurl = intent.getStringExtra("topicUrl");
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
		
		// The layout info is only kept when it names a layout; its other fields have already been
		// stored above regardless.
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
		// _titleBar is dereferenced here before the null check below, so a layout without
		// mc_titleBar fails at this point.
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
		
		// A null userName means a room (lobby) chat, kind 10; otherwise a private chat with that
		// user, kind 11. The static references are set early so callbacks created below can reach
		// this instance.
		if (userName == null) {
			sLobbyChatActivity = this;
			sChatActivity = this;
			chatKind = 10;
		} else {
			sPrivateChatActivity = this;
			sChatActivity = this;
			chatKind = 11;
		}
		
		
		IChatRoomCallback getUserInfoCallback = new IChatRoomCallback()
		{

			@Override
			public void onSuccess(Bundle paramBundle) {
				
				Log.d("ChatActivity", "initialui 03");
				String iconUrl = paramBundle.getString("iconUrl");
				String userId = Chat.getCurrentUser().userId;
				
				Log.d("ChatActivity", "initialui onSuccess url="+iconUrl+",userid="+userId);
				Chat.updateUserInfo(getApplicationContext(), null, paramBundle);
			}

			@Override
			public void onFail(int paramInt, String paramString,
					Bundle paramBundle) {

				
			}
		};

		
		//初始化当前用户info
		Log.d("ChatActivity", "initialui 01 username="+userName+",iscs="+_isCsUser);
		Chat.getUserInfo(getApplicationContext(),
				(new CallbackHelper(getApplicationContext(),
						getUserInfoCallback)).newGetUserInfoCallback(),
				Chat.getCurrentUser().userId);
		
			
		IChatRoomCallback iGetUserInfoCallback  = new IChatRoomCallback()
		{
			// Holds the activity weakly so a late reply after the activity is gone returns early
			// instead of touching its views. It refers to whatever sChatActivity is at creation
			// time, which was set just above.
			final WeakReference<Activity>  _activity = new WeakReference<Activity>(sChatActivity);
			
			@Override
			public void onSuccess(Bundle paramBundle) {
				
				if (_activity.get() == null)
				{
					Log.w("ChatActivity", "initialui 1 weak");
					return;
				}
				Log.d("ChatActivity", "initialui 02");
				try{
				String userData = paramBundle.getString("userData");
				userPhotoUrl = paramBundle.getString("iconUrl");
				if (userData != null && userData.length() != 0) {
					userIconUrl = MessageInfoUtil.getJsonValue(userData,
							"idImg");
					String ctrlSize = MessageInfoUtil.getJsonValue(userData,
							"idImgDem");
					
					String idImgV2 = MessageInfoUtil.getJsonValue(userData,
							"idImgV2");
					String idImgDemV2 = MessageInfoUtil.getJsonValue(userData,
							"idImgDemV2");
					// The V2 icon and its size are used only when both are present, so the URL and
					// dimensions always come from the same pair.
					if (idImgV2 != null && idImgV2.length() > 0 && idImgDemV2 != null && idImgDemV2.length() > 0)
					{
						userIconUrl = idImgV2;
						ctrlSize = idImgDemV2;
					}
					// Splits a "W*H" string; the asterisk is escaped because split takes a regex.
					// A null ctrlSize throws here and is caught by the outer try, so the icon is
					// not shown.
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
					if (imgView != null && userIconUrl.length() > 0) {
						imgView.setVisibility(View.VISIBLE);
						if (userIconW != 0 && userIconH != 0) {
							ViewGroup.LayoutParams lp = imgView.getLayoutParams();
							// old_userIconH is only overwritten while it equals 50, so the first
							// differing layout height is kept and later callbacks do not replace
							// it with a height this method set itself.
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
							// Centres the resized icon on the title bar's previous icon height.
							// Example: if old_userIconH is 50 and userIconH is 40, the icon is
							// shifted down by (50-40)/2 = 5 px. The value is integer division, so
							// an odd difference loses half a pixel.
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
			public void onFail(int paramInt, String paramString,
					Bundle paramBundle) {
				
			}
		};
		Log.d("ChatActivity", "initialui 01 username="+userName);
		Chat.getUserInfo(getApplicationContext(),
				(new CallbackHelper(getApplicationContext(),
						iGetUserInfoCallback)).newGetUserInfoCallback(),
						userName);

		IChatRoomCallback callback = new IChatRoomCallback()
		{

			@Override
			public void onSuccess(Bundle paramBundle) {
				
				Log.d("ChatActivity", "initialui queryAllCs4App onSuccess bundle"+paramBundle);
				_csInfoMap = MessageInfoUtil.ParseCsInfo(paramBundle);
				// The CS nickname replaces the title only for a customer-service peer whose
				// username is known and found in the returned map.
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
			public void onFail(int paramInt, String paramString,
					Bundle paramBundle) {
				
				Log.d("ChatActivity", "initialui queryAllCs4App onFail resultCode="+paramInt);
			}
		};
		Log.d("ChatActivity", "initialui queryAllCs4App");
		Chat.queryAllCs4App(getApplicationContext(),
				new CallbackHelper(getApplicationContext(), callback)
						.newQueryAllCs4AppCallback());

		if (userName == null) {
			String chatId = getIntent().getStringExtra("chatId");
			ifClosed = getIntent().getBooleanExtra("chatHasClose", false);
			roomInfo = DataCache.getInstance().getRoom(chatId);
			// A room that is not in DataCache cannot be shown, so the activity closes and
			// initialisation stops before any views are bound.
			if (roomInfo == null) {

				MessageBox.show(this, "", "获取数据失败");
				finish();
				return;
			}
			chatKind = 10;
		} else {
			userInfo = userName;
			_nickName = Chat.getNickName(getApplicationContext(), userInfo);
			if (StringUtil.isNullOrEmpty(_nickName))
			{
				_nickName = userName;
			}
			
			Log.d("ChatActivity", "initialUI nickName length="+_nickName.length()+"nickName="+_nickName);
			// Nicknames longer than 8 characters are cut to 8 and given "...", so the title shows
			// at most 11 characters.
			if (_nickName.length() > 8)
			{
				_nickName = _nickName.substring(0, 8);
				_nickName+="...";
			}
			Log.d("ChatActivity", "initialUI nickName 1 length="+_nickName.length()+"nickName="+_nickName);
			chatKind = 11;
		}

		headView = (View) findViewById(ResourceHelper.getId(this,
				"R.id.webview_title"));

		headView.setVisibility(View.GONE);
		imgClear = (ImageView) findViewById(ResourceHelper.getId(this,
				"R.id.btn_web_clear"));

		_topicInfo.webheight = intent.getIntExtra("webHeight", -1);
		// A topic URL with a known web height from the intent is shown directly and saved for this
		// user; otherwise the topic is queried and marked as already sent.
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
		messageAdapter = new MessageInfoAdapter(this, messageList);

		listMessage = pullDownView.getListView();
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() {
				getNewString(new Handler() {
					public void handleMessage(Message msg) {

						// Each pull-down loads 10 more messages from the start of the list. Room
						// chats stop once showPageSize reaches totalPageSize; private chats rely
						// only on checkHasMore.
						if (!checkHasMore()) {
							pullDownView.notifyDidRefresh(false);
							return;
						}
						if (chatKind == 10) {
							if (showPageSize >= totalPageSize) {
								// Returning here skips notifyDidRefresh, so the pull-down view is
								// not told the refresh ended.
								return;
							}

							showPageSize += 10;
							getRoomMessageList(0, showPageSize);

						} else if (chatKind == 11) {
							showPageSize += 10;
							getUserMessageList(0, showPageSize);
						} else {
							return;
						}
						pullDownView.notifyDidRefresh(true);
					};
				});
			}

			public void onLoadMore() {
				return;
			}
		});

		initMediaRecorderOpt();
		initPopWindow();

		listMessage.setAdapter(messageAdapter);
		listMessage.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (itemOpt != null && itemOpt.isShowing()) {
					itemOpt.dismiss();
				}

				// Any touch on the message list closes the item popup, emotion and attach panels
				// and the keyboard, then passes the event on so scrolling still works.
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
					// Leaving a private chat clears its unread flag first, before the activity
					// finishes.
					if (chatKind == 11) {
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
		voiceRecord.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("ChatActivity", "onTouch start action=" + event.getAction());
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Any voice message that is playing is stopped before recording starts, so
					// playback and recording do not run together.
					ModifiedVoiceStatus(VoicePlayMediaPlayer.getMessageInfo(),
							VoicePlayMediaPlayer.stopPlaying());
					if (mediaRecorderOpt.isShowing()) {

					} else {
						mediaRecorderOpt.showAtLocation(
								sChatActivity.getListMessage(), Gravity.CENTER,
								0, 0);

						// If the recorder fails to start, the popup shown just above is closed
						// without sending.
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
						// Releasing more than 60 px above the press point cancels the voice
						// message; any smaller move sends it.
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

		// The static references are set again by the final chat kind, which may differ from the
		// kind guessed earlier from userName alone.
		if (chatKind == 10) {
			sLobbyChatActivity = this;
			sChatActivity = this;
		} else if (chatKind == 11) {
			sPrivateChatActivity = this;
			sChatActivity = this;
		}
		text_panel_ll = (View) findViewById(ResourceHelper.getId(this,
				"R.id.text_panel_ll"));

		refreshUI(0, showPageSize);
		initEmotionUI();
		initAttachUI();
		Chat.addInnerTalkReceiver(ChatActivity.this);

		// 初始化标题
		initTitleBar();
		Log.d("ChatActivity", "onCreate chatKind="+chatKind+", chat="+sChatActivity.toString());
		
 		{
			 // A saved draft for this peer, stored under the userInfo key, is restored into the
			 // input box. For room chats userInfo is null.
			 String draft = SharedPreferencesUtil.getSharedPreferencesValue(this, userInfo,"");
			 if (draft.length()>0)
			 {
				 editMessage.setText(draft);
			 }
			 Log.d("ChatActivity", "initialUI, draft="+draft+", username="+userInfo);
		 }
	}

}
