/*
 * Waits for the merchant id from AppConstantsCallbacks and restarts the sLoaderLoyalty slot with
 * VisitBasedLoyaltyProgressCallbacks for that merchant. The restart uses a LoaderManager handed in
 * at construction instead of one obtained from the fragment.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

final class VisitBasedLoyaltyProgressLoader extends AppConstantsCallbacks {
        final VisitBasedLoyaltyProgressFragment fragment;

        /**
         * The manager supplied by the creator; onMerchantIdReceived always restarts the loader
         * through it.
         */
        final LoaderManager loaderManager;

        VisitBasedLoyaltyProgressLoader(VisitBasedLoyaltyProgressFragment visitBasedLoyaltyProgressFragment, Context context, LoaderManager manager) {
            super(context);
            fragment = visitBasedLoyaltyProgressFragment;
            loaderManager = manager;
        }

        @Override
        protected final void onMerchantIdReceived(final int merchantId) {
            // Restarting replaces any loader already in this slot, so each merchant id starts a
            // new load.
            loaderManager.restartLoader(
                    VisitBasedLoyaltyProgressFragment.sLoaderLoyalty, null,
                    new VisitBasedLoyaltyProgressCallbacks(fragment, merchantId));
        }
    }
