/*
 * Wraps a list of GameSuggestion items for search hints, starting empty.
 */
package com.belvatro.bonus.models;

import com.belvatro.bonus.database.GameSuggestion;

import java.util.ArrayList;
import java.util.List;

public class GameSuggestionsResponse {
    public List<GameSuggestion> list = new ArrayList<GameSuggestion>();
}
