/*
 * One follower detail row: mobile number, game name and date, all as strings.
 */
package com.belvatro.bonus.models;

public class FollowReportItem {
    public String mobileNo;
    public String game;
    public String date;
}
