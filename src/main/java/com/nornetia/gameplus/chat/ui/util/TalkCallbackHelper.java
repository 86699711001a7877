/*
 * Turns the chat API's per-operation result callbacks, and the image upload and download request
 * callbacks, into calls on one IChatRoomCallback. The helper is built on the thread that should
 * receive results, and it records that thread along with an item id. Each newXxxCallback() factory
 * returns a listener that hands its result code, message and Bundle to doCallback. doCallback
 * switches to the recorded thread through runOnUiThread, adds the item id to the Bundle under
 * "itemindex", and calls onSuccess or onFail. The factories and doCallback share the callback,
 * item id, Handler and recorded thread set in the constructor.
 */
package com.nornetia.gameplus.chat.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.nornetia.gameplus.chat.api.callback.AddSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.AddUsersToChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.AuditEnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ClearLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.CloseChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.CreateChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteUserFromChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.EnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ExitChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetChatRoomInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetMediaCallback;
import com.nornetia.gameplus.chat.api.callback.GetThumbNailCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.OpenCallback;
import com.nornetia.gameplus.chat.api.callback.SaveIconCallback;
import com.nornetia.gameplus.chat.api.callback.SaveMediaCallback;
import com.nornetia.gameplus.chat.api.callback.SearchAllChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.SearchMyChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatDetailCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.SearchTalkHistoryInServerCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.callback.TalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateChatRoomSubjectCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;
import com.nornetia.gameplus.chat.ui.api.network.ChatReqCallback;
import com.nornetia.gameplus.chat.ui.api.network.ErrorCode;
import com.nornetia.gameplus.chat.ui.api.network.ImageReqCallback;
import com.nornetia.gameplus.chat.ui.api.network.ItemPic;
import com.nornetia.gameplus.chat.ui.api.network.ServiceException;

import java.io.File;
import java.io.InputStream;

/**
 * One helper serves one item. Every listener it creates reports with the same callback and the
 * same "itemindex" value, so a helper needs a separate instance for each item whose results must
 * be told apart.
 */
public class TalkCallbackHelper {

	/**
	 * Log tag used by every debug line in this class, including those written from the listeners.
	 */
	private static String TAG = "TalkCallbackHelper";

	/**
	 * 上下文实例
	 */
	private Context ctx;

	/**
	 * 回调入口
	 */
	private IChatRoomCallback callback;

	/**
	 * 单个项目唯一Id
	 */
	private String _itemGuid;

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the helper, which is
	 * the same thread the constructor records as mUiThread. Posted actions therefore run on that
	 * thread. Creating the helper on a thread that has no Looper throws a RuntimeException.
	 */
	final Handler mHandler = new Handler();

	/**
	 * 主线程
	 */
	private Thread mUiThread;

	/**
	 * Must be called on the thread that should receive results. cb may be null; results are then
	 * only logged.
	 */
	public TalkCallbackHelper(Context context, IChatRoomCallback cb,
			String itemGuid) {
		ctx = context;
		callback = cb;
		_itemGuid = itemGuid;
		// This thread is compared by identity in runOnUiThread to decide between running an action
		// at once and posting it.
		mUiThread = Thread.currentThread();
	}

	/**
	 * 异线程执行时,通过该方法调用主线程代码
	 */
	final public void runOnUiThread(Runnable action) {
		// From any other thread the action is queued and this method returns before it runs. On
		// the recorded thread the action runs at once, before this method returns. Callers
		// therefore can't rely on the callback having fired when runOnUiThread returns.
		if (Thread.currentThread() != mUiThread) {
			Log.d(TAG, "runOnUiThread " + "thread" + Thread.currentThread()
					+ ", UIthread=" + mUiThread);
			mHandler.post(action);
		} else {
			Log.d(TAG, "runOnUiThread " + "thread" + Thread.currentThread()
					+ ", UIthread=" + mUiThread);
			action.run();
		}
	}

