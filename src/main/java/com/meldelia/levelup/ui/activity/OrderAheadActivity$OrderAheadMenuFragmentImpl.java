/*
 * Forwards each menu-screen event to a static OrderAheadActivity method, with the host cast to
 * OrderAheadActivity. Review-order clicks go to requestDeliveryOrder, cart changes to
 * showFulfillmentPicker, location-picker clicks to requestPickupOrder and fulfillment-type changes
 * to showReviewOrder. Item and suggested-order selections go to the matching detail and recreate
 * handlers. The casts throw ClassCastException under any other host.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment;

/**
 * Implementation of fragment that shows menu items for Order Ahead.
 */
public final class OrderAheadActivity$OrderAheadMenuFragmentImpl extends AbstractOrderAheadMenuFragment {
    @Override
    protected final void onReviewOrderClicked() {
        OrderAheadActivity.requestDeliveryOrder((OrderAheadActivity) getActivity());
    }

    @Override
    protected final void onCartChanged() {
        OrderAheadActivity.showFulfillmentPicker((OrderAheadActivity) getActivity());
    }

    @Override
    protected final void onLocationPickerClicked() {
        OrderAheadActivity.requestPickupOrder((OrderAheadActivity) getActivity());
    }

    @Override
    protected final void onFulfillmentTypeChanged() {
        OrderAheadActivity.showReviewOrder((OrderAheadActivity) getActivity());
    }

    @Override
    protected final void onMenuItemSelected(final MenuItem menuItem) {
        OrderAheadActivity.showMenuItemDetail((OrderAheadActivity) getActivity(), menuItem);
    }

    @Override
    protected final void onSuggestedOrderSelected(final SuggestedOrder suggestedOrder) {
        // With an empty cart the order is recreated at once; otherwise a confirmation dialog is
        // shown first.
        OrderAheadActivity.onSuggestedOrderSelected((OrderAheadActivity) getActivity(), suggestedOrder);
    }
}
