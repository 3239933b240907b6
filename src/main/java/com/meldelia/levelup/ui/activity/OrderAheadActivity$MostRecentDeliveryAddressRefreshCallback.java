/*
 * Picks a delivery address from the user's address list and hands it to
 * OrderAheadActivity.onDeliveryAddressPicked. Only DELIVERY-type entries are kept; they are sorted
 * with DeliveryAddressRecencyComparator and the first one after sorting is chosen. A null list, or
 * one with no delivery entries, passes null, which makes the activity ask the user to add an
 * address.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Callback for loading the most recent delivery address.
 */
public class OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback
        extends UserAddressListRefreshCallback {

    /**
     * The {@link Parcelable.Creator} for building from parcels.
     */
    public static final
    Parcelable.Creator<OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback> CREATOR =
            createCreator(OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback.class);

    /**
     * Instantiates us.
     *
     * @param request the request that generated this callback.
     */
    public OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback(final AbstractRequest request) {
        super(request, OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback.class.getName());
    }

    public OrderAheadActivity$MostRecentDeliveryAddressRefreshCallback(final Parcel source) {
        super(source);
    }

    @Override
    protected final void onResult(final android.support.v4.app.FragmentActivity activity,
            final Parcelable parcelable) {
        final UserAddressList addressList = (UserAddressList) parcelable;
        final OrderAheadActivity orderAheadActivity = (OrderAheadActivity) activity;
        // A null list takes the same path as a list with no delivery addresses.
        if (addressList == null) {
            OrderAheadActivity.onDeliveryAddressPicked(orderAheadActivity, null);
        } else {
            // Sized to the whole list as an upper bound, since at most every address is kept.
            final List<UserAddress> deliveryAddressList = new ArrayList<UserAddress>(
                    addressList.size());

            for (final UserAddress userAddress : addressList) {
                if (userAddress.getAddressType() == UserAddress.AddressType.DELIVERY) {
                    deliveryAddressList.add(userAddress);
                }
            }

            if (deliveryAddressList.isEmpty()) {
                OrderAheadActivity.onDeliveryAddressPicked(orderAheadActivity, null);
            } else {
                // Only the first element after the sort is used, so the comparator's order alone
                // decides which address wins. For example, with three delivery addresses,
                // whichever one the comparator places first is passed on.
                Collections.sort(deliveryAddressList,
                        new DeliveryAddressRecencyComparator(this));

                OrderAheadActivity.onDeliveryAddressPicked(orderAheadActivity,
                        deliveryAddressList.get(0));
            }
        }
    }

}
