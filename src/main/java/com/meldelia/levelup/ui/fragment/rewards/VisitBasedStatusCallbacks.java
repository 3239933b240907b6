package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

/**
 * Loader callbacks that load visit-based status for one merchant and bind it to the fragment.
 */
final class VisitBasedStatusCallbacks implements be {

    final CampaignProgressFragment fragment;

    VisitBasedStatusCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void a(android.support.v4.b.n loader, final Object object) {
        // A null result is ignored, so the previous status display remains.
        if (null != object) {
            fragment.bindRawVisitBasedStatus((RawVisitBasedStatusV1) object);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.b.n<RawVisitBasedStatusV1> a(final int loaderId,
            final Bundle args) {
        // Uses the stored merchant id, not the loaderId parameter, which is the LoaderManager's
        // own id.
        return new CampaignDetailsLoader<>(fragment.g(),
                RawVisitBasedStatusV1.class,
                this.loaderId);
    }

    @Override
    public final void a(
            final android.support.v4.b.n loader) {
        // Purposely unimplemented
    }

    final int loaderId;
}
