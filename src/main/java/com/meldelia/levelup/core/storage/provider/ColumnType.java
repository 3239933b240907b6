/*
 * Integer codes for SQLite column types, passed as the type argument of the table builder's
 * addColumn.
 */
package com.meldelia.levelup.core.storage.provider;

/**
 * SQLite column data types, for {@link SQLiteTableBuilder#addColumn(String, int, int)}.
 */
public final class ColumnType {

    /**
     * The codes are distinct, from 0 to 6.
     */
    public static final int BLOB = 0;
    public static final int BOOLEAN = 1;
    public static final int INTEGER = 2;
    public static final int NONE = 3;
    public static final int NUMERIC = 4;
    public static final int REAL = 5;
    public static final int TEXT = 6;

    private ColumnType() {
        throw new UnsupportedOperationException();
    }
}
