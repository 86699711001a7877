package com.nornetia.gameplus.chat.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.TopicInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.api.ChatHttp;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.File2Byte;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatImageCallback;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.ui.util.TalkCallbackHelper;
import com.quararex.mcommon.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Chat screen that adds the user's own voice and image messages to the on-screen list first, then
 * sends them through the Chat API. Each item's status moves from 2 (pending) to 0 (sent) or 1
 * (failed).
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, TalkReceiver  {
    private static final String LOG_TAG = "ChatActivity";
	/**
	 * Static handle to the activity. The callbacks use it to get the live message list back when
	 * the instance field is null.
	 */
	public static ChatActivity sChatActivity = null;
    private TopicInfo _topicInfo = null;
    
    int chatKind;
    String userInfo;
    ChatRoomInfo roomInfo; // for chat room
    MessageInfoAdapter messageAdapter;
    ListView listMessage;
    ArrayList<MessageInfo> messageList;
    
    private int imageIndex=0;

	/**
	 * Sends a recorded voice clip. The bytes are copied to a new file, the item is shown as
	 * pending, a placeholder talk is saved, then the media is uploaded. If the upload succeeds,
	 * the talk is sent with the returned mediaId.
	 */
	public void sendVoiceMessage(final int sec, final String filepath) {
    	byte[] voiceData = File2Byte.getBytesFromFile(new File(filepath));
    	// An unreadable clip stops the send before anything is added to the list.
    	if (voiceData == null) {
    		String errInfo = "读取音频文件失败";
    		Log.e(LOG_TAG, "sendVoiceMessage file read error.");
    		MessageBox.show(ChatActivity.this, "", -1, errInfo);
    		return;
    	}
    	
    	Log.d(LOG_TAG,"sendVoiceMessage length=" + sec + ", filepath=" + filepath);
    	Log.d(LOG_TAG,"## sendVoiceMessage saveMedia");
    	// A 32-character hex id with the dashes removed. It keys the list item and comes back as
    	// "itemindex" in the callback bundles.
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
    	
    	// This uses a second random name, separate from itemGuid, so the temporary copy never
    	// collides with the "<itemGuid>.3gp" file made by addVoiceToList.
    	String file = extStorageRootPath + "/snda/chatroom/" + UUID.randomUUID().toString().replace("-", "") + ".3gp";
    	try{
    		File2Byte.getFileFromBytes(voiceData, file);
    	} catch (Exception ex3) {
    		Log.e(LOG_TAG, "sendVoiceMessage ex=" + ex3.toString());
    		String errInfo = "写入音频文件失败";
    		MessageBox.show(ChatActivity.this, "", -1, errInfo);
    		return;
    	}
    	
    	// Passing itemGuid as both guid and mediaId is the same reference, so addVoiceToList
    	// copies the temporary file to "<itemGuid>.3gp". That copy has to exist before both source
    	// files are deleted below.
    	MessageInfo msgInfo = addVoiceToList(itemGuid, itemGuid, sec, file);
    	try {
    		FileOperate.deleteDir(file);
    		FileOperate.deleteDir(filepath);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    		Log.e(LOG_TAG, "sendVoiceMessage ex=" + e.toString() + ", file=" + file + ", filepath=" + filepath);
    	}
    	
		// Saves the talk with the failed marker in its extra info before the upload starts. If the
		// app stops partway, the message is still stored as not sent.
		saveVoiceTempTalk(itemGuid, msgInfo);
		IChatRoomCallback callback = new IChatRoomCallback(){
			@Override
			public void onSuccess(Bundle bundle) {
				final String mediaId = (String) bundle.get("mediaId");
				IChatRoomCallback callbackRoom = new IChatRoomCallback() {
					@Override
						public void onSuccess(Bundle bundle) {
							try {
								if (messageList == null) {
									// The inner callback may run after this instance has lost its
									// list, so it falls back to the static activity's list.
									messageList = sChatActivity.messageList;
								}
								// The bundle is read here before the null check below, so a null
								// bundle throws and is caught. The item then keeps its pending
								// status.
								String itemIndex = bundle.getString("itemindex");
								
								if (bundle != null) {
                                    String talkId = bundle.getString("talkId");
                                    MessageInfoUtil.SetTalkId(messageList,itemIndex, talkId);
                                }
								
								MessageInfoUtil.modifyVoiceMediaId(messageList, itemIndex, sec, mediaId);
								// Status 0 marks the item sent both in memory and in the stored
								// extra info.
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
					
				// Kind 10 posts to the room by chatId. Kind 11 replaces the placeholder talk with
				// the real one for the peer in userInfo.
				if (chatKind == 10) {
					Chat.talkInChatRoom(
						getApplicationContext(), 
						new CallbackHelper(getApplicationContext(), callbackRoom).newTalkInChatRoomCallback(),
						roomInfo.getChatId(), 
						2,
						MessageInfoUtil.getVoiceInfo(sec, mediaId)
						);
				} else if (chatKind == 11) {
					String itemGuid = bundle.getString("itemindex");
					Log.d(LOG_TAG,"## sendVoiceMessage CHAT_IN_USER" + itemGuid + "," + filepath);
					// Removes the placeholder talk saved by saveVoiceTempTalk, so the user does
					// not end up with two copies of the message.
					Chat.deleteTalk(getApplicationContext(), null, userInfo, MessageInfoUtil.getTalkId(messageList,itemGuid));
	 				Chat.talk(
						getApplicationContext(),
						new TalkCallbackHelper(getApplicationContext(),callbackRoom,itemGuid).newTalkCallback(), 
						userInfo,
						2,
						MessageInfoUtil.getVoiceInfo(sec, mediaId),
						null, 
						MessageInfoUtil.insertTopicInfo(ChatActivity.this, null, _topicInfo));
					// This runs after Chat.talk has been handed the topic. The flag is set whether
					// or not the talk later succeeds.
					_topicInfo.isSend = true;
				}
			}

			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG, "### sendVoiceMessage 07");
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
			// Uploads the "<itemGuid>.3gp" copy. The recorder's original file at filepath has
			// already been deleted.
			String voiceFilePath = msgInfo.getMediaFilePath();
			Chat.saveMedia(getApplicationContext(), new TalkCallbackHelper(getApplicationContext(),callback,itemGuid).newSaveMediaCallback(),
					2, voiceFilePath);
			
		} catch (Exception e) {
			Log.e(LOG_TAG, " ex=" + e.toString());
		}
	}



	/**
	 * Uploads the image file of an item that already has a talkId. The item is located through
	 * that talkId, because its guid may have changed since it was added.
	 */
	private void uploadImageToServer(final String talkId, final MessageInfo msgInfo) {   	    	
		Log.d(LOG_TAG, "uploadImageToServer talkId=" + talkId);
		IChatImageCallback callback = new IChatImageCallback(){
			@Override
			public void onSuccess(Bundle bundle) {
				Log.d(LOG_TAG, "uploadImageToServer onSuccess talkId=" + talkId + ",guid=" + msgInfo.getItemGuid());
				// On success, the upload bundle and the item are passed on to send the final image
				// message.
				SendImageStringMsgToServer(talkId,bundle, msgInfo);
			}
			
			@Override
			public void onFail(int arg0, String arg1, Bundle bundle) {
				Log.d(LOG_TAG, "## uploadImageToServer onFail CHAT_IN_USER");
				String itemGuid = MessageInfoUtil.FindItemGuidByTalkId(messageList, talkId);
	        	Log.d(LOG_TAG,"## uploadImageToServer 02 onFail itemGuid=" + itemGuid);
	        	
	        	try {
	            	// Only touches the list and the database while the activity is alive. After
	            	// finish, the failure is only logged.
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
				// Progress events without a bundle are ignored.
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
     * Writes a status into the message's extra-info JSON. It copies that text to every list entry
     * with the same talkId, then saves it through Chat.updateExtraInfo. If msgInfo is null,
     * nothing happens.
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
    	
    	// Status is stored inside the extra-info text, not in a separate field. This lets it
    	// survive a reload from the database.
    	dbExtraInfo = MessageInfoUtil.modifiedMsgStatusInExtraInfo(msgInfo.getExternMsg(), status);
    	msgInfo.setExternMsg(dbExtraInfo);

    	for(int i = 0; i < messageList.size(); i++){

			MessageInfo tmpMi = messageList.get(i);
			
			// Entries that have no talkId yet, such as items still waiting for their first save,
			// cannot be matched and are skipped.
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
     * Saves the voice message as a pending talk marked is_failed=1. The talkId that comes back is
     * attached to the list item so it can be deleted or updated later.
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
						// The talkId must be set before SetStatusAndSaveToDB, because that method
						// matches entries and saves rows by talkId.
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
     * Adds the user's own voice item (type 2, status 2) at the bottom of the list. It returns the
     * item even when the storage path cannot be resolved; in that case the media path is unset.
     */
    private MessageInfo addVoiceToList(final String guid, String mediaId, int sec, String filepath) {

    	setOnBottomMode(true);
		
		MessageInfo miItem = new MessageInfo();
		miItem.setMediaId(mediaId);
		miItem.setUserId(Chat.getCurrentUser().userId);
		String currentUserNickName = Chat.getCurrentUser().nickName;
		// Falls back to the userId when the nickname is null or empty.
		miItem.setUser(StringUtil.isNullOrEmpty(currentUserNickName) ? Chat.getCurrentUser().userId : currentUserNickName);
		miItem.setIconUrl(Chat.getCurrentUser().iconUrl);
		miItem.setTimestamp(new Date());
		miItem.setMine(true);
		miItem.setMsgType(2);
		
		miItem.setMessage(MessageInfoUtil.getVoiceInfo(sec, mediaId));
		
		try {
			miItem.setMediaFilePath(Environment.getExternalStorageDirectory().getCanonicalPath() + "/snda/chatroom/" + mediaId + ".3gp");
		} catch(Exception ex) {
			String errInfo = "获取存储卡失败";
			MessageBox.show(this,"",-1005, errInfo);
			return miItem;
		}
		miItem.setStatus(2);
		
		// Uses reference equality, not equals(). The copy only happens when the caller passes the
		// same String object for guid and mediaId, as sendVoiceMessage does.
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
		
		// getBottom() is a pixel coordinate used here as a row index. setSelection clamps it,
		// which scrolls to the last item.
		listMessage.setSelection(listMessage.getBottom());
		
		return miItem;
    }
    
    /**
     * Asks the server to delete the talk, then removes the first matching item and its local
     * files. Image indexes (types 3 and 7) are renumbered from 0 across the rest of the list.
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
			// talkId is compared by reference, so only the same String instance held by the item
			// matches. retFlag limits removal to one item.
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
			} else if (msgInfo.getMsgType() == 7 || msgInfo.getMsgType() == 3) {
			    msgInfo.setImgIndex(imageIndex);
			    imageIndex++;
			}
		}
    	
    	messageAdapter.setMessageList(messageList);
    	messageAdapter.notifyDataSetChanged();
    }
    
    /**
     * Scales the picked image into a temporary jpg, shows it as a pending item, then saves and
     * uploads it. Any failure while reading or scaling shows an error and stops before the item is
     * added.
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
			// Fits the thumbnail inside a 200x200 box. If the result is null, the width and height
			// stay 0.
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
		miInfo = AddImageMsgToList(guid, guid, "", "", smallImagePath, w, h);
    	Log.d(LOG_TAG,"## sendImageMessage saveImage" + guid + ", width=" + w + ", heght=" + h);

    	try {
    		// The temporary jpg is deleted right after AddImageMsgToList. This assumes that method
    		// has already copied or loaded what it needs.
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
     * Saves the image talk (type 7) as failed first. On success, the item takes the new talkId, is
     * marked pending (2), and the upload starts.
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

                        // The upload has to wait for the talkId, because uploadImageToServer finds
                        // the item by talkId.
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

}
