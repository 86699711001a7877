/*
 * Delivers the results of chat operations to the callers' callback objects on one UI thread. Init
 * records the calling thread and creates a Handler on the main looper. Every onSuccess and onFail
 * helper funnels into doCallback, which wraps the delivery in a Runnable and passes it to
 * runOnUiThread. doCallbackInternal then finds the callback's concrete interface with an
 * instanceof chain and invokes that interface's single result method with a code, a description
 * and an optional Bundle. Code 0 means success, and the shared codes -1001 and -1002 cover calls
 * made before initialization or login. All state is static and shared by every caller, so Init has
 * to run before any result can be delivered from another thread.
 */
package com.nornetia.gameplus.chat.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nornetia.gameplus.chat.api.callback.AbstractCallback;
import com.nornetia.gameplus.chat.api.callback.AddSystemInfoCallback;
import com.nornetia.gameplus.chat.api.callback.AddUsersToChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.AuditEnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ClearLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearPrivateLocalTalksCallback;
import com.nornetia.gameplus.chat.api.callback.ClearUnreadFlagCallback;
import com.nornetia.gameplus.chat.api.callback.CloseChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.CreateChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteTalkCallback;
import com.nornetia.gameplus.chat.api.callback.DeleteUserFromChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.DisableTalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.EnterChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.ExitChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetChatRoomInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetMediaCallback;
import com.nornetia.gameplus.chat.api.callback.GetThumbNailCallback;
import com.nornetia.gameplus.chat.api.callback.GetUnreadCountCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserInfoCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusByChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.GetUserStatusCallback;
import com.nornetia.gameplus.chat.api.callback.HtmlClickReportCallback;
import com.nornetia.gameplus.chat.api.callback.InitializeCallback;
import com.nornetia.gameplus.chat.api.callback.LoginCallback;
import com.nornetia.gameplus.chat.api.callback.LogoutCallback;
import com.nornetia.gameplus.chat.api.callback.OpenCallback;
import com.nornetia.gameplus.chat.api.callback.PostTalkCallback;
import com.nornetia.gameplus.chat.api.callback.PreTalkCallback;
import com.nornetia.gameplus.chat.api.callback.QueryAllCs4AppCallback;
import com.nornetia.gameplus.chat.api.callback.QueryTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveMessageLineCallback;
import com.nornetia.gameplus.chat.api.callback.RemoveSystemInfoCallback;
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
import com.nornetia.gameplus.chat.api.callback.SetTimeLineFlagCallback;
import com.nornetia.gameplus.chat.api.callback.SetTopicInfoCallback;
import com.nornetia.gameplus.chat.api.callback.TalkCallback;
import com.nornetia.gameplus.chat.api.callback.TalkInChatRoomCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateChatRoomSubjectCallback;
import com.nornetia.gameplus.chat.api.callback.UpdateUserInfoCallback;

public class CallbackUtil {

	/**
	 * Handler on the main looper, created by Init. It is null before Init, and in that case
	 * callbacks requested from any thread other than mUiThread are dropped without being run.
	 */
	private static Handler mHandler;
	/**
	 * The thread that called Init, which is treated as the UI thread. mHandler always posts to the
	 * main looper's thread, so the two refer to the same thread only when Init runs on the main
	 * thread.
	 */
	private static Thread mUiThread;

	private static String TAG = "GCHAT";
	
	/**
	 * 在UI线程中执行代码；在其他线程调用时通过主线程Handler投递
	 * @param run 要执行的代码
	 */
	public static final void runOnUiThread(Runnable run) {
		// A thread counts as the UI thread only if it is the same object as mUiThread. Before
		// Init, mUiThread is null, so every caller takes the posting branch.
		if (Thread.currentThread() != mUiThread) {
			Log.d(TAG, "runOnUiThread other thread" + Thread.currentThread() + ", UIthread=" + mUiThread + ",mHandler=" + mHandler);
			if (mHandler != null) {
				// post queues the Runnable on the main looper and returns at once, so the callback
				// runs later, after the caller's current work has finished.
				mHandler.post(run);
			}
		} else {
			Log.d(TAG, "runOnUiThread thread" + Thread.currentThread() + ", UIthread=" + mUiThread);
			// On the UI thread the code runs synchronously, before runOnUiThread returns, so a
			// callback can fire inside the caller's own call stack.
			run.run();
		}
	}
	
