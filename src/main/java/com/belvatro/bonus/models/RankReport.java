/*
 * Holds the rank as a string, plus top and nearby rank lists that both start empty.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class RankReport {
    public String rank;
    public List<Rank> top = new ArrayList<Rank>();
    public List<Rank> nearby = new ArrayList<Rank>();
}
