package com.meldelia.levelup.api.client;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationsContract;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.concurrent.Callable;

/**
 * Save a {@link OrderAheadConfiguration} passed in as {@link ContentValues} object to the database.
 */
public final class SaveOrderAheadConfigCallable implements Callable<OrderAheadConfiguration> {
    final LevelUpApiClient client;
    final ContentValues values;

    /**
     * Instantiates a new callable to save an order ahead configuration.
     *
     * @param client used to obtain database instance.
     * @param values Values representing an order ahead configuration
     */
    public SaveOrderAheadConfigCallable(final LevelUpApiClient client,
            final ContentValues values) {
        this.client = client;
        this.values = values;
    }

    @Override
    public final OrderAheadConfiguration call() {
        return saveAndQueryConfiguration();
    }

    /**
     * Helper method to save and query saved configuration.
     *
     * @return the {@link OrderAheadConfiguration} just saved.
     */
    private OrderAheadConfiguration saveAndQueryConfiguration() {
        // Insert or update uses the id column, so saving an existing configuration replaces it
        // rather than adding a row.
        final Uri uri = OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(client.context);
        ContentValuesUtils.upsert(client.context, uri, values,
                OrderAheadConfigurationsContract.getIdColumn());

        Cursor cursor = null;

        try {
            // The query runs with no selection, so the factory reads from all rows at this URI,
            // not only the one just saved.
            cursor = DatabaseHelperUtils.checkCursor(
                    client.context.getContentResolver().query(uri, null, null, null, null));
            return new OrderAheadConfigurationCursorFactory(client.context).from(cursor);
        } finally {
            // The cursor is closed even when the factory throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
