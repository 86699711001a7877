/*
 * Times activities, pages and events by storing a start timestamp per prefixed key in one
 * insertion-ordered map, and computes elapsed milliseconds when the matching end call removes that
 * key. Each kind of timing gets its own key prefix, so the same name used as a page and as an
 * event never collide. endAll closes every open timing and writes one record per key to a
 * GRecorder. The current-activity and current-page lookups scan the same map for still-open
 * entries, and all callers share it through a lazily created singleton.
 */
package com.quararex.mcommon.agent;

import android.content.Context;

import com.nornetia.greport.util.GLog;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GDuration {
	private static final String KEY_EVENT_TAG_PREFIX = "__gtag:";
	private static final String KEY_PAGE_PREFIX = "__gpage:";
	private static final String KEY_EVENT_PREFIX = "__gevent:";
	private static final String KEY_CONTEXT_PREFIX = "__gcontext:";

	/**
	 * The key is a prefix plus a name, and the value is a start time in epoch milliseconds;
	 * LinkedHashMap keeps start order, which getCurrentActivity and getCurrentPage rely on to
	 * return the earliest open entry.
	 */
	private Map<String, Long> map;

	private static final String TAG = "GDuration";

	private static GDuration instance;

	private static final Object lock = new Object();

	private GDuration() {
		map = new LinkedHashMap<String, Long>();
	}

	public static GDuration getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new GDuration();
				}
			}
		}
		return instance;
	}

	private String getCtxKey(Context context) {
		// Keyed on the context's class name, so two instances of the same activity class share one
		// timing slot.
		return KEY_CONTEXT_PREFIX + context.getClass().getName();
	}

	private String getPageKey(String pageName) {
		return KEY_PAGE_PREFIX + pageName;
	}

	private String getEventKey(String eventName) {
		return KEY_EVENT_PREFIX + eventName;
	}

	private String getEventKey(String eventName, String tag) {
		// Example: event login with tag vip gives key __gevent:login__gtag:vip, which endAll
		// splits back apart at the tag prefix.
		return KEY_EVENT_PREFIX + eventName + KEY_EVENT_TAG_PREFIX + tag;
	}

	public void startContext(Context context) {
		GLog.v(TAG, "startContext[" + context + "]");
		start(getCtxKey(context));
	}

	/**
	 * @return long duration >=0. -1 occurs error, and need be ignored
	 */
	public long endContext(Context context) {
		GLog.v(TAG, "endContext[" + context + "]");
		return end(getCtxKey(context));
	}

	public void startPage(String pageName) {
		GLog.v(TAG, "startPage[" + pageName + "]");
		start(getPageKey(pageName));
	}

	public long endPage(String pageName) {
		GLog.v(TAG, "endPage[" + pageName + "]");
		return end(getPageKey(pageName));
	}

	public void startEvent(String eventName) {
		GLog.v(TAG, "startEvent: eventId[" + eventName + "]");
		start(getEventKey(eventName));
	}

	public void startEvent(String eventName, String tag) {
		GLog.v(TAG, "startEvent: eventId[" + eventName + "] tag[" + tag + "]");
		start(getEventKey(eventName, tag));
	}

	/**
	 * @return long duration >=0. -1 occurs error, and need be ignored
	 */
	public long endEvent(String eventName) {
		GLog.v(TAG, "endEvent: eventId[" + eventName + "]");
		return end(getEventKey(eventName));
	}

	/**
	 * @return long duration >=0. -1 occurs error, and need be ignored
	 */
	public long endEvent(String eventName, String tag) {
		GLog.v(TAG, "endEvent: eventId[" + eventName + "] tag[" + tag + "]");
		return end(getEventKey(eventName, tag));
	}

	private void start(String key) {
		// Restarting an open key overwrites its start time, and LinkedHashMap keeps the key in its
		// original position.
		map.put(key, new Date().getTime());
	}

	/**
	 * @return long duration >=0. -1 occurs error, and need be ignored
	 */
	private long end(String key) {
		// Example: a start at 1000 ms and an end at 1600 ms give 600; a missing key or a clock
		// that moved backwards gives -1.
		long duration = -1;
		if (!map.containsKey(key)) {
			GLog.e(TAG, String.format("end[%s] is call without start[%s]", key, key));
		} else {
			long start = map.get(key);
			long end = new Date().getTime();
			// The entry is kept when the clock went backwards, so a later end call can still close
			// it.
			if (start > end) {
				GLog.e(TAG, String.format("end[%s] is called before start[%s]", key, key));
			} else {
				map.remove(key);
				duration = end - start;
			}
		}
		return duration;
	}

	public void endAll(GRecorder recorder) {
		// iterate over a copy, since end() removes entries from map
		Iterator<Map.Entry<String, Long>> iter = new LinkedHashMap<String, Long>(map).entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Long> entry = iter.next();
			String key = entry.getKey();
			// Every entry is closed, and its duration is saved even when end returned -1.
			long duration = end(key);
			long timeStamp = new Date().getTime();

			if (key.startsWith(KEY_CONTEXT_PREFIX)) {
				String desc = key.substring(KEY_CONTEXT_PREFIX.length());
				// Context entries are recorded as onPause, with the activity class name as the
				// description.
				recorder.save("onPause", desc, duration, timeStamp);
				continue;
			}

			if (key.startsWith(KEY_PAGE_PREFIX)) {
				String desc = key.substring(KEY_PAGE_PREFIX.length());
				recorder.save("onPageEnd", desc, duration, timeStamp);
				continue;
			}

			// Untagged events are saved directly; tagged ones are split into name and tag map
			// before saving.
			if (key.startsWith(KEY_EVENT_PREFIX)) {
				if (!key.contains(KEY_EVENT_TAG_PREFIX)) {
					String desc = key.substring(KEY_EVENT_PREFIX.length());
					recorder.save("onEventEnd", desc, duration, timeStamp);
					continue;
				}

				String desc = key.substring(KEY_EVENT_PREFIX.length(), key.indexOf(KEY_EVENT_TAG_PREFIX));
				// The tag text after the first tag prefix is turned into a map by
				// RealAgent.createTagMap.
				Map<String, String> tagMap = RealAgent.createTagMap(key.substring(key.indexOf(KEY_EVENT_TAG_PREFIX)
						+ KEY_EVENT_TAG_PREFIX.length()));
				recorder.save("onEventEnd", desc, tagMap, duration, timeStamp);
			}
		}
	}

	public String getCurrentActivity() {
		Iterator<Map.Entry<String, Long>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Long> entry = iter.next();
			String key = entry.getKey();

			if (key.startsWith(KEY_CONTEXT_PREFIX)) {
				// Returns the earliest still-open context's class name, or null when none is open.
				return key.substring(KEY_CONTEXT_PREFIX.length());
			}
		}

		return null;
	}

	public String getCurrentPage() {
		Iterator<Map.Entry<String, Long>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Long> entry = iter.next();
			String key = entry.getKey();

			if (key.startsWith(KEY_PAGE_PREFIX)) {
				return key.substring(KEY_PAGE_PREFIX.length());
			}
		}

		return null;
	}
}
