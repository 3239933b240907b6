package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.ConstructorGuard;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * {@link LevelUpProvider} definitions for the <code>apps</code> table.
 */
public final class AppTable implements BaseColumns {

    /**
     * Name of the <code>apps</code> table.
     */
    public static final String TABLE_NAME = "apps";

    /**
     * Volatile so the cached URI is seen fully built across threads. This class locks on
     * AppTable.class instead of a private object.
     */
    private static volatile Uri cachedUri;

    /**
     * @param c a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context c) {
        // Double-checked lazy init. The URI passes through the table-URI conversion before it is
        // cached.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (AppTable.class) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(c)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    tempUri = DatabaseHelperUtils.toTableUri(tempUri);

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * Private constructor prevents instantiation.
     *
     */
    private AppTable() {
        // Throws even when reached through reflection, so the class is only ever used through its
        // static members.
        throw ConstructorGuard.unsupported(getClass());
    }
}
