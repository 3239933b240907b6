/*
 * Dialog confirmation handler that applies whichever pending choice the clear-cart dialog fragment
 * holds on its host OrderAheadActivity, then empties the cart.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

final class ClearCartClickListener implements DialogInterface.OnClickListener {
    final OrderAheadActivity$ClearCartDialogFragment fragment;

    ClearCartClickListener(final OrderAheadActivity$ClearCartDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final OrderAheadActivity activity =
                (OrderAheadActivity) fragment.getActivity();

        // Only the first non-null of delivery address, fulfillment type and pickup location is
        // applied, checked in that order; if all three are null, only the cart is cleared.
        if (fragment.mDeliveryAddress != null) {
            OrderAheadActivity.applyDeliveryAddress(activity, fragment.mDeliveryAddress);
        } else if (fragment.mFulfillmentType != null) {
            OrderAheadActivity.startOrderWith(activity, fragment.mFulfillmentType);
        } else if (fragment.mPickupLocation != null) {
            OrderAheadActivity.applyPickupLocation(activity, fragment.mPickupLocation);
        }
        // Every branch reaches this line, so the cart is cleared after the chosen change has been
        // applied.
        activity.clearCart();
    }
}