	/**
	 * Routes one result to the registered callback on the recorded thread. The code decides the
	 * branch and the Bundle carries the payload. For example, doCallback(5, "msg", null) ends as
	 * onFail(5, "msg", b), where b is a new Bundle whose only entry is "itemindex" set to the item
	 * id.
	 */
	public void doCallback(final int constResultCode,
			final String constResultMessage, final Bundle constBundle) {

		Log.d(TAG, "## doCallback resultCode=" + constResultCode
				+ ", resultMessage=" + constResultMessage);
		// Only exactly zero counts as success. Every other value, negative ones included, takes
		// the failure branch.
		if (constResultCode == 0) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The null check and Bundle work happen inside the Runnable, so they run on
					// the recorded thread and not on the thread that delivered the result.
					Bundle tmp = constBundle;
					if (tmp == null) {
						tmp = new Bundle();
					}
					// The Bundle passed in is changed in place, not copied. Any "itemindex" entry
					// it already holds is overwritten with this helper's item id.
					tmp.putString("itemindex", _itemGuid);
					// With no callback registered, the result is dropped after the Bundle has been
					// prepared.
					if (callback != null)
						callback.onSuccess(tmp);
					Log.d(TAG, "run 04," + _itemGuid);
				}
			});
		} else {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Bundle tmp = constBundle;
					if (tmp == null) {
						tmp = new Bundle();
					}
					// Failures get the same "itemindex" entry as successes, so the receiver can
					// match either kind of result to its item.
					tmp.putString("itemindex", _itemGuid);

					if (callback != null)
						callback.onFail(constResultCode, constResultMessage, tmp);
					Log.d(TAG, "## run 10," + tmp.getString("itemindex"));
				}
			});
		}
	}

	/**
	 * The factories from here down to newAddSystemInfoCallback follow one pattern. Each returns a
	 * new anonymous listener that passes its three arguments unchanged to doCallback. A listener
	 * keeps a reference to this helper, so it reports to the same callback and item id for as long
	 * as it is used.
	 */
	public InitializeCallback newInitializeCallback() {
		return new InitializeCallback() {

			@Override
			public void initializeCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};

	}

	public LoginCallback newLoginCallback() {

		return new LoginCallback() {

			@Override
			public void loginCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public LogoutCallback newLogoutCallback() {
		return new LogoutCallback() {

			@Override
			public void logoutCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetMediaCallback newGetMediaCallback() {
		return new GetMediaCallback() {

			@Override
			public void getMediaCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SaveMediaCallback newSaveMediaCallback() {
		return new SaveMediaCallback() {

			@Override
			public void saveMediaCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SaveIconCallback newSaveIconCallback() {
		return new SaveIconCallback() {

			@Override
			public void saveIconCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ExitChatRoomCallback newExitChatRoomCallback() {
		return new ExitChatRoomCallback() {

			@Override
			public void exitChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public CloseChatRoomCallback newCloseChatRoomCallback() {
		return new CloseChatRoomCallback() {

			@Override
			public void closeChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ClearLocalTalksCallback newClearLocalTalksCallback() {
		return new ClearLocalTalksCallback() {

			@Override
			public void clearLocalTalksCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public CreateChatRoomCallback newCreateChatRoomCallback() {
		return new CreateChatRoomCallback() {

			@Override
			public void createChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public UpdateChatRoomSubjectCallback newUpdateChatRoomSubjectCallback() {
		return new UpdateChatRoomSubjectCallback() {

			@Override
			public void updateChatRoomSubjectCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetChatRoomInfoCallback newGetChatRoomInfoCallback() {
		return new GetChatRoomInfoCallback() {

			@Override
			public void getChatRoomInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public DeleteUserFromChatRoomCallback newDeleteUserFromChatRoomCallback() {
		return new DeleteUserFromChatRoomCallback() {

			@Override
			public void deleteUserFromChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * Entering a room reports exactly like the other operations. Any data the API puts in the
	 * Bundle reaches onSuccess or onFail with "itemindex" added.
	 */
	public EnterChatRoomCallback newEnterChatRoomCallback() {
		return new EnterChatRoomCallback() {

			@Override
			public void enterChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchChatRoomsCallback newSearchChatRoomsCallback() {
		return new SearchChatRoomsCallback() {

			@Override
			public void searchChatRoomsCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchMyChatRoomsCallback newSearchMyChatRoomsCallback() {
		return new SearchMyChatRoomsCallback() {

			@Override
			public void searchMyChatRoomsCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchLocalTalksCallback newSearchLocalTalksCallback() {
		return new SearchLocalTalksCallback() {

			@Override
			public void searchLocalTalksCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public TalkInChatRoomCallback newTalkInChatRoomCallback() {
		return new TalkInChatRoomCallback() {

			@Override
			public void talkInChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * Message results take the same path. The API's Bundle is forwarded as is, apart from the
	 * added item id.
	 */
	public TalkCallback newTalkCallback() {
		return new TalkCallback() {

			@Override
			public void talkCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public AddUsersToChatRoomCallback newAddUsersToChatRoomCallback() {
		return new AddUsersToChatRoomCallback() {

			@Override
			public void addUsersToChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchTalkHistoryInServerCallback newSearchTalkHistoryInServerCallback() {
		return new SearchTalkHistoryInServerCallback() {

			@Override
			public void searchTalkHistoryInServerCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ClearUnreadFlagCallback newClearUnreadFlagCallback() {
		return new ClearUnreadFlagCallback() {

			@Override
			public void clearUnreadFlagCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetThumbNailCallback newGetThumbNailCallback() {
		return new GetThumbNailCallback() {

			@Override
			public void getThumbNailCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetUserStatusCallback newGetUserStatusCallback() {
		return new GetUserStatusCallback() {

			@Override
			public void getUserStatusCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetUserInfoCallback newGetUserInfoCallback() {
		return new GetUserInfoCallback() {

			@Override
			public void getUserInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchPrivateChatListCallback newSearchPrivateChatListCallback() {
		return new SearchPrivateChatListCallback() {

			@Override
			public void searchPrivateChatListCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchPrivateChatDetailCallback newSearchPrivateChatDetailCallback() {
		return new SearchPrivateChatDetailCallback() {

			@Override
			public void searchPrivateChatDetailCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetUserStatusByChatRoomCallback newGetUserStatusByChatRoomCallback() {
		return new GetUserStatusByChatRoomCallback() {

			@Override
			public void getUserStatusByChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetUserInfoByChatRoomCallback newGetUserInfoByChatRoomCallback() {
		return new GetUserInfoByChatRoomCallback() {

			@Override
			public void getUserInfoByChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchAllChatListCallback newSearchAllChatListCallback() {
		return new SearchAllChatListCallback() {

			@Override
			public void searchAllChatListCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchSystemInfoCallback newSearchSystemInfoCallback() {
		return new SearchSystemInfoCallback() {

			@Override
			public void searchSystemInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public OpenCallback newOpenCallback() {
		return new OpenCallback() {

			@Override
			public void openCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public UpdateUserInfoCallback newUpdateUserInfoCallback() {
		return new UpdateUserInfoCallback() {

			@Override
			public void updateUserInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ClearPrivateLocalTalksCallback newClearPrivateLocalTalksCallback() {
		return new ClearPrivateLocalTalksCallback() {

			@Override
			public void clearPrivateLocalTalksCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public AuditEnterChatRoomCallback newAuditEnterChatRoomCallback() {
		return new AuditEnterChatRoomCallback() {

			@Override
			public void auditEnterChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public AddSystemInfoCallback newAddSystemInfoCallback() {
		return new AddSystemInfoCallback() {

			@Override
			public void addSystemInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * Adapts an image upload request to the item callback. A ServiceException becomes a failure,
	 * and an ItemPic becomes a success carrying the media fields. The method's return type is the
	 * raw ChatReqCallback, while the object returned is typed on ItemPic.
	 */
	public ChatReqCallback newSaveImageCallback() {
		ChatReqCallback<ItemPic> reqCallback = new ChatReqCallback<ItemPic>() {
			@Override
			public void onFailure(ServiceException se) {
				// The return code is cast to int because doCallback takes an int result code.
				int resultCode = (int) se.getReturnCode();
				String resultMessage = se.getReturnMessage();
				// With a null Bundle, onFail receives a Bundle that holds only "itemindex".
				doCallback(resultCode, resultMessage, null);
			}

			@Override
			public void onResponse(ItemPic t) {
				// The success Bundle carries "mediaId", "small_url" and "large_url" from the
				// ItemPic, plus the "itemindex" that doCallback adds.
				Bundle bundle = new Bundle();
				bundle.putString("mediaId", t.mediaId);
				bundle.putString("small_url", t.small_url);
				bundle.putString("large_url", t.large_url);
				// Code 0 sends this result down doCallback's onSuccess branch together with a
				// fixed message.
				doCallback(0, "上传图片成功", bundle);

			}
		};
		return reqCallback;
	}

	/**
	 * Works like newSaveImageCallback and builds the same success Bundle. It also forwards upload
	 * progress to the callback.
	 */
	public ImageReqCallback newSaveImageCallbackEx() {
		ImageReqCallback reqCallback = new ImageReqCallback<ItemPic>() {
			@Override
			public void onFailure(ServiceException se) {
				int resultCode = (int) se.getReturnCode();
				String resultMessage = se.getReturnMessage();
				doCallback(resultCode, resultMessage, null);
			}

			@Override
			public void onResponse(ItemPic t) {
				// The Bundle is built and doCallback is called inside a try block. An exception
				// thrown while building the Bundle or calling doCallback therefore stops inside
				// this method.
				try {
					Bundle bundle = new Bundle();
					bundle.putString("mediaId", t.mediaId);
					bundle.putString("small_url", t.small_url);
					bundle.putString("large_url", t.large_url);
					doCallback(0, "上传图片成功", bundle);
				} catch (Exception e) {
				}
			}

			@Override
			public void onProgressUpdate(Integer progress) {
				// Progress values are logged before they are forwarded.
				Log.d(TAG, "onProgressUpdate progress=" + progress);
				if (callback != null) {
					// The registered callback must also implement IChatImageCallback, or this cast
					// throws ClassCastException.
					IChatImageCallback _callback = (IChatImageCallback)callback;
					Bundle bundle = new Bundle();
					bundle.putString("itemindex", _itemGuid);
					// Progress is not routed through runOnUiThread. It reaches the callback on
					// whatever thread calls onProgressUpdate. The Bundle holds only "itemindex".
					_callback.onProgressUpdate(progress,bundle);
				}
			}

		};
		return reqCallback;
	}

	/**
	 * filePath is the destination where the downloaded image stream is saved.
	 */
	public ChatReqCallback newGetImageCallback(final String filePath) {
		ChatReqCallback<InputStream> reqCallback = new ChatReqCallback<InputStream>() {
			@Override
			public void onFailure(ServiceException se) {
				int resultCode = (int) se.getReturnCode();
				String resultMessage = se.getReturnMessage();
				// A request failure reaches onFail with the service's code and message and no
				// payload beyond "itemindex".
				doCallback(resultCode, resultMessage, null);
			}

			@Override
			public void onResponse(InputStream t) {
				// The stream is handed with filePath to File2Byte.getFileFromStream. Success is
				// judged only by the returned File being non-null and present on disk.
				File file = File2Byte.getFileFromStream(t, filePath);
				if (file != null && file.exists()) {
					// On success the callback gets no payload other than "itemindex". The image is
					// read from filePath, which the caller already knows.
					doCallback(0, "图片获取成功", null);
				} else {
					// When no file was produced, a fixed error code is reported. Its message comes
					// from ErrorCode.getErrorMsg, so onFail receives the code together with the
					// matching text.
					int resultCode = -10869702;
					String resultMsg = ErrorCode.getErrorMsg(resultCode);
					doCallback(resultCode, resultMsg, null);
				}
			}
		};
		return reqCallback;
	}
}
