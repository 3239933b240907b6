package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * An {@link DialogInterface.OnClickListener} which handles the payment type picker launch.
 */
final class NotPaymentEligibleClickListener implements DialogInterface.OnClickListener {

    /**
     * The {@link GiftCardOrderActivity.NotPaymentEligibleDialogFragment} owning this listener.
     */
    @NonNull
    final GiftCardOrderActivity.NotPaymentEligibleDialogFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment The {@link GiftCardOrderActivity.NotPaymentEligibleDialogFragment} containing
     *            this listener.
     */
    /* Package. */NotPaymentEligibleClickListener(
            @NonNull final GiftCardOrderActivity.NotPaymentEligibleDialogFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Starts the payment-type picker for either button, since which is not checked.
        fragment
                .startActivity(ActivityIntents.createIntent(fragment
                        .getActivity(),
                        LevelUpStringIds.levelup_activity_select_payment_type));
    }
}
