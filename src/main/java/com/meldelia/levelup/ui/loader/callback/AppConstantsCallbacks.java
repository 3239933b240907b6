package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.AppConstantsLoader;

/**
 * Loader callback for updating {@link AppConstants} object.
 */
public class AppConstantsCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The context to use.
     */
    private final Context context;

    /**
     * Creates an {@link be} that manages loading
     * {@link AppConstants}.
     *
     * @param ctx The {@link Context} to use.
     */
    public AppConstantsCallbacks(final Context ctx) {
        // The application context is kept so the callbacks do not hold a short-lived context.
        context = ctx.getApplicationContext();
    }

    @Override
    public final Loader<AppConstants> onCreateLoader(final int id, final Bundle args) {
        return new AppConstantsLoader(context);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final AppConstants appConstants = (AppConstants) data;

        // A null result calls neither callback.
        if (null != appConstants) {
            // Report the first display merchant ID, if there is one.
            final int[] merchantIds = appConstants.getDisplayMerchantIds();
            if (null != merchantIds && merchantIds.length > 0) {
                // Only the first ID is reported, and this always happens before onConstantsLoaded.
                onMerchantIdReceived(merchantIds[0]);
            }

            onConstantsLoaded(appConstants);
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Nothing.
    }

    /**
     * Called when a merchant ID has been found, before
     * {@link #onConstantsLoaded(AppConstants)} is called.
     *
     * @param merchantId the first merchant ID in the array returned by
     *        {@link AppConstants#getDisplayMerchantIds()}.
     */
    protected void onMerchantIdReceived(final int merchantId) {
        // Default No-op.
    }

    /**
     * Called when constants have been loaded.
     *
     * @param appConstants the loaded constants.
     */
    protected void onConstantsLoaded(final AppConstants appConstants) {
        // Default no-op.
    }

}
