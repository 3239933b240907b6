package com.meldelia.levelup.domain.usecase.orderahead.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;

/**
 * Sets the order's special instructions.
 */
public final class SetSpecialInstructionsAction extends CartAction {

    /**
     * The instructions, or null for none.
     */
    @Nullable
    private final String specialInstructions;

    /**
     * @param specialInstructions the instructions, or null for none.
     */
    public SetSpecialInstructionsAction(@Nullable final String specialInstructions) {
        super();
        this.specialInstructions = specialInstructions;
    }

    @Override
    protected void apply(@NonNull final OrderAheadConfigurationBuilder builder) {
        // A null is passed on as is, meaning no instructions. An empty string is stored as given,
        // not turned into null.
        builder.setSpecialInstructions(specialInstructions);
    }
}
