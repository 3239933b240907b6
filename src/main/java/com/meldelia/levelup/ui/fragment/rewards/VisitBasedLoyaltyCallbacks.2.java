package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;
import android.support.v4.b.n;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.LoyaltyLoader;

/**
 * Callbacks for the {@link Loyalty} object for this visit-based loyalty
 * campaign.
 */
final class VisitBasedLoyaltyCallbacks implements be {
    final VisitBasedLoyaltyProgressFragment fragment;
    /**
     * Set once at construction and passed to every loader this instance creates.
     */
    private final int campaignId;

    /**
     * A null result returns early, so neither the bind nor the refresh runs and the earlier
     * loyalty state stays on screen.
     */
    @Override
    public final void a(final n loader, final Object data) {
	    final Loyalty loyalty = (Loyalty) data;
	    Object[] arrobj = new Object[2];
	    arrobj[0] = loader.n;
	    arrobj[1] = loyalty;
	
	    if (loyalty == null) {
	        return;
	    }
	    // The bind must come first so that the loyalty refresh draws the new data.
	    fragment.bindLoyalty(loyalty);
	    fragment.refreshLoyaltyDisplay();
	}

    VisitBasedLoyaltyCallbacks(final VisitBasedLoyaltyProgressFragment f,
            final int cId) {
        fragment = f;
        campaignId = cId;

    }

    /**
     * The bundle and loader ID are not used; the loader depends only on the campaign ID given at
     * construction.
     */
    @Override
    public final n<Loyalty> a(final int id, final Bundle bundle) {
	    return new LoyaltyLoader(fragment.g(), campaignId);
	}

    @Override
    public final void a(final n loader) {
	}
}
