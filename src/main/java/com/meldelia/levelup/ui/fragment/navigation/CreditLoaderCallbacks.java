/*
 * Loads loyalty data for one merchant through a MerchantLoyaltyLoader and passes a non-null result
 * to the credit fragment for display. The merchant id is fixed at construction, so loading for a
 * different merchant needs a new instance, as CreditListLoaderTask supplies through restartLoader.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/* package */final class CreditLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * The merchant whose loyalty is loaded; it stays the same for the life of this instance.
     */
    private final int merchantId;  final NavigationListCreditFragment fragment;  CreditLoaderCallbacks(final NavigationListCreditFragment navigationListCreditFragment,
            final int mId) {
        fragment = navigationListCreditFragment;
        merchantId = mId;
    }

    @Override
    public android.support.v4.content.Loader<Loyalty> onCreateLoader(
            final int id,
                                                          final Bundle args) {
        return new MerchantLoyaltyLoader(fragment.getActivity(),
                merchantId);
    }

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader loader,
                               final Object result) {
        final Loyalty data = (Loyalty) result;
        // Loader id and result, for debugging.
        final Object[] debugArgs = {loader.getId(), data};
        // A null result leaves the current credit display unchanged rather than clearing it.
        if (null != data) {
            NavigationListCreditFragment
                    .showCredit(fragment, data);
        }
    }

    @Override
    public void onLoaderReset(final android.support.v4.content.Loader loader) {
        // This space intentionally left blank
    }
}
