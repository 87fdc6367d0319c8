// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An UPDATE: the columns to set, on the rows that meet the conditions.
 */
public abstract class Updater<Model, U extends Updater<Model, U>> extends OrmaConditionBase<Model, U> {

    private final Map<String, Object> contents = new LinkedHashMap<>();

    protected Updater(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected Updater(Relation<Model, ?> relation) {
        super(relation);
    }

    /** Sets the column to the value in the rows updated. */
    @SuppressWarnings("unchecked")
    protected U put(ColumnDef<Model, ?> column, Object value) {
        contents.put(column.getEscapedName(), value);
        return (U) this;
    }

    /**
     * @return the number of rows updated
     */
    public int execute() {
        if (contents.isEmpty()) {
            return 0;
        }
        List<String> assignments = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : contents.entrySet()) {
            assignments.add(entry.getKey() + " = ?");
            args.add(entry.getValue());
        }
        for (Object arg : getBindArgs()) {
            args.add(arg);
        }
        String sql = "UPDATE " + getSchema().getEscapedTableName() + " SET " + String.join(", ", assignments) + getWhereClause();
        return conn.executeUpdateDelete(sql, args.toArray());
    }
}
