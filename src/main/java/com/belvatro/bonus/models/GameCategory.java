/*
 * Holds one game category with its name, id, picture link and games; the constructor starts games
 * empty rather than null.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class GameCategory {
    public String categoryName;
    public String categoryId;
    public String picUrl;
    public List<Game> games;

    public GameCategory() {
        games = new ArrayList<Game>();
    }

}
