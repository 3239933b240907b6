/*
 * Reacts to each loaded order-ahead configuration by comparing it with the activity's current
 * mConfiguration and starting whichever loads the differences call for. A changed cart whose last
 * add is at least a day old clears the cart and the menu. Otherwise a pending new pickup location
 * is handed to the activity. Failing both, the callback decides one by one whether to load the
 * cart location, the delivery address, the device location, the most recent delivery address and
 * the menu. Every comparison reads activity.mConfiguration as the old value, so it is replaced
 * only at the very end of the last branch and is left unchanged in the first two.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.callback.OrderAheadConfigurationCallbacks;

/**
 * Configuration loader callback for the Order Ahead configurations.
 */
final class OrderAheadConfigurationCallback extends OrderAheadConfigurationCallbacks {

    /**
     * {@link android.app.Activity} reference.
     */
    final OrderAheadActivity activity;

    /**
     * @param context to call on
     */
    public OrderAheadConfigurationCallback(final OrderAheadActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected final void onConfigurationLoaded(
            final OrderAheadConfiguration conf) {
        final OrderAheadConfiguration oldConfiguration = activity.mConfiguration;

        final Long oldCartAddDate =
                (null == oldConfiguration) ? null : oldConfiguration.getLastCartAddAt();

        final Long newCartAddDate = conf.getLastCartAddAt();

        // This flag compares the last-cart-add timestamps null-safely, treating two nulls as
        // equal; example: old null and new 1000 gives true, while old 1000 and new 1000 gives
        // false.
        final boolean cartUpdatedAtChanged =
                (null != newCartAddDate) ? !newCartAddDate.equals(oldCartAddDate)
                        : (null != oldCartAddDate);
        // Example: when the timestamp has changed and the current time minus lastCartAddAt is at
        // least ONE_DAY_MILLIS, the cart is treated as stale; a more recent add leaves it alone.
        final boolean cartWasChanged =
                cartUpdatedAtChanged && (null != conf.getLastCartAddAt())
                        && ((Clock.now().getTime() - conf.getLastCartAddAt())) >= OrderAheadActivity.ONE_DAY_MILLIS;

        if (cartWasChanged) {
            // The cart changed and its last addition has expired, so drop the current menu.
            activity.clearCart();
            activity.mMenu = null;
        } else if (OrderAheadActivity.hasNewPickupLocation(activity)) {
            // A pending pickup location takes precedence over every load below, and the new
            // configuration is not stored in this branch.
            OrderAheadActivity.onNewPickupLocation(activity, conf, OrderAheadActivity.getNewPickupLocation(activity));
        } else {
            boolean shouldLoadDeliveryAddress = false;

            // This must run before activity.mConfiguration is replaced at the end, since the check
            // compares against the old configuration.
            if (isNewCartLocation(conf)) {
                // The nonNull wrap holds here because isNewCartLocation only returns true when the
                // cart location id is set.
                OrderAheadActivity.loadCartLocation(activity, DatabaseHelperUtils.nonNull(conf
                        .getCartLocationId()));
            }

            if (conf.isDeliveryOrder()) {
                // This is still the previous configuration, because the new one is only assigned
                // at the end of this branch.
                final OrderAheadConfiguration currentConfiguration = activity.mConfiguration;
                final Long oldDeliveryAddressId =
                        (currentConfiguration == null) ? null : currentConfiguration
                                .getDeliveryAddressId();

                final Long newDeliveryAddressId = conf.getDeliveryAddressId();

                final boolean deliveryStuffWasAdded =
                        (null != newDeliveryAddressId) ? !newDeliveryAddressId
                                .equals(oldDeliveryAddressId) : oldDeliveryAddressId != null;
                // Load only when the id changed, is set, is not -1, and no address is loaded yet;
                // example: old 5, new 8 and no address gives true, while new -1 gives false.
                shouldLoadDeliveryAddress =
                        deliveryStuffWasAdded && (conf.getDeliveryAddressId() != null)
                        && conf.getDeliveryAddressId() != -1 && activity.mDeliveryAddress == null;
            }

            if (shouldLoadDeliveryAddress) {
                OrderAheadActivity.loadUserAddress(activity, DatabaseHelperUtils.nonNull(conf
                        .getDeliveryAddressId()));
            }

            // This fallback excludes the earlier cart-location load, which needs a non-null cart
            // location id, so at most one of the two runs.
            if (conf.isPickupOrder() && conf.getCartLocationId() == null
                    && conf.getLastPickupLocationId() != null) {
                OrderAheadActivity.loadCartLocation(activity, DatabaseHelperUtils.nonNull(conf
                        .getLastPickupLocationId()));
            }

            // Likewise exclusive with the earlier address load, which needs a non-null delivery
            // address id; here the last used delivery address fills the gap.
            if (conf.isDeliveryOrder() && conf.getDeliveryAddressId() == null
                    && conf.getLastDeliveryAddressId() != null) {
                OrderAheadActivity.loadUserAddress(activity, DatabaseHelperUtils.nonNull(conf
                        .getLastDeliveryAddressId()));
            }

            // Device location is requested only for a pickup order with no new cart location, no
            // remembered pickup location, no menu and no selected location;
            // OrderAheadLocationCallback then looks up nearby locations if still no menu exists.
            if (!isNewCartLocation(conf) && conf.isPickupOrder()
                    && conf.getLastPickupLocationId() == null && activity.mMenu == null
                    && activity.mSelectedLocation == null) {
                activity.getSupportLoaderManager().initLoader(OrderAheadActivity.LOADER_ID_LOCATION, null,
                        new OrderAheadLocationCallback(activity, (byte) 0));
            }

            final boolean shouldCheckConveyanceMode;

            // Only a delivery order with neither a current nor a last delivery address id can
            // trigger the most-recent-address lookup.
            if (conf.isDeliveryOrder() && conf.getDeliveryAddressId() == null
                    && conf.getLastDeliveryAddressId() == null) {
                final OrderAheadConfiguration currentConfiguration = activity.mConfiguration;
                final OrderConveyance.FulfillmentType oldCartMode =
                        currentConfiguration == null ? null : currentConfiguration
                                .getFulfillmentType();

                // Enum identity comparison: switching fulfillment type, or a first configuration
                // with a non-null type, gives true; null on both sides gives false.
                shouldCheckConveyanceMode = conf.getFulfillmentType() != oldCartMode;

            } else {
                shouldCheckConveyanceMode = false;
            }
            if (shouldCheckConveyanceMode) {
                OrderAheadActivity.loadMostRecentDeliveryAddress(activity);
            }

            // Update the menu if the URL has changed.
            final OrderAheadConfiguration currentConfiguration = activity.mConfiguration;
            final String oldMenuUrl =
                    (null == currentConfiguration) ? null : currentConfiguration.getMenuUrl();
            final String newMenuUrl = conf.getMenuUrl();

            // Null-safe inequality of menu URLs, and a null new URL never triggers a load;
            // example: old null with a new URL set loads the menu, while the same URL twice does
            // not.
            if (!(newMenuUrl != null ? newMenuUrl.equals(oldMenuUrl) : oldMenuUrl == null)
                    && conf.getMenuUrl() != null) {
                OrderAheadActivity.loadMenuFromUrl(activity, conf.getMenuUrl());
            }
            // Stored last so that every check above, including both isNewCartLocation calls,
            // compares against the previous configuration.
            if (!conf.equals(activity.mConfiguration)) {
                activity.mConfiguration = conf;
            }
        }
    }

    /**
     * @param conf to check
     * @return true if conf has a new, valid cart location while no menu or location is loaded.
     */
    private boolean isNewCartLocation(final OrderAheadConfiguration conf) {
        // Reads activity.mConfiguration, so the answer depends on the old configuration still
        // being stored when it is called.
        final OrderAheadConfiguration oldConfiguration =
                activity.mConfiguration;
        final Long oldCartLocationId = (null != oldConfiguration) ? oldConfiguration.getCartLocationId() : null;

        final Long newCartLocationId = conf.getCartLocationId();

        // Example: old id 4 and new id 9, with no menu or selected location, gives true; a new id
        // of -1, a null new id, or an already loaded menu gives false.
        return ((null != newCartLocationId) ? !newCartLocationId.equals(oldCartLocationId)
                : oldCartLocationId != null)
                && conf.getCartLocationId() != null
                && conf.getCartLocationId() != -1 && activity.mMenu == null
                && activity.mSelectedLocation == null;
    }
}
