package com.meldelia.levelup.core.model;

/**
 * How a payment method is charged.
 */
public enum PaymentPreferenceType {
    /**
     * Each payment is charged as it is made.
     */
    NONE,

    /**
     * Value is preloaded onto the account and reloaded when it runs low.
     */
    PRELOAD,

    /**
     * Payments are billed once a month.
     */
    MONTHLY_BILLING
}
