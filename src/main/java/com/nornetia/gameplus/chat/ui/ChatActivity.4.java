package com.nornetia.gameplus.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.ui.util.TalkCallbackHelper;
import com.nornetia.gameplus.chat.ui.util.TimeStampUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatActivity extends BaseActivity implements View.OnClickListener, TalkReceiver{

    int chatKind;
    public static ChatActivity sChatActivity;
    ArrayList<MessageInfo> messageList;
    MessageInfoAdapter messageAdapter;
    ListView listMessage;
    SpannableEditText editMessage;
    ChatRoomInfo roomInfo;
    String userInfo;
    boolean needRefresh;
    private ChatExtraInfo layoutInfo;
    private boolean hasSendLayoutInfo;
    private int isFirstmltMssage;
    private TopicInfo _topicInfo;
    private ArrayList<MessageInfo> _voiceDownloadList;
    private int imageIndex;
	
	private int ifFirstShowChatList = 0;		//判断第一次显示加载完成

	private String EtraInfoOrderId;
	private String EtraInfoBookId;
	
    ArrayList<MessageInfo> resetMessageListFromJson(String jsonStr) {
        Log.d("ChatActivity", "resetMessageListFromJson json=" + jsonStr);
        ArrayList<MessageInfo> ret = null;
        // Null and empty input both return null instead of an empty list. Callers must handle
        // null.
        if (jsonStr == null)
            return ret;
        if (jsonStr.length() <= 0) {
            return null;
        }

        try {
            // Reset on every parse, so image numbering restarts with each fresh list.
            imageIndex = 0;
            JSONArray msgs = (JSONArray) new JSONTokener(jsonStr).nextValue();
            ret = new ArrayList<MessageInfo>(msgs.length());
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject oneMsg = msgs.getJSONObject(i);
            	
                String _user_id = oneMsg.getString("from");
            	
            	MessageInfo mi = GerneratMessageInfo(oneMsg.getString("talkId"), oneMsg.getString("from"), 
						"", oneMsg.getInt("messageType"), oneMsg.getString("message"), 
						oneMsg.getString("createTime"), oneMsg.getInt("readFlag"), oneMsg.optString("extraInfo"), 
						oneMsg.getInt("failed"),oneMsg.getInt("audioReadFlag"), oneMsg.optString("fromIconUrl"),     
						_user_id.equals(Chat.getCurrentUser().userId)?true:false);
        		// The mlt value splits one stored message into list rows. 1 (head) adds only a
        		// copy retyped to 5 that shows the mlm text. 2 (middle) and 3 (tail) add the
        		// original row followed by a retyped clone.
        		if (mi.getmlt() == 1) {
	            	//mlt消息 头消息 最大
	            	mi.setMsgType(5);
	            	mi.setMessage(mi.getmlm());
	                ret.add(mi);
	            	
	        	}else if (mi.getmlt() == 2) {
	            	//mlt消息 非头非尾消息 最大				  	
	                ret.add(mi);
	                //最大
	                MessageInfo mi2 = mi.clone();
	            	mi2.setMsgType(5);
	            	mi2.setMessage(mi2.getmlm());
	                ret.add(mi2);
	        		
	        	}else if(mi.getmlt() == 3) {
	            	//mlt消息 尾消息 最大
	                ret.add(mi);
	                //最大
	                MessageInfo mi2 = mi.clone(); 
	            	mi2.setMsgType(5);
	            	mi2.setMessage(mi2.getmlm());
	                ret.add(mi2);
	                
					// A tail message sets bit 2 of isFirstmltMssage. Earlier bits are kept because
					// this is an OR.
					isFirstmltMssage |= 2;
					L.d("van---", "----------------");
					
	            } else {
	                // A voice message (type 2) is queued for download only when it names a media
	                // path and no file exists there. The parse still returns the message, so its
	                // row appears before the file arrives.
	                if (mi.getMsgType() == 2) {
	                	File file = new File(mi.getMediaFilePath());
	                	if(mi.getMediaFilePath().length()>0 && !file.exists()){
	                		_voiceDownloadList.add(mi);
	                		// A failed download start is printed and swallowed, so one bad voice
	                		// file does not stop the rest of the list from loading.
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
    
    void resetMessageList(List<MessageInfo> lst) {
        Log.d("ChatActivity", "resetMessageList messageList=" + messageList);
        messageList.clear();
        // The walk goes from the end of the list backwards. A message shows its order or book info
        // only when its id differs from the last one shown and from the id in layoutInfo. Example:
        // order ids from the end A, A, B show info on the first A met and on B only.
        for(int i = lst.size()-1; i >= 0; i--)
        {
        	String order_id = lst.get(i).getOrder_id();
        	if(!StringUtil.isNullOrEmpty(order_id))
        	{
        		if(!lst.get(i).getOrder_id().equals(EtraInfoOrderId) 
        				&& !lst.get(i).getOrder_id().equals(layoutInfo == null ? null : layoutInfo.order_id))
        		{
        			// EtraInfoOrderId and EtraInfoBookId are fields, so they persist across calls.
        			// An id already shown in an earlier reset stays hidden when it comes up again
        			// at the end of the list.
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
        // Every reset gives each message a new guid. Any guid held from before this reset will not
        // match after it.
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
		
		if (ifFirstShowChatList <= 1) {
			if (listMessage != null) {
	            listMessage.setSelection(listMessage.getBottom());
			}
        }
		
		// Called again here after addMessage has already run it for each item, so the state
		// reflects the complete list.
		checkHasMore();
    }

    void addMessage(MessageInfo message) {
		// TimeStampUtil decides where the message goes and whether timestamp rows are added, so
		// messageList can hold more rows than messages added.
		TimeStampUtil.addMessageWithTimeStamp(messageList, message);
		checkHasMore();
    }

    void onCloseClick() {
        Intent intent = new Intent(this, LobbyActivity.class);
        intent.putExtra("needRefresh", needRefresh);
		setResult(RESULT_CANCELED, intent);
        quitChatRoom();
		finish();
		// Cleared after finish so later callbacks see no live activity through the static field.
		sChatActivity = null;
    }

    void quitChatRoom() {
        if (roomInfo == null) {
            return;
        }
        // Only rooms created by the system are exited on close. Other rooms are left as they are.
        if (roomInfo.getCreateBy() == ChatRoomInfo.CREATE_BY_SYSTEM)
            Chat.exitChatRoom(getApplicationContext(), new CallbackHelper(getApplicationContext(), null)
                    .newExitChatRoomCallback(), roomInfo.getChatId());
    }

    void onSettingsClick() {
        if (chatKind == 10) {
            Intent intent = new Intent(this, RoomSettingsActivity.class);
            // Only chatKind 10 reaches this point, so the userName branch is never taken here.
            if (chatKind == 10) {
                intent.putExtra("chatId", roomInfo.getChatId());
            } else if (chatKind == 11) {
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

        if (guid == null || guid.length() <= 0) {
            return;
        }
        if (messages == null)
            return;

        Log.d("ChatActivity", "## modifyImageMediaId 01, largUrl=" + maxUrl + ",samllUrl=" + midUrl + ", w=" + width
                + ",h=" + height + ",guid=" + guid + ", mediaId=" + hdUrl);
        // The search runs from the newest message back, and only the first guid match is updated.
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
            // The message text is rebuilt from the uploaded URLs and size, replacing the local
            // image info.
            messages.get(i).setMessage(MessageInfoUtil.getImageInfo(hdUrl, midUrl, maxUrl,width,height));
            
            messages.get(i).setLargeUrl(maxUrl);
            messages.get(i).setSmallUrl(midUrl);
            MessageInfoUtil.setImagePath(messages.get(i));
            
			// The returned holder is not used. The refresh comes from notifyDataSetChanged below.
			getHolderByMessageInfo(messages.get(i));
			Log.d("ChatActivity", "## 03 modifyImageMediaId itemGuid=" + guid);
            // This may run on an instance whose adapter was never set up. In that case the static
            // live activity's adapter is used.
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
		Log.d("ChatActivity", "## setMessageStatus. itemGuid=" + guid + "," + "status=" + status);
		if (listMessage == null) {
			// As above, this falls back to the live activity's list view when this instance has
			// none.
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

			// Every matching entry gets the status, and the last match is the one redrawn.
			if (mi.getItemGuid() == guid) {
				messages.get(i).setStatus(status);
				tmpMi = messages.get(i);
			}
		}

		if (tmpMi == null || listMessage == null) {
			Log.e("ChatActivity", "mi or listMessage is not exist.");
			return;
		}

		// Only rows currently on screen are updated directly. Off-screen rows pick up the status
		// when they are next bound.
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
        // The percentage is capped at 95, so this path never shows a finished bar.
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
                // The sending bar grows with progress as a share of the image height. For example,
                // a 200 px image at 50 percent gives a bar 100 px high.
                int height = (int) ((holder.getImageView().getHeight() * progress)/100);
                holder.getSendingBarBg().setMinimumHeight(height);
                holder.getSendingBarTxt().setText(progress+"%");
            }
        }
    }
    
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
    
    public void sendTextMessage(boolean clearEditText, String message, ChatExtraInfo cei) {
        Log.d("ChatActivity", "sendTextMessage");
        if (StringUtil.isNullOrEmpty(message)) {
            return;
        }

        final IChatRoomCallback irc = new IChatRoomCallback() {

            // The activity is captured when the callback is built. A send that completes after the
            // activity is gone is ignored.
            WeakReference<ChatActivity> _activity = new WeakReference<ChatActivity>(sChatActivity);

            @Override
            public void onSuccess(Bundle params) {
                if (_activity.get() == null) {
					Log.d("ChatActivity", "### sendTextMessage onSuccess sChatActivity is null. weak");
                    return;
                }
                try {
                	// The callback returns the row guid under the key "itemindex", matching the
                	// guid passed to TalkCallbackHelper.
                	String guid = params.getString("itemindex");
                	//在每条消息中add一个talkid并有help设置和获取
					String talkId = params.getString("talkId");
					Log.d("ChatActivity", "### 3, talkId=" + talkId + ", itemGuid=" + guid);
					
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

        // Room messages are not added to the local list before sending. Only one-to-one chat (11)
        // shows the row at once and tracks it by guid.
        if (chatKind == 10) {
            Chat.talkInChatRoom(getApplicationContext(),
                    new CallbackHelper(getApplicationContext(), irc).newTalkInChatRoomCallback(),
                    roomInfo.getChatId(), 1, message);
        } else if (chatKind == 11) {
            String guid = addMessageToList(clearEditText, message);
            Log.d("ChatActivity", "## CHAT_IN_USER=" + guid + "," + message);
            // No guid means no local row, so nothing is sent.
            if(guid == null || guid.length() <=0){
                return;
            }
			// Explicit extra info passed by the caller takes priority and does not use up the
			// one-time layout send.
			if (cei != null) {
				Chat.talk(
						getApplicationContext(),
						new TalkCallbackHelper(getApplicationContext(), irc, guid).newTalkCallback(),
						this.userInfo, 1, message, null,
						MessageInfoUtil.insertInfo(this, null, cei, false));
			} else {
				// layoutInfo rides along with only the first plain message in this activity. Later
				// messages carry topic info instead.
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
        messageInfo.setMsgType(1);
        messageInfo.setIconUrl(Chat.getCurrentUser().iconUrl);

        // A UUID without dashes gives a 32-character hex guid, which is later used to match server
        // callbacks to this row.
        String guid = UUID.randomUUID().toString().replace("-", "");
        messageInfo.setItemGuid(guid);
        // The row starts in the sending state, 2, until the send callback updates it.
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
        // Extra-info rows always show their info block, unlike loaded history, where repeated ids
        // are hidden.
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
        Log.d("ChatActivity", "## addMessageToList message=" + message);
        
        if(clearEditText){
            editMessage.setText("");
        }
        
        // Always-scroll mode keeps the list pinned to the newest row while the send is in
        // progress.
        setOnBottomMode(true);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage(message);
        String nickName = Chat.getCurrentUser().nickName;
        messageInfo.setUser(StringUtil.isNullOrEmpty(nickName) ? Chat.getCurrentUser().userId : nickName);
        messageInfo.setUserId(Chat.getCurrentUser().userId);
        messageInfo.setTimestamp(new Date());
        messageInfo.setMine(true);
        messageInfo.setMsgType(1);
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

    public void setOnBottomMode(boolean bToBottom) {
        if (bToBottom) {
            listMessage.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            // Normal mode scrolls only when the last row is already visible.
            listMessage.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        }
    }
    
}
