package com.meldelia.levelup.core.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meldelia.levelup.core.util.BundleKeys;

import java.util.ArrayList;

/**
 * Applies a batch of provider operations off the main thread, as one transaction.
 */
public final class ContentProviderService extends IntentService {

    private static final String EXTRA_AUTHORITY =
            BundleKeys.extraKey(ContentProviderService.class, "authority");
    private static final String EXTRA_OPERATIONS =
            BundleKeys.extraKey(ContentProviderService.class, "operations");
    private static final String EXTRA_RECEIVER =
            BundleKeys.extraKey(ContentProviderService.class, "receiver");

    /**
     * Key of the results in the bundle sent to the receiver.
     */
    public static final String RESULTS =
            BundleKeys.extraKey(ContentProviderService.class, "results");

    public ContentProviderService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super(ContentProviderService.class.getSimpleName());
    }

    /**
     * Starts applying {@code operations}.
     *
     * @param context a context.
     * @param authority the provider's authority.
     * @param operations the operations.
     * @param receiver gets result code 1 and the {@link #RESULTS} when the batch succeeded, 0
     * when it failed; may be null.
     */
    public static void applyBatch(@NonNull final Context context, @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations,
            @Nullable final ResultReceiver receiver) {
        // The operations travel in the Intent as a parcelable list, so every operation and its
        // values must survive parceling.
        context.startService(new Intent(context, ContentProviderService.class)
                .putExtra(EXTRA_AUTHORITY, authority)
                .putParcelableArrayListExtra(EXTRA_OPERATIONS, operations)
                .putExtra(EXTRA_RECEIVER, receiver));
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // Without an intent there are no operations or receiver, so there is nothing to do or
        // report.
        if (intent == null) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations =
                intent.getParcelableArrayListExtra(EXTRA_OPERATIONS);
        final ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        try {
            // The list order is kept as given: back-references between operations index into it,
            // and results come back in the same order.
            final ContentProviderResult[] results = getContentResolver()
                    .applyBatch(intent.getStringExtra(EXTRA_AUTHORITY), operations);
            if (receiver != null) {
                final Bundle bundle = new Bundle();
                bundle.putParcelableArray(RESULTS, results);
                // Codes 1 and 0 are this service's own success and failure signal, not Activity
                // result codes.
                receiver.send(1, bundle);
            }
        } catch (final RemoteException | OperationApplicationException e) {
            Log.e(ContentProviderService.class.getSimpleName(), "Batch failed", e);
            if (receiver != null) {
                // Failure sends no bundle, so a receiver must not read RESULTS when the code is 0.
                receiver.send(0, null);
            }
        }
    }
}
