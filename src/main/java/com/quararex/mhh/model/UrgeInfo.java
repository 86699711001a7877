/*
 * Plain holder for urge timing: two time strings, an interval, minutes left and an urge count.
 */
package com.quararex.mhh.model;

public class UrgeInfo {
    public String last_urge_time;
    public String select_checktype_time;
    public int interval;
    public int left_minutes;
    public int urge_count;
}
