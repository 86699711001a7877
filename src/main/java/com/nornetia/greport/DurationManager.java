/*
 * Times activities, pages and events by keeping their start times in one insertion-ordered map,
 * keyed by a kind prefix plus a name. A start records the current wall-clock milliseconds. An end
 * removes the key and returns the elapsed time, or -1 when the key was never started or its start
 * lies in the future. endAll drains every pending key into a RecordSaver as an end record, parsing
 * kind, name and tag back out of the key. The single lazily created instance also remembers the
 * most recently started controller class and page.
 */
package com.nornetia.greport;

import com.nornetia.greport.util.GLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Onpause Onend 时间类
 * Context Page Event
 */
class DurationManager {

    /**
     * These prefixes keep the three kinds apart in the shared map, and endAll relies on them to
     * tell the kinds apart again.
     */
    private static final String KEY_CONTEXT_PREFIX = "__gcontext:";
    private static final String KEY_PAGE_PREFIX = "__gpage:";
    private static final String KEY_EVENT_PREFIX = "__gevent:";
    /**
     * Separates the event name from the tag, so endAll splits an event key at the first occurrence
     * of this text.
     */
    private static final String KEY_EVENT_TAG_PREFIX = "__gtag:";

    /**
     * Insertion order makes endAll save pending records in the order they were started.
     */
    private Map<String, Long> map = new LinkedHashMap<String, Long>();

    private String currentController;
    private String currentPage;

    private DurationManager() {

    }

    private static DurationManager instance;
    private static final Object lock = new Object();

