package com.nornetia.gameplus.chat.ui;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;
import com.nornetia.gameplus.chat.ui.task.CompressImageTask;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.nornetia.gameplus.chat.ui.util.ResourceHelper;
import com.nornetia.gameplus.chat.util.UserUtils;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChatActivity extends BaseActivity implements View.OnClickListener, TalkReceiver
{
    public static ChatActivity sChatActivity;
    ListView listMessage;
    ImageButton emotionBtn;
    SpannableEditText editMessage;
    Button sendMsgBtn;
    EmotionPanelView emotionPanel;
    ArrayList<MessageInfo> messageList;
    ImageButton attachBtn;
    View attachPanel;
    View fn_panel;
    View headView;
    String userInfo;
    boolean needRefresh;
    int showPageSize;
    private PopupWindow itemOpt;
    private MediaRecorderUtil mediaRecorderOpt;
    private MessageInfo selectedMessage;
    private ArrayList<MessageInfo> _voiceDownloadList;

    private int _isVocieAutoDownload;
    /**
     * Works the voice download queue one entry at a time, always from the head. Each entry is
     * removed as soon as its request is issued, a successful download calls this method again to
     * take the next entry, and a failed one is appended back at the tail. An empty queue ends the
     * chain.
     */
    void doDownloadVoiceFile()
    {
        if (_voiceDownloadList.size() == 0) {
            return;
        }

        Log.d("ChatActivity", "doDownloadVoiceFile auto=" + _isVocieAutoDownload);
        final MessageInfo msgInfo = _voiceDownloadList.get(0);
        final VoicePlayMediaPlayer.CompletionCallback voiceCallback = new VoicePlayMediaPlayer.CompletionCallback()
        {
            // Both callbacks hold the activity only weakly, so a download or playback that
            // finishes after the activity is gone just logs and returns instead of touching its
            // views.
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

                    // Only the message the user tapped is flagged with needPlay 1. Messages queued
                    // behind it are downloaded but not played.
                    if (msgInfo.getNeedPlay() == 1) {
                        // Nothing starts playing while the message popup menu is open. The chain
                        // still goes on to the next download below.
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

        String mediaId = msgInfo.getMediaId();
        if (mediaId != null) {
            // The media is fetched by its media id when one is present. Otherwise the message text
            // itself is passed as the key.
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), mediaId, msgInfo.getMsgType());
        } else {
            Chat.getMedia(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newGetMediaCallback(), msgInfo.getMessage(),
                    msgInfo.getMsgType());
        }
        // download requested, drop it from the queue
        _voiceDownloadList.remove(0);
    }

    /**
     * Collects every message from msg onward whose media file is not on disk yet. Messages before
     * msg are skipped, and so are messages with a local file, msg included. Returns null rather
     * than an empty list when nothing qualifies.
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
     * Moves the messages from startMsg onward to the front of the queue in list order. removeAll
     * runs first so the addAll does not leave duplicates further back.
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
        // Marks this message as the one to play once its download finishes.
        msgInfo.setNeedPlay(1);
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
        // With auto-download set to 1, the tap goes through the shared queue, which also fetches
        // the following voice messages. Any other value downloads only this message.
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
     * index ends as one past the last list entry equal to startItem. It stays -1 when startItem is
     * not in the list, and then the check below plays nothing.
     */
    public void startPlayingNext(final MessageInfo startItem)
    {
        Log.d("ChatActivity", "startPlayingNext");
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

                // Only unread voice messages (type 2) from other users are played automatically.
                // The return after the first match means one message plays at a time, and the next
                // one starts from its completion callback.
                if (item.getMsgType() == 2 && !item.isMine() && item.isUnread()) {
                    File file = new File(item.getMediaFilePath());
                    if (file.exists()) {
                        int ret = VoicePlayMediaPlayer.startPlaying(item, o);
                        ModifiedVoiceStatus(item, ret);
                    } else {
                        // When the file is not local yet, it is downloaded and played through the
                        // same path a user tap takes.
                        PlayNetworkVoiceFile(item);
                    }
                    // update read state
                    item.setReadFlag(1);
                    IChatRoomCallback o1 = new IChatRoomCallback() {

                        @Override
                        public void onSuccess(Bundle data) {
                        }

                        @Override
                        public void onFail(int returnCode, String errorMessage, Bundle data) {
                            Log.d("ChatActivity", "onFail code=" + returnCode + ",msg=" + errorMessage);
                        }
                    };
                    // The read state is also reported to the server. A failure there is only
                    // logged.
                    Chat.setAudioReadFlag(getApplicationContext(), new CallbackHelper(getApplicationContext(), o1, false).newAudioReadFlagCallback(),
                            item.getUserId(), item.getTalkId());
                    return;
                }
            }
        }
    }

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
                        // After the click report succeeds, the click flag is written into the
                        // message's extra info. The visible row is updated and then the new extra
                        // info is stored through the chat api.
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

                // Only these two return codes show their message to the user. Every other failure
                // is only logged.
                if (returnCode == -10215039 || returnCode == -10526207) {
                    ToastUtil.showToast(errorMessage);
                }
                Log.d("ChatActivity", "htmlClickReport onFail");
            }
        };

        Chat.htmlClickReport(getApplicationContext(), new CallbackHelper(getApplicationContext(), o).newHtmlClickReportCallback(), title, itemGuid);
    }

    /**
     * Only the rows the ListView currently has as children are searched. A message scrolled out of
     * view gives null, as does a row whose tag is not a view holder.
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
        if (emotionPanel.getVisibility() == View.VISIBLE) {
            emotionPanel.setVisibility(View.GONE);
        }
        emotionBtn.setBackgroundResource(ResourceHelper.getId(this, "R.drawable.sdo_chatting_setmode_biaoqing_btn_normal"));
        setOnBottomMode(false);
    }

    //hide the view of the choose image or send image
    public void hideAttach()
    {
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
        // Each branch runs only when the target button is hidden, so calling this again with the
        // same mode changes nothing.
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
        // The open panel is hidden first and then its button handler is called. That handler runs
        // its usual open path again when the activity comes back, so the panel reappears in its
        // full state.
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
        // peekDecorView returns null before the window has a decor view. In that case the keyboard
        // and the input line background are left as they are.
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

    public boolean isShow()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.isActive();
        } else {
            return false;
        }
    }

    void onRoomSettingResult(int resultCode, Intent data)
    {
        // Results from room settings come back as RESULT_CANCELED. An operation of 4 closes this
        // chat. Otherwise the list is reloaded only when the result asks for a refresh.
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
                    // The popup is built once and reused, so it reads whichever message is
                    // selected at click time.
                    if (selectedMessage == null)
                        return;

                    // Only text messages (type 1) are copied. Any other type just closes the menu.
                    if (selectedMessage.getMsgType() == 1) {
                        ClipboardManager clipboard = (ClipboardManager)
                                ChatActivity.this.getSystemService("clipboard");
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

                    // A private chat is opened only from another user's message, and only while
                    // this chat's kind is 10.
                    if (!selectedMessage.isMine() && sChatActivity.getChatKind() == 10) {
                        // open a private chat with the sender
                        Intent intent = new Intent(sChatActivity, ChatActivity.class);
                        intent.putExtra("userName", selectedMessage.getUserId());
                        sChatActivity.startActivity(intent);
                    }

                    itemOpt.dismiss();
                }
            });
            itemOpt = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // The popup is created as focusable and then set not focusable. Setting it to outside
            // touchable lets a touch outside the popup close it.
            itemOpt.setFocusable(false);
            itemOpt.setContentView(view);
            itemOpt.setOutsideTouchable(true);

        }
    }

    @Override
    public void onClick(View v)
    {
        // The view ids are looked up by name through ResourceHelper on every click. The checks
        // below are separate ifs, so each id is compared on every click.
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
            // Both attach choices ask for the same permissions. The request codes 1000 and 2000
            // tell the camera and the gallery apart when the result comes back.
            requestPermission(1000, multiPermissionCWRArr);
        }
        if (v.getId() == pic_id) {
            requestPermission(2000, multiPermissionCWRArr);
        }
        if (v.getId() == clear_id) {
            // clear top info
            headView.setVisibility(View.GONE);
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
        switch (requestCode) {
            // Request code 10 is the room settings screen. Its result is handled even when it is
            // not RESULT_OK.
            case 10: {
                onRoomSettingResult(resultCode, data);
            }
            break;
            case 2: {
                if (resultCode != RESULT_OK)
                    break;
                String tempFile = "";
                try {
                    // The camera writes its photo to the shared path from ImageSelecter. The file
                    // is resized and its rotation handled in place before it is sent. Any
                    // exception skips sending.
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

                String[] fileList = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);
                if (fileList != null) {
                    Log.d("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL image Len=" + fileList.length);
                } else {
                    Log.e("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL image is null");
                }
                Log.d("ChatActivity", "onActivityResult 01");
                // Each non-empty path gets its own compression task. On API 11 and above they go
                // to the thread pool so they run in parallel. A null array sends nothing.
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    String f = fileList[i];
                    Log.d("ChatActivity", "onActivityResult MULTI_PIC_FROM_LOCAL file path=" + f);
                    if (f.length() > 0) {
                        CompressImageTask task = new CompressImageTask();
                        if (Build.VERSION.SDK_INT < 11) {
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
}
