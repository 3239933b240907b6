package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * This is used by the LevelUp {@link android.content.ContentProvider}. It ensures that
 * object-observers know that something interesting has happened.
 */
final class PendingChangeNotifier {

    /**
     * The resolver that change notifications are sent to.
     */
    private final ContentResolver resolver;

    /**
     * If true, we're in an active transaction.
     */
    boolean inTransaction;

    /**
     * The pending URIs to be posted notifications for.
     */
    private final Collection<Uri> pendingUris = new LinkedHashSet<>();

    /**
     * Construct the notifier.
     *
     * @param resolver the {@link android.content.ContentResolver} used to post change
     *        notifications.
     */
    public PendingChangeNotifier(@NonNull final ContentResolver resolver) {
        // Used on the calling thread only, because each instance lives in a ThreadLocal.
        this.resolver = resolver;
    }

    /**
     * Send any pending notifications and reset the state of the notifier.
     *
     * @param success true if transaction was successful, false if there was an error.
     */
    public final void endTransaction(final boolean success) {
        // Queued URIs are sent only for a successful commit. After a rollback they are discarded,
        // because nothing changed.
        if (success) {
            for (final Uri uri : pendingUris) {
                resolver.notifyChange(uri, null);
            }
        }
        // Reset in both cases so the next outermost transaction on this thread starts empty.
        pendingUris.clear();
        inTransaction = false;
    }

    /**
     * Notify the {@link #resolver} of a change to a {@link Uri}.
     *
     * @param uri the {@link Uri} to send a notification for.
     */
    public final void notifyChange(@NonNull final Uri uri) {
        if (inTransaction) {
            // LinkedHashSet posts each URI once per transaction, in the order it was first
            // changed.
            pendingUris.add(uri);
        } else {
            resolver.notifyChange(uri, null);
        }
    }
}
