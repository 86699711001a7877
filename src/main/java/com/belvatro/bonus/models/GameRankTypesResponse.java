/*
 * Holds three game rankings, by search, payment and download, each starting as an empty list.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class GameRankTypesResponse {

    public List<Game> search = new ArrayList<Game>();
    public List<Game> payment = new ArrayList<Game>();
    public List<Game> download = new ArrayList<Game>();
}
