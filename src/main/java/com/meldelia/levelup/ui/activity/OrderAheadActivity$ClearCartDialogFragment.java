package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Dialog that asks the user to confirm clearing the cart.
 */
public final class OrderAheadActivity$ClearCartDialogFragment extends DialogFragment {

    /**
     * Argument keys; the dialog needs at least one of the three values.
     */
    private static final String DELIVERY_ADDRESS_KEY = BundleKeys.argumentKey(
            OrderAheadActivity$ClearCartDialogFragment.class, "mDeliveryAddress");

    private static final String PICKUP_LOCATION_KEY = BundleKeys.argumentKey(
            OrderAheadActivity$ClearCartDialogFragment.class, "mPickupLocation");

    private static final String FULFILLMENT_TYPE_KEY = BundleKeys.argumentKey(
            OrderAheadActivity$ClearCartDialogFragment.class, "mFulfillmentType");

    /**
     * The delivery address to use after clearing the cart.
     */
    /*package*/ UserAddress mDeliveryAddress;

    /**
     * The pickup location to use after clearing the cart.
     */
    /*package*/ Location mPickupLocation;

    /**
     * The type of fulfillment to use after clearing the cart.
     */
    /*package*/ OrderConveyance.FulfillmentType mFulfillmentType;

    /**
     * Configures the {@link Location} that should be used to update existing Orders.
     *
     * @param arguments the bundle to configure.
     * @param pickupLocation the location to load.
     */
    public final void putPickupLocation(final Bundle arguments,
            final Location pickupLocation) {
        // The bundle is set as the arguments first, so the value put afterwards is part of them.
        super.setArguments(arguments);

        arguments.putParcelable(PICKUP_LOCATION_KEY, pickupLocation);
    }

    /**
     * Configures the fulfillment type that should be used to update existing Orders.
     *
     * @param arguments the bundle to configure.
     * @param fulfillmentType the fulfillmentType to load.
     */
    public final void putFulfillmentType(final Bundle arguments,
            final OrderConveyance.FulfillmentType fulfillmentType) {
        // The enum is stored by name and read back with valueOf in the create step.
        super.setArguments(arguments);

        arguments.putString(FULFILLMENT_TYPE_KEY, fulfillmentType.toString());
    }

    /**
     * Configures the {@link UserAddress} that should be used to update existing Orders.
     *
     * @param arguments the bundle to configure.
     * @param address the address to load.
     */
    public final void putDeliveryAddress(final Bundle arguments,
            final UserAddress address) {
        super.setArguments(arguments);

        arguments.putParcelable(DELIVERY_ADDRESS_KEY, address);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        mDeliveryAddress = arguments
                .getParcelable(DELIVERY_ADDRESS_KEY);

        mPickupLocation = arguments
                .getParcelable(PICKUP_LOCATION_KEY);

        final String fulfillmentTypeName = arguments.getString(FULFILLMENT_TYPE_KEY);
        // The fulfillment type stays null when it was not given.
        if (fulfillmentTypeName != null) {
            mFulfillmentType = OrderConveyance.FulfillmentType.valueOf(fulfillmentTypeName);
        }

        // At least one target is required so the confirm action knows what to switch to.
        if (mDeliveryAddress == null && mFulfillmentType == null && mPickupLocation == null) {
            throw new IllegalArgumentException("At least one argument must be provided.");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        builder.setTitle(LevelUpStringIds.levelup_order_ahead_clear_cart_title);

        builder.setMessage(LevelUpStringIds.levelup_order_ahead_clear_cart_message);

        builder.setNegativeButton(LevelUpStringIds.levelup_order_ahead_clear_cart_negative_button_text, null);

        // Only the positive button acts; the negative button just closes the dialog.
        builder.setPositiveButton(LevelUpStringIds.levelup_order_ahead_clear_cart_positive_button_text,
                new ClearCartClickListener(this));

        return builder.create();
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // When the activity was opened for a new pickup location, closing the dialog either way
        // finishes it.
        final OrderAheadActivity activity = (OrderAheadActivity) getActivity();

        if (OrderAheadActivity.hasNewPickupLocation(activity)) {
            activity.finish();
        }
    }
}
