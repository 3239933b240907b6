package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

/**
 * Loader callbacks that fetch raw spend-based loyalty for one merchant and bind it to the
 * fragment.
 */
final class RawSpendBasedLoyaltyCallbacks implements be {

    final CampaignProgressFragment fragment;

    final int loaderId;

    RawSpendBasedLoyaltyCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        // The merchant id is stored under the name loaderId and used as the argument to the
        // details loader.
        loaderId = merchantId;
    }

    @Override
    public final void a(
            final android.support.v4.b.n loader,
            final Object object) {
        final RawSpendBasedLoyaltyV1 rawSpendBasedLoyalty = (RawSpendBasedLoyaltyV1) object;
        // A null result leaves the current display untouched instead of clearing it.
        if (null != rawSpendBasedLoyalty) {
            fragment.bindRawSpendBasedLoyalty(rawSpendBasedLoyalty);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.b.n<RawSpendBasedLoyaltyV1> a(final int loaderId,
            final Bundle args) {
        return new CampaignDetailsLoader<>(fragment.g(),
                RawSpendBasedLoyaltyV1.class,
                this.loaderId);
    }

    @Override
    public final void a(
            final android.support.v4.b.n loader) {
        // Purposely unimplemented
    }
}
