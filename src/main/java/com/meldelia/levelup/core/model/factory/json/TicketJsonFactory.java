package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Ticket;

/**
 * Writes support {@link Ticket}s for their request: {@code {"ticket": {...}}}.
 */
public final class TicketJsonFactory extends GsonModelFactory<Ticket> {

    /**
     * The name each {@link Ticket} sits under.
     */
    public static final String TYPE_KEY = "ticket";

    /**
     * Creates the factory.
     */
    public TicketJsonFactory() {
        // Wrapped, so the request body puts the ticket under "ticket".
        super(TYPE_KEY, Ticket.class, true);
    }
}
