package com.meldelia.levelup.core.model;

import android.support.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * Feedback the user gives about an order, in answer to an interstitial's question.
 */
@Value
@AllArgsConstructor
public class Feedback {
    /**
     * The user's comment, or null.
     */
    @Nullable
    private final String comment;

    /**
     * The question that was asked.
     */
    @NonNull
    private final String questionText;

    /**
     * The rating given, in whole stars.
     */
    private final int rating;
}
