package com.meldelia.levelup.core.model;

import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The payment preference a user submits: whether to preload value, and how much.
 */
@Value
@AllArgsConstructor
public class PaymentPreference {
    /**
     * Whether value is preloaded instead of each payment being charged.
     */
    private final boolean preload;

    /**
     * The value to preload, or null for the default.
     */
    @Nullable
    private final MonetaryValue preloadValueAmount;
}
