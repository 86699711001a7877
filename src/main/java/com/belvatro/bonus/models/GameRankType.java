/*
 * Flattens one ranking into rows, with the rank name first and its games after it.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class GameRankType {
    private String name;
    private List<Game> games = new ArrayList<Game>();

    public GameRankType(String name, List<Game> games) {
        this.name = name;
        this.games = games;
    }

    public String getRankName() {
        return name;
    }

    public int getItemCount() {
        return games.size() + 1;
    }

    /**
     * With three games the count is 4, and position 3 returns games.get(2).
     */
    public Object getItem(int position) {
        if (position == 0) {
            return name;
        }
        return games.get(position - 1);
    }
}
