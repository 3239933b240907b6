package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Registration;

/**
 * Reads {@link Registration}s: {@code {"registration": {"connected_to_facebook": false,
 * "email": "..."}}}.
 */
public final class RegistrationJsonFactory extends GsonModelFactory<Registration> {

    /**
     * The name each {@link Registration} sits under.
     */
    public static final String TYPE_KEY = "registration";

    /**
     * Creates the factory.
     */
    public RegistrationJsonFactory() {
        // Wrapped: the registration must sit under "registration", or reading it throws
        // JsonParseException.
        super(TYPE_KEY, Registration.class, true);
    }
}
