// Stand-in for ActiveAndroid's From query part. No package registry serves ActiveAndroid, so
// this small replacement runs the app's selects and deletes on Android's SQLite.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A select or delete on one model's table, with an optional WHERE clause. The clause is SQL
 * text with ? placeholders; the arguments are always bound, never put into the text.
 */
public final class From {

    private final TableInfo table;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];

    From(Class<? extends Model> type, boolean delete) {
        this.table = TableInfo.of(type);
        this.delete = delete;
    }

    /**
     * Sets the WHERE clause, replacing any earlier one. Each argument is bound as its
     * String.valueOf text, or as NULL when it is null.
     */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args == null ? 0 : args.length];
        for (int i = 0; i < this.args.length; i++) {
            this.args[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * A select returns every matching row as a new object, in an ArrayList. A delete removes
     * every matching row and returns an empty list.
     */
    public <T extends Model> List<T> execute() {
        if (delete) {
            runDelete();
            return new ArrayList<>();
        }
        return select(null);
    }

    /**
     * A select returns the first matching row, or null when none matches. A delete removes
     * every matching row and returns null.
     */
    public <T extends Model> T executeSingle() {
        if (delete) {
            runDelete();
            return null;
        }
        List<T> rows = select("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String sql(String verb) {
        String sql = verb + " FROM " + table.getName();
        return where == null ? sql : sql + " WHERE " + where;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> ArrayList<T> select(String limit) {
        SQLiteDatabase db = ActiveAndroid.database(table);
        String sql = sql("SELECT *") + (limit == null ? "" : " LIMIT " + limit);
        ArrayList<T> rows = new ArrayList<>();
        Cursor cursor = db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bind(query);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
        try {
            while (cursor.moveToNext()) {
                rows.add((T) table.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private void runDelete() {
        SQLiteStatement statement = ActiveAndroid.database(table).compileStatement(sql("DELETE"));
        try {
            bind(statement);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private void bind(SQLiteProgram program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, args[i]);
            }
        }
    }
}
