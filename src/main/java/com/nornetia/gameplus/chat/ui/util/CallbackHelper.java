/*
 * Adapts the chat SDK's many per-operation result callbacks, and two network request callbacks,
 * onto a single IChatRoomCallback listener. Each factory method returns a new anonymous adapter
 * whose result method hands the code, message and bundle to doCallback. doCallback calls onSuccess
 * for code 0 and onFail for any other code. Both calls are delivered through runOnUiThread: they
 * run on the thread that built the helper, directly if already there and otherwise posted through
 * the shared Handler. An optional full-window progress overlay is added at construction and
 * removed by the first result delivered, so all adapters from one helper share that overlay and
 * that listener.
 */
package com.nornetia.gameplus.chat.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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
import com.nornetia.gameplus.chat.api.callback.HtmlClickReportCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.OpenCallback;
import com.nornetia.gameplus.chat.api.callback.QueryAllCs4AppCallback;
import com.nornetia.gameplus.chat.api.callback.QueryTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.SaveIconCallback;
import com.nornetia.gameplus.chat.api.callback.SaveMediaCallback;
import com.nornetia.gameplus.chat.api.callback.SearchAllChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.SearchMyChatRoomsCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatByTypeCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatDetailCallback;
import com.nornetia.gameplus.chat.api.callback.SearchPrivateChatListCallback;
import com.nornetia.gameplus.chat.api.callback.SearchSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.SearchTalkHistoryInServerCallback;
import com.nornetia.gameplus.chat.api.callback.SetAudioReadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.callback.TalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateChatRoomSubjectCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateExtraInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateMessageCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.UserIconSelectedCallback;
import com.nornetia.gameplus.chat.ui.api.network.ChatReqCallback;
import com.nornetia.gameplus.chat.ui.api.network.ErrorCode;
import com.nornetia.gameplus.chat.ui.api.network.ItemPic;
import com.nornetia.gameplus.chat.ui.api.network.ServiceException;

import com.obvaria.gbao.utils.ResourceHelper;

import java.io.File;
import java.io.InputStream;

public class CallbackHelper {
	/**
	 * Receives every result from every adapter this helper creates; it is set once in either
	 * constructor and used without a null check.
	 */
	private IChatRoomCallback callback;
	/**
	 * Records the thread that ran the constructor, and runOnUiThread treats it as the UI thread,
	 * so a helper built on a worker thread delivers results on that worker instead.
	 */
	private Thread mUiThread;
	private Context ctx;
	/**
	 * Holds the overlay added by the three-argument constructor when showProgressBar is true; it
	 * stays null otherwise and is set back to null once the first result hides it.
	 */
	private View progressBar;
	private static String TAG = "CallbackHelper";

	/**
	 * Static, so one handler is shared by every instance; it starts bound to the main looper, but
	 * the three-argument constructor replaces it for all helpers.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs the action inline when the caller is mUiThread; otherwise it posts the action to
	 * mHandler and returns at once, so callers must not assume the action has already run when
	 * this returns.
	 */
	public final void runOnUiThread(Runnable action) {
		if (Thread.currentThread() != mUiThread) {
			Log.d(TAG, "runOnUiThread other thread" + Thread.currentThread()
					+ ", UIthread=" + mUiThread);
			mHandler.post(action);
		} else {
			Log.d(TAG, "runOnUiThread thread" + Thread.currentThread()
					+ ", UIthread=" + mUiThread);
			action.run();

		}
	}

	/**
	 * Builds a helper that may show an overlay; when showProgressBar is true, ctx must be an
	 * Activity, because the cast below throws ClassCastException for any other Context.
	 */
	public CallbackHelper(Context ctx, IChatRoomCallback callback,
			boolean showProgressBar) {
		this.ctx = ctx;
		this.callback = callback;
		mUiThread = Thread.currentThread();
		// new Handler() binds to the calling thread's Looper and throws if that thread has none;
		// because the field is static, this changes where every existing helper posts its results
		// too.
		mHandler = new Handler();
		if (showProgressBar) {

			Activity act = (Activity) ctx;
			LayoutInflater inflater = LayoutInflater.from(act);
			// Inflated with a null parent, so the layout root's own layout params are dropped and
			// the explicit params built below decide its size.
			progressBar = inflater
					.inflate(ResourceHelper.getId(ctx, "R.layout.sdo_progress_bar"), null);
			// Uses the display's full width and height so the overlay spans the whole window
			// content.
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(act
					.getWindowManager().getDefaultDisplay().getWidth(), act
					.getWindowManager().getDefaultDisplay().getHeight());
			// addContentView places the overlay on top of the views already set, without replacing
			// them; it stays until doCallback sets it to GONE.
			act.addContentView(progressBar, param);
		}
	}

	/**
	 * Builds a helper with no overlay; it leaves the static handler as it currently is.
	 */
	public CallbackHelper(Context ctx, IChatRoomCallback callback) {
		this.ctx = ctx;
		this.callback = callback;
		mUiThread = Thread.currentThread();
	}

