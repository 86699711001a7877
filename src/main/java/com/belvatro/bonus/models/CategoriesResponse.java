/*
 * Holds one page of game categories together with the total page count.
 */
package com.belvatro.bonus.models;

import java.util.ArrayList;
import java.util.List;

public class CategoriesResponse {
    public List<GameCategory> list = new ArrayList<GameCategory>();
    public int totalPage;
}
