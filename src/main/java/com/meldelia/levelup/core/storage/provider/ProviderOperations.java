package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Utility class for using provider operations.
 */

public final class ProviderOperations {
    /**
     * Execute a batch operation on a content provider.
     *
     * @param context context to call {@link Context#getContentResolver()} on.
     * @param authority content provider authority string.
     * @param operations list of operations.
     */
    public static void applyBatch(@NonNull final Context context, @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations) {
        // The checked batch failures are rethrown unchecked, so callers need no try/catch but a
        // failed batch propagates as a RuntimeException.
        try {
            context.getContentResolver().applyBatch(authority, operations);
        } catch (final OperationApplicationException | RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
