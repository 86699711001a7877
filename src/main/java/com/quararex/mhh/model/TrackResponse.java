/*
 * Wraps tracking entries in a list that starts empty; not Serializable.
 */
package com.quararex.mhh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪接口的返回值
 */
public class TrackResponse {
    public List<TrackItem> list = new ArrayList<TrackItem>();
}
