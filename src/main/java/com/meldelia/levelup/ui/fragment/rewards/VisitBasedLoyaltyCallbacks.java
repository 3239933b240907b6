package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

/**
 * Loader callbacks that load raw visit-based loyalty for one merchant and bind it.
 */
final class VisitBasedLoyaltyCallbacks implements be {

    final CampaignProgressFragment fragment;

    final int loaderId;

    VisitBasedLoyaltyCallbacks(CampaignProgressFragment campaignProgressFragment, int merchantId) {
        fragment = campaignProgressFragment;
        // The field named loaderId holds the merchant id passed to the details loader below.
        this.loaderId = merchantId;
    }

    @Override
    public final void a(
            final android.support.v4.b.n loader,
            final Object object) {
        final RawVisitBasedLoyaltyV1 rawVisitBasedLoyalty = (RawVisitBasedLoyaltyV1) object;
        // Binding happens only for a non-null result; a null result keeps whatever was shown
        // before.
        if (null != rawVisitBasedLoyalty) {
            fragment.bindRawVisitBasedLoyalty(rawVisitBasedLoyalty);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.b.n<RawVisitBasedLoyaltyV1> a(
            final int loaderId, final Bundle args) {
        return new CampaignDetailsLoader<>(fragment.g(),
                RawVisitBasedLoyaltyV1.class,
                this.loaderId);
    }

    @Override
    public final void a(android.support.v4.b.n loader) {
        // Purposely unimplemented
    }
}
