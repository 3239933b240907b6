/*
 * Stores the id delivered to its merchant id hook as the gift card fragment's order id, then shows
 * the fragment's content.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/** Retrieves the default order id. */
/* package */final class GiftCardOrderTask extends AppConstantsCallbacks {
    final NavigationListGiftCardOrderFragment fragment;  /* package */GiftCardOrderTask(final NavigationListGiftCardOrderFragment navigationListGiftCardOrderFragment, final Context context) {
        super(context);
        fragment = navigationListGiftCardOrderFragment;
    }

    @Override
    protected void onMerchantIdReceived(final int giftCardOrderId) {
        // The field is set before showContent so that a click on the visible content reads the new
        // id.
        fragment.orderId = giftCardOrderId;
        NavigationListGiftCardOrderFragment.showContent(fragment);
    }
}
