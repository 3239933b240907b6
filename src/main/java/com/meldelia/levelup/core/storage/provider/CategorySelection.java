package com.meldelia.levelup.core.storage.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Collection;

/**
 * A location's categories are kept in one text column as ids between commas, such as
 * {@code ",3,12,"}, so that one category is matched with {@code LIKE '%,12,%'}.
 */
public final class CategorySelection {

    /**
     * @param ids the category ids, or null.
     * @return the ids in the stored form, {@code ","} for none.
     */
    @NonNull
    public static String toDelimitedString(@Nullable final Collection<?> ids) {
        // A comma before and after each id lets first and last ids match ",id," alike. Example:
        // [3, 12] gives ",3,12,"; null or empty gives ",".
        final StringBuilder builder = new StringBuilder(",");
        if (ids != null) {
            for (final Object id : ids) {
                // Ids are written with toString, so they must print as the plain decimal form that
                // buildSelectionArgs matches.
                builder.append(id).append(',');
            }
        }
        return builder.toString();
    }

    /**
     * @param column the column that holds the delimited ids.
     * @return a selection that matches one category, whose argument
     * {@link #buildSelectionArgs(int)} gives.
     */
    @NonNull
    public static String buildSelection(@NonNull final String column) {
        // The column name goes into the SQL text; only the pattern is bound as an argument.
        return DatabaseHelperUtils.format("%s LIKE ?", column);
    }

    /**
     * @param categoryId the category to match.
     * @return the arguments for {@link #buildSelection(String)}.
     */
    @NonNull
    public static String[] buildSelectionArgs(final int categoryId) {
        // %% gives a literal %. For 12 this gives "%,12,%", which does not match ",112,".
        return new String[] { DatabaseHelperUtils.format("%%,%d,%%", categoryId) };
    }

    private CategorySelection() {
        throw new UnsupportedOperationException();
    }
}
