/*
 * Loads the loyalty for the merchant whose id the rewards progress fragment holds and hands the
 * result back through the fragment's static onLoyaltyLoaded. The loader is built from the
 * fragment's activity and merchantId when it is created, so merchantId must be set before the
 * loader starts.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Loader callbacks for the cafeteria mode rewards progress fragment.
 */
final class CafeteriaModeLoyaltyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Loyalty> {

    /**
     * {@link CafeteriaModeRewardsProgressFragment} utilizing this
     * {@link CafeteriaModeLoyaltyLoaderCallbacks}.
     */
    private final CafeteriaModeRewardsProgressFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    /* package */ CafeteriaModeLoyaltyLoaderCallbacks(
            @NonNull final CafeteriaModeRewardsProgressFragment fragment) {
        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<Loyalty> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        // The loader id and arguments are ignored; the merchant always comes from the fragment's
        // merchantId.
        return new MerchantLoyaltyLoader(mFragment.getActivity(), mFragment.merchantId);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Loyalty> loader, @Nullable final Loyalty loyalty) {

        // A null result is dropped, and the fragment's current display stays unchanged.
        if (loyalty != null) {
            CafeteriaModeRewardsProgressFragment.onLoyaltyLoaded(mFragment, loyalty);
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Loyalty> loader) {
        // Ignored.
    }

}
