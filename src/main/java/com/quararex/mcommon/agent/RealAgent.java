package com.quararex.mcommon.agent;

import android.content.Context;

import com.nornetia.greport.util.GLog;
import com.quararex.mcommon.xwidget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * What GAgent's calls do: time the screens, pages and events (GDuration) and save each as a
 * record (GRecorder). The first call also records the app and the device.
 */
class RealAgent {

    private static final String TAG = "GAgent";
    /**
     * This is static, so setShowReport on any instance sets it for all of them.
     */
    private static boolean showReport;
    private GRecorder recorder;
    private final GDuration duration = GDuration.getInstance();

    /** A tag as the record's tag map. */
    static Map<String, String> createTagMap(String tag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tag", tag);
        return map;
    }

    void setShowReport(boolean doShow) {
        showReport = doShow;
    }

    /**
     * The recorder is made on the first call that has a Context. App and device info are saved
     * only then, with one shared timestamp.
     */
    private GRecorder recorder(Context context) {
        if (recorder == null) {
            // The application context is used when there is one, so the recorder keeps no
            // Activity.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            recorder = GRecorder.getInstance(app);
            long now = now();
            recorder.saveAppInfo(now);
            recorder.saveDeviceInfo(now);
        }
        return recorder;
    }

    private static long now() {
        return new Date().getTime();
    }

    private void report(Context context, String msg) {
        GLog.v(TAG, msg);
        if (showReport && context != null) ToastUtil.show(context, msg);
    }

    void onResume(Context context) {
        recorder(context);
        duration.startContext(context);
        report(context, "onResume " + context.getClass().getSimpleName());
    }

    void onPause(Context context) {
        // The time since startContext for this context is what gets saved with the pause.
        long d = duration.endContext(context);
        recorder(context).save("onPause", context, d, now());
        report(context, "onPause " + context.getClass().getSimpleName() + " " + d);
    }

    void onPageStart(String page) {
        duration.startPage(page);
    }

    void onPageEnd(String page) {
        long d = duration.endPage(page);
        // Page calls take no Context. Before any call that has one there is no recorder, and the
        // page's time is not saved.
        if (recorder != null) recorder.save("onPageEnd", page, d, now());
    }

    void onEvent(Context context, String eventId) {
        recorder(context).save("onEvent", eventId, now());
        report(context, "onEvent " + eventId);
    }

    void onEvent(Context context, String eventId, String tag) {
        recorder(context).save("onEvent", eventId, createTagMap(tag), now());
        report(context, "onEvent " + eventId + " " + tag);
    }

    void onEvent(Context context, String eventId, Map<String, String> map) {
        recorder(context).save("onEvent", eventId, map, now());
        report(context, "onEvent " + eventId + " " + map);
    }

    void onEventStart(Context context, String eventId) {
        recorder(context);
        duration.startEvent(eventId);
    }

    void onEventEnd(Context context, String eventId) {
        long d = duration.endEvent(eventId);
        recorder(context).save("onEventEnd", eventId, d, now());
    }

    void onEventStart(Context context, String eventId, String tag) {
        recorder(context);
        duration.startEvent(eventId, tag);
    }

    void onEventEnd(Context context, String eventId, String tag) {
        long d = duration.endEvent(eventId, tag);
        recorder(context).save("onEventEnd", eventId, createTagMap(tag), d, now());
    }

    /** A timed event with fields; ekvFlag tells it from other runs of the same event. */
    private final Map<String, Map<String, String>> kvEvents = new HashMap<String, Map<String, String>>();

    /**
     * The key joins eventId and ekvFlag, e.g. "buy" and "1" give "buy1". The same pair must end
     * the event.
     */
    void onKVEventStart(Context context, String eventId, Map<String, String> map, String ekvFlag) {
        recorder(context);
        kvEvents.put(eventId + ekvFlag, map);
        duration.startEvent(eventId, ekvFlag);
    }

    void onKVEventEnd(Context context, String eventId, String ekvFlag) {
        long d = duration.endEvent(eventId, ekvFlag);
        Map<String, String> map = kvEvents.remove(eventId + ekvFlag);
        // When no fields were stored for the pair, the flag is saved as the tag instead.
        recorder(context).save("onKVEventEnd", eventId, map == null ? createTagMap(ekvFlag) : map, d, now());
    }

    void reportError(Context context, String message) {
        recorder(context).saveError(message, now());
    }

    void reportError(Context context, Throwable throwable) {
        recorder(context).saveError(throwable, now());
    }
}
