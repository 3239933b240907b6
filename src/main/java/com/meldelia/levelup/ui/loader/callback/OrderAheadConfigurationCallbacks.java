package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;

/**
 * Loader callback for updating {@link OrderAheadConfiguration} object.
 */
public abstract class OrderAheadConfigurationCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The context to use.
     */
    private final Context context;

    /**
     * @param ctx an application {@link Context}.
     */
    public OrderAheadConfigurationCallbacks(final Context ctx) {
        context = ctx;
    }

    @Override
    public final Loader<OrderAheadConfiguration> onCreateLoader(final int id, final Bundle args) {
        // The loader is built fresh each time the id is created, with the context given to the
        // constructor.
        return new OrderAheadConfigurationLoader(context);
    }

    /**
     * Called when the configuration data has been loaded.
     *
     * @param configuration the loaded order ahead configuration, never {@code null}.
     */
    protected abstract void onConfigurationLoaded(OrderAheadConfiguration configuration);

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final OrderAheadConfiguration configuration = (OrderAheadConfiguration) data;

        // A null result is skipped, which keeps the never-null promise of onConfigurationLoaded.
        if (null != configuration) {
            onConfigurationLoaded(configuration);
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Nothing.
    }
}
