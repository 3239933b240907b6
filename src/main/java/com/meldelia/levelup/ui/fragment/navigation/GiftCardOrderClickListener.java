/*
 * Opens the gift card order screen when its view is clicked, passing the fragment's order id and
 * the app name as order extras.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.activity.GiftCardOrderActivity;

/* package */final class GiftCardOrderClickListener implements View.OnClickListener {  final NavigationListGiftCardOrderFragment fragment;  GiftCardOrderClickListener(final NavigationListGiftCardOrderFragment navigationListGiftCardOrderFragment) {
        fragment = navigationListGiftCardOrderFragment;
    }

    @Override
    public void onClick(final View view) {
        // The target activity is resolved from a string id through ActivityIntents rather than
        // from a class.
        final Intent intent =
                ActivityIntents.newIntent(fragment.getActivity(),
                        LevelUpStringIds.levelup_activity_gift_card_order);

        // Reads fragment.orderId at click time, so it carries whatever GiftCardOrderTask last
        // stored there; the last extra is passed as null.
        GiftCardOrderActivity.putOrderExtras(intent,
                fragment.orderId,
                fragment.getString(LevelUpStringIds.app_name),
                null);

        fragment.startActivity(intent);
    }
}
