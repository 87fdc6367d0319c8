// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The WHERE conditions of a relation, selector, updater or deleter, joined with AND, with their
 * values kept apart as bound parameters.
 */
public abstract class OrmaConditionBase<Model, C extends OrmaConditionBase<Model, C>> {

    protected final OrmaConnection conn;

    private final Schema<Model> schema;

    private final List<String> conditions;

    private final List<Object> bindArgs;

    protected OrmaConditionBase(OrmaConnection conn, Schema<Model> schema) {
        this.conn = conn;
        this.schema = schema;
        this.conditions = new ArrayList<>();
        this.bindArgs = new ArrayList<>();
    }

    /** Starts with the conditions of {@code that}, e.g. a relation's for its selector. */
    protected OrmaConditionBase(OrmaConditionBase<Model, ?> that) {
        this.conn = that.conn;
        this.schema = that.schema;
        this.conditions = new ArrayList<>(that.conditions);
        this.bindArgs = new ArrayList<>(that.bindArgs);
    }

    public Schema<Model> getSchema() {
        return schema;
    }

    /**
     * Adds a condition; its {@code ?} parameters take {@code args}.
     */
    @SuppressWarnings("unchecked")
    public C where(CharSequence clause, Object... args) {
        conditions.add("(" + clause + ")");
        bindArgs.addAll(Arrays.asList(args));
        return (C) this;
    }

    /** Adds "column operator", e.g. {@code where(schema.url, "= ?", url)}. */
    protected C where(ColumnDef<Model, ?> column, String operator, Object... args) {
        return where(column.getEscapedName() + " " + operator, args);
    }

    /** " WHERE ..." or "" without conditions. */
    protected String getWhereClause() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    protected Object[] getBindArgs() {
        return bindArgs.toArray();
    }
}
