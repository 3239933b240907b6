/*
 * Forwards the merchant id obtained through AppConstantsCallbacks directly to the merchant rewards
 * fragment, which decides what to load with it; this class overrides only the merchant-id step.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

final class MerchantRewardsLoader extends AppConstantsCallbacks {
    final MerchantRewardsFragment fragment;

    MerchantRewardsLoader(MerchantRewardsFragment merchantRewardsFragment, final Context context) {
        super(context);
        fragment = merchantRewardsFragment;
    }

    @Override
    protected final void onMerchantIdReceived(final int merchantId) {
        fragment.onMerchantIdReceived(merchantId);
    }
}
