package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.loader.CampaignLoader;

/**
 * Loads the assimilation campaign and shows it.
 */
final class AssimilationCampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks<Campaign> {

    final AbstractAssimilationFragment mFragment;

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     */
    private AssimilationCampaignLoaderCallbacks(final AbstractAssimilationFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     * @param ignored unused
     */
    AssimilationCampaignLoaderCallbacks(final AbstractAssimilationFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final Loader<Campaign> onCreateLoader(final int id,
            final Bundle args) {
        // The campaign id comes from an integer resource; the loader id and args are ignored.
        return new CampaignLoader(mFragment.getActivity(), mFragment.getActivity()
                .getResources()
                .getInteger(IntegerRes.levelup_assimilation_campaign_id));
    }

    @Override
    public final void onLoadFinished(final Loader<Campaign> loader,
            final Campaign data) {
        // Results arriving while the activity finishes are dropped.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // On null nothing is shown; otherwise the content is revealed and then filled with the
        // campaign.
        if (null != data) {
            // Populate the UI elements with the new data (nothing is shown if this fails)
            mFragment.setContentShown(true);
            AbstractAssimilationFragment.showCampaign(mFragment, data);
        }
    }

    @Override
    public final void onLoaderReset(final Loader<Campaign> loader) {
        // Noop!
    }
}