    static DurationManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DurationManager();
                }
            }
        }
        return instance;
    }

    private String getCtxKey(Object object) {
        return getCtxKey(object, null);
    }

    private String getCtxKey(Object object, String tag) {
        // The key uses the class name, so two instances of one class share a key. A null tag is
        // appended as the text "null", e.g. class com.x.Main gives "__gcontext:com.x.Mainnull".
        return KEY_CONTEXT_PREFIX + object.getClass().getName() + tag;
    }

    private String getPageKey(String page) {
        return KEY_PAGE_PREFIX + page;
    }

    private String getEventKey(String eventName) {
        return KEY_EVENT_PREFIX + eventName;
    }

    private String getEventKey(String eventName, String tag) {
        return KEY_EVENT_PREFIX + eventName + KEY_EVENT_TAG_PREFIX + tag;
    }

    void startContext(Object object) {
        startContext(object, null);
    }

    void startContext(Object object, String tag) {
        GLog.d(GReportConfig.TAG,
                "startContext[" + object + "][" + tag + "]");
        // Set on start, so getCurrentController reflects the latest start rather than the latest
        // end.
        currentController = object.getClass().getName();
        start(getCtxKey(object, tag));
    }

    long endContext(Object object) {
        return endContext(object, null);
    }

    long endContext(Object object, String tag) {
        GLog.d(GReportConfig.TAG,
                "endContext[" + object + "][" + tag + "]");
        return endAndRemove(getCtxKey(object, tag));
    }

    void startPage(String page) {
        GLog.d(GReportConfig.TAG, "startPage[" + page + "]");
        currentPage = page;
        start(getPageKey(page));
    }

    long endPage(String page) {
        GLog.d(GReportConfig.TAG, "endPage[" + page + "]");
        return endAndRemove(getPageKey(page));
    }

    void startEvent(String eventName) {
        GLog.d(GReportConfig.TAG,
                "startEvent: eventName[" + eventName + "]");
        start(getEventKey(eventName));
    }

    void startEvent(String eventName, String tag) {
        GLog.d(GReportConfig.TAG,
                "startEvent: eventName[" + eventName + "] tag[" + tag + "]");
        start(getEventKey(eventName, tag));
    }

    long endEvent(String eventName) {
        GLog.d(GReportConfig.TAG,
                "endEvent: eventName[" + eventName + "]");
        return endAndRemove(getEventKey(eventName));
    }

    long endEvent(String eventName, String tag) {
        GLog.d(GReportConfig.TAG,
                "endEvent: eventName[" + eventName + "] tag[" + tag + "]");
        return endAndRemove(getEventKey(eventName, tag));
    }

    /**
     * Starting a key that is already running overwrites its earlier start, so only the latest
     * start is timed.
     */
    private synchronized void start(String key) {
        map.put(key, new Date().getTime());
    }

    /**
     * Example: a start at 1000 ms and an end at 1250 ms returns 250 and removes the key, so a
     * second end for that key returns -1.
     */
    private synchronized long endAndRemove(String key) {
        if (!map.containsKey(key)) {
            GLog.e(GReportConfig.TAG,
                    String.format("end[%s] is call without start[%s]", key, key));
            return -1;
        } else {
            long startTime = map.get(key);
            long endTime = new Date().getTime();
            // Guards against the wall clock having moved backwards since the start.
            if (startTime > endTime) {
                GLog.e(GReportConfig.TAG,
                        String.format("end[%s] is called before start[%s]", key, key));
                return -1;
            } else {
                map.remove(key);
                return endTime - startTime;
            }
        }
    }

    /**
     * Makes the same checks as endAndRemove but leaves the key in place, so endAll can remove keys
     * after its loop.
     */
    private long getDruation(String key) {
        if (!map.containsKey(key)) {
            GLog.e(GReportConfig.TAG,
                    String.format("end[%s] is call without start[%s]", key, key));
            return -1;
        } else {
            long startTime = map.get(key);
            long endTime = new Date().getTime();
            if (startTime > endTime) {
                GLog.e(GReportConfig.TAG,
                        String.format("end[%s] is called before start[%s]", key, key));
                return -1;
            } else {
                return endTime - startTime;
            }
        }
    }

    void endAll(RecordSaver recordSaver) {
        // Keys are collected and removed after the loop, because removing entries while iterating
        // the entry set would throw ConcurrentModificationException.
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            String key = entry.getKey();
            list.add(key);
            // A -1 result is saved as the duration unchanged.
            long duration = getDruation(key);
            long timeStamp = new Date().getTime();
            int type;
            String tag;
            String eventName;
            if (key.startsWith(KEY_CONTEXT_PREFIX)) {
                // For a context, the tag becomes the class name followed by the appended tag text,
                // and the event name is fixed to onPause.
                tag = key.substring(KEY_CONTEXT_PREFIX.length());
                eventName = "onPause";
                type = Key.eventType.onPause;
            } else if (key.startsWith(KEY_PAGE_PREFIX)) {
                eventName = key.substring(KEY_PAGE_PREFIX.length());
                tag = null;
                type = Key.eventType.onPageEnd;
            } else if (key.startsWith(KEY_EVENT_PREFIX)) {
                if (!key.contains(KEY_EVENT_TAG_PREFIX)) {
                    eventName = key.substring(KEY_EVENT_PREFIX.length());
                    tag = null;
                    type = Key.eventType.onEventEnd;
                } else {
                    // Example: "__gevent:buy__gtag:red" yields event name "buy" and tag "red".
                    eventName = key.substring(KEY_EVENT_PREFIX.length(), key.indexOf(KEY_EVENT_TAG_PREFIX));
                    tag = key.substring(key.indexOf(KEY_EVENT_TAG_PREFIX) + KEY_EVENT_TAG_PREFIX.length());
                    type = Key.eventType.onEventEnd;
                }
            } else {
                // Unrecognized keys are still in list and get removed, but no record is saved for
                // them.
                continue;
            }
            recordSaver.save(type, eventName, timeStamp, tag, duration);
        }
        for (String k : list) {
            map.remove(k);
        }
    }

    String getCurrentController() {
        return currentController;
    }

    String getCurrentPage() {
        return currentPage;
    }

}
