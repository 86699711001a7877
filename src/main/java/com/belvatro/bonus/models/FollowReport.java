/*
 * Groups a follower report: the games involved, the per-follower detail rows and the follower
 * count.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class FollowReport {
    public List<Game> games = new ArrayList<Game>();
    public List<FollowReportItem> details = new ArrayList<FollowReportItem>();
    public int followersCount;
}
