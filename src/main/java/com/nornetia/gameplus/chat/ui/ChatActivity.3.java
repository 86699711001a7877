package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.AppInfoUtil;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.service.db.ExtraInfo;
import com.nornetia.gameplus.chat.ui.adapter.MessageInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.BitmapBoarderTransformation;
import com.nornetia.gameplus.chat.ui.controls.PullDownView;
import com.nornetia.gameplus.chat.ui.entity.CSInfo;
import com.nornetia.gameplus.chat.ui.entity.ChatRoomInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.FileOperate;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.nornetia.gameplus.chat.ui.util.StringUtil;
import com.nornetia.gameplus.chat.ui.util.TalkCallbackHelper;
import com.nornetia.gameplus.chat.util.SignHelper;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.xwidget.McTitleBar;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelStateChangeListener;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfo;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
        TalkReceiver {
    
    public static ChatActivity sChatActivity = null;
    // common value
    private McTitleBar _titleBar;
    String userIconUrl;
    String userPhotoUrl;
    View fn_panel;
    
    // unchange layout
    PullDownView pullDownView;
    ListView listMessage;
    
    // bottom edit area layout
    View attachPanel;
    
    ImageButton emotionBtn;
    ImageButton btnAttach;
    ImageButton btnAttachPic;
    ImageButton btnAttachPhoto;
    SpannableEditText editMessage;
    EmotionPanelView emotionPanel;
    
    // hold the nick name
    String _nickName;
    
    MessageInfoAdapter messageAdapter;
    
    // user info
    String userInfo;
    
    private ArrayList<MessageInfo> _voiceDownloadList;
    // room info
    ChatRoomInfo roomInfo;
    int chatKind;
    
    int userIconW;
    int userIconH;
    int old_userIconH;
    boolean ifClosed;
    
    private int imageIndex;
    private int isFirstmltMssage;
    private int ifFirstShowChatList;
    private static boolean ifShowSiliao;
    
    private boolean _isChattingModeBtn;
    private boolean _isEmotionBtnPressed;
    private boolean _isAttachBtnPressed;
    
    private HashMap<String, CSInfo> _csInfoMap;
    private boolean _isCsUser = false;
    private String _curCsUsername;
    
    private ChatExtraInfo layoutInfo;
    private boolean hasShowLayoutInfo;
    
    private String EtraInfoOrderId;
    private String EtraInfoBookId;
    
    public void initTitleBar() {
        View view = (View) findViewById(ResourceHelper.getId(this,
                "R.id.nav_footer"));
        if (ifClosed) {
            view.setVisibility(View.GONE);
        }
    }
    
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
                        if (emotion.getType() != 3) {
                            appendEditInfo(emotion.getName());
                        } else {
                            sendTextMessage(false, emotion.getName(), null);
                        }
                    }
                });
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
    
    void refreshUI(int pageIndex, int pageSize) {
        // 10: room chat, 11: private chat
        if (chatKind == 10) {
            if (_titleBar != null) {
                _titleBar.setTitle(roomInfo.getSubject());
            }
            getRoomMessageList(pageIndex, pageSize);
        } else if (chatKind == 11) {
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
        pullDownView.notifyDidDataLoad(false);
    }
    
    void getRoomMessageList(int talkIdx, int countPerQuery) {
        IChatRoomCallback callback = new IChatRoomCallback() {
            
            WeakReference<Activity> _activity = new WeakReference<Activity>(
                    sChatActivity);
            
            @Override
            public void onSuccess(Bundle bundle) {
                if (_activity.get() == null) {
                    Log.w("ChatActivity", "### getRoomMessageList 1 onSuccess sChatActivity is null weak");
                    return;
                }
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
                    if (layoutInfo != null) {
                        EtraInfoOrderId = layoutInfo.order_id;
                        EtraInfoBookId = layoutInfo.book_id;
                    }
                    if (mis != null) {
                        resetMessageList(mis);
                    }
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
    
    private void UpdateList() {
        messageAdapter.notifyDataSetChanged();
        
        if (ifFirstShowChatList == 1 && listMessage != null)
            listMessage.setSelection(listMessage.getBottom());
        
        checkHasMore();
    }
    
    private void updateTitleText(String extraInfo) {
        if (extraInfo == null || extraInfo.length() == 0)
            return;
        
        if (!_isCsUser)
            return;
        
        String csUser = MessageInfoUtil.getCsUserIdFromExternInfo(extraInfo);
        if (csUser != null) {
            if (csUser.length() == 0)
                return;
            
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
    
    MessageInfo GerneratMessageInfo(String talkId, String userId,
            String userName, int msgType, String message, String sendTime,
            int unReadFlag, String extraInfo, int failed, int audioReadFlag,
            String iconUrl, boolean isLocal) {
        MessageInfo mi = new MessageInfo();
        
        mi.setMessage(message);
        mi.setUserId(userId);
        mi.setTalkId(talkId);
        mi.setReadFlag(unReadFlag);
        mi.setItemGuid(UUID.randomUUID().toString().replace("-", ""));
        
        // check the extraInfo
        mi.setExternMsg(extraInfo);
        
        // check layout
        ExtraInfo extra = new Gson().fromJson(extraInfo, ExtraInfo.class);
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
        
        mi.setStatus(failed != 0 ? 1 : 0);
        String nickName = Chat.getNickName(getApplicationContext(),
                mi.getUserId());
        mi.setUser(StringUtil.isNullOrEmpty(nickName) ? mi.getUserId()
                : nickName);
        mi.setMsgType(msgType);
        // 2: voice message
        if (mi.getMsgType() == 2) {
            mi.setReadFlag(audioReadFlag);
        }
        try {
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
        
        if (mi.getMsgType() == 2) {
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
                    if (fileName != null && (fileName.indexOf("/") > 0
                            || fileName.indexOf("..") >= 0)) {
                        fileName = SignHelper.md5(fileName);
                    }
                }
                fileName += ".3gp";
                mi.setMediaFilePath(voicePath + fileName);
            }
        } else if (mi.getMsgType() == 3) {
            // image message, stored as a thumbnail
            String picturePath = FileOperate.getThumbDir();
            if (StringUtil.isNullOrEmpty(picturePath)) {
                mi.setMediaFilePath(null);
            } else {
                MessageInfoUtil.setImageInfo(mi, mi.getMessage());
                
                String imageName = mi.getMediaId() == null ? mi.getMessage()
                        : mi.getMediaId();
                if (imageName != null && (imageName.indexOf("/") >= 0
                        || imageName.indexOf("..") >= 0)) {
                    imageName = SignHelper.md5(imageName);
                }
                mi.setMediaFilePath(picturePath + imageName + ".jpg");
                
                mi.setImgIndex(imageIndex);
                imageIndex++;
            }
        } else if (mi.getMsgType() == 7) {
            MessageInfoUtil.setImageInfo(mi, mi.getMessage());
            MessageInfoUtil.setImagePath(mi);
            
            mi.setImgIndex(imageIndex);
            imageIndex++;
        } else if (mi.getMsgType() == 9) {
            Log.d("ChatActivity", "extraInfo = " + extraInfo);
            if (extraInfo != null && extraInfo.length() > 0) {
                MessageInfoUtil.setExtraInfo(mi);
            }
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(sendTime);
        } catch (ParseException e) {
            Log.e("", e.toString(), e);
        }
        mi.setTimestamp(date);
        
        if (mi.getUserId().equals(Chat.getCurrentUser().userId)) {
            mi.setMine(true);
        } else {
            // 1: text message
            if (mi.getMsgType() == 1) {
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
    
    void AddMessageOnly(String talkId, String userId, String userName,
            int msgType, String message, String sendTime, Bundle bundle) {
        try {
            Log.d("ChatActivity", "AddMessageOnly");
            MessageInfo mi = GerneratMessageInfo(talkId, userId, userName,
                    msgType, message, sendTime,
                    bundle.getInt("readFlag"),
                    bundle.getString("extraInfo"),
                    bundle.getInt("failed"),
                    bundle.getInt("audioReadFlag"),
                    bundle.getString("fromIconUrl"), false);
            if (mi.getmlt() == 1) {
                mi.setMsgType(5);
                mi.setMessage(mi.getmlm());
                addMessage(mi);
            } else if (mi.getmlt() == 2) {
                addMessage(mi);
                
                MessageInfo _mi = mi.clone();
                _mi.setMsgType(5);
                _mi.setMessage(_mi.getmlm());
                addMessage(_mi);
            } else if (mi.getmlt() == 3) {
                addMessage(mi);
                if ((isFirstmltMssage & 1) != 0) {
                    Log.d("ChatActivity", "AddMessageOnly msg=" + mi.getMessage()
                            + ",mlm=" + mi.getmlm());
                    Chat.removeMessageLine(getApplicationContext(), null,
                            talkId);
                } else {
                    MessageInfo _mi = mi.clone();
                    _mi.setMsgType(5);
                    _mi.setMessage(_mi.getmlm());
                    addMessage(_mi);
                    isFirstmltMssage |= 1;
                    L.d("van---", mi.getmlt() + "----");
                }
            } else {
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
}
