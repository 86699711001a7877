/*
 * Reads and writes GameSuggestion rows through an ORMLite DAO obtained from DatabaseHelper in the
 * constructor. querySuggestions returns a raw Android cursor for a substring match,
 * saveRecentQueryGame stores one typed query, and save replaces the whole table with a supplied
 * list when its size differs from the stored row count or a rebuild is forced.
 */
package com.belvatro.bonus.database;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 本地保存的最近搜索的游戏数据访问
 */
@SuppressWarnings("unused")
@EBean
public class GameSuggestionDao {
    private static final String TAG = GameSuggestionDao.class.getSimpleName();

    Dao<GameSuggestion, String> _gameSuggestionsDao;

    /**
     * On SQLException the error is only printed and the DAO field stays null.
     */
    public GameSuggestionDao(Context context) {
        try {
            _gameSuggestionsDao = DatabaseHelper.getDatabaseHelper(context).getDao(GameSuggestion.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor querySuggestions(String query) throws SQLException {
        QueryBuilder<GameSuggestion, String> queryBuilder = _gameSuggestionsDao.queryBuilder();
        // The typed text is wrapped in % wildcards, so typing ace matches a stored query of Space
        // Race.
        queryBuilder.where().like(SearchManager.SUGGEST_COLUMN_QUERY, "%" + query + "%");
        PreparedQuery<GameSuggestion> prepare = queryBuilder.prepare();
        CloseableIterator<GameSuggestion> iterator = _gameSuggestionsDao.iterator(prepare);
        // The Android cursor is taken from the iterator's underlying results so the provider can
        // return rows without mapping them to objects; closing it is left to whoever receives it.
        AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
        return results.getRawCursor();
    }

    public void saveRecentQueryGame(String query) {
        try {
            // Stores the query as a suggestion; the name mirrors it as in save().
            GameSuggestion suggestion = new GameSuggestion();
            suggestion.name = query;
            suggestion.query = query;
            _gameSuggestionsDao.createOrUpdate(suggestion);
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
    }

    public void save(List<GameSuggestion> winnings) {
        save(winnings, false);
    }

    /**
     * The table is rebuilt only when forced or when counts differ: 40 new items against 40 stored
     * rows are skipped even if their contents changed, while 40 against 38 clears and reinserts
     * all 40.
     */
    public void save(List<GameSuggestion> winnings, boolean isReboot) {
        long size = winnings.size();
        long tmpSize = 0;
        try {
            // If counting fails tmpSize stays 0, so any non-empty list triggers a rebuild.
            tmpSize = _gameSuggestionsDao.countOf();
        } catch (SQLException e) {
            Log.e(TAG, "", e);
        }
        if (isReboot || size != tmpSize) {
            try {
                // A failed clear is only logged and the inserts still run; createOrUpdate then
                // overwrites rows with matching ids instead of duplicating them.
                TableUtils.clearTable(_gameSuggestionsDao.getConnectionSource(), _gameSuggestionsDao.getDataClass());
            } catch (SQLException e) {
                Log.e(TAG, "", e);
            }
            for (GameSuggestion winning : winnings) {
                // The name is what a typed search matches and what a chosen suggestion fills in.
                winning.query = winning.name;
                try {
                    _gameSuggestionsDao.createOrUpdate(winning);
                } catch (SQLException e) {
                    Log.e(TAG, "", e);
                }
            }

        }
    }
}
