/*
 * Wires GameSuggestionDao in onCreate, before the parent's onCreate runs, because a provider has
 * no context yet when its constructor runs.
 */
package com.belvatro.bonus.database;

public final class GameRecentSuggestionsProvider_ extends GameRecentSuggestionsProvider {

    @Override
    public boolean onCreate() {
        init_();
        return super.onCreate();
    }

    private void init_() {
        gameSuggestionDao = GameSuggestionDao_.getInstance_(getContext());
    }
}
