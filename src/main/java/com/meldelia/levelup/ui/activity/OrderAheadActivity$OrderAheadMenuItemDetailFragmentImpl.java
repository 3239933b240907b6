/*
 * Writes add, edit and remove actions from the item detail screen to the cart through
 * OrderAheadActivity, then pops the screen. Each write goes through applyCartOperation, which also
 * stamps the configuration's last cart add time.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuItemDetailFragment;

/**
 * Implementation of {@link AbstractOrderAheadMenuItemDetailFragment}.
 */
public final class OrderAheadActivity$OrderAheadMenuItemDetailFragmentImpl
        extends AbstractOrderAheadMenuItemDetailFragment {

    @Override
    protected final void onAddToCart(final OrderAheadCartItem cartItem) {
        OrderAheadActivity.insertCartItem((OrderAheadActivity) getActivity(), cartItem);

        getFragmentManager().popBackStack();
    }

    @Override
    protected final void onUpdateCart(final OrderAheadCartItem cartItem) {
        OrderAheadActivity.updateCartItem((OrderAheadActivity) getActivity(), cartItem);

        getFragmentManager().popBackStack();
    }

    @Override
    protected final void onRemoveFromCart(final OrderAheadCartItem cartItem) {
        // Removal is keyed on the row id, and checkNotNull throws for a cart item whose id is
        // null.
        OrderAheadActivity.removeCartItem((OrderAheadActivity) getActivity(),
                DatabaseHelperUtils.checkNotNull(cartItem.getId()).longValue());

        getFragmentManager().popBackStack();
    }
}
