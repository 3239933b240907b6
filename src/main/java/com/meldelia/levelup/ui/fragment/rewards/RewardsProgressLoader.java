/*
 * Waits for the merchant id from AppConstantsCallbacks, then restarts the rewards progress
 * fragment's refresh loader with RewardsProgressCallbacks for that merchant.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

final class RewardsProgressLoader extends AppConstantsCallbacks {
        final RewardsProgressFragment fragment;

        RewardsProgressLoader(RewardsProgressFragment rewardsProgressFragment, final Context context) {
            super(context);
            fragment = rewardsProgressFragment;
        }

        @Override
        protected final void onMerchantIdReceived(final int merchantId) {
            // restartLoader discards any loader already under refreshLoaderId, so each merchant id
            // triggers a new load.
            fragment.getLoaderManager().restartLoader(
                    RewardsProgressFragment.refreshLoaderId, null, new RewardsProgressCallbacks(fragment,
                    merchantId));
        }
    }
