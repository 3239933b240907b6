/*
 * App-constants callbacks for the order-ahead screen. Once constants load, it restarts the
 * cart-item loader and starts the configuration loader, so configuration handling begins only
 * after constants are available. Receiving a merchant id clears the activity's mIsGlobalApp flag.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Load Order ahead constants.
 */
final class OrderAheadConstantsCallback extends AppConstantsCallbacks {
    /**
     * Reference to the outer activity.
     */
    final OrderAheadActivity activity;

    /**
     * @param context the outer activity.
     * @param context2 {@link Context} to use.
     */
    OrderAheadConstantsCallback(final OrderAheadActivity context,
            final Context context2) {
        super(context2);
        this.activity = context;
    }

    @Override
    protected final void onConstantsLoaded(final AppConstants result) {
        super.onConstantsLoaded(result);
        // restartLoader discards any earlier cart load so the items are read again, whereas
        // initLoader reuses an existing configuration loader already registered under that id.
        activity.getSupportLoaderManager().restartLoader(OrderAheadActivity.RESERVED_ID_FIRST, null,
                new OrderAheadCartLoaderCallbacks(activity, (byte) 0));
        activity.getSupportLoaderManager().initLoader(OrderAheadActivity.RESERVED_ID_SECOND, null,
                new OrderAheadConfigurationCallback(activity));
    }

    @Override
    protected final void onMerchantIdReceived(final int merchantId) {
        super.onMerchantIdReceived(merchantId);
        activity.mIsGlobalApp = false;
    }
}
