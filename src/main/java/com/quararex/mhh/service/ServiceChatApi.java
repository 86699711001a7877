package com.quararex.mhh.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.GetUnreadCountCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.SearchAllChatListCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;
import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.service.db.ChatExtraInfo;
import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.message.MhhNotify;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.BaseTradeGoodInfo;
import com.quararex.mhh.model.ChatMessage;
import com.quararex.mhh.model.ChatReceiveMsgEvent;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.ChatWindowClosedEvent;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.model.Trade;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The app's way into the chat SDK (com.nornetia.gameplus.chat): logging the app's user in and out
 * of the chat, opening a chat with a user or with customer service, and the message tab's list.
 * Chat users are the app's mids; the app's chat is app CHAT_APP_ID, area 0. Goods and trades are
 * passed to the chat screen as its layout info (ChatExtraInfo), copied field by field by name.
 */
public class ServiceChatApi {

    private static final String TAG = "ServiceChatApi";

    public static final String CHAT_APP_ID = "991001023";
    public static final String CHAT_APP_KEY = "mhh";
    public static final String CHAT_AREA_ID = "0";
    /** The customer service's chat user. */
    public static final String CUSTOM_SERVICE_ID = "cs";

    /** The chat keeps its settings; initializing again before each login only refreshes them. */
    private static void initialize(Context context) {
        Bundle params = new Bundle();
        params.putString("gameName", "mhh");
        // ANDROID_ID identifies the device to the chat; it can change after a factory reset.
        params.putString("deviceId", android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        // The callback only logs. A failed initialize is not reported, and login goes ahead
        // anyway.
        Chat.initialize(context.getApplicationContext(), new InitializeCallback() {
            @Override
            public void initializeCallback(int resultCode, String resultMessage, Bundle bundle) {
                L.d(TAG, "chat initialize " + resultCode + " " + resultMessage);
            }
        }, CHAT_APP_ID, CHAT_APP_KEY, params);
        // The application context outlives any screen, so the receiver and handler below keep no
        // activity alive.
        final Context app = context.getApplicationContext();
        // Set again on every initialize, that is on every login and every chat opened.
        Chat.setTalkReceiver(new TalkReceiver() {
            @Override
            public void talkReceived(String talkId, String from, String chatId, int type, String message,
                    String createTime, Bundle b) {
                // the message tab reloads its list, the tabs' badges take the new unread count
                EventBus.getDefault().post(new ChatReceiveMsgEvent());
                postUnreadCount(app);
                String nickName = Chat.getNickName(app, from);
                // The sender's id stands in when the chat knows no nickname.
                MhhNotify.notify(app, StringUtil.isEmpty(nickName) ? from : nickName, message,
                        String.valueOf(type), -1, from);
            }
        });
        // a closed chat window (arg1 20, obj the user talked with) refreshes the message tab and
        // the badges
        ChatActivity.setMessageHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only arg1 20 is handled; every other message is dropped.
                if (msg.arg1 == 20) {
                    EventBus.getDefault().post(new ChatWindowClosedEvent((String) msg.obj));
                    postUnreadCount(app);
                }
            }
        });
    }

    /** The unread talks of all chats, to the badges (sticky: a screen opened later shows it too). */
    private static void postUnreadCount(Context context) {
        Chat.getUnreadCount(context, new GetUnreadCountCallback() {
            @Override
            public void getUnreadCountCallback(int resultCode, String resultMessage, Bundle bundle) {
                // On failure nothing is posted, so the badges keep the last sticky count.
                if (resultCode == 0) {
                    EventBus.getDefault().postSticky(new ChatUnreadCountEvent(bundle.getInt("unreadCount")));
                }
            }
        });
    }

    /**
     * Logs the app's current user (Session.UserInfo) into the chat with the ticket of the app's
     * login; does nothing without a logged-in user.
     */
    public static void login(Context context) {
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            return;
        }
        // Initialized before logging in, so the receiver and handler are in place before any talk
        // arrives.
        initialize(context);
        Bundle extra = new Bundle();
        // The chat user is vouched for by the GamePlus login's ticket, so GamePlus must be logged
        // in first.
        extra.putString("ticket", GamePlus.getLoginInfo(context).getTicket());
        extra.putString("nickName", Session.UserInfo.nickname);
        extra.putString("iconUrl", Session.UserInfo.image_id);
        Chat.login(context.getApplicationContext(), new LoginCallback() {
            @Override
            public void loginCallback(int resultCode, String resultMessage, Bundle bundle) {
                L.d(TAG, "chat login " + resultCode + " " + resultMessage);
            }
        }, CHAT_AREA_ID, Session.UserInfo.mid, extra);
    }

    public static void logout(Context context) {
        // Failures are only logged; callers learn nothing of them.
        Chat.logout(context.getApplicationContext(), new LogoutCallback() {
            @Override
            public void logoutCallback(int resultCode, String resultMessage, Bundle bundle) {
                L.d(TAG, "chat logout " + resultCode + " " + resultMessage);
            }
        });
    }

    /**
     * Changes only the chat's copy of the name and icon; Session.UserInfo is left as it is.
     * Failures are only logged.
     */
    public static void updateUserInfo(Context context, String nickName, String iconUrl) {
        Bundle info = new Bundle();
        info.putString("nickName", nickName);
        info.putString("iconUrl", iconUrl);
        Chat.updateUserInfo(context.getApplicationContext(), new UpdateUserInfoCallback() {
            @Override
            public void updateUserInfoCallback(int resultCode, String resultMessage, Bundle bundle) {
                L.d(TAG, "chat updateUserInfo " + resultCode + " " + resultMessage);
            }
        }, info);
    }

    /** Opens the chat screen with the user about the game's goods that extraInfo names. */
    public static void chatTo(Activity activity, String userId, String gameName, ChatExtraInfo extraInfo) {
        // A null gameName keeps any game_name already in extraInfo; a null extraInfo opens a plain
        // chat.
        if (extraInfo != null && gameName != null) {
            extraInfo.game_name = gameName;
        }
        open(activity, userId, extraInfo);
    }

    private static void open(Activity activity, String userId, ChatExtraInfo extraInfo) {
        // Logs in again before every open, so the chat follows the current app user. Without a
        // logged-in user the screen still opens.
        login(activity);
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userName", userId);
        // layoutInfo is only added when there is info, so a plain chat carries no card.
        if (extraInfo != null) {
            intent.putExtra("layoutInfo", extraInfo);
        }
        activity.startActivity(intent);
    }

    /** The chat shows a goods record as a goods card and a trade record as an order card. */
    static final String LAYOUT_GOODS = "goods", LAYOUT_ORDER = "order";

    /**
     * The chat info of a goods or trade record: the fields of ChatExtraInfo that the record has
     * under the same name, its name, picture and price (an account goods' p_name and thumbnail),
     * and the card it is shown as.
     */
    static ChatExtraInfo extraInfoOf(Object item) {
        ChatExtraInfo info = new ChatExtraInfo();
        if (item == null) {
            return info;
        }
        // Both trade types become order cards; any other record, goods included, becomes a goods
        // card.
        info.layout = item instanceof BaseTradeGoodInfo || item instanceof Trade ? LAYOUT_ORDER : LAYOUT_GOODS;
        // Only public fields are copied, inherited ones included, matched by name. A name the
        // record lacks reads as null and is skipped.
        for (Field target : ChatExtraInfo.class.getFields()) {
            Object value = fieldValue(item, target.getName());
            try {
                if (value == null) {
                    continue;
                }
                // int fields take numbers or digit strings, e.g. "12" gives 12. "12.5" throws, so
                // the field keeps its default.
                if (target.getType() == int.class) {
                    target.setInt(info, value instanceof Number ? ((Number) value).intValue()
                            : Integer.parseInt(String.valueOf(value)));
                } else if (target.getType() == String.class) {
                    // Any other value becomes its String.valueOf text, e.g. 12.5 gives "12.5".
                    // Fields of other types are left alone.
                    target.set(info, String.valueOf(value));
                }
            } catch (Exception e) {
                // a value of another form is left out
            }
        }
        // The fallbacks fill only what the same-named copy left null, so a record's own title wins
        // over p_name.
        if (info.title == null) {
            Object name = fieldValue(item, "p_name");
            info.title = name == null ? null : String.valueOf(name);
        }
        // pic_url is tried before thumbnail.
        if (info.picture_url == null) {
            Object pic = fieldValue(item, "pic_url");
            if (pic == null) {
                pic = fieldValue(item, "thumbnail");
            }
            info.picture_url = pic == null ? null : String.valueOf(pic);
        }
        // total_price is tried before price.
        if (info.amount == null) {
            Object price = fieldValue(item, "total_price");
            if (price == null) {
                price = fieldValue(item, "price");
            }
            info.amount = price == null ? null : String.valueOf(price);
        }
        return info;
    }

    /**
     * Reads public fields only, inherited ones included. A missing field, a failed read or a null
     * item all give null, the same as a null value.
     */
    private static Object fieldValue(Object item, String name) {
        try {
            Field f = item.getClass().getField(name);
            return f.get(item);
        } catch (Exception e) {
            return null;
        }
    }

    /** The seller of goods: its s_mid, else mid, else b_uid (a subclass may declare its own b_uid). */
    private static String sellerOf(Object goods, ChatExtraInfo info) {
        // getField finds the most derived public b_uid, so a subclass's own b_uid shadows the base
        // one.
        Object uid = fieldValue(goods, "b_uid");
        // b_uid must be a String or null, or the cast throws. When all three are null, the peer is
        // null.
        return info.s_mid != null ? info.s_mid : info.mid != null ? info.mid : (String) uid;
    }

    /** Chats with the seller of the goods. */
    public static void contactUser(Activity activity, BaseGoodInfo goods) {
        ChatExtraInfo info = extraInfoOf(goods);
        open(activity, sellerOf(goods, info), info);
    }

    public static void contactUser(Activity activity, Goods goods) {
        // Same seller lookup as the BaseGoodInfo form.
        ChatExtraInfo info = extraInfoOf(goods);
        open(activity, sellerOf(goods, info), info);
    }

    /** Chats with the user about the trade. */
    public static void contactUser(Activity activity, String userId, BaseTradeGoodInfo trade) {
        open(activity, userId, extraInfoOf(trade));
    }

    /** Chats with the user about the trade, as goods of the given type. */
    public static void contactUser(Activity activity, String userId, BaseTradeGoodInfo trade, int goodsType) {
        ChatExtraInfo info = extraInfoOf(trade);
        // Set after the copy, so goodsType overrides any goods_type the trade carries.
        info.goods_type = goodsType;
        open(activity, userId, info);
    }

    /** Chats with the user about the booking. */
    public static void contactUser(Activity activity, String userId, String bookId) {
        // Only book_id is set; layout and every other field keep their defaults.
        ChatExtraInfo info = new ChatExtraInfo();
        info.book_id = bookId;
        open(activity, userId, info);
    }

    /** Chats with the user named by extraInfo.s_mid. */
    public static void contactUser(Activity activity, ChatExtraInfo extraInfo) {
        // extraInfo must not be null: its s_mid is the peer.
        open(activity, extraInfo.s_mid, extraInfo);
    }

    /** The customer service chat. */
    public static void openCustomService(Activity activity) {
        open(activity, CUSTOM_SERVICE_ID, null);
    }

    /** The customer service chat about the goods or trade. */
    public static void openCustomService(Activity activity, BaseGoodInfo goods) {
        open(activity, CUSTOM_SERVICE_ID, extraInfoOf(goods));
    }

    public static void openCustomService(Activity activity, BaseTradeGoodInfo trade) {
        open(activity, CUSTOM_SERVICE_ID, extraInfoOf(trade));
    }

    public static void openCustomService(Activity activity, Trade trade) {
        open(activity, CUSTOM_SERVICE_ID, extraInfoOf(trade));
    }

    /** The customer service chat as it stands, to read its answers. */
    public static void openCustomServiceChat(Activity activity) {
        // Opens exactly as openCustomService(activity) does.
        open(activity, CUSTOM_SERVICE_ID, null);
    }

    /**
     * The conversations of the message tab: notice, customer service, then the users talked with.
     */
    public static void getMsgList(Activity activity, final MhhReqCallback<List<ChatMessage>> callback) {
        // Logs in first, so the list belongs to the current user.
        login(activity);
        Chat.searchAllChatList(activity.getApplicationContext(), new SearchAllChatListCallback() {
            @Override
            public void searchAllChatListCallback(int resultCode, String resultMessage, Bundle bundle) {
                if (resultCode != 0) {
                    callback.onFailure(new ServiceException(resultCode, resultMessage));
                    return;
                }
                // An absent key gives a null string, which Gson turns into a null list that is
                // passed on as it is.
                List<ChatMessage> list = new Gson().fromJson(bundle.getString("chatUserInfos"),
                        new TypeToken<List<ChatMessage>>() {
                        }.getType());
                callback.onResponse(list);
            }
        });
    }

    /**
     * Removes the conversation with the user from the list (on the server); its talks kept on this
     * device no longer count as unread, and the badges take the new count.
     */
    public static void deleteTalk(final Activity activity, final String userId, final MhhReqCallback<String> callback) {
        Chat.clearPrivateLocalTalks(activity.getApplicationContext(), new ClearPrivateLocalTalksCallback() {
            @Override
            public void clearPrivateLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle) {
                if (resultCode != 0) {
                    callback.onFailure(new ServiceException(resultCode, resultMessage));
                } else {
                    // The caller hears of success first. The badges update later, from
                    // clearUnreadFlag's callback.
                    callback.onResponse(userId);
                    clearUnreadFlag(activity, userId);
                }
            }
        }, userId, true, false);
    }

    /**
     * Clears the talks with the user kept on this device; without keep, the conversation also
     * leaves the list.
     */
    public static void clearHistory(Activity activity, final String userId, boolean keep,
            final MhhReqCallback<String> callback) {
        Chat.clearPrivateLocalTalks(activity.getApplicationContext(), new ClearPrivateLocalTalksCallback() {
            @Override
            public void clearPrivateLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle) {
                if (resultCode != 0) {
                    callback.onFailure(new ServiceException(resultCode, resultMessage));
                } else {
                    // Unlike deleteTalk, this leaves the unread flag and the badges as they were.
                    callback.onResponse(userId);
                }
            }
        }, userId, !keep, true);
    }

    public static void clearUnreadFlag(Activity activity, String userId) {
        final Context app = activity.getApplicationContext();
        Chat.clearPrivateChatUnreadFlag(app, new ClearUnreadFlagCallback() {
            @Override
            public void clearUnreadFlagCallback(int resultCode, String resultMessage, Bundle bundle) {
                L.d(TAG, "chat clearUnreadFlag " + resultCode + " " + resultMessage);
                // Recounts even when clearing failed, so the badges always take the chat's current
                // count.
                postUnreadCount(app);
            }
        }, userId);
    }
}
