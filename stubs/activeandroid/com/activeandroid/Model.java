// Stand-in for ActiveAndroid's Model base class. No package registry serves ActiveAndroid, so
// this small replacement over Android's SQLite gives the app only what it uses.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base class of the app's tables. A subclass carries @Table, has a no-arg constructor and marks
 * its stored fields with @Column.
 */
public abstract class Model {

    /** Row id once this object has been saved or was read from the table; null before. */
    Long id;

    /**
     * Writes this object to its table. A new object is inserted, so the table's UNIQUE ... ON
     * CONFLICT rules decide what happens to a clashing row (REPLACE removes it). An object that
     * already has a row has that row updated instead. A conflict that fails throws SQLException.
     */
    public void save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.database(table);
        if (id != null && db.update(table.getName(), table.values(this), "Id = ?",
                new String[] {String.valueOf(id)}) > 0) {
            return;
        }
        id = db.insertOrThrow(table.getName(), null, table.values(this));
    }
}
