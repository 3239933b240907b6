package com.meldelia.levelup.ui.fragment.setting;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.GiftCardOrderActivity;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Handle clicks to the {@link SettingListGiftCardOrderFragment} fragment by starting the gift card order activity.
 */
final class GiftCardOrderClickListener implements View.OnClickListener {
    /**
     * The fragment is read on each click, so the click sees its latest pendingCount.
     */
    final SettingListGiftCardOrderFragment fragment;

    GiftCardOrderClickListener(final SettingListGiftCardOrderFragment f) {
        fragment = f;
    }

    /**
     * On a button click, start the {@link GiftCardOrderActivity}.
     */
    @Override
    public final void onClick(final View view) {
        final Intent intent = ActivityIntents.createActivityIntent(fragment.getActivity(),
                LevelUpStringIds.levelup_activity_gift_card_order);

        // The extras carry the current pendingCount, or 0 if constants have not loaded yet, along
        // with the app name; the last argument is passed as null.
        GiftCardOrderActivity.putOrderExtras(intent, fragment.pendingCount, fragment.getString(LevelUpStringIds.app_name),
                null);

        fragment.startActivity(intent);
    }
}
