/*
 * Click listener on the not-payment-eligible screen that starts the select payment type activity.
 * It builds the intent from the fragment's activity, which must be attached when the click
 * happens. The clicked view is never read, so every view using this listener leads to the same
 * screen.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

final class NotPaymentEligibleClickListener implements View.OnClickListener {
    final NotPaymentEligibleFragment fragment;

    private NotPaymentEligibleClickListener(NotPaymentEligibleFragment notPaymentEligibleFragment) {
        this.fragment = notPaymentEligibleFragment;
    }

    NotPaymentEligibleClickListener(NotPaymentEligibleFragment notPaymentEligibleFragment, byte ignored) {
        this(notPaymentEligibleFragment);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.startActivity(ActivityIntents.createIntent(DatabaseHelperUtils.checkNotNull(this.fragment.getActivity()), LevelUpStringIds.levelup_activity_select_payment_type));
    }
}
