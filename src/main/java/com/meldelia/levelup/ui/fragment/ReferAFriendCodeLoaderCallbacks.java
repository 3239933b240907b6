/*
 * Loads the refer-a-friend campaign, whose id comes from an integer resource. Its email share URL
 * becomes the fragment's referral code, after which the fragment refreshes its QR code and shows
 * its content. A null campaign hides the content instead.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.loader.CampaignLoader;

final class ReferAFriendCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Campaign> {

    final ReferAFriendCodeFragment mFragment;

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     */
    private ReferAFriendCodeLoaderCallbacks(final ReferAFriendCodeFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     * @param ignored unused
     */
    ReferAFriendCodeLoaderCallbacks(final ReferAFriendCodeFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final Loader<Campaign> onCreateLoader(final int id,
            final Bundle args) {
        // Uses the same resource id as ReferAFriendCampaignLoaderCallbacks, so both fragments load
        // the same campaign.
        return new CampaignLoader(mFragment.getActivity(), mFragment.getActivity()
                .getResources()
                .getInteger(IntegerRes.levelup_refer_a_friend_campaign_id));
    }

    @Override
    public final void onLoadFinished(final Loader<Campaign> loader,
            final Campaign data) {
        // Results that arrive while the activity is finishing are ignored, and the content stays
        // in its current state.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        if (null == data) {
            // Indicate failure
            mFragment.setContentShown(false);
        } else {
            // Populate the UI elements with the new data
            mFragment.referralCode = data.getShareUrlEmail();
            // The code is assigned first so that updateQrCode, which takes no argument, sees the
            // new value from the fragment.
            mFragment.updateQrCode();
            mFragment.setContentShown(true);
        }
    }

    @Override
    public final void onLoaderReset(final Loader<Campaign> loader) {
        // Noop!
    }

}
