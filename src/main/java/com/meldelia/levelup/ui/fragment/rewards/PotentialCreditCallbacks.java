/*
 * Loader callbacks that load a merchant's loyalty record and pass only its potential credit to the
 * campaign progress fragment. CampaignProgressLoader restarts these callbacks when a merchant id
 * arrives, and the loader created here receives that merchant id.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

final class PotentialCreditCallbacks implements LoaderManager.LoaderCallbacks {
    final CampaignProgressFragment fragment;

    private final int loaderId;

    PotentialCreditCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(
            final android.support.v4.content.Loader loader,
            final Object object) {

        final Loyalty loyalty = (Loyalty) object;

        // Both the loyalty record and its potential credit must be non-null before anything is
        // bound. If either is null, the fragment keeps its current value.
        if (null != loyalty) {
            final MonetaryValue monetaryValue = loyalty.getPotentialCredit();

            if (null != monetaryValue) {
                fragment.bindMonetaryValue(monetaryValue);
            }
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<Loyalty> onCreateLoader(final int loaderId,
            final Bundle args) {
        // this.loaderId is the merchant id. The loaderId parameter, which is the LoaderManager
        // slot id, plays no part.
        return new MerchantLoyaltyLoader(fragment.getActivity(),
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(
            final android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }
}
