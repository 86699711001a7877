/*
 * Gathers a profit summary: weekly and daily login counts, a two-day comparison figure, a player
 * count, and three lists that each start empty: per-game details, top games and top paying
 * players.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class GameProfitResponse {

    public int week_login_count;
    public int two_day_comparing;
    public List<GameProfitDetailResponse> app_detail = new ArrayList<GameProfitDetailResponse>();
    public int today_count;
    public List<GameProfitTopRank> top_game = new ArrayList<GameProfitTopRank>();
    public List<GamePaymentTopRank> top_player = new ArrayList<GamePaymentTopRank>();
    public int have_player;
}
