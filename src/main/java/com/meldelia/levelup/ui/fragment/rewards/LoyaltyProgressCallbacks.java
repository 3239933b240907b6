/*
 * Loader callbacks that load a merchant's loyalty record through MerchantLoyaltyLoader. When a
 * record arrives, they bind it to the loyalty progress fragment and then refresh campaign
 * visibility. The merchant id stored at construction is what the loader receives; the slot id the
 * LoaderManager passes in is not used.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

final class LoyaltyProgressCallbacks implements LoaderManager.LoaderCallbacks {
        final LoyaltyProgressFragment fragment;
        private final int loaderId;

        LoyaltyProgressCallbacks(LoyaltyProgressFragment loyaltyProgressFragment, int merchantId) {
            fragment = loyaltyProgressFragment;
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
                // Loyalty is bound before campaign visibility is recomputed, so the visibility
                // step sees the new data. A null result skips both calls.
                fragment.bindLoyalty(loyalty);
                fragment.bindCampaignVisibility();
            }
        }

        // create the loader
        @Override
        public final android.support.v4.content.Loader<Loyalty> onCreateLoader(final int loaderId,
                final Bundle args) {
            // this.loaderId is the merchant id; the shadowing parameter is the LoaderManager slot
            // id.
            return new MerchantLoyaltyLoader(fragment.getActivity(), this.loaderId);
        }

        @Override
        public final void onLoaderReset(
                final android.support.v4.content.Loader loader) {
            // Purposely unimplemented
        }
    }
