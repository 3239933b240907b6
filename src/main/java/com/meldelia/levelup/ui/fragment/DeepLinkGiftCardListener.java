/*
 * Handles a gift card deep link by reading the merchant id and name from the URI query and
 * launching the gift card order activity with them. A malformed id or a missing name throws
 * InvalidDeepLinkException instead of launching, which leaves the caller to decide how to report
 * the bad link.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityLauncher;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.activity.GiftCardOrderActivity;

final class DeepLinkGiftCardListener implements DeepLinkHandler {
    final DeepLinkFragment fragment;

    DeepLinkGiftCardListener(DeepLinkFragment deepLinkFragment) {
        this.fragment = deepLinkFragment;
    }

    @Override // com.meldelia.levelup.ui.fragment.DeepLinkHandler
    public final void onDeepLink(Uri uri, Intent intent) throws InvalidDeepLinkException {
        long merchantId;
        try {
            // A missing parameter also lands in the catch, because Long.valueOf throws
            // NumberFormatException for a null string as well as for non-numeric text.
            merchantId = Long.valueOf(uri.getQueryParameter("merchant_id")).longValue();
        } catch (NumberFormatException e) {
            InvalidDeepLinkException invalidDeepLinkException = new InvalidDeepLinkException(DatabaseHelperUtils.format("%s parameter malformed", "merchant_id"));
            // The original parse failure is kept as the cause.
            invalidDeepLinkException.initCause(e);
            throw invalidDeepLinkException;
        }
        String queryParameter = uri.getQueryParameter("merchant_name");
        if (queryParameter != null) {
            Intent createIntent = ActivityIntents.createIntent(this.fragment.getActivity(), LevelUpStringIds.levelup_activity_gift_card_order);
            GiftCardOrderActivity.putOrderExtras(createIntent, merchantId, queryParameter, null);
            ActivityLauncher.launch(this.fragment.getActivity(), createIntent);
            return;
        }
        throw new InvalidDeepLinkException(DatabaseHelperUtils.format("missing %s parameter", "merchant_name"));
    }
}
