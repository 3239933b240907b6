package com.meldelia.levelup.ui.activity;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Receive constants, and use the merchant id to fire off a request for rewards.
 */
final class RewardsRequestCallback extends AppConstantsCallbacks {

    final RewardsActivity activity;

    /**
     * @param context the outer activity.
     * @param context2 to be used.
     */
    RewardsRequestCallback(final RewardsActivity context,
            final Context context2) {
        super(context2);
        this.activity = context;
    }

    @Override
    protected final void onMerchantIdReceived(final int id) {
        // An id of 0 is taken as no merchant, so no rewards request is sent.
        if (id != 0) {
            activity.loadRewards(id);
        }
    }
}
