package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Loads merchant loyalty for the progress view and rebinds both the loyalty and the campaign
 * visibility.
 */
final class LoyaltyProgressCallbacks implements be {
        final LoyaltyProgressFragment fragment;
        private final int loaderId;

        LoyaltyProgressCallbacks(LoyaltyProgressFragment loyaltyProgressFragment, int merchantId) {
            fragment = loyaltyProgressFragment;
            // The merchant id is stored as loaderId; the creation method uses this field, not its
            // own argument.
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
