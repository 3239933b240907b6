package com.meldelia.levelup.core.storage.provider;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * The various {@link Uri} match results for {@link LevelUpProvider}.
 */
public final class AppUriMatch {

    /**
     * The matched {@link Uri}.
     */
    /* package */final Uri uri;

    /**
     * Whether this is an ID {@link Uri}, one that refers to a single row.
     */
    /* package */final boolean isIdUri;

    /**
     * The MIME type corresponding to the matched {@link Uri}.
     */
    /* package */final String mimeType;

    /**
     * The table name corresponding to the matched {@link Uri}, such as "payment_tokens".
     */
    /* package */final String tableName;

    /**
     * Construct a {@link AppUriMatch}.
     *
     * @param uri the {@link Uri}.
     * @param tableName the table name.
     * @param mimeType the MIME type that can be returned by the {@link Uri}.
     * @param isIdUri whether the provided {@link Uri} corresponds to an
     *            {@link Uri} for a single row.
     */
    public AppUriMatch(@NonNull final Uri uri, @NonNull final String tableName,
            @NonNull final String mimeType, final boolean isIdUri) {
        super();
        this.uri = uri;
        this.isIdUri = isIdUri;
        this.mimeType = mimeType;
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        return DatabaseHelperUtils.format(
                "AppUriMatch [mBaseUri=%s, mIsIdUri=%s, mMimeType=%s, mTableName=%s]", uri,
                isIdUri, mimeType, tableName);
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = true;

        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                result = false;
            } else {
                final AppUriMatch other = (AppUriMatch) obj;
                if (isIdUri != other.isIdUri) {
                    result = false;
                } else if (!uri.equals(other.uri)) {
                    result = false;
                } else if (!mimeType.equals(other.mimeType)) {
                    result = false;
                } else if (!tableName.equals(other.tableName)) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Combines the same four fields that equals compares, keeping equal objects' hash codes equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = uri.hashCode();

        result = prime * result + (isIdUri ? 1 : 0);
        result = prime * result + mimeType.hashCode();
        result = prime * result + tableName.hashCode();

        return result;
    }
}
