package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Loads merchant loyalty for rewards progress, then rebinds the loyalty and the campaign
 * visibility.
 */
final class RewardsProgressCallbacks implements be {
        final RewardsProgressFragment fragment;

        private final int loaderId;

        RewardsProgressCallbacks(RewardsProgressFragment rewardsProgressFragment, final int merchantId) {
            fragment = rewardsProgressFragment;
            // The merchant id is stored as loaderId and passed to MerchantLoyaltyLoader.
            this.loaderId = merchantId;
        }

        @Override
        public final void a(
                final android.support.v4.b.n loader,
                final Object object) {

            final Loyalty loyalty = (Loyalty) object;

            // loadDetails is built but never read.
            final Object[] loadDetails = {loader.n, loyalty};

            // update if there is something new
            if (null != loyalty) {
                fragment.bindLoyalty(loyalty);
                fragment.bindCampaignVisibility();
            }
        }

        // create the loader
        @Override
        public final android.support.v4.b.n<Loyalty> a(final int loaderId,
                final Bundle args) {
            return new MerchantLoyaltyLoader(fragment.g(), this.loaderId);
        }

        @Override
        public final void a(
                final android.support.v4.b.n loader) {
            // Purposely unimplemented
        }
    }
