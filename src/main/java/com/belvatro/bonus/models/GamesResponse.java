/*
 * Holds one page of games and the total page count.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class GamesResponse {
    public List<Game> list = new ArrayList<Game>();
    public int totalPage;
}
