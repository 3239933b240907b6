package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Feedback;

/**
 * Writes {@link Feedback} on an order for its request: {@code {"feedback": {...}}}.
 */
public final class FeedbackJsonFactory extends GsonModelFactory<Feedback> {

    /**
     * The name each {@link Feedback} sits under.
     */
    public static final String TYPE_KEY = "feedback";

    /**
     * Creates the factory.
     */
    public FeedbackJsonFactory() {
        // Wrapped, so the request body puts the feedback under "feedback".
        super(TYPE_KEY, Feedback.class, true);
    }
}
