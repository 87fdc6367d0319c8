// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A SELECT with conditions and ordering.
 */
public abstract class Selector<Model, S extends Selector<Model, S>> extends OrmaConditionBase<Model, S> {

    private final List<String> orderingTerms = new ArrayList<>();

    protected Selector(OrmaConnection conn, Schema<Model> schema) {
        super(conn, schema);
    }

    protected Selector(Relation<Model, ?> relation) {
        super(relation);
    }

    /** Adds an ordering term, e.g. {@code column.orderInDescending()}. */
    @SuppressWarnings("unchecked")
    public S orderBy(CharSequence orderingTerm) {
        orderingTerms.add(orderingTerm.toString());
        return (S) this;
    }

    public List<Model> toList() {
        return query("");
    }

    /**
     * The first row in the selector's order.
     *
     * @throws NoSuchElementException when no row matches
     */
    public Model first() {
        List<Model> models = query(" LIMIT 1");
        if (models.isEmpty()) {
            throw new NoSuchElementException("no row in " + getSchema().getTableName() + getWhereClause());
        }
        return models.get(0);
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM " + getSchema().getEscapedTableName() + getWhereClause();
        try (Cursor cursor = conn.rawQuery(sql, getBindArgs())) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    public boolean isEmpty() {
        return count() == 0;
    }

    private List<Model> query(String limit) {
        String sql = getSchema().getSelectFromTableClause() + getWhereClause()
                + (orderingTerms.isEmpty() ? "" : " ORDER BY " + String.join(", ", orderingTerms)) + limit;
        List<Model> models = new ArrayList<>();
        try (Cursor cursor = conn.rawQuery(sql, getBindArgs())) {
            while (cursor.moveToNext()) {
                models.add(getSchema().newModelFromCursor(conn, cursor, 0));
            }
        }
        return models;
    }
}
