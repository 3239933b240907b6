/*
 * Starts the payment method detail activity, looked up by string id, whenever the attached view is
 * clicked.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/* package */final class PaymentMethodClickListener implements View.OnClickListener {
    final NavigationListPaymentMethodFragment fragment;  PaymentMethodClickListener(final NavigationListPaymentMethodFragment navigationListPaymentMethodFragment) {
        fragment = navigationListPaymentMethodFragment;}

    @Override
    public void onClick(final View view) {
        // The intent is built from the fragment's current activity at click time, and the clicked
        // view itself is not used.
        fragment.startActivity(ActivityIntents.newIntent(fragment
                .getActivity(), LevelUpStringIds.levelup_activity_payment_method_detail));
    }
}
