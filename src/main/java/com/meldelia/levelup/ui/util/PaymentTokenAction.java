package com.meldelia.levelup.ui.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What a payment token asks the user to do before paying (its {@code action} field).
 */
public enum PaymentTokenAction {

    /**
     * The user has to add a payment method.
     */
    ADD_PAYMENT_METHOD("add_payment_method");

    /**
     * The value of the token's {@code action} field.
     */
    @NonNull
    private final String value;

    /**
     * @param value the value of the token's {@code action} field.
     */
    PaymentTokenAction(@NonNull final String value) {
        this.value = value;
    }

    /**
     * @return the value of the token's {@code action} field.
     */
    @NonNull
    public String getValue() {
        return value;
    }

    /**
     * @param value the token's {@code action} field, or {@code null}.
     * @return the action it names, or {@code null} if it names none the app knows.
     */
    @Nullable
    public static PaymentTokenAction fromValue(@Nullable final String value) {
        // Stays null when no constant matches, which covers null and empty input.
        PaymentTokenAction result = null;
        for (final PaymentTokenAction action : values()) {
            // Calling equals on the constant's value, not on the argument, lets a null argument
            // match nothing instead of throwing.
            if (action.value.equals(value)) {
                result = action;
                break;
            }
        }
        return result;
    }
}
