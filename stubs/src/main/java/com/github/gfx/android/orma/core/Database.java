// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * The database an {@code OrmaConnection} works on.
 */
public interface Database {

    void execSQL(String sql);

    /** Runs a query with its {@code ?} parameters bound to {@code bindArgs}, keeping their types. */
    Cursor rawQuery(String sql, Object[] bindArgs);

    SQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
