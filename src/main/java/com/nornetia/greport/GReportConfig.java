/*
 * Holds the library constants and the upload URLs, which GReport.setReportUrl can replace at
 * runtime.
 */
package com.nornetia.greport;

public class GReportConfig {

    final static int MAX_REPORT_SIZE = 10;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    final static int MAX_REPORT_INTERVAL = 5 * 60 * 1000;

    public static final String TAG = "GReport";
    public static final String rsdk_version = "1.0.1";
    static String UPLOAD_URL = "http://report.example/report/ge/batch";
    static String UPLOAD_ERROR_URL_PREFIX = "http://report.example/report/ge/crash/";
    static String UPLOAD_URL_ANR = "http://report.example/report/other/anr/";

}
