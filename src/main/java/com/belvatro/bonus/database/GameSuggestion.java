/*
 * ORMLite row for one search suggestion whose column names are the platform's _id and
 * SearchManager suggestion columns, so a raw cursor over this table can be handed straight to the
 * search UI, as GameRecentSuggestionsProvider does.
 */
package com.belvatro.bonus.database;

import android.app.SearchManager;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;

/**
 * 本地保存的最近搜索的游戏
 */
public class GameSuggestion {
    @SuppressWarnings("unused")
    @DatabaseField(id = true, columnName = BaseColumns._ID)
    public String id;

    @SuppressWarnings("unused")
    @DatabaseField(columnName = SearchManager.SUGGEST_COLUMN_TEXT_1)
    public String name;

    @DatabaseField
    public String versionId;

    @DatabaseField(columnName = SearchManager.SUGGEST_COLUMN_TEXT_2)
    public String summary;

    @DatabaseField(columnName = SearchManager.SUGGEST_COLUMN_QUERY)
    public String query;


}
