package com.meldelia.levelup.core.net.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The codes that the API puts in the errors of a response ({@code "code"} of each error). Each
 * constant's {@link #toString()} is its code as sent.
 */
public enum ErrorCode {
    /**
     * A required field is missing or empty.
     */
    BLANK("blank"),

    /**
     * A field's value is not accepted, or the login credentials are wrong.
     */
    INVALID("invalid"),

    /**
     * The value (an email, for instance) is already used by another record.
     */
    TAKEN("taken"),

    /**
     * The record does not exist.
     */
    NOT_FOUND("not_found"),

    /**
     * The request carries no valid access token, or the token lacks a permission.
     */
    UNAUTHORIZED("unauthorized"),

    /**
     * The order's cart is no longer valid.
     */
    CART_INVALID("cart_invalid"),

    /**
     * The user can only pay with a debit card.
     */
    DEBIT_CARD_ONLY("debit_card_only"),

    /**
     * The user has an unpaid bundle of charges.
     */
    DELINQUENT_BUNDLE("delinquent_bundle"),

    /**
     * The user's account has too many chargebacks.
     */
    EXCESSIVE_CHARGEBACKS("excessive_chargebacks"),

    /**
     * The user has no credit card on file.
     */
    NO_CREDIT_CARD("no_credit_card");

    /**
     * The code as the API sends it.
     */
    @NonNull
    private final String code;

    /**
     * @param code the code as the API sends it.
     */
    ErrorCode(@NonNull final String code) {
        // Each code must be unique, or fromCode would only ever find the first constant with it.
        this.code = code;
    }

    /**
     * @param code a code as the API sends it.
     * @return the constant for {@code code}, or {@code null} if the app does not know it.
     */
    @Nullable
    public static ErrorCode fromCode(@Nullable final String code) {
        ErrorCode result = null;
        for (final ErrorCode value : values()) {
            // The stored code is the receiver, so a null argument just fails to match and gives
            // null instead of throwing.
            if (value.code.equals(code)) {
                result = value;
                break;
            }
        }
        // Unknown codes give null, so callers must handle codes the app does not know.
        return result;
    }

    /**
     * This gives the wire code, not the constant name, so fromCode(toString()) round-trips. Use
     * name() for the Java name.
     */
    @Override
    @NonNull
    public String toString() {
        return code;
    }
}
