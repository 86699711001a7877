/*
 * Per-game profit row: app id and name, login and pay counts, and two pay amounts.
 */
package com.belvatro.bonus.models;

public class GameProfitDetailResponse {

    public String app_id;
    public String app_name;
    public int login_count;
    public int pay_count;
    public double pay_amount;
    public double pay_game_amount;
}
