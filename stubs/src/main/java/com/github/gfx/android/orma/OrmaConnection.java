// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.github.gfx.android.orma.core.Database;
import com.github.gfx.android.orma.core.DefaultDatabase;
import com.github.gfx.android.orma.event.DataSetChangedTrigger;

import java.util.Arrays;
import java.util.List;

/**
 * One open SQLite database file with the tables of the given schemas.
 */
public class OrmaConnection {

    static final String TAG = "Orma";

    private final Context context;

    private final String name;

    private final List<Schema<?>> schemas;

    private final DataSetChangedTrigger trigger;

    private Database db;

    protected OrmaConnection(OrmaDatabaseBuilderBase<?> builder, List<Schema<?>> schemas, DataSetChangedTrigger trigger) {
        this.context = builder.context;
        this.name = builder.name;
        this.schemas = schemas;
        this.trigger = trigger;
    }

    /**
     * Opens the database file on first use and creates the tables it lacks.
     */
    public synchronized Database getWritableDatabase() {
        if (db == null) {
            Database opened = new DefaultDatabase(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
            for (Schema<?> schema : schemas) {
                String sql = schema.getCreateTableStatement();
                trace(sql, null);
                opened.execSQL(sql);
            }
            db = opened;
        }
        return db;
    }

    /**
     * Brings the tables up to the schemas; here, creating any that are missing.
     */
    public void migrate() {
        getWritableDatabase();
    }

    public DataSetChangedTrigger getDataSetChangedTrigger() {
        return trigger;
    }

    /**
     * Logs a statement when the "Orma" log tag is enabled for VERBOSE.
     */
    public void trace(String sql, Object[] bindArgs) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, bindArgs == null ? sql : sql + " - " + Arrays.toString(bindArgs));
        }
    }

    /**
     * Runs the task in a transaction that is committed only when the task returns normally.
     */
    public void transactionSync(Runnable task) {
        Database db = getWritableDatabase();
        trace("begin transaction", null);
        db.beginTransaction();
        try {
            task.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            trace("end transaction", null);
            trigger.fire();
        }
    }

    /**
     * Deletes the rows of every table in one transaction.
     */
    public void deleteAll() {
        transactionSync(() -> {
            for (Schema<?> schema : schemas) {
                executeUpdateDelete("DELETE FROM " + schema.getEscapedTableName(), null);
            }
        });
    }

    /**
     * Inserts the model that the factory makes and returns it as read back from its row.
     */
    public <T> T createModel(final Schema<T> schema, final ModelFactory<T> factory) {
        final Object[] created = new Object[1];
        transactionSync(() -> {
            Inserter<T> inserter = new Inserter<>(OrmaConnection.this, schema, 0, true);
            long rowId;
            try {
                rowId = inserter.execute(factory.call());
            } finally {
                inserter.close();
            }
            try (Cursor cursor = rawQuery(schema.getSelectFromTableClause() + " WHERE rowid = ?", rowId)) {
                if (cursor.moveToFirst()) {
                    created[0] = schema.newModelFromCursor(OrmaConnection.this, cursor, 0);
                }
            }
        });
        @SuppressWarnings("unchecked")
        T model = (T) created[0];
        return model;
    }

    public Cursor rawQuery(String sql, Object... bindArgs) {
        trace(sql, bindArgs);
        return getWritableDatabase().rawQuery(sql, bindArgs);
    }

    /** Runs an UPDATE or DELETE and returns the number of rows it changed. */
    public int executeUpdateDelete(String sql, Object[] bindArgs) {
        trace(sql, bindArgs);
        SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
        try {
            DefaultDatabase.bindArgs(statement, bindArgs);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
