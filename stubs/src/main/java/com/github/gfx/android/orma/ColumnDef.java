// Stand-in for Orma (com.github.gfx.android.orma), which no registry serves; this stand-in stores rows in SQLite.
package com.github.gfx.android.orma;

/**
 * One column of a table: its name, SQLite storage type and flags.
 */
public class ColumnDef<Model, T> {

    public static final int PRIMARY_KEY = 1;

    public static final int AUTOINCREMENT = 1 << 1;

    public static final int NULLABLE = 1 << 2;

    public final Schema<Model> schema;

    public final String name;

    /** SQLite storage type: INTEGER, TEXT, REAL or BLOB. */
    public final String storageType;

    public final int flags;

    public ColumnDef(Schema<Model> schema, String name, String storageType, int flags) {
        this.schema = schema;
        this.name = name;
        this.storageType = storageType;
        this.flags = flags;
    }

    public String getEscapedName() {
        return '`' + name + '`';
    }

    public boolean isPrimaryKey() {
        return (flags & PRIMARY_KEY) != 0;
    }

    public boolean isAutoincrement() {
        return (flags & AUTOINCREMENT) != 0;
    }

    public boolean isNullable() {
        return (flags & NULLABLE) != 0;
    }

    public String orderInAscending() {
        return getEscapedName() + " ASC";
    }

    public String orderInDescending() {
        return getEscapedName() + " DESC";
    }

    /** The column's part of CREATE TABLE. */
    public String getDefinition() {
        StringBuilder sb = new StringBuilder(getEscapedName()).append(' ').append(storageType);
        if (isPrimaryKey()) {
            sb.append(" PRIMARY KEY");
            if (isAutoincrement()) {
                sb.append(" AUTOINCREMENT");
            }
        } else if (!isNullable()) {
            sb.append(" NOT NULL");
        }
        return sb.toString();
    }
}
