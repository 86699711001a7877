/*
 * Thin subclass whose getInstance_ returns a new DAO wrapper on every call; init_ has nothing to
 * set, so rebind only replaces the stored context.
 */
package com.belvatro.bonus.database;

import android.content.Context;

public final class GameSuggestionDao_ extends GameSuggestionDao {

    private Context context_;

    private GameSuggestionDao_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static GameSuggestionDao_ getInstance_(Context context) {
        return new GameSuggestionDao_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
