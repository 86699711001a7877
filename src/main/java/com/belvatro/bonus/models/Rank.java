/*
 * One leaderboard row: mobile number, rank, income, trend value and an isMe flag.
 */
package com.belvatro.bonus.models;

public class Rank {

    public String mobileNo;
    public int rank;
    public double income;
    public int trend;
    public boolean isMe;
}
