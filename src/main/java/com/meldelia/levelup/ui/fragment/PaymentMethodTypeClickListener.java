package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Click listener for payment method type.
 */
final class PaymentMethodTypeClickListener implements View.OnClickListener {

    /**
     * Instance of {@link PaymentMethodDetailFragment} to which this clickListener is attached.
     */
    final PaymentMethodDetailFragment mFragment;

    /**
     * Constructor.
     *
     * @param fragment Instance of {@link PaymentMethodDetailFragment}.
     */
    PaymentMethodTypeClickListener(final PaymentMethodDetailFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Opens the payment type selection screen whatever view was clicked; the view argument is not
     * consulted.
     */
    @Override
    public void onClick(final View v) {
        // The intent is built from the hosting activity, so this must only fire while the fragment
        // is attached.
        mFragment.startActivity(ActivityIntents.newIntent(
                mFragment.getActivity(), LevelUpStringIds.levelup_activity_select_payment_type));
    }
}
