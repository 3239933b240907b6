package com.meldelia.levelup.core.storage.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Utility to generate SQLite table definitions.
 */
public final class SQLiteTableBuilder {

    /**
     * The current definitions for columns in the table.
     */
    private final StringBuilder columnDefs = new StringBuilder();

    /**
     * Whether the table has had a column added to it. This is to decide if
     * something needs to precede the next column or table constraint. This is
     * needed because the table constraint comes last.
     */
    private boolean hasColumns;

    /**
     * The table constraint.
     */
    private final String tableConstraint;

    /**
     * The table name that will be used in the "CREATE TABLE" part of the
     * statement.
     */
    private final String tableName;

    /**
     * Construct a {@link SQLiteTableBuilder}.
     *
     * @param tableName the table name. Must not be empty.
     * @throws IllegalArgumentException if {@code tableName} has trimmed length
     *             of 0.
     */
    public SQLiteTableBuilder(@NonNull final String tableName) {
        // No table constraint is used, so build() emits only the column list.
        this(tableName, null);
    }

    /**
     * Construct a {@link SQLiteTableBuilder}.
     *
     * @param tableName the table name. Must not be empty.
     * @param constraintNull table constraint, or {@code null} for no constraint.
     * @throws IllegalArgumentException if {@code tableName} has trimmed length
     *             of 0.
     */
    private SQLiteTableBuilder(@NonNull final String tableName,
            @Nullable final String constraintNull) {
        super();

        // A name that is blank after trimming, such as "  ", is rejected. The stored name keeps
        // its original spacing.
        if (tableName.trim().length() == 0) {
            throw new IllegalArgumentException("tableName must not be empty");
        }

        this.tableName = tableName;
        this.tableConstraint = constraintNull;
    }

    /**
     * Add a column. This is a convenience version of
     * {@link #addColumn(String, int, int)} that creates an INTEGER column that
     * is a PRIMARY KEY.
     *
     * @param columnName the column name.
     * @return this {@link SQLiteTableBuilder}
     */
    @NonNull
    public SQLiteTableBuilder addColumn(@NonNull final String columnName) {
        // Flag 1 is PRIMARY KEY.
        addColumn(columnName, ColumnType.INTEGER, 1);
        return this;
    }

    /**
     * Add a column.
     *
     * @param columnName the column name.
     * @param columnType the column data type, from {@link ColumnType}.
     * @param columnFlags the column flags: a bit mask of 1 (PRIMARY KEY), 2 (NOT NULL),
     *            4 (UNIQUE) and 8 (AUTOINCREMENT).
     * @return this {@link SQLiteTableBuilder}
     */
    @NonNull
    public SQLiteTableBuilder addColumn(@NonNull final String columnName, final int columnType,
            final int columnFlags) {
        final String typeStr;
        // Any type code outside ColumnType throws before anything is appended, so a bad call
        // leaves the builder unchanged.
        switch (columnType) {
            case ColumnType.BLOB:
                typeStr = "BLOB";
                break;
            case ColumnType.BOOLEAN:
                typeStr = "BOOLEAN";
                break;
            case ColumnType.INTEGER:
                typeStr = "INTEGER";
                break;
            case ColumnType.NONE:
                typeStr = "NONE";
                break;
            case ColumnType.NUMERIC:
                typeStr = "NUMERIC";
                break;
            case ColumnType.REAL:
                typeStr = "REAL";
                break;
            case ColumnType.TEXT:
                typeStr = "TEXT";
                break;
            default:
                throw new IllegalArgumentException("Illegal DBColumnType");
        }

        // The comma goes before every column except the first, so there is no trailing separator.
        if (hasColumns) {
            columnDefs.append(',');
        }

        // The column name is double-quoted as an SQL identifier.
        columnDefs.append('"').append(columnName).append("\" ").append(typeStr);

        // The flags are independent bits, so 1|2 = 3 yields PRIMARY KEY NOT NULL. The suffixes
        // always come in the order PRIMARY KEY, NOT NULL, UNIQUE, AUTOINCREMENT.
        if ((columnFlags & 1) > 0) {
            columnDefs.append(" PRIMARY KEY");
        }

        if ((columnFlags & 2) > 0) {
            columnDefs.append(" NOT NULL");
        }

        if ((columnFlags & 4) > 0) {
            columnDefs.append(" UNIQUE");
        }

        if ((columnFlags & 8) > 0) {
            columnDefs.append(" AUTOINCREMENT");
        }

        hasColumns = true;

        // Return this for method chaining.
        return this;
    }

    /**
     * Get the SQL for the table we've built here.
     *
     * @return the SQL statement for the CREATE TABLE statement corresponding to
     *         the {@link SQLiteTableBuilder}.
     */
    @NonNull
    public String build() {
        final StringBuilder statement = new StringBuilder();

        statement.append("CREATE TABLE \"").append(tableName).append("\" (")
                .append(columnDefs);

        // The table constraint must follow all column definitions. A comma is needed only if at
        // least one column precedes it.
        if (tableConstraint != null) {
            // If we already have columns, then we need to add the
            // column separator as we're about to finish the list of
            // column definitions.
            if (hasColumns) {
                statement.append(',');
            }
            statement.append(tableConstraint);
        }

        statement.append(")");

        // For example, one column "id" gives: CREATE TABLE "t" ("id" INTEGER PRIMARY KEY), before
        // the final statement conversion.
        return DatabaseHelperUtils.toSqlStatement(statement.toString());
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("SQLiteTableBuilder [mTableName=%s, mColumnDef=%s, mTableConstraint=%s]",
                tableName, columnDefs, tableConstraint);
    }
}
