// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

/**
 * A DELETE of the rows that meet the conditions (all rows without conditions).
 */
public abstract class Deleter<Model, D extends Deleter<Model, D>> extends OrmaConditionBase<Model, D> {

    protected Deleter(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected Deleter(Relation<Model, ?> relation) {
        super(relation);
    }

    /**
     * @return the number of rows deleted
     */
    public int execute() {
        return conn.executeUpdateDelete("DELETE FROM " + getSchema().getEscapedTableName() + getWhereClause(), getBindArgs());
    }
}
