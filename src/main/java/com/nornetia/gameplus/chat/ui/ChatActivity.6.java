package com.nornetia.gameplus.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.File2Byte;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.ui.util.TalkCallbackHelper;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import com.quararex.mcommon.xwidget.spannable.SpannableTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		TalkReceiver {

	/**
	 * This static reference is read by the send callbacks and the voice-status methods to reach
	 * the live screen. While it is null, those paths do nothing.
	 */
	public static ChatActivity sChatActivity = null;

	String userInfo;
	SpannableEditText editMessage;
	ArrayList<MessageInfo> messageList;
	MessageInfoAdapter messageAdapter;

	EmotionPanelView emotionPanel;
	View attachPanel;
	ChatRoomInfo roomInfo;

	int chatKind; // 给房间、给用户发消息的类型,也是进入此Activity时的类型。

	ListView listMessage;
	ImageButton chatting_mode_btn;
	ImageButton emotionBtn;
	Button voiceRecord;
	View text_panel_ll;
	View fn_panel; // 输入法和功能面板

	private TopicInfo _topicInfo;
	private MediaRecorderUtil mediaRecorderOpt;

	private int imageIndex;

	private PopupWindow itemOpt;

	private boolean _isChattingModeBtn;
	private boolean _isAttachBtnPressed;
	private boolean _isEmotionBtnPressed;

	// 一次显示的消息条数
	int showPageSize;

	/**
	 * 根据talkid删除已经入库的离线消息
	 */
	private void deleteItemByTalkId(String talkidParam) {

		final String talkId = talkidParam;
		DeleteTalkCallback taklCallBack = new DeleteTalkCallback() {

			@Override
			public void deleteTalkCallback(int arg0, String arg1, Bundle arg2) {
				Log.d("ChatActivity", "DelMessageInfo deleteTalkCallback  33 retCode="
						+ arg0 + ",resultMsg=" + arg1);
			}
		};

		// The delete callback only logs its result, so a failed delete leaves the stored record in
		// place without notice.
		Chat.deleteTalk(getApplicationContext(), taklCallBack, userInfo,
				talkId);
	}

	/**
	 * 向服务器发送图片类消息的操作入口
	 */
	private void SendImageStringMsgToServer(String talkid, Bundle bundle,
			MessageInfo msgInfo) {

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

		IChatRoomCallback callback = new IChatRoomCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				String logString = "SendImageStringMsgToServer onSuccess onSuccess chat activity is not exist. activity="
						+ sChatActivity;

				try {
					// The callback can arrive after the screen has closed. The static instance is
					// checked so a finished activity's list is not touched.
					if (sChatActivity == null || sChatActivity.isFinishing()) {

						Log.w("ChatActivity", logString);
						return;
					}

					if (null != bundle) {

						// A null list on this instance falls back to the list held by the current
						// static instance.
						if (messageList == null) {

							messageList = sChatActivity.messageList;
							android.util.Log
									.d("ChatActivity",
											"## SendImageStringMsgToServer 021 "
													+ " messageList="
													+ messageList);

						}

						// The stored offline record under the old talkId is removed before the
						// message is updated under the new one, so it does not come back as a
						// duplicate.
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
						// The first lookup uses the talkId the message was sent with. If no item
						// carries it, the talkId the server returned is tried next. An empty
						// result counts as not found, the same as null.
						if (itemGuid == null || itemGuid.length() == 0) {
							// 按旧talkId找不到时，改用新返回的talkId查找
							itemGuid = MessageInfoUtil.FindItemGuidByTalkId(
									messageList, talkid1);
						}

						Log.d("ChatActivity", "SendImageStringMsgToServer onSuccess "
								+ "onSuccess itemGuid=" + itemGuid
								+ ",talkId1=" + talkid1 + ",talkId=" + talkId);

						// The item is re-keyed to the server's talkId before its status changes,
						// so later lookups by the new id find it.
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

					// onFail reads the talkId from the bundle. A null bundle throws here, and the
					// catch below only prints it.
					String talkid1 = bundle.getString("talkId");
					// The stored record and the in-memory entry are removed under the returned
					// talkId. The lookup further down still uses the original talkId, so an entry
					// kept under that id is the one marked failed.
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
						// 1 marks the message as failed in both the database and the list.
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

		// Kind 10 sends to the chat room of roomInfo, and kind 11 sends to userInfo. Any other
		// kind sends nothing. 7 is the image message type, the same value AddImageMsgToList
		// stores.
		if (chatKind == 10) {
			Chat.talkInChatRoom(
					this.getApplicationContext(),
					new CallbackHelper(this.getApplicationContext(), callback)
							.newTalkInChatRoomCallback(), roomInfo.getChatId(),
					7,
					MessageInfoUtil.getImageInfo(mediaId, small_url, large_url,
							width, height));
		} else if (chatKind == 11) {
			// If the lookup throws, itemId stays empty and the send still goes ahead with it.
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

			// The static flag is set right after the send is handed off, before any reply comes
			// back.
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
		messageInfo.setMsgType(7);
		messageInfo.setMessage(MessageInfoUtil.getImageInfo(guid, smallUrl,
				largeUrl, smallWidth, smallHeight));
		messageInfo.setMediaId(guid);
		messageInfo.setSmallUrl(smallUrl);
		messageInfo.setLargeUrl(largeUrl);
		// 设置此图片为正在上传
		messageInfo.setStatus(2);
		messageInfo.setSmallWidth(smallWidth);
		messageInfo.setSmallHeight(smallHeight);
		// Each image added gets the next index, starting from the field's initial value. Only this
		// method advances the counter.
		messageInfo.setImgIndex(imageIndex);
		imageIndex++;

		// setImagePath must run before the URL fallbacks below, because they read
		// getMediaFilePath, which it fills.
		MessageInfoUtil.setImagePath(messageInfo);
		// When the server has not yet given a small or large URL, the local media file path stands
		// in so the item can still render. A null URL would throw here, so callers pass empty
		// strings instead.
		if (smallUrl.length() <= 0) {
			messageInfo.setSmallUrl(messageInfo.getMediaFilePath());
		}

		if (largeUrl.length() <= 0) {
			messageInfo.setLargeUrl(messageInfo.getMediaFilePath());
		}

		// The copy runs only when itemGuid is non-empty and is the very same String object as
		// guid; this is reference identity, so an equal but separate string skips both copies.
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
		// After a new item is added, the list jumps to the bottom, together with setOnBottomMode
		// at the top of this method.
		listMessage.setSelection(listMessage.getBottom());
		return messageInfo;
	}

	@Override
	public void setFinishOnTouchOutside(boolean finish) {
		super.setFinishOnTouchOutside(finish);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The chat room is left on every Back press, before any panel check. This happens even
			// when the press only closes a popup or panel.
			quitChatRoom();

			// Back closes one layer at a time in this order: item popup, voice recorder, emotion
			// panel, attach panel. Returning false stops the press from reaching the default
			// handler, so the activity stays open.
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
			// Once no layer is open, the send mode is reset and the default Back handling runs.
			switchMsgMode(false);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 已有消息数少于一页时，没有更多聊天记录，返回false
	 * **/
	public boolean checkHasMore() {
		try {
			// With showPageSize 20, a list of 15 means no more history. A list of 20 or more, or a
			// null list, reports true.
			if (messageList != null && messageList.size() < showPageSize) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * The attach, emotion and mode buttons each keep a pressed flag and flip it at the end.
	 * Opening one panel clears the other panel's flag, so the next press on that button opens it
	 * again instead of closing it.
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
			// Closing the attach panel goes back to the keyboard. The send mode follows whether
			// the input box holds text.
			if (editMessage.getText().length() == 0) {
				switchMsgMode(false);
			} else {
				switchMsgMode(true);
			}
		}
		_isAttachBtnPressed = !_isAttachBtnPressed;
	}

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
	 * The false branch switches to text input with the keyboard. The true branch switches to voice
	 * and hides the input panel. Both the emotion and attach flags are reset, since neither panel
	 * stays visible in voice mode.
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

			// An empty input box leaves the send mode as it was.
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
		hideEmotion();
		hideAttach();
		// Panels are hidden and sending is turned off before the record button is shown, so no
		// panel stays open over it.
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
		android.util.Log.d("ChatActivity", "ModifiedVoiceAnimStatus");
		if (sChatActivity == null) {
			return;
		}
		// Only an item that is currently on screen has a view to update. When the row is not
		// visible, this returns and the next bind draws it.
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
		// Play status 1 shows the looping animation, 0 shows the static icon, and any other value
		// leaves the view alone. Incoming and outgoing messages use separate resources.
		if (msg.getPlayStatus() == 1) {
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
			// The animation has to be attached to the view before start is called.
			drawable.start();
		} else if (msg.getPlayStatus() == 0) {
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
		if (messageList == null) {
			return;
		}

		if (msg == null) {
			return;
		}

		android.util.Log.d("ChatActivity", "ModifiedVoiceStatus msg=" + msg.getItemGuid()
				+ ", status=" + iStatus);
		// Matching uses equals, and every matching entry gets the status, not just the first.
		for (int i = 0; i < messageList.size(); i++) {
			// 设置该条消息的播放状态
			if (messageList.get(i).equals(msg)) {
				messageList.get(i).setPlayStatus(iStatus);
			}
		}
		// The read flag is refreshed before the animation, and both work on the row on screen.
		ModifiedVoiceReadFlag(msg);
		ModifiedVoiceAnimStatus(msg);
	}

	/**
	 * 修改显示链接状态
	 */
	public void ModifiedClickFlag(MessageInfo msg, String strExMsg,
			int iClickFlag) {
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
		// A type 10 message keeps only the text before the first "||". A type 10 message without
		// "||" keeps its old text. For example, "a||b" shows "a".
		if (msg.getMsgType() == 10) {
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

		// The adapter refresh runs only when the row view was found. Otherwise the list data is
		// already changed and the next bind picks it up.
		messageAdapter.notifyDataSetChanged();
	}
}
