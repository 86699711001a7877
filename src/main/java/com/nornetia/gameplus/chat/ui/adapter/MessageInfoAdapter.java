/*
 * Binds a list of MessageInfo chat entries to list rows, choosing a layout by message kind and by
 * whether the message is the user's own. getView either reuses a row view or inflates a new one
 * through an Init* method, which fills a MessageInfoViewHolder that is kept as the view's tag. It
 * then runs the matching Update* method only when the holder is not already showing the same
 * message. Send state is worked out in getView and drawn by UpdateSendStatus, where a message left
 * in the sending state (2) for 300000 ms or more is turned into a failure (1) and saved. Most user
 * actions go through the static ChatActivity.sChatActivity, and HTML links are replaced by spans
 * that either report the click or open a dialog holding a second block of HTML.
 */
package com.nornetia.gameplus.chat.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.GChatFragmentManager;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.controls.BitmapBoarderTransformation;
import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.MessageInfo;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer.CompletionCallback;
import com.nornetia.gameplus.chat.ui.task.ImageDownloadTask;
import com.nornetia.gameplus.chat.ui.util.BitMapUtil;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.nornetia.gameplus.chat.ui.util.MessageInfoUtil;
import com.obvaria.gbao.utils.ResourceHelper;
import com.nornetia.gameplus.chat.ui.util.TimeStampUtil;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfoContainer;
import com.quararex.mcommon.xwidget.gif.GifView;
import com.quararex.mcommon.xwidget.gif.GifView.GifImageType;
import com.quararex.mcommon.xwidget.spannable.SpannableTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter for chat rows; each Update* method relies on the views that the matching Init*
 * method put into the holder.
 */
public class MessageInfoAdapter extends BaseAdapter {

    private final String TAG = "MessageInfoAdapter";
    private Drawable _default_bg_mine_draw = null;
    private Drawable _default_bg_draw = null;
    /**
     * Bound to the main looper, so any work posted to it runs on the UI thread.
     */
    public Handler handler = new Handler(
            Looper.getMainLooper());
    /**
     * Dialog half of the PJ message bound most recently; it is overwritten on each
     * UpdateHtmlMsgCtrls_PJ call. Spans that were already built keep their own reference to the
     * string, so a later overwrite does not change them.
     */
    private String strPj = "";
    /**
     * Talk id and user id of the PJ message bound most recently, set together with strPj.
     */
    private String pjTalkId;
    private String pjUserId;

    /**
     * Only swaps the list reference; nothing here refreshes the list, so the caller must trigger a
     * redraw for the new data to appear.
     */
    public void setMessageList(List<MessageInfo> messageList) {
        this.messages = messageList;
    }

    /**
     * Used for inflating layouts and for the ResourceHelper id lookups, which resolve resources by
     * name at run time.
     */
    Context context;

    /**
     * Backing list that getCount, getItem and getView index into; it is the caller's own list, so
     * changes the owner makes show up on the next refresh.
     */
    List<MessageInfo> messages;
    /**
     * Shared Picasso transformation applied to every image thumbnail, built with the constructor
     * arguments 0, 10 and white.
     */
    BitmapBoarderTransformation transformation;

    public MessageInfoAdapter(Context context, List<MessageInfo> messages) {

        this.context = context;
        this.messages = messages;
        transformation = new BitmapBoarderTransformation(0, 10, Color.WHITE);
    }

    @Override
    public int getCount() {
        // The list must be non-null before the list view first asks for the count.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever messages are inserted above a row.
        return position;
    }

    /**
     * Static, so it is shared by all adapters; it holds the last dialog shown so that
     * MyURLSpan.onClick can dismiss it before reporting a link tap.
     */
    static AlertDialog dialogPJ;

