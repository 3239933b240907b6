/*
 * Loader callbacks that fetch raw spend-based loyalty campaign details for one merchant and hand a
 * non-null result to the campaign progress fragment. onCreateLoader builds a CampaignDetailsLoader
 * typed to RawSpendBasedLoyaltyV1, and onLoadFinished receives its result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

final class RawSpendBasedLoyaltyCallbacks implements LoaderManager.LoaderCallbacks {

    final CampaignProgressFragment fragment;

    /**
     * The merchant id from the constructor; it is passed to the details loader.
     */
    final int loaderId;

    RawSpendBasedLoyaltyCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(
            final android.support.v4.content.Loader loader,
            final Object object) {
        final RawSpendBasedLoyaltyV1 rawSpendBasedLoyalty = (RawSpendBasedLoyaltyV1) object;
        // A null result binds nothing, so the fragment's previous display stays.
        if (null != rawSpendBasedLoyalty) {
            fragment.bindRawSpendBasedLoyalty(rawSpendBasedLoyalty);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<RawSpendBasedLoyaltyV1> onCreateLoader(final int loaderId,
            final Bundle args) {
        // The field, not the shadowing parameter, is passed, so the loader is keyed by merchant
        // id.
        return new CampaignDetailsLoader<>(fragment.getActivity(),
                RawSpendBasedLoyaltyV1.class,
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(
            final android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }
}
