package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractDeliveryAddressPickerFragment;

/**
 * Implementation of fragment that shows delivery addresses.
 */
public final class OrderAheadActivity$OrderAheadDeliveryAddressPickerFragmentImpl
        extends AbstractDeliveryAddressPickerFragment {

    @Override
    protected final void onAddressSelected(final UserAddress address) {
        // The picker is closed before the picked address is handled.
        B.c();

        OrderAheadActivity.onDeliveryAddressPicked((OrderAheadActivity) g(), address);
    }

    @Override
    protected final void onNewAddressRequested() {
        // The picker is closed, then the add address screen opens.
        B.c();

        final OrderAheadActivity activity = (OrderAheadActivity) g();
        activity.showAddDeliveryAddress();
    }
}
