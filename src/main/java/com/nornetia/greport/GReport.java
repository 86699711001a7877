/*
 * Static public entry point of the reporting library: each lifecycle, page, event and error call
 * is passed unchanged to one shared RealAgent. Configuration setters write straight into static
 * fields of GReportConfig, GLog and RealAgent, so they affect only calls made after them.
 * Activities and support-library fragments report create, resume, pause and destroy, each
 * optionally with a parameter map. Pages and named events have start and end calls, and errors can
 * be reported either as text or as a throwable.
 */
package com.nornetia.greport;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.nornetia.greport.util.GLog;

import java.util.Map;

public class GReport {

    /**
     * Created once when the class loads and shared by every call, so any state it keeps spans all
     * callers.
     */
    private static final RealAgent agent = new RealAgent();
    /**
     * Only stored and returned here, and this class itself never reads it.
     */
    private static boolean debug;

    /**
     * Replaces the GReportConfig defaults: the batch upload URL, the prefix for crash uploads and
     * the ANR upload URL.
     */
    public static void setReportUrl(String reportBatchUrl, String reportErrorUrlPrefix, String reportAnrFileUrl) {
        GReportConfig.UPLOAD_URL = reportBatchUrl;
        GReportConfig.UPLOAD_ERROR_URL_PREFIX = reportErrorUrlPrefix;
        GReportConfig.UPLOAD_URL_ANR = reportAnrFileUrl;
    }

    public static void setLoggingEnabled(boolean enabled) {
        // Switches GLog output on or off for all later log calls.
        GLog.debug = enabled;
    }

    public static void showReport(boolean show) {
        // Passes the flag to a static setting on RealAgent rather than to the shared instance.
        RealAgent.setShowReport(show);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        GReport.debug = debug;
    }

    public static void onCreate(Activity activity) {
        agent.onCreate(activity);
    }

    /**
     * Each overload taking a map passes the parameters on alongside the activity or fragment.
     */
    public static void onCreate(Activity activity, Map<String, String> params) {
        agent.onCreate(activity, params);
    }

    public static void onCreate(Fragment fragment) {
        agent.onCreate(fragment);
    }

    public static void onCreate(Fragment fragment, Map<String, String> params) {
        agent.onCreate(fragment, params);
    }

    public static void onDestroy(Activity activity) {
        agent.onDestroy(activity);
    }

    public static void onDestroy(Activity activity, Map<String, String> params) {
        agent.onDestroy(activity, params);
    }

    public static void onDestroy(Fragment fragment) {
        agent.onDestroy(fragment);
    }

    public static void onDestroy(Fragment fragment, Map<String, String> params) {
        agent.onDestroy(fragment, params);
    }

    public static void onResume(Activity activity) {
        agent.onResume(activity);
    }

    public static void onResume(Activity activity, Map<String, String> params) {
        agent.onResume(activity, params);
    }

    public static void onResume(Fragment fragment) {
        agent.onResume(fragment);
    }

    public static void onResume(Fragment fragment, Map<String, String> params) {
        agent.onResume(fragment, params);
    }

    public static void onPause(Activity activity) {
        agent.onPause(activity);
    }

    public static void onPause(Activity activity, Map<String, String> params) {
        agent.onPause(activity, params);
    }

    public static void onPause(Fragment fragment) {
        agent.onPause(fragment);
    }

    public static void onPause(Fragment fragment, Map<String, String> params) {
        agent.onPause(fragment, params);
    }

    public static void onPageStart(String page) {
        agent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        agent.onPageEnd(page);
    }

    public static void onEvent(Context context, String eventName) {
        agent.onEvent(context, eventName);

    }

    /**
     * The tag overloads pass the tag through alongside the event name.
     */
    public static void onEvent(Context context, String eventName, String tag) {
        agent.onEvent(context, eventName, tag);
    }

    public static void onEvent(Context context, String eventName,
                               Map<String, String> params) {
        agent.onEvent(context, eventName, params);
    }

    public static void onEvent(Context context, String eventName, String tag,
                               Map<String, String> params) {
        agent.onEvent(context, eventName, tag, params);
    }

    public static void onEventStart(Context context, String eventName) {
        agent.onEventStart(context, eventName);

    }

    public static void onEventEnd(Context context, String eventName) {
        agent.onEventEnd(context, eventName);
    }

    public static void onEventStart(Context context, String eventName, String tag) {
        agent.onEventStart(context, eventName, tag);

    }

    public static void onEventEnd(Context context, String eventName, String tag) {
        agent.onEventEnd(context, eventName, tag);
    }

    public static void onKVEventStart(Context context, String eventName,
                                      Map<String, String> params, String duration) {
        // The duration is handed to the agent as the string given.
        agent.onKVEventStart(context, eventName, params, duration);
    }

    public static void onKVEventEnd(Context context, String eventName, String tag) {
        agent.onKVEventEnd(context, eventName, tag);
    }

    public static void reportError(Context context, String desc) {
        agent.reportError(context, desc);
    }

    /**
     * The throwable overload passes the throwable itself instead of a text description.
     */
    public static void reportError(Context context, Throwable throwable) {
        agent.reportError(context, throwable);
    }


}
