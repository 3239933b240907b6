/*
 * Loader callbacks that fetch raw visit-based loyalty campaign details for one merchant and hand a
 * non-null result to the campaign progress fragment. onCreateLoader builds a CampaignDetailsLoader
 * typed to RawVisitBasedLoyaltyV1, and onLoadFinished receives its result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

final class VisitBasedLoyaltyCallbacks implements LoaderManager.LoaderCallbacks {

    final CampaignProgressFragment fragment;

    /**
     * Holds the merchant id given to the constructor.
     */
    final int loaderId;

    VisitBasedLoyaltyCallbacks(CampaignProgressFragment campaignProgressFragment, int merchantId) {
        fragment = campaignProgressFragment;
        this.loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(
            final android.support.v4.content.Loader loader,
            final Object object) {
        final RawVisitBasedLoyaltyV1 rawVisitBasedLoyalty = (RawVisitBasedLoyaltyV1) object;
        // Nothing is bound when the result is null.
        if (null != rawVisitBasedLoyalty) {
            fragment.bindRawVisitBasedLoyalty(rawVisitBasedLoyalty);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<RawVisitBasedLoyaltyV1> onCreateLoader(
            final int loaderId, final Bundle args) {
        // The field this.loaderId, which is the merchant id, is used rather than the LoaderManager
        // slot id in the parameter.
        return new CampaignDetailsLoader<>(fragment.getActivity(),
                RawVisitBasedLoyaltyV1.class,
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }
}