    /**
     * Shows a dialog whose text is the given HTML, with every link rewritten into a MyURLSpan
     * bound to talkId and to. When the content is empty, nothing is built and dialogPJ keeps its
     * previous value.
     */
    private void dilogPJ(String pjUrl, final String talkId, final String to) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View v = LayoutInflater.from(this.context).inflate(
                ResourceHelper.getId(context, "R.layout.sdo_window_pj"), null);
        SpannableTextView txt_pj = (SpannableTextView) v.findViewById(ResourceHelper.getId
                (context, "R.id.tv_pj"));
        CharSequence cs;
        if (StringUtil.isNotEmpty(pjUrl)) {
            cs = Html.fromHtml(pjUrl);
            // Only a Spannable result gets its links rewritten; any other CharSequence is shown as
            // it is.
            if (cs instanceof Spannable) {
                int end = cs.length();
                Spannable sp = (Spannable) cs;
                // The URL spans and their offsets are read from the original sp, because style
                // loses all its spans on the next step.
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

                SpannableStringBuilder style = new SpannableStringBuilder(cs);
                // clearSpans removes every span, not only links, so styling such as bold from the
                // HTML is dropped and only the new click spans remain.
                style.clearSpans(); // should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(talkId, to, url.getURL());
                    // Each replacement spans exactly the offsets of the original link;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                txt_pj.setText(style);
            } else {
                txt_pj.setText(cs);
            }
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
            // objects.
            txt_pj.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(v);
            dialogPJ = builder.show();
        }

    }

    /**
     * 获取显示图象大小,如果宽高都不大于defualtwidth，用原始图象宽高
     */
    public static MessageInfo GetScalSize(MessageInfo info, float defualtwidth) {
        // Shrinks the thumbnail size so that its longer side equals defualtwidth, keeping the
        // aspect ratio, and writes the result back into the same info object. Example with a limit
        // of 200: 400x200 gives scale 2 and becomes 200x100, 100x300 gives scale 1.5 and becomes
        // 66x200, and 150x120 keeps scale 1 and is left unchanged.
        int width = info.getSmallWidth();
        int height = info.getSmallHeight();
        int ievenWidth = width, ievenHeight = height;
        float scale = 1;

        // width is an int but defualtwidth is a float, so the division is done in float; a square
        // image takes this branch because of the >=.
        if (width >= height && width > defualtwidth) {
            scale = width / defualtwidth;
        } else if (width < height && height > defualtwidth) {
            scale = height / defualtwidth;
        }

        if (scale <= 0) {
        } else {
            // The int casts truncate: 333x100 with a limit of 200 gives scale 1.665, then 200 and
            // 60.06, which becomes 60.
            ievenWidth = ((int) (width / scale));
            ievenHeight = (int) (height / scale);
        }

        // Both setters run even when scale is 1, so info always ends up holding the values
        // computed here.
        info.setSmallHeight(ievenHeight);
        info.setSmallWidth(ievenWidth);
        return info;
    }


    /**
     * Picks or reuses a row view, then binds the message only when the holder is not already
     * showing an equal one. Every view passed back in as convertView must carry a
     * MessageInfoViewHolder tag, which is set below whenever a view is inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final MessageInfo messageInfo = messages.get(position);
        // Text rows with and without a big emotion differ in their bubble background and margins.
        // InitTxtMsgCtrls and UpdateTxtMsgCtrls only strip those, never restore them, so a
        // recycled text view whose big-emotion state differs from the new message is thrown away.
        if (convertView != null
                && ((MessageInfoViewHolder) convertView.getTag()).getData() != null
                && ((MessageInfoViewHolder) convertView.getTag()).getData()
                .getMsgType() == MessageInfo.MSG_TEXT) {
            boolean oldIsBigEmotion = EmotionInfoContainer.IsBigEmotion(((MessageInfoViewHolder) convertView.getTag()).getData().getMessage());
            boolean newIsBigEmotion = EmotionInfoContainer.IsBigEmotion(messageInfo.getMessage());
            if (oldIsBigEmotion != newIsBigEmotion) {
                convertView = null;
            }
        }
        // A new view is inflated when none can be reused, when the message type or direction
        // differs, and for every image message. Image rows are never reused because their Init*
        // methods fix the image view's min and max size to that message's thumbnail size.
        if (convertView == null
                || messageInfo.getMsgType() != ((MessageInfoViewHolder) convertView
                .getTag()).getData().getMsgType()
                || messageInfo.isMine() != ((MessageInfoViewHolder) convertView.getTag())
                .getData().isMine()
                || messageInfo.getMsgType() == MessageInfo.MSG_IMAGE
                || messageInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW) {
            MessageInfoViewHolder holder = new MessageInfoViewHolder();
            // 有时间或有系统信息，则做特殊处理
            if (messageInfo.isTimestampMessage() || messageInfo.isSystemMessage()) {

                convertView = LayoutInflater.from(context).inflate(
                        ResourceHelper.getId(context, "R.layout.sdo_chat_item_system_message"),
                        null);
                holder.setTxtMessage((SpannableTextView)
                        convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_message")));

                if (messageInfo.isSystemMessage()) {
                    L.d("van", "isSystemMessage   ---" + messageInfo.isSystemMessage() + "--getMessage---" + messageInfo.getMessage() + "--getmlm--" + messageInfo.getmlm());

                    LinearLayout item_layout = (LinearLayout) convertView.findViewById(ResourceHelper.getId(context, "R.id.layout_message"));
                    item_layout.setBackgroundResource(ResourceHelper.getId(context, "R.drawable.sdo_bg_system"));
                    item_layout.setVisibility(View.GONE);
                }
            } else {
                // MSG_HTML_PJ inflates the same layout as MSG_HTML; only its binding step differs.
                if (messageInfo.getMsgType() == MessageInfo.MSG_TEXT) {
                    convertView = InitTxtMsgCtrls(messageInfo, holder);
                } else if (messageInfo.getMsgType() == MessageInfo.MSG_HTML) {

                    convertView = InitHtmlMsgCtrls(messageInfo, holder);

                } else if (messageInfo.getMsgType() == MessageInfo.MSG_GSON) {
                    convertView = InitGsonMsgCtrls(messageInfo, holder);
                } else if (messageInfo.getMsgType() == MessageInfo.MSG_VOICE) {
                    convertView = InitVoiceMsgCtrls(messageInfo, holder);
                } else if (messageInfo.getMsgType() == MessageInfo.MSG_IMAGE) {
                    convertView = InitImgMsgCtrls(messageInfo, holder);
                } else if (messageInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW) {
                    convertView = InitImgNewMsgCtrls(messageInfo, holder);
                } else if (messageInfo.getMsgType() == MessageInfo.MSG_HTML_PJ) {

                    convertView = InitHtmlMsgCtrls(messageInfo, holder);

                }
            }

            // The holder is stored as the tag so that the reuse checks above and the binding below
            // can find it on later calls.
            convertView.setTag(holder);
        }
        final MessageInfoViewHolder viewholder = ((MessageInfoViewHolder) convertView.getTag());
        Log.d(TAG, "getview 01 talkId=" + messageInfo.getTalkId() + " m clickFlag=" + messageInfo.getClickFlag());
        // Binding, including the creation of new listeners, is skipped when the holder already
        // shows an equal message under MessageInfo.equals, so scrolling back to an unchanged row
        // does no work.
        if (viewholder.getData() == null || !viewholder.getData().equals(messageInfo)) {
            if (messageInfo.getMsgType() == MessageInfo.MSG_TEXT) {
                // Carriage returns are replaced with spaces in the stored message itself, not only
                // in what is displayed.
                messageInfo.setMessage(messageInfo.getMessage().replaceAll("\r", " "));
            }
            // Only layouts that supply both a retry view and a sending bar take part in send
            // status.
            if (viewholder.getRetryView() != null && viewholder.getSendingBar() != null) {
                int status = messageInfo.getStatus();
                status = MessageInfoUtil.getMsgStatus(messageInfo.getExternMsg(), status);
                // A message still sending records the time it was first seen here. On a later
                // bind, if 300000 ms or more have passed, it is saved as failed (1). For example,
                // first seen at t and rebound at t+300001 turns it into a failure, while t+299999
                // leaves it sending. The check only runs when the row is bound again, so a row
                // that stays on screen unchanged keeps showing as sending.
                if (status == 2) {
                    if (messageInfo.getFirstTimestamp() == 0) {
                        messageInfo.setFirstTimestamp(new Date().getTime());
                    } else {
                        long dd = (new Date().getTime() - messageInfo.getFirstTimestamp());
                        if (dd >= MAX_SEND_TIMEOUT) {
                            try {
                                // If saving throws, the error is only logged and the row still
                                // shows the failed state through the local status.
                                ChatActivity.sChatActivity.SetStatusAndSaveToDB(messageInfo, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            status = 1;
                        }
                        Log.d(TAG, "getview 02 dd=" + dd + ", status=" + status);
                    }
                    // The computed status is stored only in this branch. UpdateSendStatus reads
                    // getStatus(), so the stored value is what gets displayed.
                    messageInfo.setStatus(status);
                }
                UpdateSendStatus(messageInfo, viewholder);
            }
            // Timestamp and system flags are checked before msgType, because those rows use the
            // system layout whatever their type is.
            if (messageInfo.isTimestampMessage()) {
                String txtTimestamp = TimeStampUtil.getMessageTimeString(messageInfo
                        .getTimestamp());
                viewholder.getTxtMessage().setText(txtTimestamp);
            } else if (messageInfo.isSystemMessage()) {
                viewholder.getTxtMessage().setText(messageInfo.getMessage());
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_TEXT) {
                UpdateTxtMsgCtrls(messageInfo, viewholder);
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_HTML) {

                UpdateHtmlMsgCtrls(messageInfo, viewholder);

            } else if (messageInfo.getMsgType() == MessageInfo.MSG_GSON) {
                UpdateGsonMsgCtrls(messageInfo, viewholder);
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_VOICE) {
                UpdateVoiceMsgCtrls(messageInfo, viewholder);
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_IMAGE) {
                UpdateImgMsgCtrls(messageInfo, viewholder);
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW) {
                UpdateImgNewMsgCtrls(messageInfo, viewholder);
            } else if (messageInfo.getMsgType() == MessageInfo.MSG_HTML_PJ) {

                UpdateHtmlMsgCtrls_PJ(messageInfo, viewholder);

            }
            if (viewholder.getImageClick() != null) {
                // Long press marks the message as selected and opens the item menu just below the
                // pressed view, at its screen x and at its top y plus its height. Returning false
                // leaves the press unconsumed, so a click can still fire on release, which is why
                // the click handlers bail out while getItemOpt() is showing.
                viewholder.getImageClick().setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        int[] pos = new int[2];
                        v.getLocationOnScreen(pos);
                        if (ChatActivity.sChatActivity != null) {
                            ChatActivity.sChatActivity.setSelectMessage(messageInfo);
                            ChatActivity.sChatActivity.showItemOpt(v, 0, pos[0], pos[1] + v.getHeight());
                        }
                        return false;
                    }
                });
            }
            // The sender name is shown only for other people's messages in room chats; both
            // remaining cases hide it.
            if (viewholder.getTxtUser() != null && ChatActivity.sChatActivity != null) {
                if (ChatActivity.sChatActivity.getChatKind() == ChatActivity.CHAT_IN_ROOM && !messageInfo.isMine()) {
                    viewholder.getTxtUser().setVisibility(View.VISIBLE);
                } else if (messageInfo.isMine()) {
                    viewholder.getTxtUser().setVisibility(View.GONE);
                } else {
                    viewholder.getTxtUser().setVisibility(View.GONE);
                }
            }
            if (viewholder.getTxtIcon() != null) {
                final String userId = messageInfo.getUserId();

                viewholder.getTxtIcon().setUrl(context, messageInfo.getIconUrl());

                // Any user id that contains "cs" turns on the frame overlay around the avatar;
                // nothing in this method hides it again.
                if (messageInfo.getUserId().contains("cs")) {
                    if (viewholder.getImgFrame() != null) {
                        viewholder.getImgFrame().setVisibility(View.VISIBLE);
                    }
                }
                viewholder.getTxtIcon().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ChatActivity.sChatActivity == null) {
                            return;
                        }
                        // Taps are ignored while the item menu opened by a long press is on
                        // screen.
                        if (ChatActivity.sChatActivity.getItemOpt().isShowing()) {
                            return;
                        }

                        Log.d(TAG, "getTxtIcon# url=" + messageInfo.getIconUrl() + ",userid=" + messageInfo.getUserId());
                        try {
                            // Failures of the notify call are logged and do not stop the room
                            // check below.
                            Chat.userIconSelectedNotify(ChatActivity.sChatActivity.getApplicationContext(),
                                    messageInfo.getUserId());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // getData() here is read at tap time and returns the message bound last.
                        // In a room, tapping another user's avatar starts a new ChatActivity with
                        // that user's id as "userName".
                        if (!viewholder.getData().isMine()
                                && ChatActivity.sChatActivity.getChatKind() == ChatActivity.CHAT_IN_ROOM) {
                            Intent intent = new Intent(ChatActivity.sChatActivity,
                                    ChatActivity.class);
                            intent.putExtra("userName", userId);
                            ChatActivity.sChatActivity.startActivity(intent);
                        }
                    }
                });
            }
            // Recording the bound message last is what lets the equality check at the top skip the
            // next identical bind.
            viewholder.setData(messageInfo);
        }
        return convertView;
    }

    /**
     * Binds a new-style image row. A tap opens the preview through the activity, and the thumbnail
     * is loaded with Picasso, either from a local file or from its URL.
     */
    private void UpdateImgNewMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        holder.getTxtUser().setText(messageInfo.getUser());
        holder.getImageClick().setOnClickListener(new OnClickListener() {
            // Holds the activity that existed at bind time without keeping it alive; if it has
            // been collected, the tap does nothing.
            WeakReference<Activity> _activity = new WeakReference<Activity>(ChatActivity.sChatActivity);

            @Override
            public void onClick(View v) {
                try {
                    if (_activity.get() == null) {
                        Log.w(TAG, "initialui 1 weak");
                        return;
                    }
                    if (ChatActivity.sChatActivity.getItemOpt().isShowing()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShowImagePreview(messageInfo);
            }
        });
        // When the thumbnail file exists, the image view is sized to the stored small width and
        // height, and getSmallUrl is loaded as a file URI resized to match. Otherwise getSmallUrl
        // is loaded as given, with no resize.
        if (FileExist(messageInfo.getMediaFileThumbPath())) {
            Log.d(TAG, "## guid=media, guid=" + messageInfo.getItemGuid() + ", mediafile=" + messageInfo.getMediaFilePath());
            ViewGroup.LayoutParams ll = holder.getImageView().getLayoutParams();
            ll.height = messageInfo.getSmallHeight();
            ll.width = messageInfo.getSmallWidth();
            holder.getImageView().setLayoutParams(ll);
            Picasso.with(ChatActivity.sChatActivity).load("file://" + messageInfo.getSmallUrl()).resize(ll.width, ll.height).transform(transformation).into(holder.getImageView());
        } else {
            Picasso.with(ChatActivity.sChatActivity).load(messageInfo.getSmallUrl()).transform(transformation).into(holder.getImageView());
        }
    }

    /**
     * Binds an old-style image row from the local media file when it exists; otherwise it asks
     * Chat.getThumbNail for it.
     */
    private void UpdateImgMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        holder.getTxtUser().setText(messageInfo.getUser());
        File file = new File(messageInfo.getMediaFilePath());
        if (file.exists()) {
            holder.getImageView().setImageBitmap(ImageDownloadTask.GetFileBitmap(messageInfo.getMediaFilePath()));
        } else {
            // On success the bitmap is decoded again from getMediaFilePath, so this relies on the
            // thumbnail request writing the file to that same path. A failure shows the error code
            // and message in a MessageBox.
            IChatRoomCallback callback = new IChatRoomCallback() {

                @Override
                public void onSuccess(Bundle bundle) {
                    holder.getImageView().setImageBitmap(ImageDownloadTask.GetFileBitmap(messageInfo.getMediaFilePath()));
                }

                @Override
                public void onFail(int errorCode, String errorMessage, Bundle bundle) {
                    MessageBox.show(ChatActivity.sChatActivity, "", errorCode,
                            errorMessage);
                }
            };
            // The media id names the thumbnail when present; otherwise the message text itself is
            // passed as the identifier.
            String mediaId = messageInfo.getMediaId();
            if (mediaId != null) {
                Chat.getThumbNail(ChatActivity.sChatActivity,
                        new CallbackHelper(ChatActivity.sChatActivity, callback)
                                .newGetThumbNailCallback(), mediaId);
            } else {
                Chat.getThumbNail(ChatActivity.sChatActivity,
                        new CallbackHelper(ChatActivity.sChatActivity, callback)
                                .newGetThumbNailCallback(), messageInfo.getMessage());
            }
        }
    }

    /**
     * Binds a text row: the optional order or goods card, the visibility of the text bubble,
     * big-emotion styling, and animated emotions drawn from the global GIF map.
     */
    private void UpdateTxtMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        holder.getTxtUser().setText(messageInfo.getUser());
        if (holder.getInfoLayout() != null) {
            // Tapping the card posts what=1 with the message to the activity's extra-info handler,
            // but only when that handler exists.
            holder.getInfoLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler hanler = ChatActivity.getChatExtraInfoHanler();
                    if (hanler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = messageInfo;
                        hanler.sendMessage(message);
                    }
                }
            });
            // The card is shown only when a layout name is set and the message allows it. The name
            // "order" selects the order short id and order button text; any other name is treated
            // as goods.
            if (StringUtil.isNotEmpty(messageInfo.getLayout()) && messageInfo.isInfoVisible()) {
                holder.getInfoLayout().setVisibility(View.VISIBLE);
                if ("order".equals(messageInfo.getLayout())) {
                    holder.getInfoId().setText("订单短号：" + messageInfo.getS_order_id());
                    holder.getInfoSendBtn().setText("发送订单信息");
                } else {
                    holder.getInfoId().setText("商品短号：" + messageInfo.getS_book_id());
                    holder.getInfoSendBtn().setText("发送商品信息");
                }
                if (context != null) {
                    PicassoUtil.show(holder.getInfoPic(), context,
                            messageInfo.getPicture_url());
                }
                holder.getInfoMetrix().setText(messageInfo.getMatrix_name());
                // The amount is shown behind a yuan sign, exactly as stored.
                holder.getInfoPrice().setText("¥" + messageInfo.getAmount());
                holder.getInfoTitle().setText(messageInfo.getTitle());
                // Sending copies every card field into a ChatExtraInfo. The text sent is whatever
                // infoId shows at tap time, meaning the label plus the short id set just above.
                holder.getInfoSendBtn().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatExtraInfo info = new ChatExtraInfo();
                        info.layout = messageInfo.getLayout();
                        info.order_id = messageInfo.getOrder_id();
                        info.s_order_id = messageInfo.getS_order_id();
                        info.book_id = messageInfo.getBook_id();
                        info.s_book_id = messageInfo.getS_book_id();
                        info.title = messageInfo.getTitle();
                        info.picture_url = messageInfo.getPicture_url();
                        info.amount = messageInfo.getAmount();
                        info.matrix_name = messageInfo.getMatrix_name();
                        info.create_time = messageInfo.getCreate_time();
                        info.game_id = messageInfo.getGame_id();
                        info.game_name = messageInfo.getGame_name();
                        info.s_mid = messageInfo.getS_mid();
                        info.b_mid = messageInfo.getB_mid();
                        info.goods_type = messageInfo.getGoods_type();
                        if (ChatActivity.sChatActivity != null) {
                            ChatActivity.sChatActivity.sendTextMessage(true, holder.getInfoId().getText().toString(), info);
                        }
                    }
                });
            } else {
                holder.getInfoLayout().setVisibility(View.GONE);
            }
        }
        if (holder.getMessageLayout() != null) {
            // A body of exactly "ChatExtraInfo" marks a card-only message, so its text bubble is
            // hidden.
            if ("ChatExtraInfo".equals(messageInfo.getMessage())) {
                holder.getMessageLayout().setVisibility(View.GONE);
            } else {
                holder.getMessageLayout().setVisibility(View.VISIBLE);
            }
        }
        if (holder.getImageClick() != null) {
            // Repeats the big-emotion styling from InitTxtMsgCtrls, because a reused view skips
            // that Init step. The styling is never undone here, which is why getView discards
            // views whose big-emotion state changes.
            if (EmotionInfoContainer.IsBigEmotion(messageInfo.getMessage())) {
                if (holder.getTxtMessage() != null) {
                    LinearLayout.LayoutParams lp = (LayoutParams) holder
                            .getTxtMessage().getLayoutParams();
                    lp.topMargin = 0;
                    lp.bottomMargin = 0;
                    holder.getTxtMessage().setLayoutParams(lp);
                }
                Log.d(TAG, "get view 2 setbg msg=" + messageInfo.getMessage());
                LinearLayout layoutClick = (LinearLayout) holder.getImageClick();
                layoutClick.setBackgroundResource(0);
            }
        }
        // The text is set first; when the message is a key in the global GIF map, it is then
        // hidden and the GIF area is shown in its place, starting on its cover frame.
        holder.getTxtMessage().setText(messageInfo.getMessage());
        if (EmotionInfoContainer.mapGifEmotionInfoGlobal.get(messageInfo.getMessage()) != null) {
            holder.getTxtMessage().setVisibility(View.GONE);
            holder.getGifArea().setVisibility(View.VISIBLE);
            holder.getGifView().setGifImageType(GifImageType.COVER);
            holder.getGifView().setGifImage(
                    EmotionInfoContainer.mapGifEmotionInfoGlobal.get(messageInfo.getMessage()));
            holder.getGifView().showCover();
            final GifView gifView = holder.getGifView();
            holder.getGifView().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping the GIF hands this view to the activity as the one to play.
                    ChatActivity.sChatActivity.setPlayingGif(gifView);
                }
            });
            holder.getGifArea().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle b = new Bundle();
                    // The GIF resource id for this message is passed to the send-confirm screen
                    // under "imageRes".
                    b.putInt("imageRes", EmotionInfoContainer.mapGifEmotionInfoGlobal.get(messageInfo.getMessage()));
                    GChatFragmentManager.ShowSendImageConfirmActivity(ChatActivity.sChatActivity, b);
                }
            });
        }
    }

    /**
     * Renders an HTML message and turns each link into a MyURLSpan carrying the talk id and the
     * sender's user id, so a tap reports through htmlClickReport. setNoSpannalbel gets true unless
     * the click flag is exactly 1.
     */
    private void UpdateHtmlMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        Log.d(TAG, "getview clickFlag=" + messageInfo.getClickFlag()
                + ", talkId=" + messageInfo.getTalkId());
        ((SpannableTextView) holder.getTxtMessage())
                .setNoSpannalbel(messageInfo.getClickFlag() != 1);
        holder.getTxtUser().setText(messageInfo.getUser());

        CharSequence cs = Html.fromHtml(messageInfo.getMessage());

        if (cs instanceof Spannable) {
            int end = cs.length();
            Spannable sp = (Spannable) cs;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            // As in dilogPJ, clearing drops every span from the HTML, so only the new link spans
            // remain in the row.
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(messageInfo.getTalkId(),
                        messageInfo.getUserId(),
                        url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.getTxtMessage().setText(style);
        } else {
            holder.getTxtMessage().setText(cs);
        }

        holder.getTxtMessage().setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Renders the part of a PJ message shown in the row. Each link in it opens a dialog with the
     * second part instead of reporting straight away.
     */
    private void UpdateHtmlMsgCtrls_PJ(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {

        Log.d(TAG, "getview clickFlag=pj" + messageInfo.getClickFlag() + ", talkId=" + messageInfo.getTalkId());
        ((SpannableTextView) holder.getTxtMessage()).setNoSpannalbel(messageInfo.getClickFlag() != 1);
        holder.getTxtUser().setText(messageInfo.getUser());

        L.d("van---", messageInfo.getMessage());
        // The type 10 message body must contain "||". The part before it is the HTML shown in the
        // row, and the part after it is the HTML shown in the dialog when a link is tapped.
        // Without the separator, or with nothing after it, the dialog content is left empty.
        String[] pjMsg = messageInfo.getMessage().split("\\|\\|");
        strPj = pjMsg.length > 1 ? pjMsg[1] : "";
        pjTalkId = messageInfo.getTalkId();
        pjUserId = messageInfo.getUserId();
        CharSequence cs = Html.fromHtml(pjMsg[0]);

        if (cs instanceof Spannable) {
            int end = cs.length();
            Spannable sp = (Spannable) cs;
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            SpannableStringBuilder style = new SpannableStringBuilder(cs);
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                // Each span keeps its own copy of the dialog content, so a later PJ bind that
                // overwrites strPj does not change this row's dialog.
                MyURLSpanPJ myURLSpanPJ = new MyURLSpanPJ(messageInfo.getTalkId(),
                        messageInfo.getUserId(),
                        url.getURL(),
                        strPj);
                style.setSpan(myURLSpanPJ, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.getTxtMessage().setText(style);
        } else {
            holder.getTxtMessage().setText(cs);
        }

        holder.getTxtMessage().setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Binds a row whose message body is a JSON object. "content" is rendered as HTML, and "arg" is
     * sent to the activity's JSON handler when the confirm or cancel button is tapped.
     */
    private void UpdateGsonMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        holder.getTxtUser().setText(messageInfo.getUser());
        Gson gson = new Gson();
        // The body must parse as a JSON object; a Gson parse exception is not caught here and
        // leaves getView.
        final JsonObject json = gson.fromJson(messageInfo.getMessage(),
                JsonObject.class);
        if (json.has("content")) {
            holder.getTxtMessage().setText(
                    Html.fromHtml(json.get("content").getAsString()));
        }
        final Handler handler = ChatActivity.getGsonMessageHandler();
        // Buttons are wired only when "arg" is present and the handler exists. Confirm posts
        // what=1 and cancel posts what=2, both with the arg string as obj.
        if (json.has("arg") && handler != null) {
            final String arg1 = json.get("arg").getAsString();
            holder.getGsonConfirm().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = arg1;
                    handler.sendMessage(msg);
                }
            });
            holder.getGsonCancel().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arg1;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Binds a voice row: the duration label, the unread marker, a bubble width that grows with
     * duration, and tap-to-play.
     */
    private void UpdateVoiceMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        holder.getTxtUser().setText(messageInfo.getUser());
        if (messageInfo.getVoiceLong() > 0) {
            holder.getVoiceLong().setVisibility(View.VISIBLE);
            holder.getVoiceLong().setText(messageInfo.getVoiceLong() + "\'");
            // The unread marker appears only on other people's unread messages; with no duration
            // the marker is shown and the duration label is hidden.
            if (!messageInfo.isMine() && messageInfo.isUnread()) {
                holder.getStatusView().setVisibility(View.VISIBLE);
            } else {
                holder.getStatusView().setVisibility(View.GONE);
            }
            LinearLayout layoutClick = (LinearLayout) holder.getImageClick();

            int maxWidth = BitMapUtil.dip2px(context, 186);
            int minWidth = BitMapUtil.dip2px(context, 76);
            // Width grows linearly from 76 dp at length 0 to 186 dp at 60, computed in pixels with
            // integer division. Working in dp, 30 adds 110*30/60 = 55, giving 131 dp. The value is
            // not clamped, so 90 gives 76 + 165 = 241 dp.
            int v_width = (maxWidth - minWidth)
                    * messageInfo.getVoiceLong() / 60;
            Log.d(TAG, "o v.width=" + v_width + ", vocielong="
                    + messageInfo.getVoiceLong() + ", ");
            layoutClick.setMinimumWidth(v_width
                    + BitMapUtil.dip2px(context, 76));
        } else {
            holder.getVoiceLong().setVisibility(View.GONE);
            holder.getStatusView().setVisibility(View.VISIBLE);
        }
        holder.getVoiceView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old read flag is captured before the message is marked read. The message is
                // marked read even when the tap is then dropped because the item menu is open.
                final int readFlag = messageInfo.getReadFlag();
                messageInfo.setReadFlag(MessageInfo.MSG_READ_FLAG);
                if (ChatActivity.sChatActivity.getItemOpt().isShowing()) {
                    return;
                }
                CompletionCallback callback = new CompletionCallback() {

                    @Override
                    public void onCompletion(MessageInfo info) {
                        try {
                            ChatActivity.sChatActivity.ModifiedVoiceStatus(
                                    info, 0);
                            // Only a message that was unread (flag 0) before this tap makes
                            // playback continue with the next message when it finishes.
                            if (readFlag == 0) {
                                ChatActivity.sChatActivity.startPlayingNext(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStop(MessageInfo info) {
                        try {
                            ChatActivity.sChatActivity.ModifiedVoiceStatus(
                                    info, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // A local file is played directly, and the result of startPlaying is passed on as
                // the voice status; otherwise the activity plays it from the network.
                File file = new File(messageInfo.getMediaFilePath());
                if (file.exists()) {
                    try {
                        ChatActivity.sChatActivity.ModifiedVoiceStatus(
                                messageInfo,
                                VoicePlayMediaPlayer.startPlaying(messageInfo,
                                        callback));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ChatActivity.sChatActivity.PlayNetworkVoiceFile(messageInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                IChatRoomCallback callback1 = new IChatRoomCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage,
                                       Bundle bundle) {
                        MessageBox.show(ChatActivity.sChatActivity, "", errorCode,
                                errorMessage);
                    }
                };
                // The read flag is reported to the server on every tap that gets this far. A
                // failure shows a MessageBox, and success does nothing.
                boolean canclick = false;
                Chat.setAudioReadFlag(ChatActivity.sChatActivity, new CallbackHelper(
                                ChatActivity.sChatActivity, callback1,
                                canclick).newAudioReadFlagCallback(),
                        messageInfo.getUserId(), messageInfo.getTalkId());
            }
        });
    }

    /**
     * Inflates the image layout for the message's direction and puts its views into the holder.
     * When a thumbnail size is known, the image view's min and max size are both pinned to it, and
     * the progress background is given the same minimum width.
     */
    private View InitImgNewMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_pic_to"), null);
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_pic_from"),
                    null);
        }
        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setImageView((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.chatting_content_iv")));
        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, "R.id.chatting_click_area")));
        holder.setRetryView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_again")));
        holder.setSendingBar(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_progress")));
        holder.setSendingBarBg((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.chatting_pic_progress_bg")));
        holder.setSendingBarTxt((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_progress_txt")));
        if (messageInfo.getSmallHeight() > 0 && messageInfo.getSmallWidth() > 0) {
            holder.getImageView().setMaxWidth(messageInfo.getSmallWidth());
            holder.getImageView().setMaxHeight(messageInfo.getSmallHeight());
            holder.getImageView().setMinimumWidth(messageInfo.getSmallWidth());
            holder.getImageView().setMinimumHeight(messageInfo.getSmallHeight());
            Log.d(TAG, "ttt 2  msg_image width=" + messageInfo.getSmallWidth() + ", height=" + messageInfo.getSmallHeight());
            if (holder.getSendingBarBg() != null) {
                Log.d(TAG, "ttt msg_image_new width=" + messageInfo.getSmallWidth());
                holder.getSendingBarBg().setMinimumWidth(messageInfo.getSmallWidth());
            }
        }
        return convertView;
    }

    /**
     * Same views and same size pinning as InitImgNewMsgCtrls, for old-style image messages.
     */
    private View InitImgMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_pic_to"), null);
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_pic_from"),
                    null);
        }
        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setImageView((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.chatting_content_iv")));
        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, "R.id.chatting_click_area")));
        holder.setRetryView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_again")));
        holder.setSendingBar(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_progress")));
        holder.setSendingBarBg((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.chatting_pic_progress_bg")));
        holder.setSendingBarTxt((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_progress_txt")));
        if (messageInfo.getSmallHeight() > 0 && messageInfo.getSmallWidth() > 0) {
            holder.getImageView().setMaxWidth(messageInfo.getSmallWidth());
            holder.getImageView().setMaxHeight(messageInfo.getSmallHeight());
            holder.getImageView().setMinimumWidth(messageInfo.getSmallWidth());
            holder.getImageView().setMinimumHeight(messageInfo.getSmallHeight());
            Log.d(TAG, "ttt 3 msg_image width=" + messageInfo.getSmallWidth() + ", height=" + messageInfo.getSmallHeight());
            if (holder.getSendingBarBg() != null) {
                holder.getSendingBarBg().setMinimumWidth(messageInfo.getSmallWidth());
            }
        }
        return convertView;
    }

    /**
     * Inflates a voice row. layout_message1 serves as both the voice view, which plays on tap, and
     * the image-click view, which opens the menu on long press, so one view carries both
     * listeners.
     */
    private View InitVoiceMsgCtrls(final MessageInfo messageInfo, final MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_voice_to"), null);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_voice_from"),
                    null);
        }
        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setVoiceLong((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.chatting_content_itv")));
        holder.setVoiceView(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.layout_message1")));
        holder.setStatusView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.chatting_state_iv")));
        holder.setVoiceAnimView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.chatting_voice_anim")));
        holder.setVoiceContent((TextView) convertView
                .findViewById(ResourceHelper.getId(context,
                        "R.id.chatting_voice_play_anim_tv")));

        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, "R.id.layout_message1")));
        holder.setRetryView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_again")));
        holder.setSendingBar(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_progress")));
        return convertView;
    }

    /**
     * Inflates a JSON row, including its confirm and cancel buttons; it has no retry view or
     * sending bar, so it shows no send status.
     */
    private View InitGsonMsgCtrls(MessageInfo messageInfo, MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_gson_to"), null);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_gson_from"), null);
        }
        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setTxtMessage((SpannableTextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_message")));
        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, "R.id.layout_message")));
        holder.setGifArea(convertView.findViewById(ResourceHelper.getId(context,
                "R.id.chatting_gif_area")));
        holder.setGifView((GifView) convertView.findViewById(ResourceHelper.getId(context, "R.id.chatting_gif_iv")));
        holder.setGsonConfirm((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.btn_confirm")));
        holder.setGsonCancel((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.btn_cancel")));
        return convertView;
    }

    /**
     * Shares the text layouts. The click area is layout_message for the user's own messages and
     * layout_message1 for others, and no card or GIF views are set.
     */
    private View InitHtmlMsgCtrls(MessageInfo messageInfo, MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_to"), null);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_from"), null);
        }
        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setTxtMessage((SpannableTextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_message")));

        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, messageInfo.isMine() ? "R.id.layout_message"
                        : "R.id.layout_message1")));
        holder.setRetryView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_again")));
        holder.setSendingBar(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_progress")));
        return convertView;
    }

    /**
     * Inflates a text row and fills the holder with the card, bubble, GIF and send-status views.
     * Any id missing from the layout leaves a null in the holder, which UpdateTxtMsgCtrls guards
     * against only for the card container and the click area.
     */
    private View InitTxtMsgCtrls(MessageInfo messageInfo, MessageInfoViewHolder holder) {
        View convertView;
        if (messageInfo.isMine()) {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_to"), null);
        } else {
            convertView = LayoutInflater.from(this.context).inflate(
                    ResourceHelper.getId(context, "R.layout.sdo_chat_item_from"), null);
        }
        holder.setInfoId((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.infoId")));
        holder.setInfoPic((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.infoPic")));
        holder.setInfoPrice((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.infoPrice")));
        holder.setInfoTitle((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.infoTitle")));
        holder.setInfoMetrix((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.infoMetrix")));
        holder.setInfoSendBtn((TextView) convertView.findViewById(ResourceHelper.getId(context, "R.id.btnSendInfo")));
        holder.setInfoLayout((LinearLayout) convertView.findViewById(ResourceHelper.getId(context, "R.id.vInfo")));
        holder.setMessageLayout((LinearLayout) convertView.findViewById(ResourceHelper.getId(context, "R.id.vMessage")));


        holder.setTxtIcon((CacheImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.txt_icon")));
        holder.setImgFrame((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.img_frame")));
        holder.setTxtUser((TextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_user")));
        holder.setTxtMessage((SpannableTextView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.txt_message")));

        holder.setImageClick(convertView.findViewById(ResourceHelper.getId(
                context, messageInfo.isMine() ? "R.id.layout_message"
                        : "R.id.layout_message1")));
        holder.setGifArea(convertView.findViewById(ResourceHelper.getId(context,
                "R.id.chatting_gif_area")));
        holder.setGifView((GifView) convertView.findViewById(ResourceHelper.getId(context, "R.id.chatting_gif_iv")));
        holder.setRetryView((ImageView) convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_again")));
        holder.setSendingBar(convertView
                .findViewById(ResourceHelper.getId(context, "R.id.send_message_progress")));
        // Applied at creation so that a new big-emotion row starts with no bubble background and
        // no text margins.
        if (holder.getImageClick() != null) {
            if (EmotionInfoContainer.IsBigEmotion(messageInfo.getMessage())) {
                if (holder.getTxtMessage() != null) {
                    LinearLayout.LayoutParams lp = (LayoutParams) holder
                            .getTxtMessage().getLayoutParams();
                    lp.topMargin = 0;
                    lp.bottomMargin = 0;
                    holder.getTxtMessage().setLayoutParams(lp);
                }
                Log.d(TAG, "get view setbg 1 msg=" + messageInfo.getMessage());
                LinearLayout layoutClick = (LinearLayout) holder.getImageClick();
                layoutClick.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    /**
     * Link span for ordinary HTML messages and for links inside the PJ dialog. It is static
     * because it only touches static state: dialogPJ and ChatActivity.sChatActivity.
     */
    private static class MyURLSpan extends ClickableSpan {
        private String _url;
        private String _to;
        private String _talkId;

        MyURLSpan(String talkId, String to, String url) {
            _url = url;
            _to = to;
            _talkId = talkId;
            Log.d("MessageInfoAdapter", "MyURLSpan MyURLSpan _url=" + _url + ", to=" + _to + ", talkId=" + _talkId);
        }

        @Override
        public void onClick(View widget) {
            Log.d("MessageInfoAdapter", "MyURLSpan onClick _url=" + _url);
            try {
                // Closes any PJ dialog first, so a link tapped inside the dialog also closes it;
                // any exception, including a missing activity, is only logged.
                if (dialogPJ != null) {
                    dialogPJ.dismiss();
                }
                ChatActivity.sChatActivity.htmlClickReport(_talkId, _to, _url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner, not static, because a tap calls the adapter's dilogPJ to open a dialog with the
     * content captured when the span was built.
     */
    private class MyURLSpanPJ extends ClickableSpan {
        private String _url;
        private String _to;
        private String _talkId;
        private String _contentPj;

        MyURLSpanPJ(String talkId, String to, String url, String contentPj) {
            _url = url;
            _to = to;
            _talkId = talkId;
            _contentPj = contentPj;
            Log.d(TAG, "MyURLSpan MyURLSpan _url=" + _url + ", to=" + _to + ", talkId=" + _talkId);
        }

        @Override
        public void onClick(View widget) {
            Log.d("van---", "MyURLSpan onClick _url=" + _url);
            dilogPJ(_contentPj, _talkId, _to);
        }
    }

    /**
     * Any exception from the activity, including a null activity, is logged instead of crashing
     * the click handler.
     */
    private void ShowImagePreview(final MessageInfo msgInfo) {
        try {
            ChatActivity.sChatActivity.ShowImagePreview(msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Five minutes in milliseconds; a message still sending after this long is treated as failed
     * in getView.
     */
    private final long MAX_SEND_TIMEOUT = 300000;

    /**
     * Shows send state from getStatus(): 0 hides every indicator, 1 shows the retry button, and 2
     * shows the progress views with empty text. Any other value changes nothing. The retry view
     * and sending bar must be non-null; the optional progress text and background are checked.
     */
    public void UpdateSendStatus(final MessageInfo msgInfo, final MessageInfoViewHolder holder) {
        Log.d(TAG, "UpdateSendStatus status=" + msgInfo.getStatus()
                + ", msgtype=" + msgInfo.getMsgType() + ", guid="
                + msgInfo.getItemGuid() + ",extrainfo="
                + msgInfo.getExternMsg() + ",msg="
                + msgInfo.getMessage() + ",w="
                + msgInfo.getSmallWidth() + ",h="
                + msgInfo.getSmallHeight());
        switch (msgInfo.getStatus()) {
            case 0:
                holder.getRetryView().setVisibility(View.GONE);
                holder.getSendingBar().setVisibility(View.GONE);
                if (holder.getSendingBarTxt() != null) {
                    holder.getSendingBarTxt().setVisibility(View.GONE);
                }
                if (holder.getSendingBarBg() != null) {
                    holder.getSendingBarBg().setVisibility(View.GONE);
                }
                break;
            case 1:
                Log.d(TAG, "## MSG_SEND_FAILURE");
                // Retry sends a fresh copy by type, then deletes the failed entry by talk id. Text
                // is resent without extra info, so a card attached to it is not sent again. Types
                // other than text, image and voice do nothing on retry.
                holder.getRetryView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "## UpdateSendStatus onClick");
                        if (msgInfo.getMsgType() == MessageInfo.MSG_TEXT) {
                            Log.d(TAG, "## 01 mediafilepaht="
                                    + msgInfo.getMessage() + ",talk="
                                    + msgInfo.getTalkId());
                            ChatActivity.sChatActivity.sendTextMessage(true,
                                    msgInfo.getMessage(), null);
                            ChatActivity.sChatActivity.DelMessageInfo(msgInfo.getTalkId());
                        } else if (msgInfo.getMsgType() == MessageInfo.MSG_IMAGE
                                || msgInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW) {
                            Log.d(TAG, "## 02 mediafilepaht="
                                    + msgInfo.getMediaFilePath() + ",talk="
                                    + msgInfo.getTalkId());
                            ChatActivity.sChatActivity.sendImageMessage(msgInfo
                                    .getMediaFilePath());
                            ChatActivity.sChatActivity.DelMessageInfo(msgInfo.getTalkId());
                        } else if (msgInfo.getMsgType() == MessageInfo.MSG_VOICE) {
                            Log.d(TAG, "## 03 mediafilepaht="
                                    + msgInfo.getMediaFilePath() + ",talk="
                                    + msgInfo.getTalkId());
                            ChatActivity.sChatActivity.sendVoiceMessage(msgInfo.getVoiceLong(),
                                    msgInfo.getMediaFilePath());

                            ChatActivity.sChatActivity.DelMessageInfo(msgInfo.getTalkId());
                        } else {
                        }
                    }
                });
                holder.getRetryView().setVisibility(View.VISIBLE);
                holder.getSendingBar().setVisibility(View.GONE);
                if (holder.getSendingBarTxt() != null) {
                    holder.getSendingBarTxt().setVisibility(View.GONE);
                }
                if (holder.getSendingBarBg() != null) {
                    holder.getSendingBarBg().setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.getRetryView().setVisibility(View.GONE);
                holder.getSendingBar().setVisibility(View.VISIBLE);
                if (holder.getSendingBarTxt() != null) {
                    holder.getSendingBarTxt().setVisibility(View.VISIBLE);
                    holder.getSendingBarTxt().setText("");
                }
                if (holder.getSendingBarBg() != null) {
                    holder.getSendingBarBg().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns false on any exception, for example when new File is given a null path.
     */
    boolean FileExist(String file) {
        boolean bExist = false;
        try {
            File f = new File(file);
            bExist = f.exists();
        } catch (Exception e) {
        }
        return bExist;
    }

    private ArrayList<Image> getImageList() {
        ArrayList<Image> images = new ArrayList<Image>();
        for (MessageInfo messageInfo : messages) {
            if (messageInfo.getMsgType() == MessageInfo.MSG_IMAGE_NEW
                    || messageInfo.getMsgType() == MessageInfo.MSG_IMAGE) {
                Image image = new Image();
                File f = new File(messageInfo.getLargeUrl());
                if (FileExist(messageInfo.getLargeUrl())) {
                    image.url = "file://" + messageInfo.getLargeUrl();
                    image.smallUrl = "file://" + messageInfo.getSmallUrl();
                    image.smallHeight = messageInfo.getSmallHeight();
                    image.smallWidth = messageInfo.getSmallWidth();
                    image.timestamp = messageInfo.getTimestamp();
                    Log.d(TAG, "## getImageList paht=" + image.url);
                } else {
                    image.url = messageInfo.getLargeUrl();
                    image.smallUrl = messageInfo.getSmallUrl();
                    image.smallHeight = messageInfo.getSmallHeight();
                    image.smallWidth = messageInfo.getSmallWidth();
                    image.timestamp = messageInfo.getTimestamp();
                }
                images.add(image);
            }
        }
        return images;
    }

    /**
     * Hours in 24-hour form and minutes, so 2:05 PM gives "14:05"; a new formatter is made on each
     * call.
     */
    String getMyMessageTimeString(Date date) {
        SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm");

        return myFmt.format(date);
    }

    public void showPic(String pictureId) {
        String filePath = "";
        try {
            // The picture is looked for at <external storage>/snda/chatroom/<pictureId>.jpg. If
            // the canonical path cannot be read, error -1005 is shown and nothing else happens.
            File sdCardDir = Environment.getExternalStorageDirectory();
            filePath = sdCardDir.getCanonicalPath() + "/snda/chatroom/"
                    + pictureId + ".jpg";
        } catch (Exception e) {
            MessageBox.show(ChatActivity.sChatActivity, "", -1005, "获取存储卡失败");
            return;
        }

        final File file = new File(filePath);

        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setDataAndType replaces the MediaStore URI given to the constructor, so the viewer
            // opens this file as any image type.
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            ChatActivity.sChatActivity.startActivity(intent);
        } else {
            IChatRoomCallback callback = new IChatRoomCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    ChatActivity.sChatActivity.startActivity(intent);
                }

                @Override
                public void onFail(int errorCode, String errorMessage,
                                   Bundle bundle) {
                    MessageBox.show(ChatActivity.sChatActivity, "", errorCode,
                            errorMessage);
                }
            };

            // On success the same path is opened, so this relies on getMedia writing the picture
            // there; the argument 3 is passed through to Chat.getMedia unchanged.
            Chat.getMedia(ChatActivity.sChatActivity, new CallbackHelper(
                            ChatActivity.sChatActivity, callback)
                            .newGetMediaCallback(), pictureId,
                    3);
        }
    }
}
