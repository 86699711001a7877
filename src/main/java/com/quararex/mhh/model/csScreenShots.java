/*
 * total_count is a string kept apart from images_list, so it need not equal that list's size.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class csScreenShots implements Serializable {
    public String create_time;//上次审核时间
    public String total_count;//全部截图数
    public List<ItemPic> images_list;
}
