package com.meldelia.levelup.ui.loader.callback;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Handles fetching of loyalty data.
 */
public final class LoyaltyCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The key to look up the {@link Location} in the loader arguments.
     */
    private final String bundleKey;

    /**
     * The callback handler.
     */
    private final LoyaltyListener host;

    /**
     * The merchant ID to use.
     */
    private Long merchantId;

    @Override
    public final Loader<Loyalty> onCreateLoader(final int id, final Bundle args) {
        // Without a merchant ID, read the location from the loader arguments.
        final Location location;
        final long loyaltyMerchantId;
        if (null == merchantId) {
            // Assumes the key is present; a missing Location fails on getMerchantId.
            location = (Location) DatabaseHelperUtils.checkNotNull(args).getParcelable(bundleKey);
            loyaltyMerchantId = location.getMerchantId();

        } else {
            // An ID given in the constructor wins over the arguments, which are then never read.
            loyaltyMerchantId = merchantId.longValue();
        }

        return new MerchantLoyaltyLoader(DatabaseHelperUtils.checkNotNull(host.getFragment()),
                loyaltyMerchantId);
    }

    /**
     * Loads the {@link Loyalty} for the merchant of the {@link Location} that is passed in the
     * loader arguments.
     *
     * @param host The {@link LoyaltyListener} to receive
     *        callbacks for loyalty loading.
     * @param key The key to use to get the full {@link Location}.
     */
    public LoyaltyCallbacks(final LoyaltyListener host, final String key) {
        this.host = host;
        bundleKey = key;
    }

    /**
     * Loads the {@link Loyalty} for the given merchant ID.
     *
     * @param host The {@link LoyaltyListener} to receive
     *        callbacks for loyalty loading.
     * @param merchantId The merchant id we should load loyalty data for.
     */
    public LoyaltyCallbacks(final LoyaltyListener host, final Long merchantId) {
        this.host = host;
        this.merchantId = merchantId;
        // Explicitly NULL.
        bundleKey = null;
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final Loyalty loyalty = (Loyalty) data;

        final FragmentActivity host = this.host.getFragment();
        // The check runs before the null check, so nothing is delivered to a host that is
        // finishing.
        if (host.isFinishing()) {
            // Do not display anything if the activity is finishing.
            return;
        }

        // A null loyalty result is dropped without notifying the host.
        if (null != loyalty) {
            this.host.onLoyaltyLoaded(loyalty);
        }

    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Nothing.
    }

}
