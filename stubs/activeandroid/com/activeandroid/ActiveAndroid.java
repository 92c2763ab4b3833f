// Stand-in for ActiveAndroid's entry point. No package registry serves ActiveAndroid, so this
// small replacement keeps the app's tables in an SQLite file through Android's own SQLite.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the one database, "Application.db", in the app's database folder. Each model's table is
 * created on its first use after initialize.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteOpenHelper helper;
    private static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {}

    /**
     * Opens the database for this context, closing the one opened before, if any.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        Context app = context.getApplicationContext();
        helper = new SQLiteOpenHelper(app != null ? app : context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {}

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }

    /**
     * Returns the open database, with the given table created if it was not yet.
     */
    public static synchronized SQLiteDatabase database(TableInfo table) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(table.getName())) {
            db.execSQL(table.createSql());
            createdTables.add(table.getName());
        }
        return db;
    }
}
