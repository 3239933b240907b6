package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.be;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/* package */final class CreditLoaderCallbacks implements be {
    private final int merchantId;  final NavigationListCreditFragment fragment;  CreditLoaderCallbacks(final NavigationListCreditFragment navigationListCreditFragment,
            final int mId) {
        fragment = navigationListCreditFragment;
        merchantId = mId;
    }

    @Override
    public android.support.v4.b.n<Loyalty> a(
            final int id,
                                                          final Bundle args) {
        // Each loader is built for the merchant ID captured at construction, not one read from
        // args.
        return new MerchantLoyaltyLoader(fragment.g(),
                merchantId);
    }

    @Override
    public void a(final android.support.v4.b.n loader,
                               final Object result) {
        final Loyalty data = (Loyalty) result;
        // Loader id and result, for debugging.
        final Object[] debugArgs = {loader.n, data};
        // A null result leaves the credit display untouched rather than clearing it.
        if (null != data) {
            NavigationListCreditFragment
                    .access$900(fragment, data);
        }
    }

    @Override
    public void a(final android.support.v4.b.n loader) {
        // This space intentionally left blank
    }
}