	/**
	 * Must run before any callback can be delivered from another thread. Calling it again replaces
	 * both the recorded thread and the Handler.
	 */
	public static void Init() {
		Log.d(TAG, "Callback Init");
		mUiThread = Thread.currentThread();
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Reports success with code 0, the fixed success text and no Bundle. The overload below also
	 * passes a result Bundle.
	 */
	public static void onSuccess(AbstractCallback callback) {
		doCallback(callback, 0, "成功", null);
	}
	
	public static void onSuccess(AbstractCallback callback, Bundle b) {
		doCallback(callback, 0, "成功", b);
	}

	/**
	 * The code is passed through unchanged and nothing checks that it is nonzero, so onFail with 0
	 * reaches the callback in exactly the same way as a success.
	 */
	public static void onFail(AbstractCallback callback, int errCode, String errMsg) {
		doCallback(callback, errCode, errMsg, null);
	}
	
	public static void onFail(AbstractCallback callback, int errCode, String errMsg, Bundle b) {
		doCallback(callback, errCode, errMsg, b);
	}
	
	/**
	 * Fixed failure code -1001 with the not-initialized text and no Bundle.
	 */
	public static void notInitCallback(AbstractCallback callback) {
		onFail(callback, -1001, "未初始化");
	}
	
	/**
	 * Fixed failure code -1002 with the not-logged-in text, delivered through the same path as
	 * onFail.
	 */
	public static void notLoginCallback(AbstractCallback callback) {
		onFail(callback, -1002, "未登录");
	}

	/**
	 * The parameters are final so the anonymous Runnable can capture them for the UI thread. For
	 * example, onFail(cb, -1002, msg) called from a network thread posts the Runnable; later the
	 * main looper runs it, and if cb is a LoginCallback its loginCallback receives -1002, msg and
	 * a null Bundle.
	 */
	private static void doCallback(final AbstractCallback callback,
			final int resultCode, final String desc, final Bundle b) {
		// The try covers only the synchronous path. Exceptions thrown inline by doCallbackInternal
		// or by the callback are logged here and swallowed. A posted Runnable runs later on the
		// main looper, outside this block, so its exceptions are not caught here.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doCallbackInternal(callback, resultCode, desc, b);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "callback exception", e);
		}
	}

