/*
 * One top-game entry by amount: app id, app name and amount.
 */
package com.belvatro.bonus.models;

public class GameProfitTopRank {

    public String app_id;
    public String app_name;
    public double amount;
}
