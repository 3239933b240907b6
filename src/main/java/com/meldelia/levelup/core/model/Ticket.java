package com.meldelia.levelup.core.model;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;

/**
 * A support ticket the user sends.
 */
@Value
@AllArgsConstructor
public class Ticket {
    /**
     * The text of the ticket.
     */
    @NonNull
    private final String body;

    /**
     * The category the user picked.
     */
    @NonNull
    private final String category;
}
