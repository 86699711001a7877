/*
 * Turns activity, fragment, page, event and error callbacks into stored records. Each call that
 * has a context initialises lazily from it, times paired calls through DurationManager, then hands
 * RecordSaver an integer type code, a name, the current time and any extra data. The paired calls
 * are onCreate/onDestroy, onResume/onPause, onPageStart/onPageEnd and the event start/end methods.
 * For pause, page end and event end, the duration returned by the end call goes into the record. A
 * static switch shared by all instances enables debug toasts, and CrashListener's crash callback
 * has an empty body here.
 */
package com.nornetia.greport;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nornetia.greport.util.GLog;
import com.nornetia.greport.util.ToastUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class RealAgent implements CrashListener {
	private Context ctx;
	/**
	 * Set once by init; until then ctx, recordSaver and durationManager are all null, so every
	 * entry point checks it first.
	 */
	private boolean isInitialized;
	/**
	 * Static, so setShowReport affects every instance; it only gates toasts and never changes what
	 * is saved.
	 */
	private static boolean showReport = false;
	private RecordSaver recordSaver;
	private DurationManager durationManager;

	
	/**
	 * Keeps the application context rather than the one passed in, and fetches both singletons. It
	 * then queues the app, misc and device info records; the flag turns later calls into no-ops,
	 * so those three records are queued once per instance.
	 */
	private void init(Context context){
		if (!isInitialized){
			this.ctx = context.getApplicationContext();
			recordSaver = RecordSaver.getInstance(ctx);
			durationManager = DurationManager.getInstance();
			isInitialized = true;
			
			// save app/misc/device info 
			recordSaver.saveAppInfo((new Date()).getTime());
			recordSaver.saveMiscInfo((new Date()).getTime());
			recordSaver.saveDeviceInfo((new Date()).getTime());
		}
	}
	
	Context getCtx(){
		return ctx;
	}
	
	/**
	 * Callers already test showReport before building the message, so this guard only matters for
	 * direct calls; toasts use the application context stored by init.
	 */
	private void showToast(String msg){
		if (!showReport){
			return;
		}
		ToastUtil.show(ctx, msg);
	}
	
	
	/**
	 * Builds a display string such as {a:1,b:2} for toasts. The prefix is empty for the first
	 * entry and a comma afterwards, so no leading comma appears. Null gives an empty string, an
	 * empty map gives {}, and entry order follows the map's iterator.
	 */
	private String toMapString(Map<String,String> map){
		if (map == null){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		Iterator<Entry<String, String>> it = map.entrySet().iterator();
		String prefix = "";
		while(it.hasNext()){
			Entry<String, String> en =it.next();
			String k = en.getKey();
			String v = en.getValue();
			sb.append(prefix);
			prefix = ",";
			sb.append(k).append(":").append(v);
		}
		sb.append("}");
		return sb.toString();
	}
	
	
	void onCreate(final Activity activity){
		onCreate(activity, null);
	}
	
	/**
	 * Opens an "onCreate" timing context for the activity, which onDestroy later closes. It then
	 * records type 13 with no desc and the optional key/values, which are null when called from
	 * the one-argument overload.
	 */
	void onCreate(final Activity activity,final Map<String, String> kvPair){
		if (activity == null){
			GLog.e("GReport", "unexpected null activity in onCreate");
			return;
		}
		if (!isInitialized){
			init(activity.getApplicationContext());
		}

		durationManager.startContext(activity, "onCreate");
		recordSaver.save(13, "onCreate", (new Date()).getTime(), null, kvPair);
	}
	
	void onCreate(final Fragment fragment){
		onCreate(fragment, null);
	}
	
	/**
	 * Same as the activity version, but it initialises from the fragment's host activity, so the
	 * fragment needs an activity when this runs before any other initialisation.
	 */
	void onCreate(final Fragment fragment,final Map<String, String> kvPair){
		if (fragment == null){
			GLog.e("GReport", "unexpected null fragment in onCreate");
			return;
		}
		if (!isInitialized){
			init(fragment.getActivity().getApplicationContext());
		}

		durationManager.startContext(fragment, "onCreate");
		recordSaver.save(13, "onCreate", (new Date()).getTime(), null, kvPair);
	}

	void onDestroy(final Activity activity){
		onDestroy(activity, null);
	}
	
	/**
	 * Closes the "onCreate" context opened by onCreate; the duration it returns is dropped, and
	 * the type 12 record carries no duration field.
	 */
	void onDestroy(final Activity activity,final Map<String, String> kvPair){
		if (activity == null){
			GLog.e("GReport", "unexpected null activity in onDestroy");
			return;
		}
		if (!isInitialized){
			init(activity.getApplicationContext());
		}
		durationManager.endContext(activity, "onCreate");
		recordSaver.save(12, "onDestroy", (new Date()).getTime(), null, kvPair);
	}
	
	void onDestroy(final Fragment fragment){
		onDestroy(fragment, null);
	}
	
	void onDestroy(final Fragment fragment,final Map<String, String> kvPair){
		if (fragment == null){
			GLog.e("GReport", "unexpected null fragment in onDestroy");
			return;
		}
		if (!isInitialized){
			init(fragment.getActivity().getApplicationContext());
		}
		
		durationManager.endContext(fragment, "onCreate");
		recordSaver.save(12, "onDestroy", (new Date()).getTime(), null, kvPair);
	}
	
	void onResume(final Activity activity){
		onResume(activity, null);
	}
	
	/**
	 * Opens the "onResume" context whose elapsed time onPause reports, then records type 5.
	 */
	void onResume(final Activity activity, final Map<String, String> kvPair){
		if (activity == null){
			GLog.e("GReport", "unexpected null activity in onResume");
			return;
		}
		if (!isInitialized){
			init(activity.getApplicationContext());
		}
		
		durationManager.startContext(activity, "onResume");
		recordSaver.save(5, "onResume", (new Date()).getTime(), null, kvPair);
	}
	
	void onResume(final Fragment fragment){
		onResume(fragment, null);
	}
	
	/**
	 * Fragment twin of the activity onResume; both use the same "onResume" context name with the
	 * fragment as key object.
	 */
	void onResume(final Fragment fragment, final Map<String, String> kvPair){
		if (fragment == null){
			GLog.e("GReport", "unexpected null fragment in onResume");
			return;
		}
		if (!isInitialized){
			init(fragment.getActivity().getApplicationContext());
		}
		
		durationManager.startContext(fragment, "onResume");
		recordSaver.save(5, "onResume", (new Date()).getTime(), null, kvPair);
	}
	
	void onPause(final Activity activity){
		onPause(activity, null);
	}
	
	/**
	 * Closes the "onResume" context and passes its returned duration to the six-argument save,
	 * where createSystemKv adds the field only when the value is zero or more.
	 */
	void onPause(final Activity activity, final Map<String, String> kvPair){
		if (activity == null){
			GLog.e("GReport", "unexpected null activity in onPause");
			return;
		}
		if (!isInitialized){
			init(activity.getApplicationContext());
		}
		long dur = durationManager.endContext(activity, "onResume");
		recordSaver.save(6, "onPause", (new Date()).getTime(), null, dur, kvPair);
	}
	
	void onPause(final Fragment fragment){
		onPause(fragment, null);
	}
	
	void onPause(final Fragment fragment, final Map<String, String> kvPair){
		if (fragment == null){
			GLog.e("GReport", "unexpected null fragment in onPause");
			return;
		}
		if (!isInitialized){
			init(fragment.getActivity().getApplicationContext());
		}
		
		long dur = durationManager.endContext(fragment, "onResume");
		recordSaver.save(6, "onPause",(new Date()).getTime(), null, dur, kvPair);
	}
	
	/**
	 * Page calls need no context and do not initialise. If nothing has run init before, they log
	 * and return, since durationManager and recordSaver are still null.
	 */
	void onPageStart(String pageName){
		if (!isInitialized){
			GLog.e("GReport", "onPageStart called before init");
			return;
		}
		// This showReport test duplicates showToast's own check; it avoids building the message
		// string when toasts are off.
		if (showReport){
			showToast("pageStart:" + pageName);
		}
		durationManager.startPage(pageName);
		recordSaver.save(7, pageName, (new Date()).getTime(),null);
	}
	
	void onPageEnd(String pageName){
		if (!isInitialized){
			GLog.e("GReport", "onPageEnd called before init");
			return;
		}
		if (showReport){
			showToast("pageEnd:" + pageName);
		}
		// The duration from endPage is saved with type 8; a negative value leaves the duration
		// field out of the record.
		long duration = durationManager.endPage(pageName);
		recordSaver.save(8, pageName, (new Date()).getTime(), null, duration);
	}
	
	/**
	 * Plain event, type 11, with no desc or data; unlike the page calls, it initialises itself
	 * from the given context.
	 */
	void onEvent(Context context, String eventName){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEvent");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		if (showReport){
			showToast("event:" + eventName);
		}
		recordSaver.save(11, eventName, (new Date()).getTime(),null);
	}
	
	void onEvent(Context context, String eventName, String desc){
		onEvent(context, eventName, desc, null);
	}
	
	void onEvent(Context context, String eventName, Map<String, String> kvPair){
		onEvent(context, eventName, null, kvPair);
	}
	
	/**
	 * Shared target of the two three-argument overloads, each of which passes null for one of desc
	 * or kvPair. A null or empty desc leaves the desc field out, and a null map adds no extra
	 * fields.
	 */
	void onEvent(Context context, String eventName, String desc, Map<String, String> kvPair){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEvent");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		if (showReport){
			showToast("event:"+eventName+"; tag:" + desc + "; data:" + toMapString(kvPair));
		}
		recordSaver.save(11, eventName, (new Date()).getTime(), desc, kvPair);
	}

	/**
	 * Types 9 and 10 bracket a timed event; DurationManager's duration for eventName is saved with
	 * the end record.
	 */
	void onEventStart(Context context, String eventName){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEventBegin");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("startEvent:" + eventName);
		}
		
		durationManager.startEvent(eventName);
		recordSaver.save(9, eventName, (new Date()).getTime(), null);
	}
	
	void onEventEnd(Context context, String eventName){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEventEnd");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("endEvent:" + eventName);
		}
		
		long duration = durationManager.endEvent(eventName);
		recordSaver.save(10, eventName, (new Date()).getTime(), null, duration);
	}


	/**
	 * The desc goes both to startEvent and into the record; the three-argument onEventEnd likewise
	 * passes desc to endEvent.
	 */
	void onEventStart(Context context, String eventName, String desc){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEventBegin");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("startEvent:" + eventName +"; tag:"+desc);
		}
		
		durationManager.startEvent(eventName, desc);
		recordSaver.save(9, eventName, (new Date()).getTime(), desc);
	}
	
	void onEventEnd(Context context, String eventName, String desc){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onEventEnd");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("endEvent:" + eventName + "; tag:" + desc);
		}
		
		long duration = durationManager.endEvent(eventName, desc);
		recordSaver.save(10, eventName, (new Date()).getTime(), desc, duration);
	}

	/**
	 * Like onEventStart with desc, but the key/values are stored in the start record only;
	 * onKVEventEnd records none.
	 */
	void onKVEventStart(Context context, String eventName, Map<String, String> kvPair,String desc){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onKVEventBegin");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("startEvent:" + eventName +"; tag:" + desc + "; data:" + toMapString(kvPair));
		}
		
		durationManager.startEvent(eventName, desc);
		recordSaver.save(9, eventName, (new Date()).getTime(), desc, kvPair);
	}
	
	void onKVEventEnd(Context context, String eventName, String desc){
		if (context == null){
			GLog.e("GReport", "unexpected null context in onKVEventEnd");
			return;
		}
		if (!isInitialized){
			init(context);
		}
		
		if (showReport){
			showToast("endEvent:" + eventName + "; tag:" + desc);
		}
		
		long duration = durationManager.endEvent(eventName, desc);
		recordSaver.save(10, eventName, (new Date()).getTime(), desc, duration);
	}

	/**
	 * Saved as type 4 into its own error file. If nothing has initialised yet, the context is used
	 * by init to get the application context.
	 */
	void reportError(Context context, String crashString){
		
		if (!isInitialized){
			init(context);
		}
		
		recordSaver.saveError(crashString, (new Date()).getTime());
	}

	/**
	 * RecordSaver converts the throwable to text with ToString.of and stores an MD5 of that text
	 * beside it.
	 */
	void reportError(Context context, Throwable throwable){
		
		if (!isInitialized){
			init(context);
		}
		
		recordSaver.saveError(throwable, (new Date()).getTime());
	}
	
	/**
	 * Static toggle for debug toasts, shared by every instance.
	 */
	static void setShowReport(boolean enable){
		showReport = enable;
	}

	@Override
	public void onAppCrash(Throwable crash) {
	}
	
}
