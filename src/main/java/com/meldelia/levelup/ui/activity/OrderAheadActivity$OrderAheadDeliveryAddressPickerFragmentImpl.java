/*
 * Closes the delivery address picker and forwards its result to OrderAheadActivity. A picked
 * address goes to onDeliveryAddressPicked, and a request for a new address opens the add-address
 * screen.
 */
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
        // popBackStack is asynchronous, so getActivity below still returns the host.
        getFragmentManager().popBackStack();

        OrderAheadActivity.onDeliveryAddressPicked((OrderAheadActivity) getActivity(), address);
    }

    @Override
    protected final void onNewAddressRequested() {
        getFragmentManager().popBackStack();

        final OrderAheadActivity activity = (OrderAheadActivity) getActivity();
        activity.showAddDeliveryAddress();
    }
}
