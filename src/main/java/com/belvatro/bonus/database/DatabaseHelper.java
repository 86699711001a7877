/*
 * Opens the SDK's SQLite database through OrmLite, with one cached helper held in a static field
 * for the application context. Creating the database makes the GameSuggestion table. Any version
 * change drops that table and rebuilds it empty, so stored suggestions do not survive a schema
 * change.
 */
package com.belvatro.bonus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The SDK's local database: the game suggestions offered while typing a search.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "bonus_sdk.db";
    /**
     * Raising this runs onUpgrade on existing installs, which wipes and rebuilds the table; schema
     * changes reach those installs only this way.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper for the application.
     */
    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        Context application = context.getApplicationContext();
        // Keyed on the application context, so all activities of one application share a helper; a
        // new one is made only when that context differs.
        if (instance == null || instance.context != application) {
            instance = new DatabaseHelper(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists lets onCreate run again from onUpgrade or against an existing table
            // without failing.
            TableUtils.createTableIfNotExists(connectionSource, GameSuggestion.class);
        } catch (SQLException e) {
            // Failures are only logged, so later queries on the table fail instead.
            Log.e(TAG, "create tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // True ignores errors such as the table not existing; rows are dropped along with the
            // table.
            TableUtils.dropTable(connectionSource, GameSuggestion.class, true);
        } catch (SQLException e) {
            Log.e(TAG, "drop tables", e);
        }
        onCreate(database, connectionSource);
    }
}
