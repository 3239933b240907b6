/*
 * Loader callbacks that fetch raw visit-based status campaign details for one merchant and pass a
 * non-null result to the campaign progress fragment. onCreateLoader builds a CampaignDetailsLoader
 * typed to RawVisitBasedStatusV1, and onLoadFinished binds its result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

final class VisitBasedStatusCallbacks implements LoaderManager.LoaderCallbacks {

    final CampaignProgressFragment fragment;

    VisitBasedStatusCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(android.support.v4.content.Loader loader, final Object object) {
        // The null check comes before the cast, so a null result is dropped without binding.
        if (null != object) {
            fragment.bindRawVisitBasedStatus((RawVisitBasedStatusV1) object);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<RawVisitBasedStatusV1> onCreateLoader(final int loaderId,
            final Bundle args) {
        // this.loaderId is the merchant id; the slot id in the parameter plays no part.
        return new CampaignDetailsLoader<>(fragment.getActivity(),
                RawVisitBasedStatusV1.class,
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(
            final android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }

    /**
     * Declared after the methods but assigned in the constructor; it holds the merchant id given
     * to the details loader.
     */
    final int loaderId;
}
