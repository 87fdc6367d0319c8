// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: the generated {@code X_Schema} classes give its name, columns and the mapping between
 * a model and a row; the SQL is built here from those.
 */
public interface Schema<Model> {

    String getTableName();

    ColumnDef<Model, ?> getPrimaryKey();

    /** All columns, in the order of {@link #convertToArgs} and {@link #newModelFromCursor}. */
    List<ColumnDef<Model, ?>> getColumns();

    /** The values of the model's columns in column order, without an autoincrement key when asked. */
    Object[] convertToArgs(OrmaConnection conn, Model model, boolean withoutAutoId);

    /** Reads a model from the cursor's columns, starting at {@code offset}, in column order. */
    Model newModelFromCursor(OrmaConnection conn, Cursor cursor, int offset);

    default String getEscapedTableName() {
        return '`' + getTableName() + '`';
    }

    default String getCreateTableStatement() {
        List<String> definitions = new ArrayList<>();
        for (ColumnDef<Model, ?> column : getColumns()) {
            definitions.add(column.getDefinition());
        }
        return "CREATE TABLE IF NOT EXISTS " + getEscapedTableName() + " (" + String.join(", ", definitions) + ")";
    }

    /** SELECT of all columns in column order, without conditions. */
    default String getSelectFromTableClause() {
        List<String> names = new ArrayList<>();
        for (ColumnDef<Model, ?> column : getColumns()) {
            names.add(column.getEscapedName());
        }
        return "SELECT " + String.join(", ", names) + " FROM " + getEscapedTableName();
    }

    /**
     * @param onConflictAlgorithm one of SQLiteDatabase.CONFLICT_* (0 = none)
     */
    default String getInsertStatement(int onConflictAlgorithm, boolean withoutAutoId) {
        List<String> names = new ArrayList<>();
        List<String> params = new ArrayList<>();
        for (ColumnDef<Model, ?> column : getColumns()) {
            if (withoutAutoId && column.isAutoincrement()) {
                continue;
            }
            names.add(column.getEscapedName());
            params.add("?");
        }
        String[] conflicts = {"", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE"};
        return "INSERT" + conflicts[onConflictAlgorithm] + " INTO " + getEscapedTableName()
                + " (" + String.join(", ", names) + ") VALUES (" + String.join(", ", params) + ")";
    }
}
