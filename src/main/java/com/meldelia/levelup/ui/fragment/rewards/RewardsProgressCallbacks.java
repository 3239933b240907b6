/*
 * Loader callbacks that load a merchant's loyalty record through MerchantLoyaltyLoader for the
 * rewards progress fragment. When a record arrives, they bind it and then refresh campaign
 * visibility. The merchant id stored at construction is what the loader receives; the slot id
 * passed by the LoaderManager is unused.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

final class RewardsProgressCallbacks implements LoaderManager.LoaderCallbacks {
        final RewardsProgressFragment fragment;

        private final int loaderId;

        RewardsProgressCallbacks(RewardsProgressFragment rewardsProgressFragment, final int merchantId) {
            fragment = rewardsProgressFragment;
            this.loaderId = merchantId;
        }

        @Override
        public final void onLoadFinished(
                final android.support.v4.content.Loader loader,
                final Object object) {

            final Loyalty loyalty = (Loyalty) object;

            final Object[] loadDetails = {loader.getId(), loyalty};

            // update if there is something new
            if (null != loyalty) {
                // The loyalty data is bound first so the visibility update that follows works from
                // the new record; a null result skips both.
                fragment.bindLoyalty(loyalty);
                fragment.bindCampaignVisibility();
            }
        }

        // create the loader
        @Override
        public final android.support.v4.content.Loader<Loyalty> onCreateLoader(final int loaderId,
                final Bundle args) {
            // this.loaderId holds the merchant id, not the slot id in the parameter of the same
            // name.
            return new MerchantLoyaltyLoader(fragment.getActivity(), this.loaderId);
        }

        @Override
        public final void onLoaderReset(
                final android.support.v4.content.Loader loader) {
            // Purposely unimplemented
        }
    }
