/*
 * Holds the signed-in user's session ids, wallet-password flag, income, balance, unread count and
 * follower count; three fields are marked deprecated.
 */
package com.belvatro.bonus.models;

/**
 * 用户实体
 */
public class User {
    public String mobileNo;
    public String sersessionId; // sdoToken
    public String sessionId;
    public boolean hasCreateWpwd; // 是否设置了钱包密码
    public double income; // 累计收益
    public double balance; // 账户余额
    public int unreadCount; // 未读消息数目
    public double todayIncome; // 今日已赚收益
    public int followersCount; // 粉丝数目
    @Deprecated
    public double followersIncome; // 粉丝收益
    @Deprecated
    public double followersExpenditure; // 粉丝支出
    @Deprecated
    public String avatar;

    public String flag;
}
