package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.core.util.HashAlgorithm;
import com.meldelia.levelup.core.util.HashUtils;

import java.util.Date;

public final class LastUpdatesColumns implements BaseColumns {

    /** The cached URI. */
    private static volatile Uri cachedUri;

    /**
     * Used only as a monitor for building cachedUri.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Generate a {@link ContentValues}.
     *
     * @param uri the API URI.
     * @param selection the SQL query parameter.
     * @param selectionArgs the SQL query parameter arguments.
     * @param lastModified the date the URI was last modified.
     * @return the {@link ContentValues}.
     */
    public static ContentValues buildContentValues(final Uri uri,
            final String selection, final String[] selectionArgs,
            final Date lastModified) {
        // Two values are put: the hash and the formatted date.
        final ContentValues values = new ContentValues(2);
        // The same URI, selection and arguments always give the same key, so repeated requests map
        // to one last_updates row.
        final String requestHash = computeSha1Hash(uri, selection, selectionArgs);
        values.put("content_id", requestHash);
        values.put("updated_at", DateFormatter.format(lastModified));
        return values;
    }

    /**
     * Generate a SHA-1 key based on the {@code uri}, {@code selection}, and
     * {@code selectionArgs}.
     *
     * @param uri the API URI.
     * @param selection the SQL query parameter.
     * @param selectionArgs the SQL query parameter arguments.
     * @return the hash value.
     */
    public static String computeSha1Hash(final Uri uri,
            final String selection, final String[] selectionArgs) {
        // {uri}{selection}{selectionArgs}
        final StringBuilder b = new StringBuilder();
        // A null uri is appended as the text "null".
        b.append(uri);
        if (null != selection) {
            b.append(selection);
        }
        if (null != selectionArgs) {
            // A null element in selectionArgs is appended as the text "null".
            for (final String arg : selectionArgs) {
                b.append(arg);
            }
        }

        return HashUtils.hash(b.toString(), HashAlgorithm.SHA1);
    }

    /**
     * @param context the {@link android.content.Context}.
     * @return the {@link android.net.Uri} of the last updates table under the provider's
     *         authority URI.
     */
    public static Uri getContentUri(final Context context) {
        // The unlocked check avoids locking once the URI is cached; the volatile field and the
        // second check inside the lock make sure it is built only once.
        if (null == cachedUri) { // NOPMD - double check is intentional
            synchronized (lock) {
                if (null == cachedUri) { // NOPMD - double check is intentional
                    final Uri localUri = LevelUpProvider.getAuthorityUri(context).buildUpon()
                            .appendPath("last_updates").build();

                    cachedUri = localUri;
                }
            }
        }

        return cachedUri;
    }
}
