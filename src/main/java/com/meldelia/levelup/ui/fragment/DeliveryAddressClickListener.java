package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener that forwards clicks to an
 * {@link AbstractAddDeliveryAddressFragment}.
 */
final class DeliveryAddressClickListener implements View.OnClickListener {

    /**
     * The {@link AbstractAddDeliveryAddressFragment} to forward clicks to.
     */
    final AbstractAddDeliveryAddressFragment mFragment;

    /**
     * Constructor.
     *
     * @param fragment The {@link AbstractAddDeliveryAddressFragment} to
     *        forward clicks to.
     */
    /* package */DeliveryAddressClickListener(
            @NonNull final AbstractAddDeliveryAddressFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Every click goes to the same handler; the clicked view is not passed on.
        mFragment
                .submitAddress();
    }
}
