/*
 * Same shape as TrackResponse, but the entries sit in tracklog_info_list, which starts empty.
 */
package com.quararex.mhh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首充跟踪接口的返回值
 */
public class TrackShouChongResponse {
    public List<TrackItem> tracklog_info_list = new ArrayList<TrackItem>();
}
