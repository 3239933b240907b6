/*
 * Comparator that orders user addresses by descending id, so sorting a list puts the address with
 * the highest id first.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.UserAddress;

import java.util.Comparator;

final class DeliveryAddressRecencyComparator implements Comparator<UserAddress> {

    final OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback callback;

    DeliveryAddressRecencyComparator(
            final OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback context) {
        this.callback = context;
    }

    @Override
    public final int compare(final UserAddress lhs, final UserAddress rhs) {
        // Sort by descending id.

        final int result;

        // Example: ids 7 and 3 give -1, so 7 sorts before 3; ids 3 and 7 give 1; equal ids give 0.
        if (lhs.getId() == rhs.getId()) {
            result = 0;
        } else if (lhs.getId() > rhs.getId()) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }
}
