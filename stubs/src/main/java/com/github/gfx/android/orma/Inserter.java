// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import android.database.sqlite.SQLiteStatement;

import com.github.gfx.android.orma.core.DefaultDatabase;

/**
 * A prepared INSERT into one table, used for one or more models and then closed.
 */
public class Inserter<Model> {

    private final OrmaConnection conn;

    private final Schema<Model> schema;

    private final boolean withoutAutoId;

    private final String sql;

    private SQLiteStatement statement;

    /**
     * @param onConflictAlgorithm one of SQLiteDatabase.CONFLICT_* (0 = none)
     * @param withoutAutoId leave an autoincrement key to SQLite
     */
    public Inserter(OrmaConnection conn, Schema<Model> schema, int onConflictAlgorithm, boolean withoutAutoId) {
        this.conn = conn;
        this.schema = schema;
        this.withoutAutoId = withoutAutoId;
        this.sql = schema.getInsertStatement(onConflictAlgorithm, withoutAutoId);
    }

    /**
     * Inserts the model.
     *
     * @return the new row's id
     */
    public long execute(Model model) {
        if (statement == null) {
            statement = conn.getWritableDatabase().compileStatement(sql);
        }
        Object[] args = schema.convertToArgs(conn, model, withoutAutoId);
        conn.trace(sql, args);
        DefaultDatabase.bindArgs(statement, args);
        return statement.executeInsert();
    }

    public void close() {
        if (statement != null) {
            statement.close();
            statement = null;
        }
    }
}
