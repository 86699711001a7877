/*
 * Holds the full game list, a separate hot game list and a total count; both lists start empty.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameListResponse implements Serializable{
    public static final int LETTER = 1;
    public List<GameResponse> list = new ArrayList<GameResponse>();
    public List<GameResponse> hot_game_list = new ArrayList<GameResponse>();
    public int total_count;

}
