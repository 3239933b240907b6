/*
 * Waits for the merchant id supplied through AppConstantsCallbacks, then restarts the fragment's
 * progress-update loader with new LoyaltyProgressCallbacks for that merchant.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

final class LoyaltyProgressLoader extends AppConstantsCallbacks {
        final LoyaltyProgressFragment fragment;

        LoyaltyProgressLoader(LoyaltyProgressFragment loyaltyProgressFragment, final Context context) {
            super(context);
            fragment = loyaltyProgressFragment;
        }

        @Override
        protected final void onMerchantIdReceived(final int merchantId) {
            // Restarting drops any earlier loader under this id, so every merchant id received
            // starts a new load.
            fragment.getLoaderManager().restartLoader(
                    LoyaltyProgressFragment.progressUpdateLoaderId, null,
                    new LoyaltyProgressCallbacks(fragment, merchantId));
        }
    }
