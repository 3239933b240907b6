/*
 * Loader callbacks that fetch raw spend-based status campaign details for one merchant and pass a
 * non-null result to the campaign progress fragment. onCreateLoader builds a CampaignDetailsLoader
 * typed to RawSpendBasedStatusV1, and onLoadFinished binds what it returns.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

final class SpendBasedStatusCallbacks implements LoaderManager.LoaderCallbacks {

    final CampaignProgressFragment fragment;

    /**
     * Merchant id from the constructor, used as the details loader's argument.
     */
    final int loaderId;

    SpendBasedStatusCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(
            final android.support.v4.content.Loader loader,
            final Object object) {
        final RawSpendBasedStatusV1 rawSpendBasedStatus = (RawSpendBasedStatusV1) object;
        // A null status binds nothing and leaves the current view as it is.
        if (null != rawSpendBasedStatus) {
            fragment.bindRawSpendBasedStatus(rawSpendBasedStatus);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<RawSpendBasedStatusV1> onCreateLoader(final int loaderId,
            final Bundle args) {
        // Passes the stored merchant id; the shadowing loaderId parameter is ignored.
        return new CampaignDetailsLoader<>(fragment.getActivity(),
                RawSpendBasedStatusV1.class,
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(
            final android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }
}
