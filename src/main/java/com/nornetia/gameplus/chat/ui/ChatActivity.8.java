package com.nornetia.gameplus.chat.ui;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.nornetia.gameplus.chat.api.receiver.JsMsgReceiver;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;
import com.nornetia.gameplus.chat.ui.task.CheckWebInvalidTask;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.util.UserUtils;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfoContainer;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements OnClickListener, TalkReceiver
{   	
	static Bundle headViewClickBundle;
	static Handler headViewClickHandler;
	static boolean ifHeadViewClickClose;
	private static Handler messageHandler;
	public static ChatActivity sChatActivity;
	public static ChatActivity sLobbyChatActivity;
	public static ChatActivity sPrivateChatActivity;
	private TopicInfo _topicInfo;
	int chatKind;
	SpannableEditText editMessage;
	View headView;
	private PopupWindow itemOpt;
	MessageInfoAdapter messageAdapter;
	ArrayList<MessageInfo> messageList;
	ChatRoomInfo roomInfo;
	private MessageInfo selectedMessage;
	String userInfo;
	Button voiceRecord;
	

    @Override  
    public void onDestroy() {  
    	Log.d("ChatActivity", "onDestroy");
    	// Stop any voice clip still playing before the screen goes away, and pass the returned
    	// status back to that clip's message. Otherwise playback would outlive the activity.
    	ModifiedVoiceStatus(VoicePlayMediaPlayer.getMessageInfo(), VoicePlayMediaPlayer.stopPlaying());
    	if(ChatActivity.messageHandler != null)
    	{
        	// Tell the registered handler that this conversation closed. arg1 20 marks the event,
        	// and obj carries a copy of the peer's userInfo.
        	Message msg = new Message();
        	msg.arg1 = 20;
        	msg.obj = new String(userInfo);
        	ChatActivity.messageHandler.sendMessage(msg);    		    		
    	}
    	// chatKind 10 is the room screen and 11 the private screen. Whichever closes hands
    	// sChatActivity to the other one if it is still open, or clears it.
    	if(chatKind == 10)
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
    		if(LobbyActivity.sLobbyActivityAllInfo != null)
    		{
    			// Relies on roomInfo being set for a room chat. A null roomInfo here would throw
    			// during destroy.
    			LobbyActivity.sLobbyActivityAllInfo.clearRoomUnread(this.roomInfo.getChatId());
    		}    		
		}
		else if(chatKind == 11)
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
			// Dropping the list and adapter lets late callbacks see null instead of a dead
			// screen's data.
			this.messageAdapter = null;
			this.messageList = null;

			// Posts the topic url for this peer before clearing its unread flag. _topicInfo must
			// be non-null here.
			Chat.postTalk(this.getApplicationContext(), null, this.userInfo, this._topicInfo.topicurl, null);
			Log.d("ChatActivity", "onDestroy clearprivatechatunread userinfo=" + this.userInfo);
			Chat.clearPrivateChatUnreadFlag(this.getApplicationContext(), null, this.userInfo);
		}
		if(chatKind == 10) //房间
		{
			if(LobbyActivity.sLobbyActivityMyRoom != null)
			{
				LobbyActivity.sLobbyActivityMyRoom.refreshUI(false);
			}
		}
		else if(chatKind == 11)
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
		// Unregister last, so talkReceived cannot run once the screen has passed the steps above.
		Chat.removeInnerTalkReceiver(this);
		super.onDestroy();
    }  
	
	/**
	 * Called off the UI thread by the talk service. A message is added only when it comes from
	 * this screen's peer (userInfo) and, for a room, carries this room's chatId. The list is then
	 * updated on the UI thread.
	 */
	public void talkReceived(String talkId, String from, final String chatId, int type, final String message, final String createTime, final Bundle bundle) {
		
		final String talkIdTmp = talkId;
		final String fromTmp = from;
		final String chatIdTmp = chatId;
		final int messageTypeTmp = type;
		final String messageTmp = message;
		final String createTimeTmp = createTime;	
		final Bundle bundleTmp = bundle;
		
		Log.d("ChatActivity", "talkReceived talkid=" + talkIdTmp + ",from=" + fromTmp +  ", chatid" + chatIdTmp + ", type=" + messageTypeTmp + ", message=" + messageTmp + ",createTime" + createTimeTmp + ", userinfo=" + this.userInfo);
		// No active chat screen means no list to add to, so the message is dropped.
		if(sChatActivity == null)
		{
			Log.e("ChatActivity", "talkReceived ");
			return;
		}
		
		if(this.userInfo.length() == 0 || !this.userInfo.equals(fromTmp))
		{
			Log.e("ChatActivity", "talkReceived 01");
			return;
		}
		
    	Runnable chatRun = null;

		// Runs on every received message and starts an asynchronous topic query each time.
		this.QueryAndShowTopicInfo();
		if(roomInfo != null)
		{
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
			// Defensive only: the earlier userInfo check has already returned for an empty value.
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
	 * Shows copy/delete options for the message chosen through setSelectMessage. If nothing is
	 * chosen, only the old popup is closed. Big emotions and non-text messages get the delete-only
	 * layout, since they cannot be copied as text.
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

		if(selectedMessage.getMsgType() == 1) //文本消息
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
				if(selectedMessage.getMsgType() == 1) 
				{
					ClipboardManager cmb = (ClipboardManager) ChatActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					// Converts the displayed emotion spans back to their text codes before
					// copying.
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
				// Deletes on the service side first, then removes the first local entry with the
				// same talk id. The ids are compared with ==, so this holds only if getTalkId
				// returns a value comparable that way.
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
		

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(itemOpt != null && itemOpt.isShowing()){
			itemOpt.dismiss();
		}
		return super.onTouchEvent(event);
	}
	
	public void onFinishSendVoiceMessage()
	{
		voiceRecord.setText(ResourceHelper.getId(ChatActivity.this,"R.string.sdo_chatfooter_presstorcd"));
		ColorStateList cs =  getResources().getColorStateList(ResourceHelper.getId(this,"R.color.sdo_txt12_black30_2"));
		voiceRecord.setTextColor(cs);
		voiceRecord.setBackgroundResource(ResourceHelper.getId(this,"R.drawable.sdo_footer_chat_voice_btn_nor"));			
	}

	public void onStartRecordVoiceMessage()
	{
		voiceRecord.setText(ResourceHelper.getId(this,"R.string.sdo_chatfooter_releasetorcd"));
		ColorStateList cs =  getResources().getColorStateList(ResourceHelper.getId(this,"R.color.sdo_txt13_white34"));
		voiceRecord.setTextColor(cs);
		voiceRecord.setBackgroundResource(ResourceHelper.getId(this,"R.drawable.sdo_footer_chat_voice_btn_pressed"));			
	}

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
				// Posts a timestamped text to the handler about one second later. An interrupted
				// sleep still posts.
				handler.obtainMessage(0,"New Text " + System.currentTimeMillis()).sendToTarget();
			}
		}).start();
	}

	/**
	 * Caps emotions by counting "#"-separated pieces. For example "a#b#c" splits into 3 pieces. Up
	 * to 12 pieces passes. Trailing empty pieces are not counted by split.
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
		return index;
	}
	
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
				if(message.getMsgType() == 7 ||
						message.getMsgType() == 3)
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
			if(message.getMsgType() == 7 ||
					message.getMsgType() == 3)
					{
					try
					{
					// The duplicate check applies only once the list has entries. If no current
					// images exist, every searched image is added, even one with an empty url.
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
			// Logging only. The catch keeps a null sChatActivity from breaking the result.
			MessageInfoUtil.PrintfMsgList(ChatActivity.sChatActivity.messageList);
			MessageInfoUtil.PrintfImgList(images);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return images;
	
	}
	
	boolean needShowTimestamp(List<MessageInfo> messageList, int pos)
	{
		return true;
	}
	
	private void QueryAndShowTopicInfo()
	{
		IChatRoomCallback callback = new IChatRoomCallback() {
			// Holds the active screen weakly so a late reply does not keep a closed activity
			// alive, and is ignored after it is collected.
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
	private void ShowTopicInfo(TopicInfo topicinfo)
	{
		if(topicinfo == null)
		{
			return;
		}
		// A webheight of 0 means nothing is shown. -1 keeps the layout's own height.
		if(topicinfo.webheight == 0)
		{
			return;
		}
		View headview_click = this.findViewById(ResourceHelper.getId(this, "R.id.head_url_click"));
		WebView headview_web =  (WebView)this.findViewById(ResourceHelper.getId(this, "R.id.head_url"));
		
		Log.d("ChatActivity", "ShowTopicInfo h=" + topicinfo.webheight + ", url=" + topicinfo.topicurl);
		if(topicinfo.webheight != -1)
		{
			// The server height is halved before dip conversion. For example, 200 becomes 100dp,
			// and at density 2.0 that is 200px. The click overlay is sized to match the web view.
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
			// Turns off stored passwords and form data and removes the named JavaScript bridges
			// before loading the topic page in the header.
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setSupportZoom(false);
			webSettings.setUseWideViewPort(true);
			headview_web.removeJavascriptInterface("searchBoxJavaBridge_");
			headview_web.removeJavascriptInterface("accessibility");
			headview_web.removeJavascriptInterface("accessibilityTraversal");
			headview_web.requestFocus(View.FOCUS_DOWN);  
			headview_web.loadUrl(topicinfo.topicurl);
			final String topicUrl = topicinfo.topicurl;
			headview_click.setOnClickListener(new OnClickListener(){
				
				public void onClick(View arg0) {
					// The screen may finish first, and the handler is still notified.
					// headViewClickBundle must be set whenever the handler is set.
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
			CheckWebInvalidTask checkTask = new CheckWebInvalidTask(headview_web);
			// Below API 11, execute is the only form available. From 11 on, the thread pool lets
			// this check run alongside other tasks.
			if(Integer.valueOf(android.os.Build.VERSION.SDK) < 11) {
				checkTask.execute(topicinfo.topicurl);
			} else {
				checkTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, topicinfo.topicurl);
			}
		}
	}
	
	/**
	 * Loads all of the peer's image messages (types 3 and 7), merges them with the open list, and
	 * opens the viewer at the tapped image.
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
	
    final class MyWebChromeClient extends WebChromeClient{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Confirms the alert so the page is not blocked waiting on a dialog, then forwards the
			// text to any registered JS receiver.
			result.confirm();
			JsMsgReceiver jsMsgReceiver = Chat.getJsMsgReceiver();
			if(jsMsgReceiver != null){
				jsMsgReceiver.jsMsgReceiver(message, new Bundle());
			}
			return true;
		}
    	
		
    }
	@Override
	protected void onPermissionSuccess(int resultCode) {
		// 1000 is the camera request. It needs a camera photo file path first. Any other code
		// opens the gallery with up to 9 images.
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
	@Override
	protected void onPermissionFail() {
		ToastUtil.showToast("请允许相关权限");
	}
}
