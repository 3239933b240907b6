/*
 * Click listener on the location details screen that starts the gift card order activity for one
 * merchant. The merchant id, name and URL are fixed when the listener is built, so each click
 * sends the same extras.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.activity.GiftCardOrderActivity;

final class GiftCardOrderClickListener implements View.OnClickListener {
    final LocationFullDetailsFragment fragment;
    final long merchantId;
    final String merchantName;
    final String merchantUrl;

    GiftCardOrderClickListener(LocationFullDetailsFragment locationFullDetailsFragment, long merchantId, String merchantName, String merchantUrl) {
        this.fragment = locationFullDetailsFragment;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.merchantUrl = merchantUrl;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity is started from the fragment, not through the ActivityLauncher that the
        // deep link path uses.
        Intent createIntent = ActivityIntents.createIntent(this.fragment.getActivity(), LevelUpStringIds.levelup_activity_gift_card_order);
        GiftCardOrderActivity.putOrderExtras(createIntent, this.merchantId, this.merchantName, this.merchantUrl);
        this.fragment.startActivity(createIntent);
    }
}
