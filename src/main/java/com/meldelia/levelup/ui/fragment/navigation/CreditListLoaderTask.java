/*
 * Reacts to a merchant id from its AppConstantsCallbacks superclass by starting the credit loader
 * for that merchant and then refreshing the loyalty display on the credit fragment.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/** Task to retrieve merchant ID and total credit. */
/* package */final class CreditListLoaderTask extends AppConstantsCallbacks {  final NavigationListCreditFragment fragment;  /* package */CreditListLoaderTask(final NavigationListCreditFragment navigationListCreditFragment,
            final Context context) {
        super(context);
        fragment = navigationListCreditFragment;
    }

    @Override
    protected void onMerchantIdReceived(final int merchantId) {
        // Uses restartLoader rather than initLoader, so an earlier loader under the same id is
        // discarded and the new callbacks carry this merchant.
        fragment.getLoaderManager().restartLoader(NavigationListCreditFragment.CREDIT_LOADER_ID,
                null,
                new CreditLoaderCallbacks(fragment, merchantId));

        NavigationListCreditFragment.refreshLoyalty(fragment, merchantId);
    }
}
