/*
 * Loader callbacks for the visit-based progress fragment. onCreateLoader starts a
 * CampaignV15Loader for the campaign id read from an integer resource. onLoadFinished hands a
 * non-null result to the fragment by binding it first and then refreshing the display. Resetting
 * the loader leaves the fragment unchanged.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.loader.CampaignV15Loader;

/**
 * Loads the {@link CampaignV15} backing the data displayed by {@link VisitBasedLoyaltyProgressFragment}.
 */
final class VisitBasedLoyaltyCampaignCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * This fragment supplies the activity that the loader needs and receives each loaded campaign.
     */
    final VisitBasedLoyaltyProgressFragment fragment;

    /* package */ VisitBasedLoyaltyCampaignCallbacks(final VisitBasedLoyaltyProgressFragment f) {
        fragment = f;
    }

    /**
     * Package-visible constructor used by the progress fragment.
     */
    VisitBasedLoyaltyCampaignCallbacks(final VisitBasedLoyaltyProgressFragment f, final byte unused) {
        // Delegates to the one-argument constructor; the byte argument has no effect.
        this(f);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
	    final CampaignV15 campaign = (CampaignV15) data;
	    Object[] arrobj = new Object[2];
	    arrobj[0] = loader.getId();
	    arrobj[1] = campaign;
	
	    // A null campaign returns early, so the fragment keeps whatever it already shows.
	    if (campaign == null) {
	        return;
	    }
	    fragment.bindCampaign(campaign);
	    fragment.refreshDisplay();
	}

    @Override
    public final Loader<CampaignV15> onCreateLoader(final int id, final Bundle bundle) {
	    // The fragment's activity supplies both the loader context and the resources holding the
	    // campaign id, so the fragment must be attached when the loader is created.
	    return new CampaignV15Loader(fragment.getActivity(),
	            fragment.getActivity().getResources().getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id));
	}

    @Override
    public final void onLoaderReset(final Loader loader) {
	}
}
