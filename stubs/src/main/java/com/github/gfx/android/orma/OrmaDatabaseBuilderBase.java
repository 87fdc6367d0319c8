// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

import android.content.Context;

/**
 * Base of the generated {@code OrmaDatabase.Builder}: the context and the database file name.
 */
public abstract class OrmaDatabaseBuilderBase<T extends OrmaDatabaseBuilderBase<?>> {

    protected final Context context;

    protected String name;

    public OrmaDatabaseBuilderBase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Orma compares this hash with the one it recorded to decide whether to migrate. This stand-in
     * only creates the tables that are missing and does not read it.
     */
    public abstract String getSchemaHash();

    @SuppressWarnings("unchecked")
    protected T fillDefaults() {
        if (name == null) {
            name = context.getPackageName() + ".orma.db";
        }
        return (T) this;
    }
}
