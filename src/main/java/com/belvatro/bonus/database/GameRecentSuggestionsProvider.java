/*
 * Serves search suggestions to the platform search UI. A query with a non-empty first selection
 * argument is answered from GameSuggestionDao by substring match; otherwise, or if that lookup
 * throws, the parent provider's stored recent queries are returned, capped at ten rows and
 * followed by one extra row for clearing history.
 */
package com.belvatro.bonus.database;

import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.util.Log;

import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EProvider;

/**
 * 本地保存的最近搜索的游戏列表提供器
 */
@SuppressWarnings("unused")
@EProvider
public class GameRecentSuggestionsProvider extends SearchRecentSuggestionsProvider {

    /**
     * The authority is the class's fully qualified name, and any SearchRecentSuggestions writer
     * must pass this same authority and MODE for its saved queries to appear here.
     */
    public static final String AUTHORITY = GameRecentSuggestionsProvider.class.getName();
    public static final int MODE = DATABASE_MODE_QUERIES;

    private static final String TAG = GameRecentSuggestionsProvider.class.getSimpleName();

    @Bean
    GameSuggestionDao gameSuggestionDao;

    private MatrixCursor matrixCursor;

    public GameRecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        //添加10的limit，不让搜索框过长
        if (sortOrder != null) {
            // Appending limit caps the parent's SQL query at ten rows, e.g. date DESC becomes date
            // DESC limit 10; a null sortOrder gets no limit, which is why buildCursor also wraps
            // the result.
            sortOrder = String.format("%s limit 10", sortOrder);
        }
        // Any typed text skips the history table entirely; a SQLException only logs and falls
        // through to the history cursor.
        if (selectionArgs != null && selectionArgs.length > 0 && selectionArgs[0].length() > 0) {
            String query = selectionArgs[0];
            try {
                return gameSuggestionDao.querySuggestions(query);
            } catch (SQLException e) {
                Log.d(TAG, "", e);
            }
        }
        return buildCursor(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 组合 “清除历史记录”
     */
    private Cursor buildCursor(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);

        // MergeCursor uses each cursor's getCount to decide where the next one starts, so the
        // clear-history row appears right after the tenth history row.
        LimitRowCountCursor limitRowCountCursor = new LimitRowCountCursor(cursor, 10);
        // With no history rows the parent cursor is returned unwrapped and no clear-history row is
        // added.
        if (limitRowCountCursor.getCount() > 0) {
            // The row reuses the parent cursor's column names so MergeCursor can join them; addRow
            // needs exactly one value per column, so the five values below match a five-column
            // parent cursor, with the first and last holding the -1 marker id.
            matrixCursor = new MatrixCursor(cursor.getColumnNames());
            final Integer deleteId = -1;
            matrixCursor.addRow(new Object[]{deleteId.toString(), "123",
                    "", "* 清除历史记录", deleteId.toString()});
            cursor = new MergeCursor(new Cursor[]{limitRowCountCursor, matrixCursor});
        }
        return cursor;
    }

    /**
     * Caps getCount at limit: with 25 rows and limit 10 it reports 10, with 4 rows it reports 4.
     */
    public class LimitRowCountCursor extends CursorWrapper {
        private int limit;

        public LimitRowCountCursor(Cursor cursor, int limit) {
            super(cursor);
            this.limit = limit;
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            if (count > limit) {
                count = limit;
            }
            return count;
        }

        /**
         * Redirected to the capped last position, so with 25 rows it lands on index 9 rather than
         * the real last row.
         */
        @Override
        public boolean moveToLast() {
            return moveToPosition(getCount() - 1);
        }
    }
}
