/*
 * Adapts location loader results for the merchant rewards fragment. A found location and the
 * no-location case both end in onLocationReceived, the second one as null, so the fragment handles
 * both outcomes in one method.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.location.Location;

import com.meldelia.levelup.ui.loader.callback.LocationLoaderCallbacks;

/**
 * Passes location results to the {@link MerchantRewardsFragment}.
 */
final class MerchantLocationCallbacks extends LocationLoaderCallbacks {
    final MerchantRewardsFragment fragment;

    private MerchantLocationCallbacks(MerchantRewardsFragment merchantRewardsFragment) {
        fragment = merchantRewardsFragment;
    }

    // Package-level constructor used by the fragment; the extra argument is unused.
    MerchantLocationCallbacks(MerchantRewardsFragment merchantRewardsFragment, byte unused) {
        this(merchantRewardsFragment);
    }

    @Override
    protected final Context getContext() {
        // The context is read from the fragment's current activity each time it is requested, not
        // kept in a field.
        return fragment.getActivity();
    }

    @Override
    protected final void onLocationFound(final Location location) {
        fragment.onLocationReceived(location);
    }

    @Override
    protected final void onNoLocation() {
        // Null is the signal for no location.
        fragment.onLocationReceived(null);
    }
}
