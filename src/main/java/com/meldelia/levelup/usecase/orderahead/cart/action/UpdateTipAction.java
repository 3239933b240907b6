package com.meldelia.levelup.usecase.orderahead.cart.action;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;
import com.meldelia.levelup.domain.usecase.orderahead.cart.CartAction;

/**
 * Sets the tip, as a percentage of the order's subtotal.
 */
public final class UpdateTipAction extends CartAction {

    /**
     * The tip percentage.
     */
    private final int tipPercent;

    /**
     * @param tipPercent the tip percentage.
     */
    public UpdateTipAction(final int tipPercent) {
        super();
        this.tipPercent = tipPercent;
    }

    @Override
    protected void apply(@NonNull final OrderAheadConfigurationBuilder builder) {
        // The percentage goes to the builder unchanged, so 15 means 15 % of the subtotal: 1.50 on
        // 10.00.
        builder.setTipPercent(tipPercent);
    }
}