	/**
	 * Only code 0 counts as success, and every other value, positive or negative, goes to onFail.
	 * Example: (0, "ok", b) calls onSuccess(b) and drops the message; (-5, "x", null) calls
	 * onFail(-5, "x", null). The parameters are final because the anonymous Runnables capture
	 * them.
	 */
	public void doCallback(final int constResultCode,
			final String constResultMessage, final Bundle constBundle) {
		if (constResultCode == 0) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Hides and clears the overlay before notifying the listener, so the listener
					// sees the window without it, and later results from other adapters of this
					// helper skip this block.
					if (progressBar != null) {
						Log.v(TAG,
								String.format("onSuccess in ui thread %d %d",
										CallbackHelper.this.hashCode(),
										progressBar.hashCode()));
						progressBar.setVisibility(View.GONE);
						progressBar = null;
					}
					// Only the bundle reaches onSuccess; the result message is not passed on for a
					// success.
					callback.onSuccess(constBundle);
				}
			});
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (progressBar != null) {
						Log.v(TAG,
								String.format("onFail in ui thread %d %d",
										CallbackHelper.this.hashCode(),
										progressBar.hashCode()));
						progressBar.setVisibility(View.GONE);
						progressBar = null;
					}
					// The bundle can be null here, since both image request adapters below pass
					// null on failure, so onFail implementations must accept a null bundle.
					callback.onFail(constResultCode, constResultMessage,
							constBundle);
				}
			});

		}
	}

	/**
	 * Each call returns a new adapter; the SDK's initializeCallback arguments go to doCallback
	 * unchanged, so code 0 becomes onSuccess on the helper's thread.
	 */
	public InitializeCallback newInitializeCallback() {
		return new InitializeCallback() {

			public void initializeCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * All adapters from one helper share its listener and overlay. If, say, a login adapter and a
	 * logout adapter are both handed to the SDK, the first result to arrive hides the overlay and
	 * both results reach the same onSuccess/onFail.
	 */
	public LoginCallback newLoginCallback() {
		return new LoginCallback() {

			public void loginCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public LogoutCallback newLogoutCallback() {
		return new LogoutCallback() {

			public void logoutCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetMediaCallback newGetMediaCallback() {
		return new GetMediaCallback() {

			public void getMediaCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SaveMediaCallback newSaveMediaCallback() {
		return new SaveMediaCallback() {

			public void saveMediaCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SaveIconCallback newSaveIconCallback() {
		return new SaveIconCallback() {

			public void saveIconCallback(int resultCode, String resultMessage,
					Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ExitChatRoomCallback newExitChatRoomCallback() {
		return new ExitChatRoomCallback() {

			public void exitChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public CloseChatRoomCallback newCloseChatRoomCallback() {
		return new CloseChatRoomCallback() {

			public void closeChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public ClearLocalTalksCallback newClearLocalTalksCallback() {
		return new ClearLocalTalksCallback() {

			public void clearLocalTalksCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * The bundle from a create result is passed on unchanged, so whatever room data the SDK puts
	 * in it reaches onSuccess as is.
	 */
	public CreateChatRoomCallback newCreateChatRoomCallback() {
		return new CreateChatRoomCallback() {

			public void createChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public UpdateChatRoomSubjectCallback newUpdateChatRoomSubjectCallback() {
		return new UpdateChatRoomSubjectCallback() {

			public void updateChatRoomSubjectCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public GetChatRoomInfoCallback newGetChatRoomInfoCallback() {
		return new GetChatRoomInfoCallback() {

			public void getChatRoomInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public DeleteUserFromChatRoomCallback newDeleteUserFromChatRoomCallback() {
		return new DeleteUserFromChatRoomCallback() {

			public void deleteUserFromChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public EnterChatRoomCallback newEnterChatRoomCallback() {
		return new EnterChatRoomCallback() {

			public void enterChatRoomCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchChatRoomsCallback newSearchChatRoomsCallback() {
		return new SearchChatRoomsCallback() {

			public void searchChatRoomsCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public SearchMyChatRoomsCallback newSearchMyChatRoomsCallback() {
		return new SearchMyChatRoomsCallback() {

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
	 * Passes talk results on unchanged, like the adapters above; an SDK that fires this more than
	 * once produces one listener call per result.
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

	/**
	 * Logs the result code and message before passing them on; this is the only adapter here whose
	 * log line includes the result code.
	 */
	public HtmlClickReportCallback newHtmlClickReportCallback() {
		return new HtmlClickReportCallback() {

			@Override
			public void htmlClickReportCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				Log.d(TAG, "newHtmlClickReportCallback htmlClickReportCallback "
						+ "resultCode=" + resultCode + ",resultMsg=" + resultMessage);

				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}

	public UpdateExtraInfoCallback newUpdateExtraInfoCallback() {
		return new UpdateExtraInfoCallback() {

			@Override
			public void updateExtraInfoCallback(int resultCode,
					String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public UpdateMessageCallback newUpdateMessageCallback() {
		return new UpdateMessageCallback() {

			@Override
			public void updateMessageCallback(int resultCode,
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
			public void searchAllChatListCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}

	public SearchSystemInfoCallback newSearchSystemInfoCallback() {
		return new SearchSystemInfoCallback() {

			@Override
			public void searchSystemInfoCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}

	public OpenCallback newOpenCallback() {
		return new OpenCallback() {

			@Override
			public void openCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public UpdateUserInfoCallback newUpdateUserInfoCallback() {
		return new UpdateUserInfoCallback() {

			@Override
			public void updateUserInfoCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}

	public ClearPrivateLocalTalksCallback newClearPrivateLocalTalksCallback() {
		return new ClearPrivateLocalTalksCallback() {

			@Override
			public void clearPrivateLocalTalksCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public AuditEnterChatRoomCallback newAuditEnterChatRoomCallback() {
		return new AuditEnterChatRoomCallback() {

			@Override
			public void auditEnterChatRoomCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public AddSystemInfoCallback newAddSystemInfoCallback() {
		return new AddSystemInfoCallback() {

			@Override
			public void addSystemInfoCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	/**
	 * Builds a raw ChatReqCallback over ItemPic. Because the request layer reports a typed object
	 * or an exception instead of a code, this adapter makes up the code itself.
	 */
	public ChatReqCallback newSaveImageCallback() {

		return new ChatReqCallback<ItemPic>() {

			@Override
			public void onFailure(ServiceException e) {
				// Casts the exception's return code to int and sends a null bundle, so the
				// listener gets the failure code and message but no data.
				doCallback((int) e.getReturnCode(), e.getReturnMessage(), null);
			}

			@Override
			public void onResponse(ItemPic itemPic) {
				// Copies the three ItemPic fields into the keys mediaId, small_url and large_url;
				// a listener must read the uploaded image's id and URLs from onSuccess's bundle
				// under exactly these keys.
				Bundle bundle = new Bundle();
				bundle.putString("mediaId", itemPic.mediaId);
				bundle.putString("small_url", itemPic.small_url);
				bundle.putString("large_url", itemPic.large_url);
				// Code 0 sends this to onSuccess, where the fixed success message is dropped.
				doCallback(0, "上传图片成功", bundle);

			}
		};
	}

	/**
	 * Takes filepath as the destination for the downloaded image; the adapter captures it for
	 * onResponse.
	 */
	public ChatReqCallback newGetImageCallback(final String filepath) {

		return new ChatReqCallback<InputStream>() {

			@Override
			public void onFailure(ServiceException e) {
				doCallback((int) e.getReturnCode(), e.getReturnMessage(), null);
			}

			@Override
			public void onResponse(InputStream inputStream) {
				// Writes the stream to filepath. Success depends only on a file existing at the
				// returned location, and both outcomes send a null bundle, so the listener has to
				// use the filepath it supplied.
				File file = File2Byte.getFileFromStream(inputStream, filepath);
				// When no file comes back, reports the fixed code -10869702 with whatever message
				// ErrorCode maps to it, and that code takes the onFail path.
				if (file != null && file.exists())
					doCallback(0, "图片获取成功", null);
				else
					doCallback(-10869702, ErrorCode.getErrorMsg(-10869702), null);
			}
		};
	}

	public SetAudioReadFlagCallback newAudioReadFlagCallback() {
		return new SetAudioReadFlagCallback() {

			@Override
			public void setAudioReadFlagCallback(int resultCode, String resultMessage, Bundle bundle) {
				// Logs only the message; the code and bundle go to doCallback unchanged.
				Log.d(TAG, "newAudioReadFlagCallback setAudioReadFlagCallback resultMsg=" + resultMessage);
				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}

	public SearchPrivateChatByTypeCallback newSearchPrivateChatByTypeCallback() {
		return new SearchPrivateChatByTypeCallback() {

			@Override
			public void searchPrivateChatByTypeCallback(int resultCode, String resultMessage, Bundle bundle) {
				// Logs the message before passing the result on, so the log shows each by-type
				// search result before the listener runs.
				Log.d(TAG, "newSearchPrivateChatByTypeCallback searchPrivateChatByTypeCallback resultMsg=" + resultMessage);
				doCallback(resultCode, resultMessage, bundle);

			}
		};
	}


	/**
	 * Icon-selection results go through the same path, so if an overlay was shown, this result can
	 * be the one that hides it.
	 */
	public UserIconSelectedCallback newUserIconSelectedCallback() {
		return new UserIconSelectedCallback() {

			@Override
			public void userIconSelectedCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public QueryAllCs4AppCallback newQueryAllCs4AppCallback() {
		return new QueryAllCs4AppCallback() {


			@Override
			public void queryAllCs4AppCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

	public QueryTopicInfoCallback newQueryTopicInfoCallback() {
		return new QueryTopicInfoCallback() {


			@Override
			public void queryTopicInfoCallback(int resultCode, String resultMessage, Bundle bundle) {
				doCallback(resultCode, resultMessage, bundle);
			}
		};
	}

}
