/*
 * Loads the order ahead configuration by querying the configurations content URI with no
 * selection, arguments or sort order, then reading a single configuration from the cursor through
 * a cursor factory.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationsContract;

/**
 * Loads an {@link OrderAheadConfiguration}.
 */
public final class OrderAheadConfigurationLoader extends AbstractCursorLoader {

    @Override
    protected Object buildResult(final Cursor cursor) {
        // Uses from rather than fromList, so the result is one configuration object instead of a
        // list.
        return new OrderAheadConfigurationCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context a {@link Context}.
     */
    public OrderAheadConfigurationLoader(final Context context) {
        // Passing null for where, arguments and sort order queries everything stored under the
        // configurations URI.
        super(context, OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(context),
                null, null, null);
    }
}
