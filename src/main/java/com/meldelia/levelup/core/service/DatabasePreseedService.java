package com.meldelia.levelup.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationsContract;

/**
 * Fills a new or rebuilt database with the rows that the app expects to find: the one order
 * ahead configuration row, which the order ahead screens update and whose absence would leave
 * their configuration loader without a result. Runs off the main thread, after the tables exist.
 */
public final class DatabasePreseedService extends IntentService {

    public DatabasePreseedService() {
        // The name is given to the worker thread that runs onHandleIntent.
        super(DatabasePreseedService.class.getSimpleName());
    }

    /**
     * Starts preseeding.
     *
     * @param context a context.
     */
    public static void start(@NonNull final Context context) {
        // Safe to call from the main thread; the upsert runs later on the service's worker thread.
        context.startService(new Intent(context, DatabasePreseedService.class));
    }

    /**
     * The intent carries nothing the work needs, so even a null intent still preseeds.
     */
    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        // An upsert keeps a configuration row that is already there.
        final OrderAheadConfigurationBuilder configuration = new OrderAheadConfigurationBuilder();
        // Matched on the id column, so starting the service more than once still leaves a single
        // configuration row.
        ContentValuesUtils.upsert(this,
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(this),
                configuration.values, OrderAheadConfigurationsContract.getIdColumn());
    }
}
