/*
 * Opens the payment-type selection screen from the edit-cards fragment on any click, without
 * inspecting the clicked view.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

final class EditCreditCardsAddClickListener implements View.OnClickListener {

    final AbstractEditCreditCardsFragment fragment;

    /**
     * @param fragment the fragment to observe
     */
    EditCreditCardsAddClickListener(final AbstractEditCreditCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The fragment's activity goes through nonNull before it is used as the intent's context.
        final Intent intent =
                ActivityIntents.newIntent(DatabaseHelperUtils.nonNull(fragment.getActivity()),
                        LevelUpStringIds.levelup_activity_select_payment_type);
        fragment.startActivity(intent);
    }
}
