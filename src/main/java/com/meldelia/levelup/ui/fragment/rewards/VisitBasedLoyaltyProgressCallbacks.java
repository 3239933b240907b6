package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Callbacks for the {@link Loyalty} object of the merchant whose visit-based loyalty campaign
 * {@link VisitBasedLoyaltyProgressFragment} shows.
 */
final class VisitBasedLoyaltyProgressCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

    /**
     * The fragment that receives the loaded loyalty.
     */
    @NonNull
    /* package */ final VisitBasedLoyaltyProgressFragment fragment;

    /**
     * Set once at construction and passed to every loader this instance creates.
     */
    private final long merchantId;

    /**
     * @param f the fragment that receives the loaded loyalty.
     * @param merchantId the merchant whose loyalty is loaded.
     */
    /* package */ VisitBasedLoyaltyProgressCallbacks(@NonNull final VisitBasedLoyaltyProgressFragment f,
            final long merchantId) {
        fragment = f;
        // The merchant comes from the constructor rather than the bundle, so a restarted loader
        // always loads the same merchant.
        this.merchantId = merchantId;
    }

    /**
     * The bundle and loader ID are not used; the loader depends only on the merchant ID given at
     * construction.
     */
    @NonNull
    @Override
    public Loader<Loyalty> onCreateLoader(final int id, @Nullable final Bundle bundle) {
        // Every call builds a new loader on the fragment's activity for the same merchant.
        return new MerchantLoyaltyLoader(fragment.getActivity(), merchantId);
    }

    /**
     * A null result returns early, so neither the bind nor the refresh runs and the earlier
     * loyalty state stays on screen.
     */
    @Override
    public void onLoadFinished(@NonNull final Loader<Loyalty> loader,
            @Nullable final Loyalty loyalty) {
        if (null == loyalty) {
            return;
        }
        // The bind must come first so that the loyalty refresh draws the new data.
        fragment.bindLoyalty(loyalty);
        fragment.refreshLoyaltyDisplay();
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Loyalty> loader) {
        // Nothing is held.
    }
}
