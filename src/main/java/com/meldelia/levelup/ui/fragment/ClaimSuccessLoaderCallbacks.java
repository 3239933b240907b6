/*
 * Loads the campaign behind the claim shown on the claim success screen and passes it to the
 * fragment. The claim is read from the fragment's arguments under ClaimSuccessFragment.claimKey
 * when the loader is created, so those arguments must carry the claim before the loader starts.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.loader.CampaignLoader;

/**
 * Loader callbacks for the claim success fragment.
 */
final class ClaimSuccessLoaderCallbacks implements LoaderManager.LoaderCallbacks<Campaign> {

    /**
     * @see #ClaimSuccessLoaderCallbacks(ClaimSuccessFragment)
     */
    @NonNull
    private final ClaimSuccessFragment mFragment;

    /**
     * Construct a new claim success fragment loader callbacks instance.
     *
     * @param fragment The fragment instance
     */
    /* package */ClaimSuccessLoaderCallbacks(@NonNull final ClaimSuccessFragment fragment) {
        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<Campaign> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        // The loader id and args are ignored; the claim comes only from the fragment arguments.
        final Claim claim = mFragment.getArguments().getParcelable(ClaimSuccessFragment.claimKey);

        // Only the claim's campaign id decides which campaign is loaded.
        return new CampaignLoader(mFragment.getActivity(), claim.getCampaignId());
    }

    @Override
    public void onLoadFinished(
            @NonNull final Loader<Campaign> loader,
            @Nullable final Campaign campaign) {

        // Results that arrive while the activity is finishing are dropped, so the fragment is not
        // updated during teardown.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // A null campaign leaves the screen as it is.
        if (campaign != null) {
            ClaimSuccessFragment.onCampaignLoaded(mFragment, campaign);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Campaign> loader) {
        // Ignored.
    }

}
