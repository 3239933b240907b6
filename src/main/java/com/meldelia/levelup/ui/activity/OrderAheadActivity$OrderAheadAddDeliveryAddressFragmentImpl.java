package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.fragment.AbstractAddDeliveryAddressFragment;

/**
 * Implementation of fragment that enables users to add delivery addresses.
 */
public final class OrderAheadActivity$OrderAheadAddDeliveryAddressFragmentImpl
        extends AbstractAddDeliveryAddressFragment {

    @Override
    public final void onDeliveryAddressAdded(final UserAddress address) {
        // The add screen is closed before the address is picked; once closed it has no activity.
        final OrderAheadActivity activity = (OrderAheadActivity) getActivity();
        getFragmentManager().popBackStackImmediate();

        OrderAheadActivity.onDeliveryAddressPicked(activity, address);
    }
}
