// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import java.util.List;

/**
 * A table narrowed by conditions; its selector, updater and deleter start with those conditions.
 */
public abstract class Relation<Model, R extends Relation<Model, R>> extends OrmaConditionBase<Model, R> {

    protected Relation(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    public abstract Selector<Model, ?> selector();

    public abstract Updater<Model, ?> updater();

    public abstract Deleter<Model, ?> deleter();

    /** An inserter into the table (conditions do not apply to inserts). */
    public Inserter<Model> inserter() {
        return new Inserter<>(conn, getSchema(), 0, true);
    }

    public List<Model> toList() {
        return selector().toList();
    }

    public boolean isEmpty() {
        return selector().isEmpty();
    }
}