	/**
	 * Dispatches on the callback's runtime type and invokes exactly one interface method. If an
	 * object implements several of these interfaces, the earliest matching branch wins, so
	 * reordering the branches changes which method such an object receives.
	 */
	private static void doCallbackInternal(AbstractCallback callback,
			int resultCode, String desc, Bundle b) {
		// A null callback means the caller wants no result. It is ignored quietly rather than
		// being treated as an unsupported type.
		if (callback == null) {
			return;
		}
		// A new callback interface needs its own branch here, before the final else; otherwise its
		// results end in the RuntimeException below.
		if (callback instanceof InitializeCallback) {
			((InitializeCallback) callback)
					.initializeCallback(resultCode, desc, b);
		} else if (callback instanceof LoginCallback) {
			((LoginCallback) callback).loginCallback(resultCode, desc, b);
		} else if (callback instanceof LogoutCallback) {
			((LogoutCallback) callback).logoutCallback(resultCode, desc, b);
		} else if (callback instanceof OpenCallback) {
			((OpenCallback) callback).openCallback(resultCode, desc, b);
		} else if (callback instanceof TalkCallback) {
			((TalkCallback) callback).talkCallback(resultCode, desc, b);
		} else if (callback instanceof PreTalkCallback) {
			((PreTalkCallback) callback).preTalkCallback(resultCode, desc, b);
		} else if (callback instanceof PostTalkCallback) {
			((PostTalkCallback) callback).postTalkCallback(resultCode, desc, b);
		} else if (callback instanceof TalkInChatRoomCallback) {
			((TalkInChatRoomCallback) callback).talkInChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof SetTimeLineFlagCallback) {
			((SetTimeLineFlagCallback) callback).setTimeLineFlagCallback(
					resultCode, desc, b);
		} else if (callback instanceof RemoveMessageLineCallback) {
			((RemoveMessageLineCallback) callback).removeMessageLineCallback(
					resultCode, desc, b);
		} else if (callback instanceof SetAudioReadFlagCallback) {
			((SetAudioReadFlagCallback) callback).setAudioReadFlagCallback(
					resultCode, desc, b);
		} else if (callback instanceof SearchAllChatListCallback) {
			((SearchAllChatListCallback) callback).searchAllChatListCallback(
					resultCode, desc, b);
		} else if (callback instanceof SearchChatRoomsCallback) {
			((SearchChatRoomsCallback) callback).searchChatRoomsCallback(
					resultCode, desc, b);
		} else if (callback instanceof UpdateUserInfoCallback) {
			((UpdateUserInfoCallback) callback).updateUserInfoCallback(
					resultCode, desc, b);
		} else if (callback instanceof GetChatRoomInfoCallback) {
			((GetChatRoomInfoCallback) callback).getChatRoomInfoCallback(
					resultCode, desc, b);
		} else if (callback instanceof GetUserInfoCallback) {
			((GetUserInfoCallback) callback).getUserInfoCallback(resultCode,
					desc, b);
		} else if (callback instanceof GetUserStatusCallback) {
			((GetUserStatusCallback) callback).getUserStatusCallback(
					resultCode, desc, b);
		} else if (callback instanceof GetUserInfoByChatRoomCallback) {
			((GetUserInfoByChatRoomCallback) callback)
					.getUserInfoByChatRoomCallback(resultCode, desc, b);
		} else if (callback instanceof GetUserStatusByChatRoomCallback) {
			((GetUserStatusByChatRoomCallback) callback)
					.getUserStatusByChatRoomCallback(resultCode, desc, b);
		} else if (callback instanceof SearchLocalTalksCallback) {
			((SearchLocalTalksCallback) callback).searchLocalTalksCallback(
					resultCode, desc, b);
		} else if (callback instanceof SearchMyChatRoomsCallback) {
			((SearchMyChatRoomsCallback) callback).searchMyChatRoomsCallback(
					resultCode, desc, b);
		} else if (callback instanceof SearchTalkHistoryInServerCallback) {
			((SearchTalkHistoryInServerCallback) callback)
					.searchTalkHistoryInServerCallback(resultCode, desc, b);
		} else if (callback instanceof ClearUnreadFlagCallback) {
			((ClearUnreadFlagCallback) callback).clearUnreadFlagCallback(
					resultCode, desc, b);
		} else if (callback instanceof GetMediaCallback) {
			((GetMediaCallback) callback).getMediaCallback(resultCode, desc, b);
			
		} else if (callback instanceof SaveMediaCallback) {
			((SaveMediaCallback) callback).saveMediaCallback(resultCode, desc, b);
	
		} else if (callback instanceof SaveIconCallback) {
			((SaveIconCallback) callback).saveIconCallback(resultCode, desc, b);
		} else if (callback instanceof GetUnreadCountCallback) {
			((GetUnreadCountCallback) callback).getUnreadCountCallback(
					resultCode, desc, b);
		} else if (callback instanceof AddUsersToChatRoomCallback) {
			((AddUsersToChatRoomCallback) callback).addUsersToChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof CloseChatRoomCallback) {
			((CloseChatRoomCallback) callback).closeChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof CreateChatRoomCallback) {
			((CreateChatRoomCallback) callback).createChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof DeleteUserFromChatRoomCallback) {
			((DeleteUserFromChatRoomCallback) callback)
					.deleteUserFromChatRoomCallback(resultCode, desc, b);
		} else if (callback instanceof EnterChatRoomCallback) {
			((EnterChatRoomCallback) callback).enterChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof ExitChatRoomCallback) {
			((ExitChatRoomCallback) callback).exitChatRoomCallback(
					resultCode, desc, b);
		} else if (callback instanceof UpdateChatRoomSubjectCallback) {
			((UpdateChatRoomSubjectCallback) callback)
					.updateChatRoomSubjectCallback(resultCode, desc, b);
		} else if (callback instanceof ClearLocalTalksCallback) {
			((ClearLocalTalksCallback) callback).clearLocalTalksCallback(
					resultCode, desc, b);
		} else if (callback instanceof GetThumbNailCallback) {
			((GetThumbNailCallback) callback).getThumbNailCallback(
					resultCode, desc, b);
		} else if (callback instanceof SearchPrivateChatListCallback) {
			((SearchPrivateChatListCallback) callback).searchPrivateChatListCallback(resultCode, desc, b);
		} else if (callback instanceof SearchPrivateChatDetailCallback) {
			((SearchPrivateChatDetailCallback) callback).searchPrivateChatDetailCallback(resultCode, desc, b);
		} else if (callback instanceof ClearPrivateLocalTalksCallback) {
			((ClearPrivateLocalTalksCallback) callback).clearPrivateLocalTalksCallback(resultCode, desc, b);
		} else if (callback instanceof DisableTalkInChatRoomCallback) {
			((DisableTalkInChatRoomCallback) callback).disableTalkInChatRoomCallback(resultCode, desc, b);
		} else if (callback instanceof AuditEnterChatRoomCallback) {
			((AuditEnterChatRoomCallback) callback).auditEnterChatRoomCallback(resultCode, desc, b);
		} else if (callback instanceof SearchSystemInfoCallback) {
			((SearchSystemInfoCallback) callback).searchSystemInfoCallback(resultCode, desc, b);
		} else if (callback instanceof RemoveSystemInfoCallback) {
			((RemoveSystemInfoCallback) callback).removeSystemInfoCallback(resultCode, desc, b);
		} else if (callback instanceof AddSystemInfoCallback) {
			((AddSystemInfoCallback) callback).addSystemInfoCallback(resultCode, desc, b);
		} else if (callback instanceof DeleteTalkCallback) {
			((DeleteTalkCallback) callback).deleteTalkCallback(resultCode, desc, b);
		} else if (callback instanceof SearchPrivateChatByTypeCallback) {
			((SearchPrivateChatByTypeCallback) callback).searchPrivateChatByTypeCallback(resultCode, desc, b);
		} else if (callback instanceof HtmlClickReportCallback) {
			((HtmlClickReportCallback) callback).htmlClickReportCallback(resultCode, desc, b);
		} else if (callback instanceof QueryAllCs4AppCallback) {
			((QueryAllCs4AppCallback) callback).queryAllCs4AppCallback(resultCode, desc, b);
		} else if (callback instanceof QueryTopicInfoCallback) {
			((QueryTopicInfoCallback) callback).queryTopicInfoCallback(resultCode, desc, b);
		} else if (callback instanceof SetTopicInfoCallback) {
			((SetTopicInfoCallback) callback).setTopicInfoCallback(resultCode, desc, b);
		} else {
			// Reached when the object extends AbstractCallback but matches none of the listed
			// interfaces. On the inline path doCallback catches and logs this exception; on the
			// posted path it is thrown on the main looper.
			throw new RuntimeException("不支持的callback接口");
		}
	}
	
}
